/*
 * Base for everything placed on the map. It adds a server id, a type code and a removal flag to
 * the position and orientation kept by MyPoint. Removal is deferred: requestRemove only sets the
 * flag, and a subclass such as DynamitePack checks mustBeRemoved before painting. Painting and
 * per-frame animation are left to subclasses.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.MathExt;
import com.valtetor.FunRun1.Infra.MyError;

public abstract class Entity extends MyPoint {
	protected int id;
	protected int type;
	protected boolean must_be_removed = false;
	public static final int AVATAR = 0;
	public static final int DIAMOND = 1;
	public static final int PEARL = 2;
	public static final int ROCKETPACK = 3;
	public static final int ROCKET = 4;
	public static final int DYNAMITEPACK = 5;
	public static final int DYNAMITE = 6;
	public static final int TIMEPACK = 7;

	public Entity(int id,int type , int x_cm, int y_cm , int o) {
		super(x_cm , y_cm , o);
		this.id = id;
		this.type = type;
		MyError.myAssert(type <= DYNAMITE , "Internal error 200311071801") ;
	}
	public boolean closeToXY(int x , int y) {
		// Compares the squared distance with 25, so no square root is needed. An offset of (3,4)
		// gives 9+16=25 and counts as close; (4,4) gives 32 and does not.
		int distance_2 = MathExt.sqr(this.x - x) + MathExt.sqr(this.y - y) ;
		if (distance_2 <= 5*5) {
			return true ;
		} else {
			return false ;
		}
	}
	public int getType() {
		return type;
	}
	public String toString() {
		return "[id="+id+", type="+type+", (x,y)=("+x+","+y+"), orient="+orient+"]";
	}
	public int getId() {
		return id;
	}
	public final void requestRemove() {
		must_be_removed = true;
	}
	
	/**
	 * Does nothing by default; subclasses can override it to react to being picked up.
	 */
	public void pickUp () throws Exception {
		
	}
	
	public boolean mustBeRemoved() {
		return must_be_removed;
	}
	
	public abstract void paint(int center_x_cm , int center_y_cm , int pixel_grid , int center_o) throws Exception ;
	public abstract void animate(int center_x_cm , int center_y_cm , int pixel_grid , int center_o) throws Exception ;
}
