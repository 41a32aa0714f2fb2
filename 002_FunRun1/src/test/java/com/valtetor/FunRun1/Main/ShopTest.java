package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * The shop. A card the server does not know is "not legal" and with 0 credits nothing
 * is bought; a card registered in the stand-in by this test adds credits, and a dynamite pack
 * added with UP is bought on "confirm buy".
 */
public class ShopTest {
    static void buyCredits(String card) throws Exception {
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE); // Buy credits
        // The card is typed in a GetString form, not on the canvas.
        Phone.waitUntil("the card form", new Phone.Check() { public boolean ok() { return Phone.current() instanceof GetString; } });
        Form form = (Form) Phone.current();
        Phone.type(form, 0, card);
        // okCommand is that form's own field for its OK command, read in Phone.command.
        Phone.command(form, "okCommand");
        Phone.waitFor("GraphicsConstants.popup");
        // The popup comes from within buyCredits: the answer to the card is shown before the shop
        // comes back.
        assertTrue(Phone.gameFrames().contains("ShopMenu.buyCredits"));
        Phone.action(Canvas.FIRE);
        Phone.waitFor("ShopMenu.handleMenu"); // the shop itself
    }

    static void buyAndConfirm() throws Exception {
        Phone.action(Canvas.RIGHT); // dynamite
        Phone.action(Canvas.UP);
        Phone.action(Canvas.LEFT); // the till
        Phone.action(Canvas.FIRE);
        Phone.waitFor("ShopMenu.leaveShop");
        Phone.action(Canvas.FIRE); // confirm buy
        // Back in the menu that buy itself runs, not in one opened from it.
        Phone.waitUntil("the shop menu", new Phone.Check() { public boolean ok() {
            return Phone.gameFrames().startsWith("VerticalMenu.handleMenu ShopMenu.buy "); } });
        Thread.sleep(300);
    }

    @Test
    public void shopBuysOnlyWithCredits() throws Exception {
        Phone.start(60);
        Phone.login("alice", "secret");
        Phone.choose(1);
        Phone.waitFor("ShopMenu.buy");
        // 1234 was never registered, so credits stay 0. The pack is then not even asked for.
        buyCredits("1234");
        assertTrue(Phone.received("credits_add 1234"));
        buyAndConfirm();
        assertFalse(Phone.received("dynamitepack_buy 1"));

        // 30 credits are enough for one dynamite pack. The card is accepted once.
        Phone.server.registerCard("5555", 30);
        buyCredits("5555");
        buyAndConfirm();
        assertTrue(Phone.received("dynamitepack_buy 1"));
    }
}
