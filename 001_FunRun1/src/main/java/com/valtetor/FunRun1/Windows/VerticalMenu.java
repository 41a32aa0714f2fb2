/*
 * Vertical Menu that blocks until the player confirms an item. waitForSelection polls the director
 * for a key, maps it to a game action, moves the selection with selectPrevious or selectNext,
 * plays a sound and repaints. FIRE returns the selected index and midlet state 0 returns -1. paint
 * draws paintBackground, then the items, then flushes, so subclasses replace only the backdrop.
 */
package com.valtetor.FunRun1.Windows;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Genérico menú vertical (útil para los menúes de menués, por ej.)
 */

public class VerticalMenu extends Menu {

    private int spareIndex = 0;       
	
	/**
	 * The parameter order differs from Menu's: maxMessageWidth comes before maxExtent here and is
	 * swapped back when passed up.
	 */
	public VerticalMenu(String[] labels, int maxMessageWidth, int maxExtent) {
		super(labels, maxExtent, maxMessageWidth);    	
    }
    
    public VerticalMenu(String[] labels) {
    	super(labels, GraphicsConstants.screenHeight - 4, GraphicsConstants.screenWidth - 4);
    }

    /**
     * Starts empty and vertical; items are added later through addItem.
     */
    public VerticalMenu(int maxExtent) {
    	super(false, maxExtent);
    }

	public int waitForSelection() throws Exception {	
    	while (true) {
    		int gameAction = GraphicsConstants.director.pollKeyCode(); 
			if (gameAction != 0)
				gameAction = GraphicsConstants.director.getGameAction(gameAction);
			
  	        if ((gameAction == Canvas.UP) && (selectPrevious())) {
				GraphicsConstants.audioPlayer.play(3);
				
				try {
					Thread.sleep(50);
				} catch (Exception e) {}					
				
		        paint(GraphicsConstants.screenGraphics);
	        }
	        if ((gameAction == Canvas.DOWN) && (selectNext())) {
				GraphicsConstants.audioPlayer.play(3);
				
				try {
					Thread.sleep(50);
				} catch (Exception e) {}					
				
		        paint(GraphicsConstants.screenGraphics);
	        }
	        if (gameAction == Canvas.FIRE)
				return getSelectedIndex(); 
				
			// Salir del menú sin selección cuando el estado del midlet es 0
			if (GraphicsConstants.midletState.getState() == 0) 
				return -1; 			
			// A 300 ms pause per poll paces the loop; a successful move adds 50 ms more before its
			// repaint.
			try {
				Thread.sleep(300);
			} catch (Exception e) {}
    	}								
	}

    public void paint(Graphics g) {
		paintBackground(g);  
		super.paint(g); 
		GraphicsConstants.director.flushGraphics(); 
	}
	
	public void paintBackground(Graphics g) {
		// Background:
		g.setColor(0x000000);
		g.fillRect(x-2, y-2, width + 4, height + 4);
	}
}
