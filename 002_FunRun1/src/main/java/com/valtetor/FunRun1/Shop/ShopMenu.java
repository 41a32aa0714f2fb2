/*
 * Runs the shop session: connects and logs in, offers a top menu, lets the player add credits by
 * card number, and opens a screen where credits are spent on item packs. The item screen slides
 * the credit panel down and the item row up into place, then polls keys and routes them to the
 * selected OptionInShop, which moves credits in and out of the CreditsInShop panel. Purchases
 * reach the server only when the player confirms at the checkout item; the client logs out when
 * buy returns.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.CleanWavPlayer;
import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;
import com.valtetor.FunRun1.Main.Client;
import com.valtetor.FunRun1.Main.Director;
import com.valtetor.FunRun1.Main.GetString;
import com.valtetor.FunRun1.Windows.Menu;
import com.valtetor.FunRun1.Windows.VerticalMenu;
import com.valtetor.FunRun1.Windows.VerticalMenuAnimation;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class ShopMenu {
    final private static int BCK_COLOR = 0xeae709;
    private Image logo;
    private Menu buyItemsMenu;
    private CreditsInShop credit_window;
    /* Start shop. */
    public boolean buy() throws Exception {
	Client client =
	    new Client(GraphicsConstants.ip_address, 1000);
	/* start receiving thread */
	client.startReceivingThread();
	client.login(1, 1);
	while (true) {
	    String[] menu =
	        {"Enter shop", "Buy credits", "Main menu" };
	    VerticalMenuAnimation vmenu = new VerticalMenuAnimation(menu);
	    vmenu.prepareMenu();
	    // Choice 0 and choice 1 both reach buyItems below, so buying credits leads straight into
	    // the item screen; an unexpected value skips it with continue.
	    switch (vmenu.handleMenu()) {
	    case -1 :
		/* done */
	        client.sendSynchronous("logout");
		return false;
	    case 0 :
		break;
	    case 1 :
		buyCredits(client);
		break;
	    case 2 :
		/* done */
		client.sendSynchronous("logout");
	        return true;
	    default :
		MyError.myAssert(false, "Internal error 200311262121");
		continue;
	    }
	    buyItems(client);
	}
    }
    /* Buy credits using get string */
    private boolean buyCredits(Client client) throws Exception {
	String cardnumber = getCardNumber();
	System.out.println("1");
	Client.ReturnValues result =
	    client.sendSynchronous("credits_add " + cardnumber);
	System.out.println("2");
	if (result.argv[0].equals("ok")) {
	    GraphicsConstants.popup("New credits added");
	} else {
	    GraphicsConstants.popup("card number not legal");
	}
	return true; /* continue */
    }

    private boolean buyItems(Client client) throws Exception {
	final int SCROLL_SPACE = 10;
	Graphics g = GraphicsConstants.GRAPHICS;
	buyItemsMenu =
	    new Menu(true, GraphicsConstants.ScreenWidth - SCROLL_SPACE);
	// The checkout entry must stay at index 0: handleMenu and updateServer treat index 0 as
	// checkout and cast every later item to OptionInShop.
	buyItemsMenu.addItem(new StopOptionInShop(client));
	buyItemsMenu.addItem(new DynamiteOptionInShop(client));
	buyItemsMenu.addItem(new RocketOptionInShop(client));
	buyItemsMenu.alignHeight();
	/* now get credits */
	Client.ReturnValues result = client.sendSynchronous("credits_get");
	if (!result.argv[0].equals("ok")) {
	    throw new Exception(Client.ret2ErrorString(result));
	}
	int credits = Integer.parseInt(result.argv[1]);
	credit_window = new CreditsInShop(credits);
	GraphicsConstants.PLAYER.playSound(CleanWavPlayer.WHOW);
	logo = Image.createImage("/icons/shop.png");
	/* slide credits and menu into place */
	int header = logo.getHeight() + 5;
	int fill = GraphicsConstants.ScreenHeight - header - credit_window.getHeight() -
	        buyItemsMenu.getHeight();
	fill /= 3;
	int y_credits_dest = header + fill;
	int y_menu_dest =
	            header
	            + 2 * fill
	            + credit_window.getHeight();
	// Credits start just above the screen and the menu just below it; each frame moves both 10
	// pixels toward their targets and clamps, so the loop ends when both have arrived.
	int y_credits = -credit_window.getHeight();
	int y_menu = GraphicsConstants.ScreenHeight;
	int x_menu = 5;
	int x_credits = (GraphicsConstants.ScreenWidth - credit_window.getWidth()) / 2;
	while (y_credits < y_credits_dest || y_menu > y_menu_dest) {
	    int delta = 10;
	    y_credits += delta;
	    y_menu -= delta;
	    if (y_credits > y_credits_dest) {
		y_credits = y_credits_dest;
	    }
	    if (y_menu < y_menu_dest) {
		y_menu = y_menu_dest;
	    }
	    buyItemsMenu.setXY(x_menu, y_menu);
	    credit_window.setXY(x_credits, y_credits);
	    paint();
	    try {
		Thread.sleep(10);
	    } catch (Exception ex) {
	    }
	}
	return handleMenu();
    }
    /**
     * Redraws the whole screen each call: background fill, logo centred at the top, credits panel,
     * then the item menu, and flushes.
     */
    private void paint() {
	Graphics g = GraphicsConstants.GRAPHICS;
	int x = (GraphicsConstants.ScreenWidth - logo.getWidth()) / 2;
	g.setColor(BCK_COLOR);
	g.fillRect(0, 0, GraphicsConstants.ScreenWidth, GraphicsConstants.ScreenHeight);
	g.drawImage(logo, x, 0, Graphics.LEFT | Graphics.TOP);
	credit_window.paint(g);
	buyItemsMenu.paint(g);
	GraphicsConstants.DIRECTOR.flushGraphics();
    }

    /**
     * Polls the last key every 300 ms instead of waiting for events; the screen is repainted on
     * every pass even without input, which also keeps the flames blinking. It leaves only through
     * checkout or when the midlet state reads 0, which returns false.
     */
    private boolean handleMenu() throws Exception {
	Director director = GraphicsConstants.DIRECTOR;
	while (true) {
	    /* get next input */
	    int key = director.getLastKey();
	    if (key != 0) {
		key = director.getGameAction(key);
	    }
	    if (key == Canvas.LEFT && buyItemsMenu.shiftPrev()) {
		GraphicsConstants.PLAYER.playSound(CleanWavPlayer.CLICK);
	    }
	    if (key == Canvas.RIGHT && buyItemsMenu.shiftNext()) {
		GraphicsConstants.PLAYER.playSound(CleanWavPlayer.CLICK);
	    }
	    if (buyItemsMenu.getCurrentIndex() == 0
	        && (key == Canvas.FIRE)) {
		return leaveShop();
	    }
	    if ((key == Canvas.FIRE || key == Canvas.UP)
	        && buyItemsMenu.getCurrentIndex() > 0) {
		/* try to buy one more of this item */
		OptionInShop oshop = (OptionInShop) buyItemsMenu.getCurrentItem();
		// The item takes or returns credits, and the panel shows what is left, so the balance can
		// never fund more than the credits fetched at entry.
		credit_window.credits = oshop.incr(credit_window.credits);
	    }
	    if (key == Canvas.DOWN
	        && buyItemsMenu.getCurrentIndex() > 0) {
		/* give back one of this item */
		OptionInShop oshop = (OptionInShop) buyItemsMenu.getCurrentItem();
		credit_window.credits = oshop.decr(credit_window.credits);
	    }
	    paint();
	    if (GraphicsConstants.MIDLET_STATE.getValue() == 0) {
		return false;
	    }
	    try {
		Thread.sleep(300);
	    } catch (Exception ex) {
	    }
	}
    }
    boolean leaveShop() throws Exception {
	int selected = 0;
	String[] options = {
	        "confirm buy", "cancel"
	    };
	VerticalMenu menu = new VerticalMenu(options);
	menu.center();
	menu.paint(GraphicsConstants.GRAPHICS);
	// Returns false if the dialog is cancelled, true otherwise; only "confirm buy" sends
	// purchases, and "cancel" leaves without telling the server anything.
	switch (menu.handleMenu()) {
	case -1 :
	    return false;
	case 0 :
	    updateServer();
	    return true;
	case 1 :
	    return true;
	default :
	    MyError.myAssert(false, "Internal error 200311182059");
	    return false;
	}
    }
    private void updateServer() throws Exception {
	// Starts at 1 to skip the checkout entry, which is not an OptionInShop; a failing item throws
	// and stops the later items from being sent.
	for (int i = 1; i < buyItemsMenu.getNumberOfItems(); i++) {
	    OptionInShop si = (OptionInShop) buyItemsMenu.getItem(i);
	    si.updateServer();
	}
    }
    private String getCardNumber() {
	// Collects up to 20 characters of decimal-only input.
	return new GetString(
	    GraphicsConstants.DIRECTOR.funrun1,
	    "Enter your cardnumber",
	    "",
	    20,
	    TextField.DECIMAL).getString();
    }
}
