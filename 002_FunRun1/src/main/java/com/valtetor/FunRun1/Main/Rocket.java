/*
 * Rocket entity whose position is recomputed on each paint from its launch point, heading and
 * elapsed time, not stepped frame by frame. The constructor sets a destruction time from LIFETIME
 * less the time the rocket had already flown; once the clock passes it, the rocket reports itself
 * finished and is no longer drawn. Each animate call toggles the exhaust flame, then paint moves
 * the rocket and sounds an alert when it is within 40 units of the camera. It draws one of two
 * sprite variants, rotated in quarter turns from its screen heading.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.CleanWavPlayer;
import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;
import com.valtetor.FunRun1.Infra.MyError;

import javax.microedition.lcdui.game.Sprite;

public class Rocket extends Entity {
	/**
	 * Flipped by each animate call, so the flame sprite appears on every other frame.
	 */
	private boolean fire_state = false;
//Used for animation
	private int creation_time;
	/**
	 * Launch point; the position is always derived from it and never accumulated.
	 */
	private int creation_x, creation_y;
	private int destruction_time;
	protected boolean rocket_is_finished = false;
	private static final int SPEED = 20;
	protected static final int LIFETIME = 10000; // ms
	
	/**
	 * Two variants each, chosen by the index from getRocketIndexAndTransform.
	 */
	private Sprite[] rocket = new Sprite[2];
	private Sprite[] fire = new Sprite[2];   
	/**
	 * When false, paint skips the proximity alert.
	 */
	protected boolean makeAlarmSound = true;
	
	public Rocket(int id, int x_origin, int y_origin, int orientation, int msec_ago) {
		super(id, ROCKET, x_origin, y_origin,orientation);
		creation_time = GraphicsConstants.ticks();
		// A delay out of range is clamped to LIFETIME, which makes destruction_time equal
		// creation_time, so the rocket ends as soon as the clock moves. Example: msec_ago 3000
		// leaves 7000 ticks of flight.
		if ( msec_ago < 0 || msec_ago >= LIFETIME ) msec_ago = LIFETIME;
		destruction_time = creation_time + LIFETIME - msec_ago;
		creation_x = x_origin;
		creation_y = y_origin;
		
		for (int i=0; i< 2; i++) {

			rocket[i] = new Sprite(GraphicsConstants.ROCKET[i]);
			fire[i] = new Sprite(GraphicsConstants.FIRE[i]);

			rocket[i].defineReferencePixel(rocket[i].getWidth()/2, rocket[i].getHeight()/2);
			fire[i].defineReferencePixel(fire[i].getWidth()/2, fire[i].getHeight()/2);
		}
		
		
	}
	public void animate(int camera_xcm, int camera_ycm, int camera_heightcm, int camera_orient) throws Exception {
		fire_state = !fire_state;
		paint(camera_xcm, camera_ycm, camera_heightcm, camera_orient);
	}
	
	private class IndexAndTransform {
		public int index;
		public int trans;
	}
	
/**
 * Get from full 360 degrees interval the values 0,1 and 0,45,90,135,180,225, 270,315.
 * Then, based on these values, decide if the rocket should be drawn black or white.
 */
	private IndexAndTransform getRocketIndexAndTransform(int orientation) {
		// Adding 23 rounds to the nearest 45-degree step. Example: orientation 100 gives
		// (123/45)%2 = 0 and (123/90)%4 = 1, so variant 0 with TRANS_NONE. Orientation 50 gives
		// variant 1 and TRANS_ROT90.
		int black_white_orientation  = ((orientation+23)/45)%2;
		int position = ((orientation+23)/90) % 4;
		int trans;
		switch(position) {
		case 0 :
			trans = Sprite.TRANS_ROT90;
			break;
		case 1 :
			trans = Sprite.TRANS_NONE;
			break;
		case 2 :
			trans = Sprite.TRANS_ROT270;
			break;
		case 3 :
			trans = Sprite.TRANS_ROT180;
			break;
		default :
			// Reached only for a negative orientation, since % keeps the sign of its left operand.
			MyError.myAssert(false,"Internal error, 200310191904");
			trans = Sprite.TRANS_NONE;
		}
		IndexAndTransform ret = new IndexAndTransform();
		ret.index = black_white_orientation;
		ret.trans = trans;
		return ret;
	}
	
	/**
	 * Also true once the lifetime has run out, so callers treat an expired rocket like a removed
	 * one.
	 */
	public boolean mustBeRemoved() {
		return must_be_removed || rocket_is_finished;
	}
	
	public void paint(int camera_xcm, int camera_ycm, int camera_heightcm, int camera_orient) throws Exception {
		if (mustBeRemoved()) return;
		if ( isFarAway(camera_xcm, camera_ycm, camera_heightcm) ) return;
		int time_now = GraphicsConstants.ticks();
		
		// The frame that marks the rocket finished still draws it; later paints return early.
		if ( time_now > destruction_time ) {
			rocket_is_finished = true;
		}
		// Distance grows linearly with elapsed ticks. Example: 1800 ticks gives dr = 20*1800/3600
		// = 10.
		int dr = SPEED * (time_now - creation_time)/3600;
		// cos and sin are treated as thousandths. On the next lines dy is subtracted from y, so a
		// positive sine moves the rocket toward smaller y.
		int dx = dr * MathExt.cos(orient) /1000;
		int dy = dr * MathExt.sin(orient) /1000;
		
		x = creation_x + dx;
		y = creation_y - dy;
				
		// 1600 is 40 squared, so the alert plays on every frame while the rocket is within 40
		// units of the camera.
		if ( makeAlarmSound && 
				MathExt.sqr((x-camera_xcm)) + MathExt.sqr((y-camera_ycm)) < 1600)  {
			GraphicsConstants.PLAYER.playSound(CleanWavPlayer.ALERT);
		}
		
		computeScreenXYO(camera_xcm, camera_ycm, camera_heightcm, camera_orient);
		
		IndexAndTransform index_and_trans = 
			getRocketIndexAndTransform(this.screen_orientation);

		rocket[index_and_trans.index].setTransform(index_and_trans.trans);
		rocket[index_and_trans.index].setRefPixelPosition(screen_x, screen_y);
		rocket[index_and_trans.index].paint(GraphicsConstants.GRAPHICS);
		if ( fire_state ) {
			fire[index_and_trans.index].setTransform(index_and_trans.trans);
			fire[index_and_trans.index].setRefPixelPosition(screen_x, screen_y);
			fire[index_and_trans.index].paint(GraphicsConstants.GRAPHICS);
		}
	} 

}
