/*
 * Stop entry of the option bar: only its icon inside a two-pixel frame, black when unselected and
 * white and grey when highlighted, with no count.
 */
package com.valtetor.FunRun1.Main;

import javax.microedition.lcdui.Graphics;

public class OptionStop extends OptionInGame {
	public OptionStop() {
		super(STOP); 
		// Replaces the parent's width, which reserves room for a count this item never draws.
		width = logo.getWidth()+4; 
	}
	
	public void paint(Graphics g) {
		if ( highlight == 0 ) {
			g.setColor(0x000000);
			g.drawRect(x,y,width-1,height-1);
			g.setColor(0x000000);
			g.drawRect(x+1,y+1,width-3,height-3);
		}
		g.drawImage(logo, x+2, y+(height-logo.getHeight())/2, 
			Graphics.TOP | Graphics.LEFT );
		if ( highlight == 1 ) {
			g.setColor(0xffffff);
			g.drawRect(x,y,width-1,height-1);
			g.setColor(0x7f7f7f);
			g.drawRect(x+1,y+1,width-3,height-3);
		}
	}
}
