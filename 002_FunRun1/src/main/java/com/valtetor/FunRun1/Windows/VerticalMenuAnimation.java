package com.valtetor.FunRun1.Windows;

import com.valtetor.FunRun1.Infra.CleanWavPlayer;
import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VerticalMenuAnimation extends VerticalMenu
{

    private int sel_item=0;
    private Image logo;

    private static final int logo_offset = 5;

    private static final int BCK_COLOR = 0xeae709;

    public VerticalMenuAnimation(String[] text)
    {
	// The length leaves room for the banner and the logo offset.
	super(text,GraphicsConstants.ScreenWidth,GraphicsConstants.ScreenHeight-GraphicsConstants.BANNER_HEIGHT-logo_offset);
    }

    // Prepare the menu according to the height of logo image
    public VerticalMenuAnimation()
    {
	super(GraphicsConstants.ScreenHeight-GraphicsConstants.BANNER_HEIGHT-logo_offset);
    }

    /*
     * The purpose of this function is to "lift" the menu to a legal
     * position below the logo.
     */
    public void prepareMenu() throws Exception
    {
	// The logo must be loaded before the first paint, since drawBackGround draws it.
	GraphicsConstants.PLAYER.playSound(CleanWavPlayer.WHOW);
	// prepare the image first
	logo = Image.createImage("/icons/funrun.png");

	int i,j;
	int w = getWidth();
	i = GraphicsConstants.ScreenHeight;
	j = (GraphicsConstants.ScreenWidth-w)/2;
	// Slides the menu up from the bottom edge in 10-pixel steps about every 10 ms, stopping once
	// it passes the logo's bottom.
	while (i>logo_offset + logo.getHeight())
	{
	    setXY(j,i);
	    paint(GraphicsConstants.GRAPHICS);
	    try {Thread.sleep(10);} catch (Exception e) {}
	    i -= 10;
	}
	// final position below the logo
	setXY(j , 72 );
	paint(GraphicsConstants.GRAPHICS);
    }

    protected void drawBackGround(Graphics g)
    {

	// Clears the whole screen and centres the logo. Needs prepareMenu to have loaded it.
	int j = (GraphicsConstants.ScreenWidth-logo.getWidth())/2;
	g.setColor(BCK_COLOR);
	g.fillRect(0,0,GraphicsConstants.ScreenWidth,GraphicsConstants.ScreenHeight);
	g.drawImage(logo,j,logo_offset,Graphics.LEFT|Graphics.TOP);
    }
}
