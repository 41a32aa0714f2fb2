package com.valtetor.FunRun1.Infra;

import com.valtetor.FunRun1.Main.Director;
import com.valtetor.FunRun1.Windows.MessageWindow;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Osnovne velicine, ki se potrebujejo pri izrisu.
 * Priporoca se, da se konstante v tem razredu inicializirajo
 * v skupnem midletu med klicem inicializacije
 *
 */
public class GraphicsConstants {
	// stub true == dummy pri betovanju komunikacije za testire GUI
	public static final boolean  stub = false;

	// podatki za povezavo in uporabnika
	public static String ip_address;
	public static String nick_name;
	public static String location;
	public static String passwd;
	
	// velikost ekrana
	public static int ScreenWidth;
	public static int ScreenHeight;

	// velikosti oken
	public static int MessageWindowHeight;
	public static int MessageWindowY;
	public static int OptionWindowHeight;
	public static int OptionWindowY;
	public static int OptionWindowWidth;
	public static int UpperWindowHeight;
	public static int UpperWindowY;
	public static int CoreWindowHeight;
	public static int CoreWindowY;
	
	// velikost line-ov za izracunat target
	public static int HLineX1;
	public static int HLineLength;
	public static int HLineY1;
	public static int HLineWidth;
	public static int VLineY1;
	public static int VLineWidth;
	public static int VLineX1;
	public static int VLineLength;

	// anchor
	public static int anchor;

	public static int WindowWidth;

	//SCORE_X, Y se izracunajo v obliki: Y je nad message windowom, X se pomika v levo za dano stevilo
	// SCALE_LINE_Y je nad scalo 
	public static int SCALE_LINE_Y;
	public static int SCORE_X;
	public static int SCORE_Y;

	//za score se torej implicitno predvidevajo stevilke
	public static final int DIGIT_SPACE  = 2;
	// visina bannerja
	public static final int BANNER_HEIGHT = 67;
	// toliko stevk je plac za score
	public static final int SCORE_SIZE  = 5;
	
//	core radius
	public static int CORE_RADIUS;

	public static Graphics GRAPHICS;
	public static Director DIRECTOR;
	// state MIDlet-a uporabimo poleg
	public static MidletState MIDLET_STATE;

	// diamond 
	public static Image DIAMONDS = null;

	// stevke in '.'
	public static Image[] DIGITS = new Image [10];
	public static Image DOT = null;
	
	// rocket
	public static Image[] ROCKET = { null, null };
	public static Image[] FIRE = { null, null };
	
	// expl
	public static final int EXPLODE_N = 2;
	public static Image[] EXPLODE = new Image[EXPLODE_N];
	
	public static Image ROCKETPACK;
	public static Image DYNAMITEPACK;
	public static Image DYNAMITE;
	public static Image DYNAMITE_FIRE;
	public static Image KASSA;
	public static Image CLOCK;
	
	// predvajalnik zvoka
	public static CleanWavPlayer  PLAYER = null;
	
	/**
	 * Inicializira konstante glede na velikost ekrana, na katerega se risejo.
	 * @param dir director - uporabljen za velikost ekrana
	 * @param g graphics - shranjen v GRAPHICS
	 */
	public static void compute(Director dir, Graphics g, MidletState  midlet_state) {
		// najprej zelo pomembno
		initializeTicks();
		// potem nalozi potrebne resurse
		loadShopResources();

		// loadShopResources has already loaded DIGITS, which the score position below reads.
		// freeShopResources at the end clears them again, so they must be reloaded before any
		// later drawValue.
		MIDLET_STATE = midlet_state;

		DIRECTOR = dir;
		GRAPHICS = g;

		// adaptiramo se na velikost ekrana
		ScreenWidth = dir.getWidth();
		ScreenHeight = dir.getHeight();
		System.out.println("width = " + ScreenWidth + "  height= " + ScreenHeight);
		WindowWidth = ScreenWidth - 2;

		// tudi tu se adaptiramo na velikost ekrana
		MessageWindowHeight = Font.getDefaultFont().getHeight()+5;
		// Worked layout for a 176x208 screen, a 15-pixel font and a 16-pixel stop icon: message
		// window 20 high at y 188, option window 20 high at y 167, core window 166 high at y 0,
		// and CORE_RADIUS (166 + 174) / 2 = 170.
		MessageWindowY = ScreenHeight-MessageWindowHeight;
		// visina option windowa glede na velikost slike
		try {
			// KONST +4
			OptionWindowHeight = Math.max(Image.createImage("/icons/stop.png").getHeight()+4, 
										  Font.getDefaultFont().getHeight()+4);
		} catch (Exception e) {
			// Fallback height for when the icon cannot be loaded.
			OptionWindowHeight = 20;
		}
		// This leaves a one-pixel gap between the option and message windows.
		OptionWindowY = MessageWindowY-OptionWindowHeight-1;
		UpperWindowHeight = 0;
		UpperWindowY = 0;
		CoreWindowY = UpperWindowHeight+UpperWindowY;
		CoreWindowHeight
			= ScreenHeight-MessageWindowHeight-OptionWindowHeight-UpperWindowHeight-UpperWindowY-2;

		// da dobim max radij za cel krog
		CORE_RADIUS = (CoreWindowHeight + WindowWidth)/2;
		
		//core lines
		HLineX1 =  ScreenWidth / 2 - ScreenWidth/6;
		// The horizontal line spans the middle third of the screen. On a 176-wide screen it starts
		// at 59 and is 58 long.
		HLineLength = 2 * ScreenWidth/6;
		HLineY1 = CoreWindowY+CoreWindowHeight/2-1;
		HLineWidth = 3;
		// The vertical line spans the middle half of the core window. With a height of 166 it
		// starts at 42 and is 83 long.
		VLineY1 = CoreWindowY+CoreWindowHeight/2-CoreWindowHeight/4;
		VLineWidth = 3;
		VLineX1 = ScreenWidth / 2-1;
		VLineLength = 2*CoreWindowHeight/4;
		anchor = Graphics.TOP|Graphics.LEFT;

		// X/Y score-a
		SCORE_Y = MessageWindowY-2-DIGITS[0].getHeight();
		// The score is 5 digits right-aligned to WindowWidth, 2 pixels above the message window.
		// With 8-pixel digits and width 174, SCORE_X is 124 and OptionWindowWidth is 116.
		SCORE_X = WindowWidth-SCORE_SIZE*(DIGIT_SPACE+DIGITS[0].getWidth());
		OptionWindowWidth = SCORE_X-8;
		// Sound igralec
		PLAYER = new CleanWavPlayer();

		// sprosti resurse
		freeShopResources();
	}

	private static long first_tick;
	/**
	 * pocakaj vsaj 500 ms od zacetka
	 */
	private  static void initializeTicks() {
		// Blocks until at least 500 ms have passed, which with 300 ms sleeps is about 600 ms.
		// ticks() counts from this moment.
		first_tick = System.currentTimeMillis();
		while (ticks() < 500)  {
			try { Thread.sleep(300); } catch (Exception e) {}
		}
	}
	public static int ticks() {
		// The int cast wraps after about 24.8 days of running.
		return (int)(System.currentTimeMillis()-first_tick);
	}

	/**
	 * Prikaze sporocilo in caka na FIRE
	 * Metoda je klicana synhronously
	 * Mora se proveriti ce se je med tem menjalo stanje osnovne aplikacije, ker mora prekiniti izvajanje v tem primeru
	 * @return v true - ce so element zaprl
	 */
	public static boolean popup(String msg) {
		// Polls every 300 ms. It returns false without waiting for FIRE once MIDLET_STATE reaches
		// 0, and restores key repeat on both exits.
		boolean saveLockState = DIRECTOR.getKeyRepeat();
		// prikazi message window
		MessageWindow window =  new MessageWindow(0, 0, msg, GraphicsConstants.ScreenWidth);
		window.setWidth(GraphicsConstants.ScreenWidth);
		window.center();

		// paint
		window.paint(GraphicsConstants.GRAPHICS);
		DIRECTOR.flushGraphics();

		while (true) {
			int key = DIRECTOR.getLastKey();
			if (key != 0)  key = DIRECTOR.getGameAction(key);
			if (key == Director.FIRE)  break;
			if (MIDLET_STATE.getValue() == 0)  {
				DIRECTOR.setKeyRepeat(saveLockState);
				return false;
			}
			try { Thread.sleep(300); } catch (Exception e) {}
		}
		DIRECTOR.setKeyRepeat(saveLockState);
		return true;
	}
	
	/**
	 * Prikaze sporocilo in ne caka
	 */
	public static void popup2(String msg) {
		// prikazi message window
		MessageWindow window = new MessageWindow(0, 0, msg, GraphicsConstants.ScreenWidth);
		window.setWidth(GraphicsConstants.ScreenWidth);
		window.center();

		// paint
		window.paint(GraphicsConstants.GRAPHICS);
		DIRECTOR.flushGraphics();
	}


	/**
	 * Nalozi slike za shop
	 */
	public static void loadShopResources() {
		// naloadaj game core resourse
		loadGameCoreResources();
		try {
			KASSA = Image.createImage("/icons/kassa.png");
			DOT = Image.createImage("/icons/dot.png");
		} catch (Exception e) {
			// myAssert throws Error, so a missing image escapes callers that only catch Exception.
			MyError.myAssert(false, "Failed to load resources");
		}
	}

	public static void freeShopResources() {
		// sproste kar je resorceev core igre
		freeGameCoreResources();
		
		// sprosti to kar je specificno samo shopu
		KASSA = null;
		DOT = null;
	}
	
	
	/**
	 * to so stvari ki jih potrebuje game core
	 */
	public static void loadGameCoreResources() {
		try {
			DIAMONDS = Image.createImage("/icons/diamonds.png");
			for  (int i=0; i<=9; i++) {
				String s = "/icons/"+i+".png";
				DIGITS[i] = Image.createImage(s);
			}
			
			for  (int i=0; i<EXPLODE_N; i++) {
				String s = "/icons/explo"+(i+1)+".png";
				EXPLODE[i] = Image.createImage(s);
			}
			
			for  (int i=0; i<2; i++) {
				String s = "/icons/rbody"+(i+1)+".png";
				ROCKET[i] = Image.createImage(s);
				s = "/icons/rfire"+(i+1)+".png";
				FIRE[i] = Image.createImage(s);
			}
			
			DYNAMITE = Image.createImage("/icons/dynamite.png");
			DYNAMITE_FIRE = Image.createImage("/icons/dynamite_fire.png");
			ROCKETPACK = Image.createImage("/icons/rocketpack.png");
			DYNAMITEPACK = Image.createImage("/icons/dynamite.png");
			CLOCK= Image.createImage("/icons/clock.png");
		} catch (Exception e) {
			MyError.myAssert(false, "Failed to load resources");
		}
	}

	/*
	 * to je se GC-ju prereci sedaj
	 */
	public static void freeGameCoreResources() {
		DIAMONDS = null;
		for  (int i=0; i<=9; i++) {
			DIGITS[i] = null;
		}
		for  (int i=0; i<EXPLODE_N; i++) {
			EXPLODE[i] = null;
		}
		for  (int i=0; i<2; i++) {
			FIRE[i] = null;
		}
		DYNAMITE = null;
		DYNAMITE_FIRE = null;
		ROCKETPACK = null;
		DYNAMITEPACK = null;
		CLOCK = null;
	}

	/**
	 * Narise stevilo na zaslon
	 * @param val stevilo, ki se naslika
	 * @param x leva zgornja tocka stevila, ki se naslika
	 * @param y leva zgornja tocka stevila, ki se naslika
	 * @param max_digits stevilo stevk, ki se naslikajo
	 */
	public static void drawValue(final int val, int x, final int y, final int max_digits) {
		// Digits are drawn right to left from the last slot and zero-padded to max_digits, so
		// higher digits are dropped. With 5 digits, 42 shows 00042 and 123456 shows 23456. val
		// must be non-negative, since a negative remainder is no DIGITS index.
		final int delta_x = GraphicsConstants.DIGIT_SPACE +
			GraphicsConstants.DIGITS[0].getWidth();
		int tmp = val;
		int to_draw = x + (max_digits-1)*delta_x;

		for  (int i=0; i<max_digits; i++) {
			int o = tmp % 10;
			GraphicsConstants.GRAPHICS.drawImage(GraphicsConstants.DIGITS[o],
					to_draw, y, Graphics.TOP | Graphics.LEFT);
			to_draw -= delta_x;
			tmp /=10;
		}
	}
}
