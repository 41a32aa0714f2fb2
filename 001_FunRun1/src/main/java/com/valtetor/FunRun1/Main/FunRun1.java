package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.MidletState;

import javax.microedition.midlet.MIDlet;

/**
 * MIDlet whose lifecycle calls only set a shared state value: 1 when started, 2 when paused and 0
 * when destroyed. Loops such as captureKey poll for 0 to stop. The first start also builds the
 * Director, which blocks this call for about two seconds.
 */
public class FunRun1 extends MIDlet {
    private Director canvas;
    private MidletState state;
    private boolean initialized;
    
    public void initState() {
    	state = new MidletState();
    	canvas = null;
    }
    
    public void resumeGame() {
    	// The state object is created once, so resuming after a pause keeps the same instance the
    	// game threads hold.
    	if (!initialized) {
        	initialized = true;
    		initState();
    	}
    	System.out.println("Start/Resume");
    	state.setState(1);
    	
    	// Built only once; later starts after a pause just set the state back to 1.
    	if (canvas == null) {
	        canvas = new Director(state, this);
    	}
    }

    public void pauseApp() {
    	System.out.println("Pause");
    	state.setState(2);

    	this.notifyPaused();
    }
    
    /**
     * Destroy must cleanup everything not handled by the garbage collector.
     */

    public void destroyApp(boolean unconditional)
    {
    	System.out.println("destroy");
    	state.setState(0);
    	notifyDestroyed();
    }

    public void startApp()
    {
    	resumeGame();
    }
}
