/*
 * Base rectangle for the UI: a position, a size and three two-entry color arrays indexed by state,
 * where setHighlighted picks entry 1 and otherwise entry 0; state starts at 1. paint draws a
 * top/left border, then the fill, then a bottom/right shadow over it. saveClip and restoreClip
 * keep a single clip in fields, so subclasses that narrow the clip must pair the calls and must
 * not nest them.
 */
package com.valtetor.FunRun1.Windows;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Graphics;

/**
 * Clase genérica para ventana. Recuadro de color con borde y sombra.
 */

public class Window {
    
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

	private int clipX = 0;
	private int clipY = 0;
	private int clipWidth = 0;
	private int clipHeight = 0;
   	
    /**
     * The arrays are created per instance, so the ten-argument constructor changes only this
     * window's colors.
     */
    public int[] fillColors = { 0x8582FF, 0xC9C1EC };
    public int[] borderColors = { 0x2924FC, 0xD7D7D6 };
    public int[] shadowColors = { 0xD7D7D6, 0x8582FF };
    public int state = 1;
	    
	/**
	 * Constructor.
	 */
	public Window() {
	}

	/**
	 * Constructor.
	 */    
	public Window(int posX, int posY, int sizeX, int sizeY, int fillColor0, int borderColor0, int shadowColor0, int fillColor1, int borderColor1, int shadowColor1) {
		x = posX;
		y = posY;
		width = sizeX;
		height = sizeY;
		
		fillColors[0] = fillColor0;
		fillColors[1] = fillColor1;
		borderColors[0] = borderColor0;
		borderColors[1] = borderColor1;
		shadowColors[0] = shadowColor0;
		shadowColors[1] = shadowColor1;
	}
	
	public void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
	}
	
	public void setWidth(int newWidth) {
		width = newWidth;	
	}
	
	public void setHeight(int newHeight) {
		height = newHeight;
	}
	
	public void setHighlighted(boolean isHighlighted) {
		if (isHighlighted)
			state = 1;
		else 
			state = 0;
	}	
	
	public int getY() {
		return y;	
	}
	
	public int getWidth() {
		return width;	
	}
	
	public int getHeight() {
		return height;	
	}
	
	public void center() {
		// Integer division centers on the screen; an odd leftover pixel goes to the right or
		// bottom.
		x = (GraphicsConstants.screenWidth - width) / 2;
		y = (GraphicsConstants.screenHeight - height) / 2;
	}

	/*
	 * Paint the background:
	 */    
    public void paint(Graphics g) {
		// Border:
        g.setColor(borderColors[state]);
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);

		// Fill:
        g.setColor(fillColors[state]);
        // The fill spans x+1 to x+width-1, and the shadow drawn next covers the last column and
        // row. For example, width 10 fills x+1..x+9 and the shadow line sits at x+9.
        g.fillRect(x + 1, y + 1, width - 1, height - 1);

        // Shadow:
        g.setColor(shadowColors[state]);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine(x + width - 1, y + height - 1, x + width - 1, y);
	}
    
    public void saveClip(Graphics g) {
  		clipWidth = g.getClipWidth();
 		clipHeight = g.getClipHeight();
 		clipX = g.getClipX();
 		clipY = g.getClipY();		
	}
	
	public void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
