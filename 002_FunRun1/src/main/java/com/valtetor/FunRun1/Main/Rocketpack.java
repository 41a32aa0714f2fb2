/*
 * Collectible rocket pack: a single centred sprite from GraphicsConstants.ROCKETPACK, drawn at its
 * screen position unless removed or out of range. Collection goes through PickUpable's throttled
 * pickUp.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.game.Sprite;

public class Rocketpack extends PickUpable {
	Sprite animation;
	public Rocketpack(int id, int x, int y, FunRunClient host) {
		super(id, ROCKETPACK,x,y,0,host);
		animation = new Sprite(GraphicsConstants.ROCKETPACK);
		// Centring the reference pixel lets setRefPixelPosition place the sprite's middle on the
		// entity.
		animation.defineReferencePixel(animation.getWidth()/2, animation.getHeight()/2);
	}

	/**
	 * Only repaints; there is no per-frame state.
	 */
	public void animate(int camera_xcm, int camera_ycm, int camera_heightcm, int camera_orient) {
		paint(camera_xcm, camera_ycm, camera_heightcm, camera_orient);
	}
	
	public void paint(int camera_xcm, int camera_ycm, int camera_heightcm, int camera_orient) {
		if (mustBeRemoved()) return;
		if ( isFarAway(camera_xcm, camera_ycm, camera_heightcm) ) return;
		computeScreenXYO(camera_xcm, camera_ycm, camera_heightcm, camera_orient);
		animation.setRefPixelPosition(screen_x, screen_y);
		animation.paint(GraphicsConstants.GRAPHICS);
	} 

}
