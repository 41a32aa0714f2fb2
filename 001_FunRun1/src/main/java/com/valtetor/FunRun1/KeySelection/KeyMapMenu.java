package com.valtetor.FunRun1.KeySelection;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Windows.MessageWindow;

public class KeyMapMenu {

	/***
	 * @return true if we are still not terminated
	 */
	public static boolean captureAllKeys() throws Exception {
		// Stops at the first false, and actions already captured keep their new keys.
		for(int action=0; action<7; ++action) {
			if (!captureKey(action))
				return false;
		}
		return true;
	}
	
	/***
	 * Show a message like "Press the key for ???", and capture the first key press.
	 * @return true if the user pressed a key, false if the midlet is destroyed by the user
	 */
	private static boolean captureKey(int action) {
		String msg = "Press the key for " + KeyMap.getActionName(action);
		MessageWindow win = new MessageWindow(0, 0, msg, GraphicsConstants.screenWidth);
		win.setWidth(GraphicsConstants.screenWidth);
		win.center();
		win.paint(GraphicsConstants.screenGraphics);
		GraphicsConstants.director.flushGraphics();
		
		// Polls every 300 ms. Outside the game pollKeyCode consumes the press, so each action
		// needs its own key press. State 0 is the one destroyApp sets.
		while (true) {
			int keyCode = GraphicsConstants.director.pollKeyCode();
			if (keyCode != 0) {
				KeyMap.setKeyCode(action, keyCode);
				return true;
			}
			if (GraphicsConstants.midletState.getState() == 0) {
				return false; // exit the game
			}
			
			try {
				Thread.sleep(300);
			} catch (Exception e) {}
		}
	}
	
}
