/*
 * Base of the map entities: an id, a type checked to be at most 6, and a removed flag set by
 * remove. Subclasses draw themselves in update, given the observer position and orientation; tick
 * is an empty hook here.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.MathExt;
import com.valtetor.FunRun1.Infra.MyError;

public abstract class Entity extends MyPoint {
	public int entityId;
	public int type;
	public boolean removed = false;
	
	public Entity(int pId, int pType, int pX, int pY, int pOrientation) {
		super(pX, pY, pOrientation);
		entityId = pId;
		type = pType;
		MyError.check(pType <= 6, "Internal error 200311071801"); 
	}

	/**
	 * Ask whether this points is near to the argument point
	 * @return true if the distance between the two points is <= 5.
	 */
	public boolean isNear(int pX, int pY) {
		// Squared distance against 25 avoids a square root: an offset of (3, 4) gives 25 and
		// counts as near, (4, 4) gives 32 and does not.
		int dist = MathExt.square(x - pX) + MathExt.square(y - pY);
		if (dist <= 25)
			return true;
		else
			return false;
	}

	public int getType() {
		return type;
	}
		
	public String toString() {
		return "[id=" + entityId + ", type=" + type
			   + ", (x,y)=(" + x + "," + y+  ")"
			   + ", orient=" + heading + "]";
	}
	
	public int getId() {
		return entityId;
	}
	
	public final void remove() {
		removed = true;
	}
	
	public boolean isRemoved() {
		return removed;
	}
	
	public void tick() throws Exception {
	}
	
	public abstract void update(int viewObserverX, int viewObserverY, int viewObserverZ, int viewOrientation) throws Exception;
}
