/*
 * Scrolls a message leftward across a screen-wide bar, moving it two pixels on each paint call.
 * Entries 0 and 1 are drawn end to end, and entry 2 holds the pending text. When a slot scrolls
 * fully off the left edge, it takes the pending text and is placed after the other slot, so
 * setMessage only shows as slots recycle.
 */
package com.valtetor.FunRun1.Windows;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TickerWindow extends Window
{
    private String[] text = new String[3];
    private int[] length={0,0,0};
    private int[] xx = {0,0};
    private int temp_mes_counter=0;
    private int text_color;
    private Font font = Font.getDefaultFont();


    public TickerWindow(String message,int fillcolor,int up,int down,int text_color)
    {
	super(0,0,GraphicsConstants.ScreenWidth,0,fillcolor,up,down,fillcolor,up,down);
	for (int i=0;i<3;++i)
	{
	    text[i]=this.extendIfNecessary(message);
	}
	length[0] =Font.getDefaultFont().stringWidth(text[0]);
	xx[0]=0;
	length[1] = Font.getDefaultFont().stringWidth(text[1]);
	xx[1]=length[0];
	length[2] = Font.getDefaultFont().stringWidth(text[2]);
	this.text_color = text_color;
    }

    private String extendIfNecessary(String message)
    {
	String ret=message;
	// Repeats the message until it is at least as wide as the window. For example, a 40-pixel
	// message in a 100-pixel window grows to 80 and then 120 pixels, so one slot always spans the
	// bar.
	while (font.stringWidth(ret) < width)
	{
	    ret = ret + message;
	}
	return ret;
    }
    public void setMessage(String message)
    {
	if (message!=null)
	{
	    text[2] = this.extendIfNecessary(message);
	    length[2] = font.stringWidth(text[2]);
	}
    }

    public void paint(Graphics g)
    {
	super.paint(g);
	saveClipRect(g);
	g.setColor(this.text_color);
	g.setClip(x+2,y,width-4,height);
	for (int i=0;i<2;++i)
	{
	    int next = (i+1)%2;
	    xx[i]-=2;
	    // The slot's right end has passed x=0, so it moves to just after the other slot's end.
	    if (xx[i]+length[i]<0)
	    {
		text[i] = text[2];
		length[i] = length[2];
		xx[i] = xx[next]+length[next];
	    }
	    g.setFont(font);
	    g.drawString(text[i],xx[i],y+2,Graphics.LEFT|Graphics.TOP);
	}
	restoreClipRect(g);
    }
}
