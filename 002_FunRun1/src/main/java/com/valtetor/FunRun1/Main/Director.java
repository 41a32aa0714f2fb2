package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Fame.FameWindow;
import com.valtetor.FunRun1.Infra.CleanWavPlayer;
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
		
	public FunRun1 funrun1;
		
	public Director(MidletState midlet_state, FunRun1 f) {
		// With false, key events still reach keyPressed and keyReleased, which the key buffer
		// below depends on.
		super( false );
		funrun1 = f;
		protection = new Object();
		setMainDisplay ();
		setFullScreenMode(true);
		
		// Wait (at most one second) for sizeChanged
		synchronized(this) {
			try { this.wait(1000);
			} catch (Exception e) {}
		}

		// For handheld-displays, this will affect all images and coordinates.
		GraphicsConstants.compute(this, this.getGraphics(), midlet_state);
		
        // Started last, so run() sees funrun1 and GraphicsConstants already set.
        new Thread(this).start();
	}

    public void setMainDisplay () {
		Display.getDisplay(funrun1).setCurrent(this);

		// Wait until the display has actually been switched to this canvas.
		while( Display.getDisplay(funrun1).getCurrent() != this ) { 
		 try {			
		 	Thread.sleep( 250 );
		 } catch ( Exception e ) { }
	    }
    }
    
    protected void sizeChanged(int w, int h) {
    	synchronized(this) {
    		notifyAll();
    	}
    }

	// Redirect to getGameAction
	public int getGameAction(int keyCode) {
		int ga;
		try {
			// Codes with no game action can throw here. 0 then means no game action.
			ga = super.getGameAction(keyCode);
		} catch(Exception e) {
			ga=0;
		}
		return ga;
	}

    public Display getDisplay () {
    	return Display.getDisplay(funrun1);
    }
    
    //--------- Get input from keys ---------
    // keyPressed stores the last key; getLastKey consumes it unless key repetition is on.
     
	private boolean key_present=false; // semaphore
	private volatile boolean key_repeat=false; // readonly
	private int last_key;
	private Object protection;
	
	public boolean getKeyRepeat () {
	  synchronized(protection) {	
	    return key_repeat;
	  }
	}
	
	/**
	 * @return Zero when no key is pressed. Else the key when a key is there or can be repeated continously (key_repeat)  
	 */
	public int getLastKey() {
	  // Only the last press is kept, and earlier unread presses are lost. Without key repeat a key
	  // is returned once. With it, the key is returned on every call until released.
	  synchronized(protection) {	
		if( !key_present ) {
			return 0;
		} else {
			if( !key_repeat ) {
				key_present = false ;
			}
			return last_key;
		}
	  }
	}

	// Overriding the ancestor, called when a key is pressed.
	protected void keyPressed(int keyCode) {
	  synchronized(protection) {	
		last_key = keyCode;
		key_present=true;
	  }
	}

	// Overriding the ancestor
	protected void keyReleased(int keyCode)
	{
	  synchronized(protection) {	
		// With repeat off, a release does not clear the key, so a tap that starts and ends between
		// two polls is still read.
		if( key_repeat )
			key_present = false;
	  }
	}

	private boolean playCore() throws Exception {
		GraphicsConstants.loadGameCoreResources();
		GameCore gc = new GameCore();
		// Repeat is on during play so held keys keep acting. It is turned off for the menus so
		// each press counts once.
		setKeyRepeat(true);
		boolean selection = gc.play();
		GraphicsConstants.freeGameCoreResources();
		setKeyRepeat(false);
		return selection;
	}

	private MyStorage my_storage = new MyStorage();
	private boolean shop() throws Exception {
		GraphicsConstants.loadShopResources();
		ShopMenu sm = new ShopMenu();
		boolean selection = sm.buy();
		GraphicsConstants.freeShopResources();
		return selection;
	}
	
	public void run() {
		try {
			runMainMenu();
		} catch(Exception e) {
			// Show a message to the user
			e.printStackTrace();
			GraphicsConstants.popup("Error: " + e.getMessage());	
			GraphicsConstants.popup("Game is ended");
		}
		// Reached both after a normal exit from the menu and after an error.
		funrun1.destroyApp(true);
		System.out.println("End thread of the game");
	}

	private void runMainMenu() throws Exception {
		splashScreen();
		my_storage.loadAll();
		LoginScreen mainWindow = new LoginScreen(my_storage);
		int rc = mainWindow.login();
		// A negative result ends the game. Above 500, the shop hint is shown.
		if (rc<0) return;
		if (rc>500) {
		    GraphicsConstants.popup("You have a lot of credits. Go to the shop to buy some options");
		}

		while(true) {
		    // returns selected item number or -1
		    String[] items = { "Play", "Shop", "Hall of fame", "Keys", "Exit" }; 
		    VerticalMenuAnimation vma = new VerticalMenuAnimation(items); 
		    vma.prepareMenu();
		    int select = vma.handleMenu();
		    
			switch (select) {
			case -1:
				return;
				
			case 0:
				if (!playCore())
					return;
				break;
				
			case 1:
				if (!shop())
					return;
				break;

			case 2:
				if (!(new FameWindow()).handle())
					return;
				break;
				
			case 3:
				if (!KeyMapMenu.handle())
					return;
				my_storage.saveAll (); // store immediately when they must keep on gaming.
				break;

			case 4:
				return;
				
			default:
				MyError.myAssert(false, "Error Director 2");
				break;
			}			

		}
	}		
		
    /*  Enable or disable key repetition for getLastKey().
     *  Any pending key press is cleared.
     */
	public void setKeyRepeat (boolean f) {
		// Written outside the lock. The field is volatile, so the key thread sees it.
		key_repeat = f;
		// clear the keyboard queue
		synchronized (protection) {
			key_present = false;
		}
	}

	private void splashScreen() {
		Image splash_image;

		try {
			splash_image = Image.createImage("/icons/funrun.png");			
		} catch (Exception e) {
			MyError.myAssert(false, "Cannot load logo, splashScreen");
			splash_image=null;
		}
		
   		// The image is centred: with a 176-wide screen and a 100-wide image, x is 38.
   		int x = (GraphicsConstants.ScreenWidth-splash_image.getWidth()) /2;
   		int y = (GraphicsConstants.ScreenHeight-splash_image.getHeight()) /2;
		
   		GraphicsConstants.GRAPHICS.setColor(0x000000);
   		GraphicsConstants.GRAPHICS.fillRect(0, 0, GraphicsConstants.ScreenWidth, GraphicsConstants.ScreenHeight);
		GraphicsConstants.GRAPHICS.setColor(0xeabc09);
		// Draws a 5-pixel frame around the logo.
		GraphicsConstants.GRAPHICS.fillRect(x-5, y-5, splash_image.getWidth()+10,splash_image.getHeight()+10);

		GraphicsConstants.GRAPHICS.drawImage(splash_image, x, y, Graphics.TOP|Graphics.LEFT);				
		GraphicsConstants.DIRECTOR.flushGraphics();
		
		// Play sound and wait until the player is ready
		GraphicsConstants.PLAYER.playSound(CleanWavPlayer.FUNRUN);
		while (!GraphicsConstants.PLAYER.isReady()) {
		    try {
		        Thread.sleep(250);			    
		    } catch (Exception e) { }	        
	    }
	}
}
