package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertTrue;

import com.valtetor.FunRun1.KeySelection.KeyMap;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * A game. Walking forward picks up the diamond and the packs ahead (the score and the
 * counts follow the server), a rocket and dynamite fire and report their hits, position and heading go to
 * the server, and when the time is up "Game over…" leads back to the main menu.
 */
public class PlayTest {
    @Test
    public void playPicksUpFiresAndEndsInGameOver() throws Exception {
        // 36-second games, so the time runs out within the test's waits.
        Phone.start(36);
        Phone.login("alice", "secret");
        // Item 0 is Play.
        Phone.choose(0);
        Phone.waitFor("GameCore.run");
        assertTrue(Phone.received("play"));
        Phone.hold(KeyMap.getKeyCode(0), 12000); // past the diamond and both packs
        Phone.waitReceived("dynamitepack_count", 2); // a pack picked up: its count is asked again
        assertTrue(Phone.received("score_get")); // the diamond
        assertTrue(Phone.received("rocketpack_count"));
        assertTrue(Phone.moved());
        Phone.press(KeyMap.getKeyCode(5)); // the rocket option
        Phone.press(KeyMap.getKeyCode(6));
        Phone.waitReceived("rocket_explode ", 1); // it hit the pearl ahead
        assertTrue(Phone.received("rocket_activate"));
        Phone.press(KeyMap.getKeyCode(4));
        Phone.press(KeyMap.getKeyCode(4));
        Phone.press(KeyMap.getKeyCode(5)); // the dynamite option
        Phone.press(KeyMap.getKeyCode(6));
        Phone.waitReceived("dynamite_activate", 1);
        Phone.waitReceived("dynamite_explode ", 1); // 10 s later, with the diamond within 50
        // This wait covers what is left of the 36 s game.
        Phone.waitFor("GraphicsConstants.confirm"); // "Game over..."
        assertTrue(Phone.gameFrames().contains("GameCore.gameOver"));
        Phone.action(Canvas.FIRE);
        Phone.waitMainMenu();
    }
}
