/*
 * Phone.login fills the four form items and returns only once the game thread sits in the main
 * menu. The test then checks the server's request log and reads back the saved record.
 */
package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Login saves the fields, logs in, reads the credits, logs out, shows the main menu. */
public class LoginTest {
    @Test
    public void loginSavesFieldsAndReachesMainMenu() throws Exception {
        Phone.start(60);
        Phone.login("alice", "secret");
        // The nickname goes out with the city in parentheses, followed by the password.
        assertTrue(Phone.received("login alice(ljubljana) secret 1 1"));
        assertTrue(Phone.received("credits_get"));
        assertTrue(Phone.received("logout"));
        RecordStore rs = RecordStore.openRecordStore("funrun1_V02", false);
        // Reads the first record the enumeration gives. Its four UTF strings follow form items 0
        // to 3: nickname, city, password, server address.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId())));
        assertEquals("alice", in.readUTF());
        assertEquals("ljubljana", in.readUTF());
        assertEquals("secret", in.readUTF());
        assertEquals("localhost", in.readUTF());
        rs.closeRecordStore();
    }
}
