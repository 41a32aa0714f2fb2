/*
 * Logs in, picks the fifth main-menu item (exit), and checks three things: the game thread ends,
 * the MIDlet state reads 0, and MicroEmulator makes a different MIDlet current.
 */
package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertEquals;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit in the main menu ends the MIDlet, back to MicroEmulator's launcher. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start(60);
        Phone.login("alice", "secret");
        // The running MIDlet is captured before exiting, so the last wait can spot the launcher
        // taking its place.
        final javax.microedition.midlet.MIDlet game = MIDletBridge.getCurrentMIDlet();
        Phone.choose(4);
        Phone.waitUntil("the end", new Phone.Check() { public boolean ok() { return Phone.gameFrames().isEmpty(); } });
        assertEquals(0, GraphicsConstants.midletState.getState());
        Phone.waitUntil("the launcher", new Phone.Check() { public boolean ok() { return MIDletBridge.getCurrentMIDlet() != game; } });
    }
}
