/*
 * Animated diamond pick-up of type 1, cut from a sheet of 15 by 11 frames. Each update call
 * advances one frame, wrapping to 0, and then paints. Painting is skipped when the diamond is
 * removed or off screen.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.game.Sprite;

public class Diamond extends PickUpable {
    private int frameIndex;
    /**
     * Static, so each constructor overwrites it with the frame count of the same sheet.
     */
    private static int frameCount;
    
    public Sprite sprite;
    
    public Diamond(int pId, int x, int y, FunRunClient client) {
    	super(pId, 1, x, y, 0, client);
    	sprite = new Sprite(GraphicsConstants.diamondsIcon, 15, 11);
    	frameCount = sprite.getRawFrameCount();
    	// Starting frame taken from the id, e.g. id 7 with 4 frames starts at 3, so diamonds do
    	// not flash in step.
    	frameIndex = pId % frameCount;
    	// Near the middle of a 15 by 11 frame, so the projected point lands at the sprite's
    	// center.
    	sprite.defineReferencePixel(7, 5);
    }
    
    public void update(int viewObserverX, int viewObserverY, int viewObserverZ, int viewOrientation)
            {
    	advanceFrame();
    	paint(viewObserverX, viewObserverY, viewObserverZ, viewOrientation);
    }
    
    public void paint(int viewObserverX, int viewObserverY, int viewObserverZ, int viewOrientation)
    {
    	if (isRemoved() || isOffScreen(viewObserverX, viewObserverY, viewObserverZ)) {
    		return;
    	}
    	project(viewObserverX, viewObserverY, viewObserverZ, viewOrientation);
    	sprite.setRefPixelPosition(screenX, screenY);
    	sprite.setFrame(frameIndex);
    	sprite.paint(GraphicsConstants.screenGraphics);
    }
    
    private void advanceFrame() {
    	frameIndex++;
    	if (frameIndex >= frameCount)  frameIndex = 0;
    }
}
