/*
 * Shop entry for dynamite packs at 10 credits each, drawn as a dynamite sprite with a blinking
 * fuse flame and the pack count. Price, server query names and the count come through the hooks
 * that OptionInShop calls from its constructor and its updateServer.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Main.Client;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class DynamiteOptionInShop extends OptionInShop {
    private Sprite dynamite = new Sprite(GraphicsConstants.DYNAMITE);
    private Sprite fire = new Sprite(GraphicsConstants.DYNAMITE_FIRE);
    private boolean fire_state = true;

    public DynamiteOptionInShop(Client client) throws Exception {
	super(5, client);
	// A reference pixel at the left edge, halfway down, lets the sprites be placed by their
	// vertical centre at y + height / 2.
	dynamite.defineReferencePixel(0, dynamite.getHeight() / 2);
	fire.defineReferencePixel(0, fire.getHeight() / 2);
	// Sprite width, a six-pixel margin and three digit slots for the count.
	width =
	    dynamite.getWidth() + 6 + 3 * (2 + GraphicsConstants.DIGITS[0].getWidth());
	height = 4 + Math.max(GraphicsConstants.DIGITS[0].getHeight(), dynamite.getHeight());
    }

    public void drawContent(Graphics g) {
	// The flag flips on every paint, so the flame is drawn on every second frame and appears to
	// blink.
	fire_state = !fire_state;
	dynamite.setRefPixelPosition(x + 2, y + height / 2);
	dynamite.paint(g);
	if (fire_state) {
	    fire.setRefPixelPosition(x + 2, y + height / 2);
	    fire.paint(g);
	}
	/* draw count as three digits */
	GraphicsConstants.drawValue(
	    count,
	    x + 4 + dynamite.getWidth(),
	    y + (height - GraphicsConstants.DIGITS[0].getHeight()) / 2,
	    3);
    }
    /**
     * Credits taken per pack by incr and returned per pack by decr.
     */
    protected int getPrice() {
	return 10;
    }
    protected String getBuyString() {
	return "dynamitepack_buy";
    }
    protected String getCountString() {
	return "dynamitepack_count";
    }
}
