package com.valtetor.FunRun1.Windows;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Genérico menú vertical animado, con logo, útil para el menú del Midlet.
 */

public class VerticalMenuAnimation extends VerticalMenu {

    private int spareCount = 0;      
    private Image logo;
 	
	public VerticalMenuAnimation(String[] labels) {
		// The labels wrap at the screen width. The menu's vertical extent is the screen height
		// less 72.
		super(labels, GraphicsConstants.screenWidth, GraphicsConstants.screenHeight - 67 - 5);
    }
    
    public VerticalMenuAnimation() {
    	super(GraphicsConstants.screenHeight - 67 - 5);
    }

	public void animateLogo() throws Exception {
		// Animate logo: the menu moves up from the bottom of the screen until it sits below the image.
		GraphicsConstants.audioPlayer.play(1);
		// paintBackground draws this logo, so animateLogo must run before any paint of this menu.
		logo = Image.createImage("/icons/funrun.png");
		
		// Holds the menu width, which is used to centre the menu horizontally.
		int x = getWidth();
		int x_new = (GraphicsConstants.screenWidth - x) / 2;
		// The menu slides up 10px per frame from the bottom edge until its top is at or above the
		// logo's bottom plus 5.
		for (int y_new = GraphicsConstants.screenHeight; y_new > (5 + logo.getHeight()); y_new -= 10) { 
			setPosition(x_new, y_new);
			paint(GraphicsConstants.screenGraphics);
			
			try {
				Thread.sleep(10);
			} catch (Exception e) {}				
		}
		// The final position is fixed at y 72, whatever row the loop stopped on.
		setPosition(x_new, 72);
		paint(GraphicsConstants.screenGraphics);    			
	}    

	public void paintBackground(Graphics g) {
		// Background:
		int x = ((GraphicsConstants.screenWidth - logo.getWidth()) / 2);  		

		g.setColor(0xEAE709);
		g.fillRect(0, 0, GraphicsConstants.screenWidth, GraphicsConstants.screenHeight);

		g.drawImage(logo, x, 5, Graphics.LEFT | Graphics.TOP); 
	}
}
