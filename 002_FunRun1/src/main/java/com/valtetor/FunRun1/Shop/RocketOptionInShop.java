/*
 * Shop entry for rocket packs at 5 credits each, drawn as a rocket sprite with a blinking exhaust
 * flame and the pack count. It plugs price, query names and drawing into OptionInShop, which
 * handles counting, credit movement and the server purchase.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Main.Client;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class RocketOptionInShop extends OptionInShop {
    private Sprite rocket = new Sprite(GraphicsConstants.ROCKET[0]);
    private Sprite fire = new Sprite(GraphicsConstants.FIRE[0]);
    private boolean fire_state = true;

    public RocketOptionInShop(Client client) throws Exception {
	super(3, client);
	// The reference pixel at the left edge, half the height down, centres the sprites vertically
	// on y + height / 2.
	rocket.defineReferencePixel(0, rocket.getHeight() / 2);
	fire.defineReferencePixel(0, fire.getHeight() / 2);
	width =
	    rocket.getWidth() + 6 + 3 * (2 + GraphicsConstants.DIGITS[0].getWidth());
	// Six pixels of padding, so this entry is two pixels taller than the dynamite one for the same
	// sprite height.
	height = 6 + Math.max(GraphicsConstants.DIGITS[0].getHeight(), rocket.getHeight());
    }
    public void drawContent(Graphics g) {
	// Toggled on every paint, so the flame shows on alternate frames only.
	fire_state = !fire_state;
	rocket.setRefPixelPosition(x + 2, y + height / 2);
	rocket.paint(g);
	if (fire_state) {
	    fire.setRefPixelPosition(x + 2, y + height / 2);
	    fire.paint(g);
	}
	/* draw count as three digits */
	GraphicsConstants.drawValue(
	    count,
	    x + 4 + rocket.getWidth(),
	    y + (height - GraphicsConstants.DIGITS[0].getHeight()) / 2,
	    3);
    }
    protected int getPrice() {
	return 5;
    }
    protected String getBuyString() {
	return "rocketpack_buy";
    }
    protected String getCountString() {
	return "rocketpack_count";
    }
}
