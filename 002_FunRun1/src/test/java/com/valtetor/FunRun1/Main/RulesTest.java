/*
 * Checks the small rules the client's screens, game objects and network code rest on, calling the
 * classes directly instead of pressing keys. The host is started once for the whole class, so
 * GraphicsConstants holds screen sizes and loaded resources, and the server on port 1000 answers
 * the Client test. Static state is shared between the tests and with the running MIDlet, so a test
 * that changes KeyMap puts the key back.
 */
package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;
import com.valtetor.FunRun1.KeySelection.KeyMap;
import com.valtetor.FunRun1.Shop.OptionInShop;
import com.valtetor.FunRun1.Windows.Menu;
import com.valtetor.FunRun1.Windows.MessageWindow;
import com.valtetor.FunRun1.Windows.TickerWindow;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, with the host started (fonts, images) but no user. */
public class RulesTest {
    @BeforeClass
    public static void host() throws Exception {
        // Games of 60 s; no test here plays one.
        Phone.start(60);
    }

    @Test
    public void clientErrorTexts() {
        assertEquals("wrong password", Client.errorint2String(Client.wrong_password));
        assertEquals("Wrong cardnumber", Client.errorint2String(14));
        assertEquals("Card already used", Client.errorint2String(15));
        assertEquals("outof rocketpacks", Client.errorint2String(7));
        assertEquals("Server full", Client.errorint2String(16));
        // Any code without a text of its own, such as 99, falls back to "unknown error".
        assertEquals("unknown error", Client.errorint2String(99));
    }

    @Test
    public void clientParsesRepliesAndReportsErrors() throws Exception {
        // Each test here starts the receiving thread before its first sendSynchronous; a later
        // test shows a send fails once that thread has stopped.
        Client c = new Client("localhost", 1000);
        c.startReceivingThread();
        // A nickname the server has not seen creates the account with this password, so carol
        // starts with 0 credits.
        Client.ReturnValues rv = c.sendSynchronous("login carol(x) pw 1 1");
        assertEquals("ok", rv.argv[0]);
        rv = c.sendSynchronous("credits_get");
        assertEquals("ok", rv.argv[0]);
        assertEquals("0", rv.argv[1]);
        // The server never registered 999, so it answers error 14; ret2ErrorString turns that into
        // "error Wrong cardnumber".
        rv = c.sendSynchronous("credits_add 999");
        assertEquals("error Wrong cardnumber", Client.ret2ErrorString(rv));
        // The server charges 5 credits per rocket pack, so it refuses this buy.
        rv = c.sendSynchronous("rocketpack_buy 1"); // 0 credits
        assertEquals("error", rv.argv[0]);
        rv = c.sendSynchronous("topscore_get");
        // The server always pads the list to ten pairs with "- 0", so "ok" plus 2 × 10 words gives
        // 21, and argc counts one more.
        assertEquals(22, rv.argc); // ok, 10 pairs and the empty word at the line's end
        for (int i = 0; i < 50; i++) assertEquals("ok", c.sendSynchronous("credits_get").argv[0]); // none hangs
        c.sendSynchronous("logout");
    }

    @Test(timeout = 20000)
    public void clientFailsTheWaitingSendWhenTheServerCloses() throws Exception {
        // Port 0 lets the system pick a free port, so this peer does not clash with port 1000. It
        // reads one request and closes without answering.
        final java.net.ServerSocket server = new java.net.ServerSocket(0);
        new Thread() { public void run() { try {
            java.net.Socket s = server.accept();
            new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream())).readLine(); // no reply
            s.close();
        } catch (Exception e) { } } }.start();
        Client c = new Client("localhost", server.getLocalPort());
        c.startReceivingThread();
        // The send must end in an exception when the reader meets the end of the stream; the 20 s
        // timeout turns a hang into a failure.
        try {
            c.sendSynchronous("credits_get");
            fail("a closed connection gave a reply");
        } catch (Exception e) {
            assertEquals("Receiving thread stopped", e.getMessage());
        }
        assertTrue(c.rec_thread_stopped); // the reader ended at the end of the stream
        server.close();
    }

    @Test
    public void sineAndCosineAtRightAngles() {
        // Angles are whole degrees and results are scaled by 1000: sin 30° = 0.5 gives 500.
        assertEquals(0, MathExt.sin(0));
        assertEquals(500, MathExt.sin(30));
        assertEquals(1000, MathExt.sin(90));
        assertEquals(-1000, MathExt.sin(-90));
        assertEquals(1000, MathExt.cos(0));
        assertEquals(0, MathExt.cos(90));
    }

    @Test
    public void tickerRepeatsAShortTextAcrossItsWidth() {
        TickerWindow t = new TickerWindow("ab ", 427007, 16777215, 224, 0xffff00); // as FunRunClient makes it
        int w = GraphicsConstants.ScreenWidth;
        t.setWidth(w);
        t.setHeight(20);
        Image img = Image.createImage(w, 20);
        t.paint(img.getGraphics());
        // Samples a box w/2 − 3 wide and 16 high, starting at x = w/2, y = 2. On a 240-wide screen
        // that is 117 × 16 = 1872 pixels.
        int[] rgb = new int[(w / 2 - 3) * 16];
        img.getRGB(rgb, 0, w / 2 - 3, w / 2, 2, w / 2 - 3, 16);
        int text = 0;
        // Only the low 24 bits are compared, so the alpha byte that getRGB returns does not
        // matter.
        for (int p : rgb) if ((p & 0xffffff) == 0xffff00) text++;
        assertTrue(text > 0); // the text goes on in the right half
    }

    @Test
    public void explodingDynamiteIsDrawnWhereItLies() throws Exception {
        GraphicsConstants.loadGameCoreResources(); // as a game starts
        Dynamite d = new Dynamite(7, 1000, 1000, 0, 10000); // explodes at once
        Thread.sleep(20);
        // With the viewer standing on the dynamite's own position, its screen point must be where
        // VLineX1 and HLineY1 meet.
        d.animate(1000, 1000, 10, 90);
        assertEquals(GraphicsConstants.VLineX1, d.getScreenX());
        assertEquals(GraphicsConstants.HLineY1, d.getScreenY());
    }

    @Test
    public void windowOfAGivenSizeCentersOnTheScreen() {
        Window w = new Window(0, 0, 40, 20);
        w.center();
        // The corner lies at half the free space, for example (240 − 40) / 2 = 100; integer
        // division drops an odd half pixel.
        assertEquals((GraphicsConstants.ScreenWidth - 40) / 2, w.getX());
        assertEquals((GraphicsConstants.ScreenHeight - 20) / 2, w.getY());
    }

    @Test
    public void timeLeftCountsDownJumpsAndFormats() throws Exception {
        // 3723000 ms is 1 h, 2 min, 3 s. 9999 ms shows 0:00:09 because the seconds are cut off,
        // not rounded.
        assertEquals("1:02:03", TimeLeft.timeInMs2String(3723000));
        assertEquals("0:00:09", TimeLeft.timeInMs2String(9999));
        TimeLeft t = new TimeLeft();
        t.setTimeLeft(60000);
        // The first set counts as an upward jump: queryTimejump gives 1 once, then 0 until the
        // time jumps again.
        assertEquals(1, t.queryTimejump());
        assertEquals(0, t.queryTimejump());
        Thread.sleep(300);
        // The time counts down on its own between sets.
        assertTrue(t.getTimeLeft() <= 59700);
        // After about 300 ms the count is near 59700, so 58000 is only about 1.7 s lower.
        t.setTimeLeft(58000); // within 2.5 s: no jump
        assertEquals(0, t.queryTimejump());
        // 48000 is 10 s lower, the same as the server's HIT_PENALTY_MS, so the query reports a
        // drop: −1.
        t.setTimeLeft(48000); // a hit
        assertEquals(-1, t.queryTimejump());
    }

    @Test
    public void keyMapLooksUpActions() {
        // The default table maps '2' and '5' and leaves '9' unmapped, which gives −1.
        assertEquals(KeyMap.MOVE_FORWARD, KeyMap.getAction('2'));
        assertEquals(KeyMap.MENU_SELECT, KeyMap.getAction('5'));
        assertEquals(-1, KeyMap.getAction('9'));
        // Moving TURN_LEFT to 'x' frees its old key '4'. The last line puts '4' back for the later
        // tests and the MIDlet.
        KeyMap.assignKeyToAction(KeyMap.TURN_LEFT, 'x');
        assertEquals(KeyMap.TURN_LEFT, KeyMap.getAction('x'));
        assertEquals(-1, KeyMap.getAction('4'));
        KeyMap.assignKeyToAction(KeyMap.TURN_LEFT, '4');
    }

    @Test
    public void menuSelectionStaysWithinItems() {
        // The selection starts at index 0. shiftPrev and shiftNext return false, without moving,
        // at the first and last item.
        Menu m = new Menu(true, 170);
        for (int i = 0; i < 3; i++) m.addItem(new MessageWindow(0, 0, "item" + i, 50));
        assertEquals(0, m.getCurrentIndex());
        assertFalse(m.shiftPrev());
        assertTrue(m.shiftNext());
        assertTrue(m.shiftNext());
        assertFalse(m.shiftNext());
        assertEquals(2, m.getCurrentIndex());
        assertSame(m.getItem(2), m.getCurrentItem());
    }

    /**
     * A concrete OptionInShop whose texts and drawing do nothing; count() exposes the protected
     * field.
     */
    static class Option extends OptionInShop {
        Option() { super(null); unit_price = 5; count = 2; } // as if the server had 2
        protected String getCountString() { return null; }
        protected String getBuyString() { return null; }
        protected int getPrice() { return 5; }
        protected void drawContent(Graphics g) { }
        int count() { return count; }
    }

    @Test
    public void shopOptionTakesOnlyAffordableCreditsAndGivesBack() {
        Option o = new Option();
        int start = o.count();
        // incr takes the credits on hand and returns what is left. With 4 credits, below the price
        // of 5, nothing is bought; with 12, one unit is bought and 7 remain.
        assertEquals(4, o.incr(4)); // too few credits
        assertEquals(start, o.count());
        assertEquals(7, o.incr(12));
        assertEquals(start + 1, o.count());
        // decr gives back one price, 7 + 5 = 12. A second decr would take the count below its
        // starting 2, so the credits come back unchanged.
        assertEquals(12, o.decr(7));
        assertEquals(12, o.decr(12)); // not below what was there
        assertEquals(start, o.count());
    }

    /**
     * Paint and animate are empty, so only id and type matter here.
     */
    static Entity entity(int id, int type) {
        return new Entity(id, type, 0, 0, 0) {
            public void paint(int x, int y, int o, int t) { }
            public void animate(int x, int y, int o, int t) { }
        };
    }

    @Test
    public void entitiesAreKeptInLayersAndFoundById() {
        Entities es = new Entities();
        // The entities are added as rocket, avatar, diamond, yet the iterator returns them by
        // layer. The second id 2 is dropped whatever its type, so getEntity(2) is still the
        // diamond.
        es.addEntity(entity(3, Entity.ROCKET));
        es.addEntity(entity(1, Entity.AVATAR));
        es.addEntity(entity(2, Entity.DIAMOND));
        es.addEntity(entity(2, Entity.ROCKET)); // same id: ignored
        Entities.Iterator it = es.getIterator();
        assertEquals(2, es.next(it).getId()); // items below avatars below rockets
        assertEquals(1, es.next(it).getId());
        assertEquals(3, es.next(it).getId());
        assertNull(es.next(it));
        assertEquals(Entity.DIAMOND, es.getEntity(2).getType());
        // removeEntity returns the entity it took out.
        assertEquals(1, es.removeEntity(1).getId());
        assertNull(es.getEntity(1));
    }

    @Test
    public void optionBarUsesUpItsLastPack() {
        // The bar starts on STOP. With one rocket pack, shiftRight reaches ROCKET, and one step
        // further the bar is on STOP again.
        OptionBar bar = new OptionBar();
        bar.setNumberOfOptionsType(OptionInGame.ROCKET, 1);
        assertEquals(OptionInGame.STOP, bar.getCurrentOptionType());
        bar.shiftRight();
        assertEquals(OptionInGame.ROCKET, bar.getCurrentOptionType()); // the last one: the option goes
        bar.shiftRight();
        assertEquals(OptionInGame.STOP, bar.getCurrentOptionType());
    }
}
