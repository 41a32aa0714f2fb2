/*
 * Persists the player's settings in one record of the MIDP record store "funrun1_V02": four UTF
 * strings kept as static fields of GraphicsConstants, followed by one int per KeyMap action.
 * loadAll reads the first record it finds and remembers that record's id. saveAll writes the same
 * fields in the same order, then either adds a new record or overwrites the remembered one.
 * Calling loadAll before saveAll lets later saves update the existing record instead of appending
 * another.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.KeySelection.KeyMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class MyStorage {
	/**
	 * Holds an open store only while a load or save runs; it is set back to null afterwards.
	 */
	private RecordStore rs = null;
//Nickname, location, passwd, server address, key mapping

	private boolean virgin = true;
    /**
     * Id of the settings record, set by loadAll or by the first add in saveAll.
     */
    int id;
	public boolean loadAll() {  
		try {
			// Opening with create set to true makes an empty store on first run; nextRecordId then
			// throws, and the catch block fills in defaults.
			rs = RecordStore.openRecordStore("funrun1_V02", true ); 
			RecordEnumeration re = rs.enumerateRecords(null,null,true);
			id =re.nextRecordId();
			ByteArrayInputStream bais = 
				new ByteArrayInputStream(rs.getRecord(id));
			DataInputStream dis = new DataInputStream(bais);
			
			// Reads are positional, so this order must match the write order in saveAll.
			GraphicsConstants.nick_name = dis.readUTF();
			GraphicsConstants.location = dis.readUTF();
			GraphicsConstants.passwd = dis.readUTF();
			GraphicsConstants.ip_address = dis.readUTF();
			
			for (int i=0; i< KeyMap.ACTIONSIZE; i++) {
				KeyMap.assignKeyToAction(i, dis.readInt());
			}
			rs.closeRecordStore(); 
			rs = null;
		} catch (Exception e) {
			try {
				rs.closeRecordStore();
			} catch (Exception e2) {}
			rs = null;
			GraphicsConstants.nick_name = new String("");
			GraphicsConstants.location = new String("");
			GraphicsConstants.passwd = new String("");
			GraphicsConstants.ip_address = "server.example";
			return false;
		}
		virgin = false;
		return true;
	}
	public void saveAll() {  
		try {
			rs = RecordStore.openRecordStore("funrun1_V02", true ); 
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.writeUTF(GraphicsConstants.nick_name); 
			dos.writeUTF(GraphicsConstants.location); 
			dos.writeUTF(GraphicsConstants.passwd); 
			dos.writeUTF(GraphicsConstants.ip_address); 

			for (int i=0; i< KeyMap.ACTIONSIZE; i++) {
				dos.writeInt(KeyMap.getPhysicalKey(i));
			}
				
			
			byte[] data = baos.toByteArray();
			// On the first save the new id is kept, so the next save replaces this record rather
			// than adding a second one.
			if ( virgin ) {
				id = rs.addRecord(data, 0, data.length);
				virgin = false;
			} else {
				rs.setRecord(id, data, 0, data.length);
				
			}
			rs.closeRecordStore(); 
			rs = null;
		} catch (Exception e) { 
			try {
				rs.closeRecordStore();
			} catch (Exception e2) {}
			rs = null;
			GraphicsConstants.popup("Error: "+e.getMessage());
			System.out.println(e);
			e.printStackTrace();
		}
	}
}
