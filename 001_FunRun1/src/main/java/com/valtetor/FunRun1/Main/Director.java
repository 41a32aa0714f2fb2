package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Fame.FameWindow;
import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MidletState;
import com.valtetor.FunRun1.Infra.MyError;
import com.valtetor.FunRun1.KeySelection.KeyMapMenu;
import com.valtetor.FunRun1.Shop.ShopMenu;
import com.valtetor.FunRun1.Windows.VerticalMenuAnimation;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class Director extends GameCanvas implements Runnable {
    private boolean keyPending = false;
    private volatile boolean inGame = false;
    private int pendingKeyCode;
    private Object keyLock;
    public FunRun1 midlet;
    private MyStorage storage = new MyStorage();
    
    public Director(MidletState midletState, FunRun1 midlet) {
    	// false keeps key events flowing to keyPressed and keyReleased.
    	super(false);
    	this.midlet = midlet;
    	keyLock = new Object();
    	this.showOnDisplay();
    	
    	// make the game full-screen
    	setFullScreenMode(true);
    	
    	// wait for sizeChanged before to continue
    	// After this, the size of the screen (and its center) is known
		synchronized (this) {
			// sizeChanged calls notifyAll once the full-screen size is known. Without that
			// notification the constructor continues after 1000 ms.
			try {
				// wait for sizeChanged notification or a timeout
				wait(1000);
			} catch (Exception e) {}
		}
    	
    	// init globals
    	GraphicsConstants.init(this, this.getGraphics(), midletState);
    	
       	// Start the execution
       	Thread thread = new Thread(this);
        // Started only after the globals are set, because showSplash reads them immediately.
        thread.start();
    }
    
    public void showOnDisplay() {
	    // Runs once: it waits a second, makes this canvas current, then polls every 250 ms until
	    // the display reports it.
	    for (int i=0; i<1; ++i) {
	    	try {
	    		Thread.sleep(1000);
	    	} catch (Exception e) {}
	    	
			getDisplay().setCurrent(this);
			
			// wait until this canvas is the current displayable
			while (true) {
				if (getDisplay().getCurrent() == this) return;
				
				try {
			    	Thread.sleep(250);
			    } catch (Exception e) {}		
			}
	    }	
    }

    public void sizeChanged(int width, int height) {
		synchronized (this) {
			notifyAll(); // awake all the waiting threads
		}
    }
    
    /***
     * Exceptions thrown by getGameAction are ignored, 0 is returned instead.
     */
    public int getGameAction(int keyCode) {
    	// 0 stands for a key code the platform rejects.
    	int key = 0;
    	try {
    		key = super.getGameAction(keyCode);
    	} catch (Exception e) {
    	}
    	return key;
    }
	
    public Display getDisplay() {
    	return Display.getDisplay(midlet);
    }
    
    public boolean isInGame() {
    	synchronized (keyLock) {
	    	return inGame;
    	}
    }
	    
	/**
	 * Retrieve the keycode pressed that is still not consumed.
	 * When the game is entered or left, the pending key is discarded
	 * @return the keycode if a key was pressed, or zero
	 */
    public int pollKeyCode() {
    	// Outside the game, a press is returned once and then consumed. In the game it stays
    	// pending until keyReleased, so a held key is seen on every poll.
    	synchronized (keyLock) {
	    	if (!keyPending) {
	    		return 0;
	    	}
	    	if (!inGame) {
	    		keyPending = false;
	    	}
			return pendingKeyCode;
    	}
    }
    
    public void keyPressed(int keyCode) {
    	synchronized (keyLock) {
    		// Only the latest press is kept, and an unpolled earlier press is overwritten.
    		pendingKeyCode = keyCode;
    		keyPending = true;
    	}
    }

    public void keyReleased(int keyCode) {
    	synchronized (keyLock) {
    		if (inGame) {
    			// when the key is released, we consider it consumed
        		keyPending = false;
    		}
    	}
    }
    
	private boolean runGame() throws Exception {
		boolean finished = false;
        GraphicsConstants.loadIcons();
        GameCore core = new GameCore();
        // setInGame clears any pending key, so a menu press does not reach the game, and the same
        // happens on leaving.
        setInGame(true);
        finished = core.run();
        GraphicsConstants.unloadIcons();
		setInGame(false);
		return finished;
	}
	
	private boolean runShop() throws Exception {
		boolean finished = false;
        GraphicsConstants.loadSmallIcons();
        ShopMenu core = new ShopMenu();
        finished = core.run();
        GraphicsConstants.unloadAll();
		return finished;
	}
	        
    public void run() {
        try {
        	runMainMenu();
        } catch (Exception e) {
        	e.printStackTrace();
        	GraphicsConstants.confirm("Error: " + e.getMessage());
        	GraphicsConstants.confirm("Game is ended");
        }
        // Reached on every exit from the menu, normal or by error, so leaving the menu ends the
        // midlet.
        midlet.destroyApp(true);
        System.out.println("End thread of the game");
    }
	
    private void runMainMenu() throws Exception {
	   	showSplash();
        storage.load();
        int status = new LoginScreen(storage).login();
        // A negative status returns without showing the menu.
        if (status < 0) {
        	return;
        }
        // Above 500 (for example 501), the player is pointed to the shop.
        if (status > 500) {
        	String msg = "You have a lot of credits. Go to the shop to buy some options";
        	GraphicsConstants.confirm(msg);
        }
        
        while (true) {
        	String[] labels = {"Play", "Shop", "Hall of fame", "Keys", "Exit"};
            VerticalMenuAnimation menu = new VerticalMenuAnimation(labels);
        	menu.animateLogo();
        	int option = menu.waitForSelection();
        	
        	// Options are indexes into labels, and -1 means no item was chosen.
        	switch(option) {
        	case -1:
        		// user exited from menu (in some way)
        		return;
        	case 0: // play
        		if (!runGame()) {
        			// user closed the game
        			return;
        		}
        		break;
        	case 1: // shop
        		if (!runShop()) {
        			// user closed the game
    				return;
        		}
        		break;
        	case 2: // hall of fame
        		if (!(new FameWindow().show())) {
        			// user closed the game
    				return;
        		}
        		break;
        	case 3: // keys
        		if (!KeyMapMenu.captureAllKeys()) {
        			// user closed the game
    				return;
        		}
        		// save, because maybe the user will exit from the game now
        		storage.save();
        		break;
        	case 4: // exit
       			return;
       			
       		default:
       			MyError.check(false, "Error Director 2");
       			break;
        	}       
        }
    }
	
	/**
	 * Clearing keyPending drops any key pressed before the switch.
	 */
	public void setInGame(boolean inGame) {
		this.inGame = inGame;
		synchronized (keyLock) {
			this.keyPending = false;
		}
	}
	
	private void showSplash() {
		Image splash;
		try {
			splash = Image.createImage("/icons/funrun.png");
		} catch (Exception e) {
			MyError.check(false, "Cannot load logo, splashScreen");
			splash = null;
		}
		// Centred: a 100-pixel image on a 176-pixel screen starts at x = 38.
		int centerX = (GraphicsConstants.screenWidth - splash.getWidth()) / 2;
		int centerY = (GraphicsConstants.screenHeight - splash.getHeight()) / 2;
		GraphicsConstants.screenGraphics.setColor(0x000000); // black
		GraphicsConstants.screenGraphics.fillRect(0, 0, GraphicsConstants.screenWidth, GraphicsConstants.screenHeight);
		GraphicsConstants.screenGraphics.setColor(0xeae709);
		// Leaves a 5-pixel border, so the fill is 10 pixels wider and taller than the image.
		GraphicsConstants.screenGraphics.fillRect(centerX - 5, centerY - 5, splash.getWidth() + 10, splash.getHeight() + 10);
		GraphicsConstants.screenGraphics.drawImage(splash, centerX, centerY, Graphics.TOP|Graphics.LEFT);
		GraphicsConstants.director.flushGraphics();
		GraphicsConstants.audioPlayer.play(0); // play theme song
		
		// wait music end
		while (!GraphicsConstants.audioPlayer.isIdle()) {
			try {
		    	Thread.sleep(250);
		    } catch (Exception e) {}		
		}
	}

   
}
