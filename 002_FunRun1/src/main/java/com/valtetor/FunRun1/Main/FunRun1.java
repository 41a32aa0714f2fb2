/*
 * MIDlet entry point that copies the platform lifecycle into a shared MidletState. It creates the
 * Director only on the first startApp, so a resume after pauseApp reuses the existing Director
 * with the state set back to running.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.MidletState;

import javax.microedition.midlet.MIDlet;

public class FunRun1 extends MIDlet {
	private Director director;
	private MidletState state = new MidletState();
 
    public FunRun1() {
    	state.setValue(1); // running
    }
 
    public void startApp() {
    	System.out.println("Start/Resume");
    	state.setValue(1); // running
    	if (director == null) director = new Director(state , this);
    }
    public void pauseApp() {
		System.out.println("Pause");
		state.setValue(2); // paused
		notifyPaused();
    }
    public void destroyApp(boolean unconditional) {
		System.out.println("destroy");
    	state.setValue(0); // not running
    	notifyDestroyed();	    	
    }
    
}
