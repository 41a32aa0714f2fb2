/*
 * Assigns 'a' to 'g' to the seven actions through the key menu and checks the lookups. Then it
 * walks with the new forward key, and proves the keys were stored by changing one in memory and
 * loading it back.
 */
package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtetor.FunRun1.KeySelection.KeyMap;

import org.junit.Test;

/** "Press the key for …" seven times; the new keys are saved and move the player. */
public class KeysTest {
    @Test
    public void newKeysAreSavedAndUsedInPlay() throws Exception {
        Phone.start(60);
        Phone.login("alice", "secret");
        Phone.choose(3);
        // Each round waits until the menu is in its capture frame before pressing, so each press
        // meets a menu that is waiting for a key.
        for (int a = 0; a < 7; a++) {
            Phone.waitFor("KeyMapMenu.captureKey");
            Phone.press('a' + a);
        }
        Phone.waitMainMenu();
        assertEquals(0, KeyMap.indexOfKeyCode('a'));
        assertEquals(6, KeyMap.indexOfKeyCode('g'));
        assertEquals(-1, KeyMap.indexOfKeyCode('2'));
        Phone.choose(0);
        Phone.waitFor("GameCore.run");
        Phone.hold('a', 2500);
        Phone.waitUntil("a move", new Phone.Check() { public boolean ok() { return Phone.moved(); } });
        MyStorage storage = new MyStorage();
        // Rebinding action 0 in memory first means the final assert passes only if load brings 'a'
        // back from the record store.
        KeyMap.setKeyCode(0, '2');
        assertTrue(storage.load());
        assertEquals('a', KeyMap.getKeyCode(0));
    }
}
