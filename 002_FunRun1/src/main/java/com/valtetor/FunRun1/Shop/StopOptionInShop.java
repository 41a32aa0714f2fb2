/*
 * Checkout entry placed first in the shop's item row, showing only a till sprite inside a
 * two-pixel margin. Pressing fire on it in ShopMenu opens the confirm dialog; unlike OptionInShop
 * it holds no count or price.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Main.Client;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class StopOptionInShop extends Window {
    private Sprite kassa = new Sprite(GraphicsConstants.KASSA);
    public StopOptionInShop(Client client) throws Exception {
	super();
	kassa.defineReferencePixel(0, kassa.getHeight() / 2);
	setWidth(kassa.getWidth() + 4);
	setHeight(4 + kassa.getHeight());
    }

    public void paint(Graphics g) {
	super.paint(g);
	kassa.setRefPixelPosition(x + 2, y + height / 2);
	kassa.paint(g);
	// Draws the same two-pixel red frame as OptionInShop so selection looks alike across all
	// entries.
	if (highlight == 1) {
	    /* put a border around box */
	    g.setColor(0xff0000);
	    g.drawRect(x, y, width - 1, height - 1);
	    g.drawRect(x + 1, y + 1, width - 3, height - 3);
	}
    }
}
