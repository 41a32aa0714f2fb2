/*
 * Draws a diamond that can be picked up as an animated sprite cut from the DIAMONDS image in 15x11
 * frames. Each animate call moves on one frame and then paints the sprite at the screen position
 * computed from the viewer's position and orientation. Diamonds that are marked for removal or are
 * too far away are not drawn.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.game.Sprite;

public class Diamond extends PickUpable{
	private int state;
	/**
	 * Static and shared by all diamonds; each constructor sets it again from its own sprite's
	 * frame count.
	 */
	private static int number_of_states;
	Sprite	animation;
	
	public Diamond(int id, int x, int y, FunRunClient host) {
		super(id, DIAMOND, x, y, 0, host);
		animation = new Sprite(GraphicsConstants.DIAMONDS, 15, 11);
		number_of_states = animation.getRawFrameCount();
		// With 4 frames, for example, id 6 starts on frame 2, so neighbouring diamonds do not
		// animate in step.
		this.state = id % number_of_states; // start frame depends on the id
		// Puts the reference pixel at the frame's middle, so screen_x/screen_y position the centre
		// of the diamond.
		animation.defineReferencePixel(7,5);
	}
	
	public void animate (int view_x, int view_y, int view_z, int view_o) {
		nextState();
		paint(view_x, view_y, view_z, view_o);
	}

	public void paint (int view_x, int view_y, int view_z, int view_o) {
		if (mustBeRemoved() || isFarAway(view_x, view_y, view_z))
			return;  // diamond is finished or out of sight
		computeScreenXYO(view_x,view_y, view_z, view_o);	
		animation.setRefPixelPosition(screen_x, screen_y);
		animation.setFrame(state);
	    animation.paint(GraphicsConstants.GRAPHICS);
	}
  
	/**
	 * Steps through the frames and wraps back to frame 0 after the last one.
	 */
	private void nextState() {
	    state++;
	    if( state >= number_of_states )
	    	state = 0;
	}

}
