package com.valtetor.FunRun1.Windows;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Graphics;

/*
 * draws the "windows" Window graphics (bars on the other colors)
 * on top of the current screen or game
 */

public class Window {
    protected int x=0;
    protected int y=0;
    protected int width=0;
    protected int height=0;
    // Work values for saving the clip rectangle
    private int cx=0;
    private int cy=0;
    private int cwidth=0;
    private int cheight = 0;
    /**
     * Each pair is indexed by highlight: 0 normal, 1 highlighted. Instances get their own arrays,
     * so the constructors never change another window's colours.
     */
    protected int[] fillcolor = {0x8582FF , 0xC9C1EC};
    protected int[] uplinecolor = {0x2924FC,0xD7D7D6};
    protected int[] downlinecolor = {0xD7D7D6,0x8582FF};
    /**
     * Windows start highlighted until setHighlight is called.
     */
    protected int highlight = 1;

    public Window()
    {
    }
    public Window(int x, int y,int width,int height)
    {
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;
    }

    public Window(int x, int y,int width,int height,int fillcolor0, int uplinecolor0,
	    int downlinecolor0, int fillcolor1, int uplinecolor1, int downlinecolor1)
    {
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;
	this.fillcolor[0] = fillcolor0;
	this.fillcolor[1] = fillcolor1;
	this.uplinecolor[0] = uplinecolor0;
	this.uplinecolor[1] = uplinecolor1;
	this.downlinecolor[0] = downlinecolor0;
	this.downlinecolor[1] = downlinecolor1;
    }

    public Window(int fillcolor0, int uplinecolor0,
	    int downlinecolor0, int fillcolor1, int uplinecolor1, int downlinecolor1)
    {
	this.fillcolor[0] = fillcolor0;
	this.fillcolor[1] = fillcolor1;
	this.uplinecolor[0] = uplinecolor0;
	this.uplinecolor[1] = uplinecolor1;
	this.downlinecolor[0] = downlinecolor0;
	this.downlinecolor[1] = downlinecolor1;
    }
    public void setXY(int x,int y)
    {
	this.x = x;
	this.y = y;
    }
    // Set the width of the window manually
    public void setWidth(int width)
    {
	this.width = width;
    }
    // Set the height of the window manually
    public void setHeight(int height)
    {
	this.height = height;
    }
    public void setHighlight(boolean h)
    {
	if (h == true)
	{
	    this.highlight = 1;
	}
	else
	{
	    this.highlight = 0;
	}
    }
    public int getX()
    {
	return this.x;
    }
    public int getY()
    {
	return this.y;
    }
    public int getWidth()
    {
	return this.width;
    }
    public int getHeight()
    {
	return this.height;
    }
    // center the window on the canvas
    public void center()
    {
	// Integer division. A window larger than the screen gets a negative origin.
	x = (GraphicsConstants.ScreenWidth-width)/2;
	y = (GraphicsConstants.ScreenHeight-height)/2;
    }
    public void paint(Graphics g)
    {
	// Top and left edges in the up colour and bottom and right in the down colour, giving a raised
	// look. The last row and column of the fill are drawn over by the bottom and right lines.
	g.setColor(uplinecolor[highlight]);
	g.drawLine(x,y,x+width-1,y);
	g.drawLine(x,y,x,y+height-1);
	g.setColor(fillcolor[highlight]);
	g.fillRect(x+1,y+1,width-1,height-1);
	g.setColor(downlinecolor[highlight]);
	g.drawLine(x,y+height-1,x+width-1,y+height-1);
	g.drawLine(x+width-1,y+height-1,x+width-1,y);
    }
    /*
     * Save clipping parameters of the current graphics
     * before changing it.
     */
    protected void saveClipRect(Graphics g)
    {
	// One rectangle is kept per window, so saving twice before a restore loses the first.
	this.cwidth = g.getClipWidth();
	this.cheight = g.getClipHeight();
	this.cx = g.getClipX();
	this.cy = g.getClipY();
    }
    /*
     * Restore the clipping parameters of the graphics
     */
    protected void restoreClipRect(Graphics g)
    {
	g.setClip(this.cx,this.cy,this.cwidth,this.cheight);
    }
}
