package com.valtetor.FunRun1.KeySelection;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;

import javax.microedition.lcdui.Canvas;

public class KeyMap {
	/**
	 * Indexed by action number, so the order must match the cases in getActionName. The array is
	 * static, so a rebinding applies to every user of this class.
	 */
	private static int[] keyCodes = {
			Canvas.KEY_NUM2, //forward
			Canvas.KEY_NUM8, //back
			Canvas.KEY_NUM4, //turn left
			Canvas.KEY_NUM6, //turn right
			Canvas.KEY_NUM1,  //menu left
			Canvas.KEY_NUM3,  //menu right
			Canvas.KEY_NUM5   //select
	};
    
	public static String getActionName(int action) {
		switch(action) {
		case 0:
			return "forward";
		case 1:
			return "go back";
		case 2:
			return "turn left";
		case 3:
			return "turn right";
		case 4:
			return "menu left";
		case 5:
			return "menu right";
		case 6:
			return "menu select";
		default:
			MyError.check(false, "Internal error 200311211101");
			return "error";
		}
	}
	
	/**
	 * Falls back to getUnnamedKeyName when the device rejects the key code.
	 */
	public static String getKeyName(int keyCode) {
		String name;
		try {
			name = GraphicsConstants.director.getKeyName(keyCode);
		} catch(IllegalArgumentException e) {
			// key name not available
			name = getUnnamedKeyName();
		}
		return name;
	}
	
	/***
	 * @return the name shown for a key whose name cannot be retrieved
	 */
	public static String getUnnamedKeyName() {
		return "NONAME KEY";
	}
	
	public static void setKeyCode(int action, int keyCode) {
		// Valid actions are 0 to 6, the length of keyCodes.
		MyError.check(action >= 0 && action < 7, "Internal error 200311211842");
		
		keyCodes[action] = keyCode;
	}
	
	/***
	 * @param action
	 * @return the key code bound to the action
	 */
	public static int getKeyCode(int action) {
		MyError.check(action >= 0 && action < 7, "Internal error 200311211843");
		
		return keyCodes[action];
	}
	
	/**
	 * 
	 * @param keyCode
	 * @return the first action bound to the key,
	 * -1 if no action match the key
	 */
	public static int indexOfKeyCode(int keyCode) {
		// When one key is bound to several actions, the lowest action number wins.
		for(int action=0; action<7; ++action) {
			if (keyCodes[action] == keyCode)
				return action;
		}
		return -1;
	}
}
