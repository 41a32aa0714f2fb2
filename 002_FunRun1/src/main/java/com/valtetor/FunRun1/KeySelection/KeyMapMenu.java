package com.valtetor.FunRun1.KeySelection;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Windows.MessageWindow;

public class KeyMapMenu {

	/**
	 * Show the key map menu which displays action->key associations.
	 * Error reporting is done by exception.
	 * @return true, if all is succesfully ended.
	 *         false, if the application must terminate as well.
	 */
	public static boolean handle() throws Exception {
		// Asks for each action's key in order. It stops at the first one that cannot be assigned,
		// and later actions keep their old keys.
		for(int a=0; a<KeyMap.ACTIONSIZE; a++) {
			boolean terminate = !assignNewKey(a);
			if (terminate) {
				return false;
			}
		} 
		
		return true;
	}
	/**
	 * @return true; false if MIDLET_STATE does not allow to continue.
	 */
	private static boolean assignNewKey(int action) {
		MessageWindow mw;
		String s = "Press the key for " + KeyMap.action2String(action);

		/* Display the window */
		mw = new MessageWindow(0, 0, s, GraphicsConstants.ScreenWidth); 
		mw.setWidth(GraphicsConstants.ScreenWidth);
		mw.center();
		mw.paint(GraphicsConstants.GRAPHICS);
		GraphicsConstants.DIRECTOR.flushGraphics();
		
		/* Wait for key press */
			
		while (true) {
			// Polls every 300 ms, and 0 means no key yet. A MIDLET_STATE value of 0 ends the wait
			// with false, leaving the action unchanged.
			int physicalKey = GraphicsConstants.DIRECTOR.getLastKey();
			if (physicalKey == 0) {
				if (GraphicsConstants.MIDLET_STATE.getValue()==0) {
					return false;
				}
			} else {
				KeyMap.assignKeyToAction(action, physicalKey);
				return true;
			}

			// Wait
			try {
				Thread.sleep(300);
			} catch(Exception e) {}
		} // while(true)
	}
}
