package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertTrue;

import com.valtetor.FunRun1.KeySelection.KeyMap;

import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 4: a game. Walking forward picks up the diamond and the packs ahead (the score and the
 * counts follow the server), a rocket fires and reports its hit, position and heading go to
 * the server, and when the time is up "Game over…" leads back to the main menu.
 */
public class Job4PlayTest {
    @Test
    public void playPicksUpFiresAndEndsInGameOver() throws Exception {
        Phone.start(16);
        Phone.login("alice", "secret");
        Phone.choose(0);
        Phone.waitFor("GameCore.run");
        assertTrue(Phone.received("play"));
        Phone.hold(KeyMap.getKeyCode(0), 7000); // past the diamond and the rocket pack
        Phone.waitUntil("the rocket pack count", new Phone.Check() { public boolean ok() { return Phone.received("rocketpack_count"); } });
        List<String> got = Phone.server.received();
        assertTrue(got.toString(), got.contains("score_get"));
        assertTrue(got.toString(), Phone.moved());
        Thread.sleep(500);
        Phone.press(KeyMap.getKeyCode(5)); // the rocket option
        Phone.press(KeyMap.getKeyCode(6));
        Phone.waitUntil("the rocket's hit", new Phone.Check() { public boolean ok() {
            for (String line : Phone.server.received()) if (line.startsWith("rocket_explode ")) return true;
            return false; } });
        assertTrue(Phone.received("rocket_activate"));
        Phone.waitFor("GraphicsConstants.confirm"); // "Game over..."
        assertTrue(Phone.gameFrames().contains("GameCore.gameOver"));
        Phone.action(Canvas.FIRE);
        Phone.waitMainMenu();
    }
}
