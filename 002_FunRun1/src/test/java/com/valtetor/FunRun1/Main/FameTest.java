package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The hall of fame from the server; FIRE goes back to the main menu. */
public class FameTest {
    @Test
    public void fameShowsTopScoresUntilFire() throws Exception {
        Phone.start(60);
        Phone.login("alice", "secret");
        Phone.choose(2);
        Phone.waitFor("FameWindow.handle");
        assertTrue(Phone.received("topscore_get"));
        // A second of waiting shows the window stays until FIRE and does not close by itself.
        Thread.sleep(1000);
        assertTrue(Phone.gameFrames().contains("FameWindow.handle")); // waits for FIRE
        Phone.action(Canvas.FIRE);
        Phone.waitMainMenu();
    }
}
