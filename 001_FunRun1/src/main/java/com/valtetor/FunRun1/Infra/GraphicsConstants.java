/*
 * Holds program-wide statics: connection and login strings, the screen layout derived from the
 * canvas size, shared images, the audio player and the midlet state. init must run once before the
 * other members are used. It waits at least half a second, loads icons so that digit sizes can
 * feed the layout, computes each layout value from the director's size and then releases the icons
 * again. Helpers draw numbers from the digit images and ask a blocking yes/no question.
 */
package com.valtetor.FunRun1.Infra;

import com.valtetor.FunRun1.Main.Director;
import com.valtetor.FunRun1.Windows.MessageWindow;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsConstants {

//=========================================================================
// statics
//=========================================================================    

    public static String serverAddress = null;    
    public static String nickname = null;
    public static String city = null;
    public static String password = null;
            

    // information about the display
    public static int screenWidth, screenHeight, bottomBarHeight, buttonY, buttonHeight, optionBarWidth, playBottom;
    public static int upperBarHeight, upperBarY, topY, playHeight, upperY, centerY, halfHeight;
    public static int leftX, centerX, thirdWidth, strokeSize, borderWidth,innerWidth;
    public static int textAnchor; 
    public static int digitY;
    public static int scoreX;
    public static int averageSize;

    
    // misc static objects
    public static Graphics screenGraphics = null;
    public static Director director = null;
    public static MidletState midletState = null;
    public static Image diamondsIcon;
    public static Image digitIcons[] = new Image[10];
    public static Image dotIcon = null;
 
    public static Image rocketBodyIcons[] = new Image[2];
    public static Image rocketFireIcons[] = new Image[2];
    public static Image explosionIcons[] = new Image[2];
    public static Image rocketpackIcon;
    public static Image dynamitePickupIcon,dynamiteIcon,dynamiteFireIcon;
    public static Image kassaIcon;
    public static Image clockIcon;
    
    public static CleanWavPlayer audioPlayer = null;
   
    private static long startTime;
    
//=========================================================================
// methods
//=========================================================================

    public static void init (Director i_director, Graphics i_screenGraphics, MidletState i_midletState)
    {
        // Blocks until at least 500 ms have passed since this call; with 300 ms sleeps the wait is
        // usually about 600 ms.
        waitMinimumDelay();
        // Icons have to be loaded before digitY and scoreX below read digitIcons[0].
        loadSmallIcons();
        midletState = i_midletState;
        director = i_director;
        screenGraphics = i_screenGraphics;
        screenWidth = director.getWidth();
        screenHeight = director.getHeight();
        innerWidth = screenWidth-2;
        System.out.println("width = " + screenWidth + "  height= " + screenHeight);
        bottomBarHeight = Font.getDefaultFont().getHeight()+5;
        playBottom = screenHeight-bottomBarHeight;
        try {
            // Buttons are as tall as the stop icon or the font, whichever is larger, plus four
            // pixels. 20 is used if the icon cannot be loaded.
            buttonHeight = Math.max(Image.createImage("/icons/stop.png").getHeight()+4,Font.getDefaultFont().getHeight()+4);
        }
        catch (Exception ex) { buttonHeight = 20;}
        buttonY = playBottom-buttonHeight-1;
        upperBarHeight = 0;
        upperBarY = 0;
        topY = upperBarHeight+upperBarY;
        // The play area is what remains between the top bar and the buttons, less two pixels. A
        // 208 pixel screen with a 16 pixel font and a 16 pixel icon gives 208-21-20-0-0-2 = 165.
        playHeight = screenHeight-bottomBarHeight-buttonHeight-upperBarHeight-upperBarY-2;
        averageSize = (playHeight+innerWidth)/2;
        // leftX and thirdWidth mark the middle third of the screen: a width of 176 gives leftX =
        // 88-29 = 59 and thirdWidth = 58.
        leftX = screenWidth/2-screenWidth/6;
        thirdWidth = 2*screenWidth/6;
        centerY = topY+playHeight/2-1;
        strokeSize = 3;
        upperY = topY+playHeight/2-playHeight/4;
        borderWidth = 3;
        centerX = screenWidth/2-1;
        halfHeight = 2*playHeight/4;
        textAnchor = Graphics.TOP|Graphics.LEFT;
        digitY = playBottom-2-digitIcons[0].getHeight();
        // scoreX leaves room at the right edge for five digits, each two pixels wider than the
        // image, matching drawNumber's spacing.
        scoreX = innerWidth-5*(2+digitIcons[0].getWidth());
        optionBarWidth = scoreX-8;
             
        audioPlayer = new CleanWavPlayer();
        // Icons are released right after their sizes are read, so drawNumber and other image users
        // need loadIcons to be called again first.
        unloadAll();
    }
    
    
    private static void waitMinimumDelay ()
    {
        startTime = System.currentTimeMillis();
        while (elapsedMillis()<500)
        {
            try { Thread.sleep(300L); }
            catch (Exception ex) {}
        }
    }
    
    public static int elapsedMillis () {
        // The elapsed time is cut to an int, which holds about 24 days of milliseconds.
        return (int)(System.currentTimeMillis()-startTime);
    }
    
    /**
     * Ask a yes/no question to the user<br/>
     * return true if the user presses fire, false when the midlet state drops to 0.
     * Side effects: the contents of the canvas are destroyed
     */
    public static boolean confirm (String i_question) {
        // The in-game flag is saved here and restored on both return paths.
        boolean ingame = director.isInGame();
        MessageWindow yesnoWindow = new MessageWindow(0,0,i_question,GraphicsConstants.screenWidth);
        yesnoWindow.setWidth(GraphicsConstants.screenWidth);
        yesnoWindow.center();
        yesnoWindow.paint(screenGraphics);
        director.flushGraphics();
        while (true) {
            int keycode = director.pollKeyCode();
            // A key code of 0 is treated as no key, so getGameAction is asked only about real key
            // codes.
            int keyAction = (keycode==0) ? 0 : director.getGameAction(keycode);   
            if (keyAction==Canvas.FIRE) { director.setInGame(ingame); return true; }
            // The loop polls every 300 ms and has no other exit: it returns only on FIRE or when
            // the midlet state is 0.
            if (midletState.getState()==0) { director.setInGame(ingame); return false;}
            try { Thread.sleep(300L); }
            catch (Exception ex) {}
        }
    }
    
    public static void loadSmallIcons ()
    {
        loadIcons();
        try { 
            kassaIcon = Image.createImage("/icons/kassa.png");
            dotIcon = Image.createImage("/icons/dot.png");
        }
        catch (Exception ex) {
            MyError.check(false,"Failed to load resources");
        }        
    }
    
    public static void unloadAll () 
    {
        unloadIcons();

        // delete icons
        kassaIcon = null;
        dotIcon = null;
    }
    
    
    /**
     * Load all the icons in memory
     */
    public static void loadIcons ()
    {
        // load icons
        try {
            // free and others
            diamondsIcon = Image.createImage("/icons/diamonds.png");
            
            // game icons
            // image of score: 0..9
            int i;
            for (i=0; i<=9; i++)
            {
                String filename = "/icons/" + i + ".png";
                // Digit images come from /icons/0.png to /icons/9.png, so digitIcons[n] shows the
                // digit n.
                digitIcons[i] = Image.createImage(filename);
            }
            
            // explosion
            for (i=0; i<2; i++) {
                String filename = "/icons/explo" + (i+1) + ".png";
                explosionIcons[i] = Image.createImage(filename);
            }  
            
            // rocket
            for (i=0; i<2; i++) {
                String filename = "/icons/rbody" + (i+1) + ".png";
                rocketBodyIcons[i] = Image.createImage(filename);
                filename = "/icons/rfire" + (i+1) + ".png";
                rocketFireIcons[i] = Image.createImage(filename);
            }
            dynamiteIcon = Image.createImage("/icons/dynamite.png");
            dynamiteFireIcon = Image.createImage("/icons/dynamite_fire.png");
            rocketpackIcon = Image.createImage("/icons/rocketpack.png");
            dynamitePickupIcon = Image.createImage("/icons/dynamite.png");
            clockIcon = Image.createImage("/icons/clock.png");
    
        }        
        catch (Exception ex) {
            MyError.check(false,"Failed to load resources");
        }
    }
    
    public static void unloadIcons ()
    {
        // delete icons
        
        // free and others
        diamondsIcon = null;
        // game icons
            // image of score: 0..9
        int i;
        for (i=0; i<=9; i++)  digitIcons[i] = null;
        
        // explosion
        for (i=0; i<2; i++) explosionIcons[i] = null;
        
        // rocket
        for (i=0; i<2; i++) rocketFireIcons[i] = null;
        dynamiteIcon = null;
        dynamiteFireIcon = null;
        rocketpackIcon = null;
        dynamitePickupIcon = null;
        clockIcon = null;
    }
    
    
    
    public static void drawNumber (int i_number, int i_x, int i_y, int i_digits)
    {
        int digitWidth = 2+digitIcons[0].getWidth();
        // Digits are drawn right to left, starting at the last slot. With w as the digit width
        // plus 2, drawNumber(407, x, y, 5) draws 7, 0, 4, 0, 0 from x+4w down to x, showing 00407.
        // Digits beyond i_digits are dropped, so 123456 in five slots shows 23456.
        int curX = i_x+(i_digits-1)*digitWidth;
        int num = i_number;
        int digit;
        int i;
        for (i=0; i<i_digits; i++) {
            digit = num%10;
            screenGraphics.drawImage(digitIcons[digit],curX,i_y,Graphics.TOP|Graphics.LEFT);
            curX -= digitWidth;
            num /= 10;
        }
    }
       
}
