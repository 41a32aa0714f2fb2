/*
 * Holds one shared, changeable table that binds the seven game actions (moving and menu
 * navigation) to phone key codes, starting on the numeric keypad. Callers write and read it by
 * action index through assignKeyToAction and getPhysicalKey, which assert the index is in range.
 * getAction searches it the other way, from key code to action. physicalKey2String asks the canvas
 * for a key's name and uses a fixed label when the canvas rejects the code.
 */
package com.valtetor.FunRun1.KeySelection;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;

import javax.microedition.lcdui.Canvas;

public class KeyMap {
	
	public static final int MOVE_FORWARD=0;
	public static final int MOVE_BACKWARDS=1;
	public static final int TURN_LEFT=2; 
	public static final int TURN_RIGHT=3; 
	
	public static final int MENU_LEFT=4; 
	public static final int MENU_RIGHT=5; 
	public static final int MENU_SELECT=6;
	
	public static final int ACTIONSIZE=7;
		
	/**
	 * Indexed by the action constants above, so the order must match them: action 0 (forward)
	 * starts on KEY_NUM2 and action 6 (menu select) on KEY_NUM5. Nothing stops two actions from
	 * sharing a key.
	 */
	private static int[] action2key = {
		Canvas.KEY_NUM2,
		Canvas.KEY_NUM8,
		Canvas.KEY_NUM4,
		Canvas.KEY_NUM6,
		
		Canvas.KEY_NUM1,
		Canvas.KEY_NUM3,
		Canvas.KEY_NUM5
		} ;
		
	public static String action2String(int action) {
		switch(action) {
			case MOVE_FORWARD:
				return "forward";
			case MOVE_BACKWARDS:
				return "go back";
			case TURN_LEFT:
				return "turn left";
			case TURN_RIGHT:
				return "turn right";
			case MENU_LEFT:
				return "menu left";
			case MENU_RIGHT:
				return "menu right";
			case MENU_SELECT:
				return "menu select";
			default:
				// An action outside 0..6 fails the assertion; "error" is returned only if myAssert
				// returns.
				MyError.myAssert(false, "Internal error 200311211101");
				return "error";
		}
	}
				
	public static String physicalKey2String(int physicalKey) { 
		String keyname;
		try {
			// getKeyName throws IllegalArgumentException for a code the canvas does not know, so
			// the fixed label is used instead.
			keyname = GraphicsConstants.DIRECTOR.getKeyName(physicalKey);
		} catch (IllegalArgumentException e) {
			keyname = getLongestPhysicalKeyDescription();
		}
		return keyname;
	}

	public static String getLongestPhysicalKeyDescription() {
		return "NONAME KEY";
	}
	
	public static void assignKeyToAction(int action, int physicalKey) {
		MyError.myAssert(action>=0 && action<ACTIONSIZE, "Internal error 200311211842");
		action2key[action] = physicalKey;
	}
	
	public static int getPhysicalKey(int action) {
		MyError.myAssert(action>=0 && action<ACTIONSIZE, "Internal error 200311211843");
		return action2key[action];
	}
	
	/**
	 * Get the action associated with a physicalKey
	 * 
	 * @param physicalKey, the key inserted by the user
	 * @return 	if a key is associated with this physical key a number in the range 0..ACTIONSIZE-1
	 * 			where ACTIONSIZE is the number of actions
	 *			otherwise: -1
	 */
	public static int getAction(int physicalKey) {
		// The scan returns the lowest matching index, so if forward and menu left both hold
		// KEY_NUM2, getAction(KEY_NUM2) gives 0. It gives -1 when no action matches.
		for(int i=0; i<ACTIONSIZE; i++) {
			if (action2key[i]==physicalKey) {
				return i;
			}
		}
		return -1;
	}
}
