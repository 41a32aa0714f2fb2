/*
 * Draws a dynamite-pack pickup as one sprite centred on its position relative to the viewer.
 * Animating just repaints, because there are no frames to step through.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.game.Sprite;

public class DynamitePack extends PickUpable {
	Sprite animation ;	

	public DynamitePack(int id , int x , int y , FunRunClient funrun_client) {
		super(id , DYNAMITEPACK , x , y , 0 , funrun_client) ;
		animation = new Sprite(GraphicsConstants.DYNAMITEPACK) ;
		// Putting the reference pixel at the image centre makes setRefPixelPosition centre the
		// sprite on the computed screen point.
		animation.defineReferencePixel(animation.getWidth()/2 , animation.getHeight()/2) ;
	}

	public void animate(int center_x_cm , int center_y_cm , int pixel_grid , int center_o) {
		paint(center_x_cm , center_y_cm , pixel_grid , center_o) ;
	}
	
	public void paint(int center_x_cm , int center_y_cm , int pixel_grid , int center_o) {
		// Once removal has been requested, or the pack is far from the view centre, nothing is
		// drawn.
		if(!mustBeRemoved() && !isFarAway(center_x_cm , center_y_cm , pixel_grid)) {
			computeScreenXYO(center_x_cm , center_y_cm , pixel_grid , center_o) ;
			animation.setRefPixelPosition(screen_x , screen_y) ;
			animation.paint(GraphicsConstants.GRAPHICS) ;
		}
	}	
}
