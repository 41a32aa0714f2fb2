package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.MyError;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The entities of the game, kept in layers by type (packs and diamonds under the
 * avatars, rockets and dynamite on top) and found by id.
 */
public class Entities {
	private final int N_O_Z_LAYERS = 3; // layers 0-2
	public Hashtable elements[];
	
	public Entities() {
		elements = new Hashtable[N_O_Z_LAYERS];
		for(int i=0; i<N_O_Z_LAYERS; i++) {
			elements[i] = new Hashtable();
		}
	}
	
	public void add(Entity e) {
		if (findById(e.getId()) == null) {
			int layer_nr;
			switch(e.getType()) {
			case 0: // avatar
				layer_nr = 1;
			break;
			case 1: // diamond
			case 2: // pearl
			case 3: // rocket pack
			case 5: // dynamite pack
				layer_nr = 0;
			break;
			case 4: // rocket
			case 6: // dynamite
				layer_nr = 2;
			break;
				
			default:
				MyError.check(false , "Detected strange Entity type, 200310181144");
			return;	
			}	
			elements[layer_nr].put(new Integer(e.getId()) , e);
		}
	}
	
	public Entity findById(int id) {
		for(int i=0; i<N_O_Z_LAYERS; i++) {
			Entity result = (Entity)elements[i].get(new Integer(id));
			if (result != null) {
				return result;
			}
		}
		return null;
	}
	
	public Entity removeById(int id) {
		for(int i=0; i<N_O_Z_LAYERS; i++) {
			Entity result = (Entity)elements[i].remove(new Integer(id));
			if (result != null) {
				return result;
			}
		}
		return null;
	}	
	
	/** All entities, layer by layer from the bottom; step through them with next(). */
	public Enumeration elements() {
		return new Iterator();
	}

	public Enumeration iterator() {
		return elements();
	}

	/** The next entity of an iterator() or elements(), or null at the end. */
	public Entity next(Object it) {
		Enumeration e = (Enumeration) it;
		return e.hasMoreElements() ? (Entity) e.nextElement() : null;
	}
	
	public class Iterator implements Enumeration {
		private int layer_index = 0;
		private Enumeration enumeration = elements[0].elements();

		public boolean hasMoreElements() {
			while (!enumeration.hasMoreElements() && layer_index < N_O_Z_LAYERS - 1) {
				enumeration = elements[++layer_index].elements();
			}
			return enumeration.hasMoreElements();
		}

		public Object nextElement() {
			hasMoreElements();
			return enumeration.nextElement();
		}
	}
	
}
