package com.valtetor.FunRun1.Windows;

import com.valtetor.FunRun1.Infra.CleanWavPlayer;
import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class VerticalMenu extends Menu
{
    private static final int BCK_COLOR = 0xeae709;
    private int min_y=0;
    /**
     * Note the argument order differs from Menu's constructor.
     */
    public VerticalMenu(String[] text, int max_width, int max_length)
    {
	super(text,max_length,max_width);
    }
    public VerticalMenu(String[] text)
    {
	// Leaves 4 pixels for the 2-pixel border drawn on each side by drawBackGround.
	super(text,GraphicsConstants.ScreenHeight-4,GraphicsConstants.ScreenWidth-4);
    }
    public VerticalMenu(int max_length)
    {
	super(false,max_length);
    }

    /*
     * Lets the user select an item in the menu
     * @returns the index of the item the user chose
     * the index is according to the order of addition in the menu constructor
     * if the midlet state becomes 0, it returns -1
     */

    public int handleMenu() throws Exception
    {
	// Polls the last key about every 300 ms. It returns the current index on FIRE, and -1 once
	// MIDLET_STATE reads 0. A key code of 0 means no key.
	while (true)
	{
	    int action;
	    int keyCode = GraphicsConstants.DIRECTOR.getLastKey();
	    if (keyCode != 0)
	    {
		action = GraphicsConstants.DIRECTOR.getGameAction(keyCode);
	    }
	    else
	    {
		action = 0;
	    }
	    if (action == Canvas.UP)
	    {
		// Up is pressed
		if (shiftPrev())
		{
		    GraphicsConstants.PLAYER.playSound(CleanWavPlayer.CLICK);
		    try {Thread.sleep(50);} catch (Exception e) {};
		    paint(GraphicsConstants.GRAPHICS);
		}
	    }
	    if (action == Canvas.DOWN)
	    {
		// Down is pressed
		if (shiftNext())
		{
		    GraphicsConstants.PLAYER.playSound(CleanWavPlayer.CLICK);
		    try {Thread.sleep(50);} catch (Exception e) {};
		    paint(GraphicsConstants.GRAPHICS);
		}
	    }
	    if (action == Canvas.FIRE)
	    {
		return this.getCurrentIndex();
	    }
	    // Leave the menu when the midlet state has changed
	    if (GraphicsConstants.MIDLET_STATE.getValue() == 0)
	    {
		return -1;
	    }
	    try { Thread.sleep(300); } catch (Exception e) {};
	}
    }
    /*
     * draws the menu on top of the canvas
     */
    public void paint(Graphics g)
    {
	// paints the window:
	this.drawBackGround(g);
	// The background goes first so the menu draws over it; the flush shows the frame.
	super.paint(g);
	GraphicsConstants.DIRECTOR.flushGraphics();
    }
    protected void drawBackGround(Graphics g)
    {
	g.setColor(0);
	// Black border 2 pixels wide around the menu.
	g.fillRect(x-2,y-2,width+4,height+4);
    }
}
