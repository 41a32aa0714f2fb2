/*
 * Checks single classes with the host started once for the whole class and no user at the keys.
 * The host supplies fonts, images and the server. Some tests open their own Client to
 * localhost:1000 under a fresh nick, some draw into off-screen images and compare pixels, and the
 * rest are pure arithmetic. KeyMap is static, so the test that rebinds a key puts it back before
 * it ends.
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
import com.valtetor.FunRun1.KeySelection.KeyMapItem;
import com.valtetor.FunRun1.Shop.OptionInShop;
import com.valtetor.FunRun1.Windows.Menu;
import com.valtetor.FunRun1.Windows.MessageWindow;
import com.valtetor.FunRun1.Windows.TickerWindow;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, with the host started (fonts, images) but no user. */
public class RulesTest {
    /**
     * Runs once, so every test shares one host, one server and the same static KeyMap.
     */
    @BeforeClass
    public static void host() throws Exception {
        Phone.start(60);
    }

    @Test
    public void clientErrorTexts() {
        // Error codes map to fixed texts; a code with no text, such as 99, gives "unknown error".
        assertEquals("wrong password", Client.getErrorMessage(3));
        assertEquals("Wrong cardnumber", Client.getErrorMessage(14));
        assertEquals("Card already used", Client.getErrorMessage(15));
        assertEquals("outof rocketpacks", Client.getErrorMessage(7));
        assertEquals("Server full", Client.getErrorMessage(16));
        assertEquals("unknown error", Client.getErrorMessage(99));
    }

    /**
     * Opens a fresh connection and starts its receiving thread before the first synchronous send,
     * the order every test here keeps. It then logs in with password "pw" and city "x".
     */
    static Client loggedIn(String nick) throws Exception {
        Client c = new Client("localhost", 1000);
        c.startReceivingThread();
        assertEquals("ok", c.sendSynchronous("login " + nick + "(x) pw 1 1").tokens[0]);
        return c;
    }

    @Test
    public void clientParsesRepliesAndReportsErrors() throws Exception {
        Client c = loggedIn("carol");
        ReturnValues rv = c.sendSynchronous("credits_get");
        assertEquals("ok", rv.tokens[0]);
        assertEquals("0", rv.tokens[1]);
        rv = c.sendSynchronous("credits_add 999");
        // The result reads as "error" followed by the same text that getErrorMessage gives for 14.
        assertEquals("error Wrong cardnumber", Client.describeResult(rv));
        rv = c.sendSynchronous("rocketpack_buy 1"); // 0 credits
        assertEquals("error", rv.tokens[0]);
        rv = c.sendSynchronous("topscore_get");
        assertEquals(22, rv.count); // ok, 10 pairs and the empty word at the line's end
        for (int i = 0; i < 50; i++) assertEquals("ok", c.sendSynchronous("credits_get").tokens[0]); // none hangs
        c.sendSynchronous("logout");
    }

    /**
     * The timeout turns a send that would wait forever into a failure.
     */
    @Test(timeout = 20000)
    public void clientFailsTheWaitingSendWhenTheServerCloses() throws Exception {
        // Port 0 lets the system choose a free port. The thread accepts one connection, reads the
        // request line and closes without replying.
        final java.net.ServerSocket server = new java.net.ServerSocket(0);
        new Thread() { public void run() { try {
            java.net.Socket s = server.accept();
            new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream())).readLine(); // no reply
            s.close();
        } catch (Exception e) { } } }.start();
        Client c = new Client("localhost", server.getLocalPort());
        c.startReceivingThread();
        try {
            c.sendSynchronous("credits_get");
            fail("a closed connection gave a reply");
        } catch (Exception e) {
            // The blocked send is released with this message instead of a reply.
            assertEquals("Receiving thread stopped", e.getMessage());
        }
        assertTrue(c.failed); // the reader ended at the end of the stream
        server.close();
    }

    @Test
    public void sineAndCosineAtRightAngles() {
        // Angles are in degrees and results in thousandths, so sin(30) = 500 stands for 0.5.
        assertEquals(0, MathExt.sin(0));
        assertEquals(500, MathExt.sin(30));
        assertEquals(1000, MathExt.sin(90));
        assertEquals(-1000, MathExt.sin(-90));
        assertEquals(1000, MathExt.cos(0));
        assertEquals(0, MathExt.cos(90));
    }

    /**
     * Copies the w by h block at (x, y) and masks off the alpha byte, so pixels compare by RGB
     * alone; for example, 0xff00ff00 becomes 0x00ff00.
     */
    static int[] pixels(Image img, int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        img.getRGB(rgb, 0, w, x, y, w, h);
        for (int i = 0; i < rgb.length; i++) rgb[i] &= 0xffffff;
        return rgb;
    }

    @Test
    public void tickerRepeatsAShortTextAcrossItsWidth() {
        // The last argument, 0xffff00, is the colour the scan below counts as text.
        TickerWindow t = new TickerWindow("ab ", 0x0683ff, 0xffffff, 224, 0xffff00); // as FunRunClient makes it
        int w = GraphicsConstants.screenWidth;
        t.setWidth(w);
        t.setHeight(20);
        Image img = Image.createImage(w, 20);
        t.paint(img.getGraphics());
        int text = 0;
        // Scans the right half, from row 2 for 16 rows and stopping 3 pixels short of the edge.
        // Any pixel in the text colour there means "ab " is still drawn past the middle.
        for (int p : pixels(img, w / 2, 2, w / 2 - 3, 16)) if (p == 0xffff00) text++;
        assertTrue(text > 0); // the text goes on in the right half
    }

    @Test
    public void keyMapItemShowsItsActionAndTheKeyBesideTheLabels() {
        // Both images start black. The reference gets only the label in white at (2, 2), while the
        // other gets KeyMapItem 3's own painting.
        Image item = Image.createImage(176, 20), label = Image.createImage(176, 20);
        label.getGraphics().fillRect(0, 0, 176, 20); // black
        item.getGraphics().fillRect(0, 0, 176, 20);
        new KeyMapItem(3).paint(item.getGraphics());
        Graphics g = label.getGraphics();
        g.setColor(0xffffff);
        g.drawString("turn right: ", 2, 2, Graphics.TOP | Graphics.LEFT);
        int w = Font.getDefaultFont().stringWidth("turn right: ");
        int h = Font.getDefaultFont().getHeight();
        // The compared box is exactly the label's width and font height, so any key name drawn
        // into it would make the arrays differ.
        assertTrue(Arrays.equals(pixels(label, 2, 2, w, h), pixels(item, 2, 2, w, h))); // the key's name does not overlap
    }

    @Test
    public void explodingDynamiteIsDrawnWhereItLies() throws Exception {
        // Loads the icons first, as a game start does.
        GraphicsConstants.loadIcons(); // as a game starts
        Dynamite d = new Dynamite(7, 1000, 1000, 0, 10000); // explodes at once
        // The pause lets time move past the dynamite's start, so the update sees it exploding.
        Thread.sleep(20);
        // With the viewer at the dynamite's own coordinates, it is expected at the screen centre.
        d.update(1000, 1000, 10, 90);
        assertEquals(GraphicsConstants.centerX, d.getScreenX());
        assertEquals(GraphicsConstants.centerY, d.getScreenY());
    }

    @Test
    public void timeLeftCountsDownJumpsAndFormats() throws Exception {
        // Milliseconds become h:mm:ss with the remainder dropped: 3723000 ms is 3723 s, which is 1
        // h 2 min 3 s, and 9999 ms shows as 9 s.
        assertEquals("1:02:03", TimeLeft.formatTime(3723000));
        assertEquals("0:00:09", TimeLeft.formatTime(9999));
        TimeLeft t = new TimeLeft();
        t.setRemaining(60000);
        // The first setRemaining reports a trend of 1 once; takeTrend clears it, so the next call
        // gives 0.
        assertEquals(1, t.takeTrend());
        assertEquals(0, t.takeTrend());
        Thread.sleep(300);
        // The count runs down by itself between sets: after 300 ms it is at most 59700.
        assertTrue(t.getRemaining() <= 59700);
        t.setRemaining(58000); // within 2.5 s: no jump
        assertEquals(0, t.takeTrend());
        t.setRemaining(48000); // a hit
        assertEquals(-1, t.takeTrend());
    }

    @Test
    public void keyMapLooksUpActions() {
        assertEquals(0, KeyMap.indexOfKeyCode('2'));
        assertEquals(6, KeyMap.indexOfKeyCode('5'));
        assertEquals(-1, KeyMap.indexOfKeyCode('9'));
        KeyMap.setKeyCode(2, 'x');
        assertEquals(2, KeyMap.indexOfKeyCode('x'));
        assertEquals(-1, KeyMap.indexOfKeyCode('4'));
        // Binds '4' back to action 2, since KeyMap is static and later tests in this JVM share it.
        KeyMap.setKeyCode(2, '4');
    }

    @Test
    public void menuSelectionStaysWithinItems() {
        Menu m = new Menu(true, 170);
        for (int i = 0; i < 3; i++) m.addItem(new MessageWindow(0, 0, "item" + i, 50));
        assertEquals(0, m.getSelectedIndex());
        // At either end the select calls return false and leave the index alone, so index 2 stays
        // selected after the third selectNext.
        assertFalse(m.selectPrevious());
        assertTrue(m.selectNext());
        assertTrue(m.selectNext());
        assertFalse(m.selectNext());
        assertEquals(2, m.getSelectedIndex());
        assertSame(m.getItem(2), m.getSelectedItem());
    }

    /**
     * A minimal rocket-pack option at index 4 that costs 5 units a pack. Painting is empty because
     * only counts and units are checked.
     */
    static class Option extends OptionInShop {
        Option(Client c) throws Exception { super(4, c); }
        public String getCountKey() { return "rocketpack_count"; }
        public String getBuyKey() { return "rocketpack_buy"; }
        public int getStep() { return 5; }
        public void paintOption(Graphics g) { }
    }

    @Test
    public void shopOptionTakesOnlyAffordableCreditsAndGivesBack() throws Exception {
        Option o = new Option(loggedIn("dave")); // the server has 0 rocket packs for dave
        assertEquals(0, o.count);
        assertEquals(4, o.addUnits(4)); // too few credits
        assertEquals(0, o.count);
        // 12 units buy one pack at 5: 12 - 5 = 7 come back and the count becomes 1.
        assertEquals(7, o.addUnits(12));
        assertEquals(1, o.count);
        // Removing a pack gives its 5 back: 7 + 5 = 12, and the count drops to 0.
        assertEquals(12, o.removeUnits(7));
        assertEquals(12, o.removeUnits(12)); // not below what the server has
        assertEquals(0, o.count);
    }

    /**
     * An anonymous Entity with an update that does nothing, enough for Entities, which reads only
     * id and type.
     */
    static Entity entity(int id, int type) {
        return new Entity(id, type, 0, 0, 0) {
            public void update(int x, int y, int z, int o) { }
        };
    }

    @Test
    public void entitiesAreKeptInLayersAndFoundById() {
        Entities es = new Entities();
        es.add(entity(3, 4)); // rocket
        es.add(entity(1, 0)); // avatar
        es.add(entity(2, 1)); // diamond
        es.add(entity(2, 4)); // same id: ignored
        Object it = es.iterator();
        assertEquals(2, es.next(it).getId()); // items below avatars below rockets
        assertEquals(1, es.next(it).getId());
        assertEquals(3, es.next(it).getId());
        assertNull(es.next(it));
        // Id 2 still holds the diamond (type 1), because the later add with that id was ignored.
        assertEquals(1, es.findById(2).getType());
        // removeById returns the entity it removed, after which findById no longer finds it.
        assertEquals(1, es.removeById(1).getId());
        assertNull(es.findById(1));
    }

    @Test
    public void optionBarUsesUpItsLastPack() {
        OptionBar bar = new OptionBar();
        bar.setCount(4, 1);
        assertEquals(0, bar.useSelected()); // the stop option
        bar.onFocusChanged();
        assertEquals(4, bar.useSelected()); // the last rocket: the option goes
        bar.onFocusChanged();
        // With the rocket option gone, the selection after a focus change gives 0 again.
        assertEquals(0, bar.useSelected());
    }
}
