/*
 * Persists the login settings and seven key codes in one RMS record, opening and closing the store
 * within each call. load reads the first record that the enumeration yields into GraphicsConstants
 * and KeyMap, in a fixed field order. save writes the same fields in the same order, so both
 * methods must change together.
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
    private RecordStore recordStore = null;
    /**
     * Stays true until load succeeds or the first save adds a record. It decides between addRecord
     * and setRecord.
     */
    private boolean isNewRecord = true;

    /**
     * The id of the one record that is read and overwritten; valid only after a successful load or
     * save.
     */
    public int recordId;

    public MyStorage() {
    }

    public boolean load() {
        try {
            recordStore = RecordStore.openRecordStore("funrun1_V02", true);
            RecordEnumeration re = recordStore.enumerateRecords(null, null,
                    true);
            // On an empty store nextRecordId throws, so a first run takes the catch branch and
            // gets defaults.
            recordId = re.nextRecordId();
            ByteArrayInputStream bais = new ByteArrayInputStream(recordStore
                    .getRecord(recordId));
            DataInputStream dis = new DataInputStream(bais);
            GraphicsConstants.nickname = dis.readUTF();
            GraphicsConstants.city = dis.readUTF();
            GraphicsConstants.password = dis.readUTF();
            GraphicsConstants.serverAddress = dis.readUTF();
            // The count of seven must match the loop in save, or the fields read afterwards become
            // misaligned.
            for (int k = 0; k < 7; k++)
                KeyMap.setKeyCode(k, dis.readInt());
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception e) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e2) {}
            recordStore = null;
            GraphicsConstants.nickname = new String("");
            GraphicsConstants.city = new String("");
            GraphicsConstants.password = new String("");
            GraphicsConstants.serverAddress = "frc1.gamehost.example";
            return false;
        }
        isNewRecord = false;
        return true;
    }

    public void save() {
        try {
            recordStore = RecordStore.openRecordStore("funrun1_V02", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(GraphicsConstants.nickname);
            dos.writeUTF(GraphicsConstants.city);
            dos.writeUTF(GraphicsConstants.password);
            dos.writeUTF(GraphicsConstants.serverAddress);
            for (int k = 0; k < 7; k++)
                dos.writeInt(KeyMap.getKeyCode(k));
            byte[] buffer = baos.toByteArray();
            // The first save creates the record and remembers its id, and later saves overwrite
            // that same record.
            if (isNewRecord)
                recordId = recordStore.addRecord(buffer, 0, buffer.length);
            else
                recordStore.setRecord(recordId, buffer, 0, buffer.length);
            isNewRecord = false;
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception e) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e2) {}
            recordStore = null;
            // The error is shown to the user and printed but not rethrown, so LoginScreen.login
            // continues to the server call.
            GraphicsConstants.confirm("Error: " + e.getMessage());
            System.out.println(e);
            e.printStackTrace();
        }
    }
}
