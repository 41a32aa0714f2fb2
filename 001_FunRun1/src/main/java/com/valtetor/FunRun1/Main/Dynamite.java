/*
 * Dynamite entity of type 6 with a countdown. Until the deadline it draws the stick, a blinking
 * spark moving along the fuse, and a warning sound at most every 500 ms while painted. After the
 * deadline each update advances frame, which alternates two flame images, and isRemoved turns true
 * once frame passes 10.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.game.Sprite;

public class Dynamite extends Entity {
    public int frame; // frame=0 is ticking dynamite, frame=i is explosion-flash frame.
    private boolean blinkOn;
    private int deadline;
    private int lastWarningTime;

    private Sprite[] flameSprites = new Sprite[2];
    private Sprite dynamiteSprite;
    private Sprite sparkSprite;
    private static final int [] sparkOffsetX =  { -2, -1, 0, 0, 0 };
    private static final int [] sparkOffsetY =  { 4, 3, 2, 1, 0 };
    
    public Dynamite(int pId, int pX, int pY, int pOrientation, int msToExplode)
    {
        super(pId, 6, pX, pY, pOrientation);
        blinkOn = false;
        // Negative or too large values become 10000, which puts the deadline at construction time,
        // so the charge explodes at once.
        if (msToExplode < 0 || msToExplode >= 10000)
        	msToExplode = 10000;
        // E.g. msToExplode 3000 puts the deadline 7000 ms after construction.
        deadline = GraphicsConstants.elapsedMillis() + 10000 - msToExplode;
        frame = 0;
        lastWarningTime = 0;
        
        // Flames
        for(int i = 0; i < 2; i++) {
            flameSprites[i] = new Sprite(GraphicsConstants.explosionIcons[i]);
            flameSprites[i].defineReferencePixel(flameSprites[i].getWidth() / 2, flameSprites[i].getHeight() / 2);
        }
        
        // Dynamite
        dynamiteSprite = new Sprite(GraphicsConstants.dynamiteIcon);
        dynamiteSprite.defineReferencePixel(dynamiteSprite.getWidth() / 2, dynamiteSprite.getHeight() / 2);
        
        // Spark
        sparkSprite = new Sprite(GraphicsConstants.dynamiteFireIcon);
        sparkSprite.defineReferencePixel(sparkSprite.getWidth() / 2, sparkSprite.getHeight() / 2);
    }
    
    public void update(int viewObserverX, int viewObserverY, int viewObserverZ, int viewOrientation) throws Exception
	{
    	// Toggled every update, so the spark is drawn on every other update.
    	blinkOn = !blinkOn;

    	// Advance one frame for the time elapsed
    	if (GraphicsConstants.elapsedMillis() > deadline) {
    		// The first update past the deadline gives frame 2 and plays the explosion sound once,
    		// only if on screen; later updates add one, so frame reaches 11 and the entity is
    		// removed on the tenth.
    		if (frame == 0) {
    			frame = 1;
    			if (!isOffScreen(viewObserverX, viewObserverY, viewObserverZ)) {
    				GraphicsConstants.audioPlayer.play(6); // EXPLOSION SOUND
    			}
    		}
    		++frame;
    	}
    	paint(viewObserverX, viewObserverY, viewObserverZ, viewOrientation);
    }
	
	public boolean isRemoved()
	{
		return frame > 10 || removed;
	}
	
    public void paint(int viewObserverX, int viewObserverY, int viewObserverZ, int viewOrientation) throws Exception
	{
    	if (isRemoved() || isOffScreen(viewObserverX, viewObserverY, viewObserverZ)) {
    		return;
    	}
    	int now = GraphicsConstants.elapsedMillis();
		if (now > deadline) {
	    	// Painting explosion flame
	    	project(viewObserverX, viewObserverY, viewObserverZ, viewOrientation);
	    	// Even frames draw the first flame image, odd frames the second.
	    	int flameIndex = frame % 2;
	    	flameSprites[flameIndex].setRefPixelPosition(screenX, screenY);
	    	flameSprites[flameIndex].paint(GraphicsConstants.screenGraphics);
		} else {
			// Painting dynamite
			int sparkIndex = ((deadline - now) * 5) / 10000;
	  		if (sparkIndex < 0 || sparkIndex >= 5) {
	    		sparkIndex = 0;
	    	}
			if (now - lastWarningTime > 500) {
				lastWarningTime = now;
    			GraphicsConstants.audioPlayer.play(2); // PETARDO SOUND
			}
	    	project(viewObserverX, viewObserverY, viewObserverZ, viewOrientation);
	    	dynamiteSprite.setRefPixelPosition(screenX, screenY);
	    	dynamiteSprite.paint(GraphicsConstants.screenGraphics);
	    	
	    	// Painting spark
			if (blinkOn) {
		    	// Index 4, far from the deadline, draws the spark on the stick's center; lower
		    	// indexes shift it left and down, up to (-2, 4) at index 0.
		    	sparkSprite.setRefPixelPosition(screenX + sparkOffsetX[sparkIndex], screenY + sparkOffsetY[sparkIndex]);
		    	sparkSprite.paint(GraphicsConstants.screenGraphics);
			}
		}
    }
}
