/*
 * Dynamite with a burning fuse that counts down LIFETIME ticks from when it was placed and then
 * explodes. animate flips the fuse flicker on each call. Once explosion_time has passed, animate
 * also increments the explosion counter, playing the explosion sound once if the player is near.
 * paint draws one of two things: the two explosion images alternately, or the stick plus a spark
 * that moves along the fuse as time runs out, with an alert ping at most every 500 ticks.
 * mustBeRemoved turns true ten animate calls after the explosion starts.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.CleanWavPlayer;
import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.game.Sprite;

public class Dynamite extends Entity {
	private boolean 			fire_state=false;
	private int					explosion_time;
	private int		 			last_ping_time=0;
	protected int				explosion=0;
	private Sprite[] 			explode  = new Sprite[2];
	
	private Sprite				dynamite;
	private Sprite				fire;
	
	/**
	 * Fuse length in GraphicsConstants.ticks() units; paint divides by it, so it must not be zero.
	 */
	private static final int	LIFETIME=10000;
	private static final int	LONT_SIZE=5;
	/**
	 * Spark offsets from the stick's centre, one per fuse stage: index 4 (0,0) is used early and
	 * index 0 (-2,4) at the end.
	 */
	private static final int[]	lont_x = {-2,-1,0,0,0};
	private static final int[]	lont_y = {4,3,2,1,0};
	
	public Dynamite(int dynamite_id, int x, int y, int o, int elapsed_since_start) {
		super(dynamite_id, DYNAMITE, x, y, o);

		// An out-of-range elapsed time makes the dynamite explode immediatly
		if (elapsed_since_start<0 || elapsed_since_start>= LIFETIME)
			elapsed_since_start=LIFETIME;
		// elapsed_since_start is how long the fuse has already burned; for example, 3000 gives an
		// explosion 7000 ticks from now.
		explosion_time = GraphicsConstants.ticks()+ LIFETIME-elapsed_since_start; 
		last_ping_time = 0;  // first ping is played on the first paint
		
		// Initialize sprites that are necessary for animation()
		int i;
		for(i=0; i<2; i++) {
			explode[i] = new Sprite(GraphicsConstants.EXPLODE[i]);
			// Centres each sprite on its reference pixel so all parts are placed by
			// screen_x/screen_y.
			explode[i].defineReferencePixel(explode[i].getWidth()/2, explode[i].getHeight()/2);
		}
		dynamite = new Sprite(GraphicsConstants.DYNAMITE);
		dynamite.defineReferencePixel(dynamite.getWidth()/2, dynamite.getHeight()/2);
		fire = new Sprite(GraphicsConstants.DYNAMITE_FIRE); 
		fire.defineReferencePixel(fire.getWidth()/2, fire.getHeight()/2);
	}
	
	public void animate(int view_x, int view_y, int view_z, int view_o) throws Exception {
		fire_state = !fire_state; // lighten/unlighten lont
		if (GraphicsConstants.ticks() > explosion_time) {
			// Zero means not yet exploded, so the sound plays only on the first call after
			// explosion_time.
			if (explosion==0) {
				explosion =1;
				if (!isFarAway(view_x, view_y, view_z))
					GraphicsConstants.PLAYER.playSound(CleanWavPlayer.EXPLOSION);
			}
			// The first exploding call leaves the counter at 2; ten calls reach 11, which triggers
			// mustBeRemoved.
			explosion++;
		}
		// animation is done in paint()
		paint( view_x, view_y, view_z, view_o);
	}
	
	public boolean mustBeRemoved() {	
		return (explosion>10 || must_be_removed);
	}
	
	public void paint(int view_x, int view_y, int view_z, int view_o) throws Exception {
		if (mustBeRemoved() || isFarAway(view_x, view_y, view_z))
			return;  // Dynamite is finished or out of sight
		int now = GraphicsConstants.ticks();
		if ( now > explosion_time) {
		    // Drawing explosion
		    computeScreenXYO(view_x, view_y, view_z, view_o);
		    // Because explosion grows by one on each animate, the two explosion images alternate.
		    int idx=explosion%2;
		    explode[idx].setRefPixelPosition(screen_x, screen_y);
			explode[idx].paint(GraphicsConstants.GRAPHICS);

		} else {
		    // Draw dynamite with lont
		    int lont_idx = (explosion_time-now)*LONT_SIZE/LIFETIME;
		    // Exactly LIFETIME remaining would give 5, which is past the table.
		    if (lont_idx <0 || lont_idx >=LONT_SIZE) {lont_idx=0;} // in case off incorrect time

		    // Sound
		    if (now-last_ping_time > 500) {
		    	last_ping_time = now;
		    	GraphicsConstants.PLAYER.playSound(CleanWavPlayer.ALERT);
		    }
		    
		    // Draw dynamite and lont
 			computeScreenXYO(view_x, view_y, view_z, view_o);	
		    dynamite.setRefPixelPosition(screen_x, screen_y);
			dynamite.paint(GraphicsConstants.GRAPHICS);
			// fire_state flips on every animate, so the spark is drawn on alternate frames only.
			if (fire_state) {
				fire.setRefPixelPosition(screen_x + lont_x[lont_idx], screen_y + lont_y[lont_idx]);
				fire.paint(GraphicsConstants.GRAPHICS);			
			}
		}

	}
}
