/*
 * Shows the player's credit balance as a shop panel, with an icon followed by a fixed-point
 * number. The value is kept in hundredths and split at paint time into a whole part and a
 * two-digit fraction separated by a dot image.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CreditsInShop extends Window {
    public int credits = 0;
    private Image credit_image = null;

    public CreditsInShop(int c) throws Exception {
	super();
	credits = c;
	credit_image = Image.createImage("/icons/credits.png");
	// Room for the icon, five digit slots of two pixels plus a digit width each (three whole
	// digits and two fractional), the dot, and a two-pixel margin on each side.
	setWidth(credit_image.getWidth()
	    + (2 + GraphicsConstants.DIGITS[0].getWidth()) * 5
	    + GraphicsConstants.DOT.getWidth()
	    + 4);
	setHeight(credit_image.getHeight() + 4);
	setHighlight(false);
    }

    public void paint(Graphics g) {
	super.paint(g);
	int x0 = x + 2;
	int y0 = y + (height - GraphicsConstants.DIGITS[0].getHeight()) / 2;
	// For example, 1234 credits gives front 12 and back 34, drawn as "012" then the dot then "34".
	int front = credits / 100;
	int back = credits - front * 100;
	g.drawImage(credit_image, x0, y + 2, Graphics.TOP | Graphics.LEFT);
	x0 += credit_image.getWidth();
	GraphicsConstants.drawValue(front, x0, y0, 3);
	x0 += 3 * GraphicsConstants.DIGITS[0].getWidth() + 4;
	g.drawImage(GraphicsConstants.DOT, x0, y0, Graphics.TOP | Graphics.LEFT);
	x0 += GraphicsConstants.DOT.getWidth();
	GraphicsConstants.drawValue(back, x0, y0, 2);
    }
}
