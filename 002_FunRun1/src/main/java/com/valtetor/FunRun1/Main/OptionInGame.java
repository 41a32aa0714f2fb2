/*
 * Menu item for one in-game option type, shown as a white box with the type's icon and a count to
 * its right, framed in yellow when highlighted. The constructor picks the icon by type and sizes
 * the item from the icon plus room for a three-digit count. The owning bar changes the count only
 * through incr and decr.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionInGame extends Window {
	/**
	 * Type codes. Only these three have icons; any other value fails the assertion in the
	 * constructor.
	 */
	public static final int STOP = 0;
	public static final int ROCKET = 4;
	public static final int DYNAMITE = 6;
	
	private int type = STOP;
	protected Image logo;
	private int count = 0;
	private Font font = Font.getDefaultFont();
	 
	public OptionInGame( int type ) {
		super();
		this.type=type;
		// Stays null for an unsupported type, which makes createImage throw and sends the
		// constructor to the fallback size.
		String file=null;
		switch (type) {
		case STOP:
			file=new String("/icons/stop.png");
			break;
		case ROCKET:
			file=new String("/icons/rocketicon.png");
			break;
		case DYNAMITE:
			file=new String("/icons/dynamiteicon.png");
			break;
		default:
			MyError.myAssert( false, "Unsupported option");
			break;
		}
		try {
			logo = javax.microedition.lcdui.Image.createImage(file);
			// Width is the icon, six pixels of padding and the width of "888", so counts of up to
			// three digits fit.
			width = logo.getWidth()+6+font.stringWidth("888");
			height = GraphicsConstants.OptionWindowHeight;
		} catch(Exception e) {
			MyError.myAssert( false, "Cannot load option logo "+file);
			width = 10;
			height = 10;
			logo = null;
		}
		
	}
	public int getType() {
		return type;
	}
	public void incr() {
		count++;
	}
	public void decr() {
		count--;
	}
	public int count() {
		return count;
	}
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect( x+2, y+2, width-4, height-4);
		g.drawImage(logo, x+2, y+(height-logo.getHeight())/2, 
			Graphics.TOP | Graphics.LEFT );
		g.setColor(0x403d02);
		g.setFont(font);
		// The count is drawn just right of the icon and centred vertically in the box.
		g.drawString("" + count, x+4+logo.getWidth(), y+(height-font.getHeight())/2, 
				Graphics.TOP | Graphics.LEFT );		
		if ( highlight == 1 ) {
			g.setColor(0xfbee09);
			g.drawRect(x,y,width-1,height-1);
			g.setColor(0x958d03);
			g.drawRect(x+1,y+1,width-3,height-3);
		} 
	}
	
	
}
