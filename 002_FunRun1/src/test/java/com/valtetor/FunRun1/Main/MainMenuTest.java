package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The main menu; UP/DOWN move within its five items, FIRE selects. */
public class MainMenuTest {
    @Test
    public void upAndDownMoveFireSelects() throws Exception {
        Phone.start(60);
        Phone.login("alice", "secret");
        Phone.action(Canvas.UP); // already on Play: stays there
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        // Three DOWNs and one UP end on index 2. UP on the first item does not wrap.
        Phone.action(Canvas.UP);
        Phone.action(Canvas.FIRE); // Hall of fame
        Phone.waitFor("FameWindow.handle");
        assertTrue(Phone.received("topscore_get"));
    }
}
