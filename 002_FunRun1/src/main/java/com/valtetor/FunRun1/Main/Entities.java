/*
 * Stores game entities by id in three hashtables, one per drawing layer, and iterates them layer
 * by layer, so layer 0 is returned before 1 and 1 before 2. The entity type picks the layer:
 * pickups go to 0, avatars to 1, and rockets and dynamite to 2. FunRunClient synchronizes on this
 * object around adds and lookups.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.MyError;

import java.util.Enumeration;
import java.util.Hashtable;

public class Entities {
	private final int N_O_Z_LAYERS = 3; // layers 0-2
	public Hashtable elements[];
	
	public Entities() {
		elements = new Hashtable[N_O_Z_LAYERS];
		for(int i=0; i<N_O_Z_LAYERS; i++) {
			elements[i] = new Hashtable();
		}
	}
	
	public void addEntity(Entity e) {
		// A duplicate id is ignored. The entity already stored under that id stays, whichever
		// layer holds it.
		if (getEntity(e.getId()) == null) {
			int layer_nr;
			switch(e.getType()) {
			case Entity.AVATAR:
				layer_nr = 1;
			break;
			case Entity.DIAMOND:
			case Entity.PEARL:
			case Entity.ROCKETPACK:
			case Entity.DYNAMITEPACK:
				layer_nr = 0;
			break;
			case Entity.ROCKET:
			case Entity.DYNAMITE:
				layer_nr = 2;
			break;
				
			default:
				// Types with no layer, such as TIMEPACK, trip the assertion and are not stored.
				MyError.myAssert(false , "Detected strange Entity type, 200310181144");
			return;	
			}	
			elements[layer_nr].put(new Integer(e.getId()) , e);
		}
	}
	
	public Entity getEntity(int id) {
		for(int i=0; i<N_O_Z_LAYERS; i++) {
			Entity result = (Entity)elements[i].get(new Integer(id));
			if (result != null) {
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Searches the layers in order and removes only the first match. Returns null if no layer
	 * holds the id.
	 */
	public Entity removeEntity(int id) {
		for(int i=0; i<N_O_Z_LAYERS; i++) {
			Entity result = (Entity)elements[i].remove(new Integer(id));
			if (result != null) {
				return result;
			}
		}
		return null;
	}	
	
	public Iterator getIterator() {
		Iterator iterator = new Iterator();
		iterator.layer_index = 0;
		iterator.enumeration = elements[0].elements();
		return iterator;
	}
	/**
	 * Empty or exhausted layers are skipped by advancing layer_index and taking that layer's
	 * enumeration. Returns null once all three layers are used up, and returns null again on later
	 * calls.
	 */
	public Entity next(Iterator e) {
		while(e.layer_index < N_O_Z_LAYERS) {
			if (e.enumeration.hasMoreElements()) {
				return (Entity)e.enumeration.nextElement();
			} else {
				e.layer_index++;
				if (e.layer_index < N_O_Z_LAYERS) {
					e.enumeration = elements[e.layer_index].elements();
				}
			}
		}
		return null;
	}
	
	public class Iterator {
		private int layer_index = 0;
		private Enumeration enumeration;
	}
	
}
