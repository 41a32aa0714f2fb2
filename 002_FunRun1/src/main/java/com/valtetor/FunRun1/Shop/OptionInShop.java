/*
 * Base class for a buyable shop item that keeps a local count which the player raises or lowers
 * against a credit total. The constructor asks the server for the owned count through the
 * subclass's query string. incr and decr move credits between the caller's total and the item, and
 * updateServer later sends only the net purchase. Subclasses supply the price, the query names and
 * the content drawing.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Main.Client;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Graphics;

public abstract class OptionInShop extends Window {
    private Client client;
    private int initial_count = 2;
    private int type;
    /**
     * Count currently shown, never below initial_count through decr.
     */
    protected int count;
    protected int unit_price = 0;
    public OptionInShop(int type, Client client) throws Exception {
	super();
	this.type = type;
	this.client = client;
	// These abstract hooks run before the subclass field initializers, so implementations must
	// return constants rather than read subclass fields.
	unit_price = getPrice();
	initial_count = sendValueQueries(getCountString());
	count = initial_count;
    }
    protected abstract String getCountString();
    protected abstract String getBuyString();
    protected abstract int getPrice();
    protected OptionInShop(Client client) {
	super();
	type = 0;
	this.client = client;
    }

    /* Send a query to the server that returns a number */
    protected int sendValueQueries(String query) throws Exception {
	Client.ReturnValues result = client.sendSynchronous(query);
	if (result.argc > 2 && result.argv[0].equals("ok")) {
	    return Integer.parseInt(result.argv[1]);
	} else {
	    throw new Exception("query " + query + " fails");
	}
    }

    public int getType() {
	return type;
    }
    /**
     * Buys one unit only if the total covers the price and returns the new total; with price 10, a
     * total of 12 becomes 2 and the count rises, while a total of 2 is returned unchanged.
     */
    public int incr(int total_credits) {
	if (total_credits >= unit_price) {
	    count++;
	    total_credits -= unit_price;
	}
	return total_credits;
    }
    public int decr(int total_credits) {
	// Units owned before entering the shop cannot be given back, so only this session's purchases
	// are refunded.
	if (count > initial_count) {
	    count--;
	    total_credits += unit_price;
	}
	return total_credits;
    }
    public void updateServer() throws Exception {
	// For example, 2 owned at start and 5 now sends "<buy string> 3"; no message is sent when
	// nothing was bought.
	int delta = count - initial_count;
	if (delta > 0) {
	    Client.ReturnValues result =
		client.sendSynchronous(getBuyString() + " " + delta);
	    if (!result.argv[0].equals("ok")) {
		throw new Exception(Client.ret2ErrorString(result));
	    }
	}
    }
    protected abstract void drawContent(Graphics g);
    public void paint(Graphics g) {
	super.paint(g);
	drawContent(g);
	// Two nested one-pixel red rectangles give a two-pixel frame just inside the item's bounds.
	if (highlight == 1) {
	    /* put a border around box */
	    g.setColor(0xff0000);
	    g.drawRect(x, y, width - 1, height - 1);
	    g.drawRect(x + 1, y + 1, width - 3, height - 3);
	}
    }
}
