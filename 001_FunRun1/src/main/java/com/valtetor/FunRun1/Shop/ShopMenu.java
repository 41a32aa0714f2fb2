/*
 * Runs a shop session: it connects, logs in, then loops on an entry menu whose "Buy credits"
 * choice adds credits from a card number and then opens the shop. The shop screen slides the
 * credits bar down and the option row up into place, then polls keys to move the selection, add or
 * remove units against the balance and, on the checkout item, confirm and commit each option's
 * purchase. The menu and creditsBar fields are built by showShop and read by paintScreen,
 * handleInput and commitOptions, so those must run after it. run returns false to give up and true
 * to go to the main menu.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;
import com.valtetor.FunRun1.Main.Client;
import com.valtetor.FunRun1.Main.Director;
import com.valtetor.FunRun1.Main.GetString;
import com.valtetor.FunRun1.Main.ReturnValues;
import com.valtetor.FunRun1.Windows.Menu;
import com.valtetor.FunRun1.Windows.VerticalMenu;
import com.valtetor.FunRun1.Windows.VerticalMenuAnimation;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class ShopMenu {
  private Image headerImage;
  private Menu menu;
  // shows the remaining credits
  private CreditsInShop creditsBar;

  public boolean run() throws Exception {
    Client client=new Client(GraphicsConstants.serverAddress,1000);
    client.startReceivingThread();
    client.login(1,1);

    while (true) {
      String[] options=new String[3];
      options[0]="Enter shop";
      options[1]="Buy credits";
      options[2]="Main menu";
      VerticalMenuAnimation menu=new VerticalMenuAnimation(options);
      menu.animateLogo();
      int r=menu.waitForSelection();
      switch (r) {
        case -1                       :
          client.sendSynchronous("logout");
          return false; // false means give up the attempt to reach shop
        case 1                        : buyCredits(client); // then enters the shop
        // showShop's result is not used, so after the shop the entry menu is shown again.
        case 0                        : showShop(client); break;
        case 2                        :
          client.sendSynchronous("logout");
          return true; // true means go to main menu
        default: MyError.check(false,"Internal error 200311262121");
      };
    }
  }
  
  /** Asks for a card number and asks the server to add credits for it. */
  private boolean buyCredits(Client client) throws Exception {
    String card=readCardNumber();
    System.out.println("1");
    ReturnValues rv=client.sendSynchronous("credits_add "+card);
    System.out.println("2");
    // Any first token other than "ok" is reported as an illegal card, and the method returns true
    // either way.
    if (rv.tokens[0].equals("ok")) { // adding succeeded
      GraphicsConstants.confirm("New credits added");
    } else {
      GraphicsConstants.confirm("card number not legal");
    }
    return true;
  }

  /**
   @param client the client connection, needed for buying stuff.
   @return false: showShop wants to exit midlet
  */
  private boolean showShop(Client client) throws Exception {
    int targetY=10,moveStep=10;
    Graphics g=GraphicsConstants.screenGraphics;
    int creditsX,creditsY,headerHeight,docHeight,targetMenuY;

    // The checkout item must stay at index 0, since handleInput and commitOptions treat index 0 as
    // checkout and cast every later item to OptionInShop. Each option constructor queries the
    // server for its owned count.
    menu=new Menu(true,GraphicsConstants.screenWidth-10);
    menu.addItem(new StopOptionInShop(client));
    menu.addItem(new DynamiteOptionInShop(client));
    menu.addItem(new RocketOptionInShop(client));
    menu.equalizeHeights();
    ReturnValues rv=client.sendSynchronous("credits_get");
    if (!rv.tokens[0].equals("ok")) throw new Exception(Client.describeResult(rv));
    int credits=Integer.parseInt(rv.tokens[1]);
    creditsBar=new CreditsInShop(credits);
    GraphicsConstants.audioPlayer.play(1);
    headerImage=Image.createImage("/icons/shop.png");
    headerHeight=5+headerImage.getHeight();
    // With a 208-pixel screen, 40-pixel header, 20-pixel bar and 60-pixel menu, the free 88 pixels
    // give docHeight 29, so the bar stops at y=69 and the menu at y=118.
    docHeight=(GraphicsConstants.screenHeight-headerHeight-creditsBar.getHeight()-menu.getHeight())/3; // divide available height in three parts
    targetY=headerHeight+docHeight;
    targetMenuY=headerHeight+2*docHeight+creditsBar.getHeight();
    creditsY=-creditsBar.getHeight();
    creditsX=(GraphicsConstants.screenWidth-creditsBar.getWidth())/2;
    int menuY=GraphicsConstants.screenHeight;
    // Each frame moves the bar down from above the screen and the menu up from below by 10 pixels,
    // clamping each at its target; the loop ends once both are in place.
    while ((creditsY<targetY)||(menuY>targetMenuY)) {
      moveStep=10;
      creditsY+=moveStep;menuY-=moveStep;
      if (creditsY>targetY) creditsY=targetY;
      if (menuY<targetMenuY)   menuY=targetMenuY;
      menu.setPosition(5,menuY);
      creditsBar.setPosition(creditsX,creditsY);
      paintScreen();
      try {
        Thread.sleep(10);
      } catch (Exception ex) {
      }
    }
    return handleInput();
  }

  /**
   * Redraws the whole screen on each call, so it needs headerImage, creditsBar and menu already
   * set.
   */
  private void paintScreen() {
    Graphics g=GraphicsConstants.screenGraphics;
    int iconX=(GraphicsConstants.screenWidth-headerImage.getWidth())/2;
    g.setColor(0xEAE709);
    g.fillRect(0,0,GraphicsConstants.screenWidth,GraphicsConstants.screenHeight);
    g.drawImage(headerImage,iconX,0,Graphics.TOP|Graphics.LEFT);
    creditsBar.paint(g);
    menu.paint(g);
    GraphicsConstants.director.flushGraphics();
  }

  /** Handle user input */
  private boolean handleInput() throws Exception {
    Director driver=GraphicsConstants.director;
    while (true) {
      int k=driver.pollKeyCode();
      // pollKeyCode gives 0 when no key is pressed; 0 is kept and matches none of the actions
      // below.
      if (k!=0)
        k=driver.getGameAction(k);
      if (k==Canvas.LEFT)   {
        if (menu.selectPrevious())
          GraphicsConstants.audioPlayer.play(3);
      }
      if (k==Canvas.RIGHT) {
        if (menu.selectNext())
          GraphicsConstants.audioPlayer.play(3);
      }
      // Fire on the checkout item leaves through the confirmation before the add check below can
      // run.
      if ((menu.getSelectedIndex()==0) && (k==Canvas.FIRE)) {
        return confirmPurchase();
      }
      // The index guard keeps the checkout item, which is not an OptionInShop, out of the cast.
      // The returned balance replaces the bar's credits, so the bar shows what is left.
      if (((k==Canvas.FIRE)||(k==Canvas.UP)) && (menu.getSelectedIndex()>0)) {
        // fire or up pressed, need to increase count of current selected item
        OptionInShop option=(OptionInShop)menu.getSelectedItem();
        creditsBar.credits=option.addUnits(creditsBar.credits);
      }
      if ((k==Canvas.DOWN) && (menu.getSelectedIndex()>0)) {
        // down pressed, need to decrease count of current selected item
        OptionInShop option=(OptionInShop)menu.getSelectedItem();
        creditsBar.credits=option.removeUnits(creditsBar.credits);
      }
      paintScreen();

      // A midlet state of 0 ends input with false.
      if (GraphicsConstants.midletState.getState()==0)
        return false;
      try {
        // The pause limits the loop to one key handling and repaint every 300 ms.
        Thread.sleep(300);
      } catch (Exception ex) {
      }
    }
  }

  /** Asks for confirmation of shopping.
    @return false: midlet terminated, give up. true: goto main menu (after buy/cancel)
  */
  public boolean confirmPurchase() throws Exception {
    String options[]={"confirm buy","cancel"};
    VerticalMenu menu=new VerticalMenu(options);
    menu.center();
    // The dialog is painted over the shop screen; -1 gives false, while confirm and cancel both
    // give true.
    menu.paint(GraphicsConstants.screenGraphics);
    int r=menu.waitForSelection();
    boolean result;

    switch (r) {
      case -1: result=false;break;
      case 0       : commitOptions();result=true;break;
      case 1       : result=true;break;
      default      : MyError.check(false,"Internal error 200311182059");result=false;break;
    }
    return result;
  }
  /** Commits the items selected inside the 'menu' member. */
  private void commitOptions() throws Exception {
    // Starting at 1 skips the checkout item; options commit in menu order, and an exception from
    // one leaves later ones uncommitted while earlier purchases stay sent.
    for (int i=1;i<menu.getItemCount();i++) {
      OptionInShop option=(OptionInShop)menu.getItem(i);
      option.commitPurchase();
    }
  }
  /** Reads card number from user */
  private String readCardNumber() {
    // Input is limited to 20 characters with the decimal constraint.
    GetString getString=new GetString(GraphicsConstants.director.midlet,"Enter your cardnumber","",20,TextField.DECIMAL);
    return getString.waitForInput();
  }
}
