/*
 * Maps consecutive keys from 'a' onto every action, one per capture round up to KeyMap.ACTIONSIZE.
 * It checks which actions 'a', 'g' and '2' now select, moves the player with 'a' during a game,
 * then reloads the stored map over an in-memory change.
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
        for (int a = 0; a < KeyMap.ACTIONSIZE; a++) {
            Phone.waitFor("KeyMapMenu.assignNewKey");
            Phone.press('a' + a);
        }
        Phone.waitMainMenu();
        assertEquals(KeyMap.MOVE_FORWARD, KeyMap.getAction('a'));
        assertEquals(KeyMap.MENU_SELECT, KeyMap.getAction('g'));
        // A result of -1 means no action is bound to '2' any more.
        assertEquals(-1, KeyMap.getAction('2'));
        Phone.choose(0);
        Phone.waitFor("GameCore.play");
        Phone.hold('a', 2500);
        Phone.waitUntil("a move", new Phone.Check() { public boolean ok() { return Phone.moved(); } });
        MyStorage storage = new MyStorage();
        // Rebinding forward in memory before loadAll means the final check passes only if the
        // stored 'a' comes back.
        KeyMap.assignKeyToAction(KeyMap.MOVE_FORWARD, '2');
        assertTrue(storage.loadAll());
        assertEquals('a', KeyMap.getPhysicalKey(KeyMap.MOVE_FORWARD));
    }
}
