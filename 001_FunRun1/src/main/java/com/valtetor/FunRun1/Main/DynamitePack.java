/*
 * Static dynamite pick-up of type 5, drawn as one sprite centered on its projected position.
 * update only repaints it, and paint does nothing while the pack is removed or off screen.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.game.Sprite;

public class DynamitePack extends PickUpable {
    public Sprite sprite;
    
    public DynamitePack(int pId, int x, int y, FunRunClient client) {
    	super(pId, 5, x, y, 0, client);
    	sprite = new Sprite(GraphicsConstants.dynamitePickupIcon);
    	sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);	
    }
    
    public void update(int viewObserverX, int viewObserverY, int viewObserverZ, int viewOrientation)
	{
    	paint(viewObserverX, viewObserverY, viewObserverZ, viewOrientation);
	}
	
    public void paint(int viewObserverX, int viewObserverY, int viewObserverZ, int viewOrientation)
	{
    	if (isRemoved() || isOffScreen(viewObserverX, viewObserverY, viewObserverZ)) return;
		
		project(viewObserverX, viewObserverY, viewObserverZ, viewOrientation);
		
		sprite.setRefPixelPosition(screenX, screenY);
		sprite.paint(GraphicsConstants.screenGraphics);
	}
}
