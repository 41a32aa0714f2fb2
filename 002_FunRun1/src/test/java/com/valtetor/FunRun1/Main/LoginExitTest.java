/*
 * Gives CMD_EXIT on the login form that Phone.start waits for, then polls every 100 ms, at most
 * 300 times, until no thread runs Director.run. MIDLET_STATE must then read 0, and the server must
 * have logged no request line.
 */
package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Exit on the login form ends the MIDlet without a connection. */
public class LoginExitTest {
    @Test
    public void exitOnLoginFormEnds() throws Exception {
        Phone.start(60);
        Phone.command((Form) Phone.current(), "CMD_EXIT");
        Phone.waitUntil("the end", new Phone.Check() { public boolean ok() { return Phone.gameFrames().isEmpty(); } });
        assertEquals(0, GraphicsConstants.MIDLET_STATE.getValue());
        assertTrue(Phone.server.received().isEmpty());
    }
}
