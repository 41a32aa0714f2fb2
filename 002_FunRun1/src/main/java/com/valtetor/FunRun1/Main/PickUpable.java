/*
 * Base for entities the player can collect. pickUp forwards the entity id to the client at most
 * once per 2000 ticks, so repeated touches don't flood requests.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

public abstract class PickUpable extends Entity {
	private FunRunClient fr;
	private int last_pickup_time = 0;
	
	PickUpable(int id, int type, int x, int y, int orientation, FunRunClient host) {
		super(id, type, x, y, orientation);
		fr = host;
	}
	
	public void pickUp() throws Exception {
		int now = GraphicsConstants.ticks();
		// Example: a touch at 5000 is sent, one at 6500 is ignored, and one at 7001 is sent again.
		if ( now - last_pickup_time > 2000 ) {
			last_pickup_time = now;
			fr.pickUp(getId());
		}
	}

}
