/*
 * Runs one game session on the canvas: the constructor paints the screen and starts the game on
 * FunRunClient, and play() is the frame loop. Each pass reads a key, moves or turns the user
 * through the client, acts on the in-game option bar, redraws the core window every second pass,
 * flushes, and then waits out the frame delay. The shared GraphicsConstants.GRAPHICS object is
 * used by every draw method, and the clip set in animate() is reset afterwards. The session ends
 * from the core menu, when the client reports game over, or by throwing on a client error.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.CleanWavPlayer;
import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;
import com.valtetor.FunRun1.Infra.MyError;
import com.valtetor.FunRun1.KeySelection.KeyMap;
import com.valtetor.FunRun1.Windows.VerticalMenu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCore {
  /**
   * Scale between world units and screen pixels: MyPoint divides offsets by it, and startGame
   * multiplies the screen size by it.
   */
  int          pixel_grid = 1;
  /**
   * Frames left in the hit flash; eraseCoreWindow counts it down and shows red on odd values.
   */
  private int  hit_counter = 0;
  private FunRunClient client;

  /**
   * Lets the core window be redrawn only on every second loop pass.
   */
  private int          core_counter = 0;
  private final int    DELAY = 50; // 50 ms -> 20 fps
  private final int    SPEED = 4; // user moves walking speed

  private MyRaster     raster;
  
  /**
   * Tick value of the previous userLocationChanged call, used to scale movement by elapsed time.
   */
  private int          last_pos_update = 0;

  /**
   * The screen is painted before startGame, and the rocket and dynamite counts are requested only
   * after the game has started.
   */
  public GameCore() throws Exception {
    raster = new MyRaster(pixel_grid);
    client = new FunRunClient(GraphicsConstants.ip_address,1000, 
                              GraphicsConstants.nick_name,1000,1000,90);

    paintAll();
    client.startGame(pixel_grid*GraphicsConstants.ScreenWidth,pixel_grid*GraphicsConstants.CoreWindowHeight);
    client.askRocketPackCount();
    client.askDynamitePackCount();
  }

  /**
   * Clips drawing to the core window and draws the raster and every entity relative to the user's
   * position and heading, with the client's position divided by 100.
   */
  private void animate() throws Exception {
    Graphics g = GraphicsConstants.GRAPHICS;
    g.setClip(0,GraphicsConstants.CoreWindowY,GraphicsConstants.ScreenWidth,GraphicsConstants.CoreWindowHeight);
    int x = (int)(client.getXcm()/100);
    int y = (int)(client.getYcm()/100);
    int o = client.getO();
    raster.paint(g,x,y,o);
    synchronized(client.entities) {
      // Removal waits until the iteration ends, and only the last entity flagged in this pass is
      // removed; any others flagged stay until a later frame.
      int  remove_id = 0;
      boolean must_remove = false;
      Entities.Iterator iter = client.entities.getIterator();
      Entity en;
      while( (en=client.entities.next(iter))!=null ) {
        en.animate(x,y,pixel_grid,o);
        if(en.mustBeRemoved()) {
          must_remove = true;
          remove_id   = en.getId();
        }
        // Pickup is checked on every entity each frame, including ones that were just flagged for
        // removal.
        if( en.closeToXY(x,y) ) {
          en.pickUp();
        }
      }
      if(must_remove)
        client.entities.removeEntity(remove_id);
    }
    // Restores the full-screen clip so later drawing outside the core window is not cut off.
    g.setClip(0,0,GraphicsConstants.ScreenWidth,GraphicsConstants.ScreenHeight);
  }
  
  /**
   * Returns true only for "Continue game"; "Exit" and a cancelled menu (-1) both return false.
   */
  private boolean handleCoreMenu() throws Exception {
    String entries[] = {"Continue game","Exit"};
    VerticalMenu vm = new VerticalMenu(entries);
    vm.center();
    vm.paint(GraphicsConstants.GRAPHICS);
    switch(vm.handleMenu()) {
    case 0: return true;
    case 1: return false;
    case -1: return false;
    default: MyError.myAssert(false,"handleCoreMenu invalid choice");
      break;
    }
    return false;
  }
  
  /**
   * Returns false when the MIDlet state drops to 0 and true when the game ends through the menu or
   * game over; it throws if the receiving thread has stopped or the client has an error.
   */
  public boolean play() throws Exception {
    System.gc();
    boolean game_over = false;
    int ticks = GraphicsConstants.ticks();
    
    while( game_over==false ) {
      // A MIDlet state of 0 stops the loop without ending the game on the server.
      if( GraphicsConstants.MIDLET_STATE.getValue()==0 )
        return false;
      int key = GraphicsConstants.DIRECTOR.getLastKey();
      int action = KeyMap.getAction(key);
      // Called on every pass, even without a move key, so last_pos_update always holds the
      // previous frame's time.
      userLocationChanged(action);
            
      switch(action) {
      case KeyMap.MENU_LEFT: // soft left
        client.om.shiftLeft();
        
        GraphicsConstants.DIRECTOR.setKeyRepeat(true);
        break;
      case KeyMap.MENU_RIGHT: // soft right
        client.om.shiftRight();
        
        GraphicsConstants.DIRECTOR.setKeyRepeat(true);
        break;
      // Key repeat is switched off while the selected option runs, so one press does not fire it
      // again, and is switched back on afterwards.
      case KeyMap.MENU_SELECT: // fire
        GraphicsConstants.DIRECTOR.setKeyRepeat(false);        
        switch(client.om.getCurrentOptionType()) {
        case OptionInGame.STOP: // which is core menu
          GraphicsConstants.DIRECTOR.setKeyRepeat(false);
          
          boolean cont_game = handleCoreMenu();
          
          GraphicsConstants.DIRECTOR.setKeyRepeat(true);
          // Leaving through the menu ends the game and stops the client before returning;
          // continuing repaints everything the menu covered.
          if( cont_game==false ) {
            client.endGame();
            client.stop();
            return true;
          } else {
            paintAll();
          }
          break;
        case OptionInGame.ROCKET: // rocket
          client.rocketActivate();
          break;
        case OptionInGame.DYNAMITE: // dynamite
          client.dynamiteActivate();
          break;
        }
        GraphicsConstants.DIRECTOR.setKeyRepeat(true);
        
        break;        
      default:
      } // switch(action)
      
      client.om.paint(false);
      
      core_counter ++;
      // The core window, the cross, the time and the score are redrawn on every second pass, while
      // the option bar and messages are painted on every pass.
      if( core_counter>1) {
        eraseCoreWindow();
        animate();
        drawCrossTimePos();
        drawScore();
        core_counter = 0;
      }
      synchronized(client.msg) {
        client.msg.paint(GraphicsConstants.GRAPHICS);
      }
      
      // Thrown before the flush, so a dead connection stops the loop at once.
      if( client.rec_thread_stopped == true )
        throw new Exception("Receiving thread stopped");
      GraphicsConstants.DIRECTOR.flushGraphics();
      
      client.updatePosAndOriWhenReq();
      // Busy-waits until DELAY ticks have passed since the last frame start, sleeping 25 ms per
      // round and letting the client send position updates in the meantime.
      while( ticks+DELAY>GraphicsConstants.ticks() ) { 
        client.updatePosAndOriWhenReq();
        try { 
          Thread.sleep(25); 
        } catch(Exception e) {}
      }
      ticks = GraphicsConstants.ticks();
      // A -1 from queryTimejump triggers the hit vibration, flash and sound.
      if( client.time_left.queryTimejump()==-1 ) {
        // jumped one direction
        System.out.println("timejump");
        processHit();        
      }
      if( client.gameOver() ) {
        TimeOver();
        return true; // exit immediately
      }
      if( client.haveError()!=null )
        throw new Exception(client.haveError());
      
    } // while
    return true;
  }
  
  /**
   * Ends the game on the client first, then plays 11 full repaints 50 ms apart; with hit_counter
   * at 10 this runs the red flash down to black before the sound and popup.
   */
  private void TimeOver() throws Exception {
    client.endGame();
    client.stop();
    GraphicsConstants.DIRECTOR.getDisplay().vibrate(1000);
    hit_counter = 10;
    for(int i=0; i<11; i++) {
      paintAll();
      Thread.sleep(50);
    }
    GraphicsConstants.PLAYER.playSound(CleanWavPlayer.EXPLOSION);
    GraphicsConstants.popup("Game over...");
  }

  /**
   * Sets hit_counter to 10, which gives five red frames in eraseCoreWindow.
   */
  private void processHit() {    
    GraphicsConstants.DIRECTOR.getDisplay().vibrate(1000);
    hit_counter = 10;
    GraphicsConstants.PLAYER.playSound(CleanWavPlayer.EXPLOSION);
  }
  
  private void playZoomWav() {
    GraphicsConstants.PLAYER.playSound(CleanWavPlayer.WHOW);
  }
    
  /**
   * Blanks a 200-pixel-wide strip as tall as a digit image before drawing the score, so shorter
   * numbers leave no old digits behind.
   */
  private void drawScore() {
    Graphics g = GraphicsConstants.GRAPHICS;
    g.setColor(0x000000);
    g.fillRect(GraphicsConstants.SCORE_X,GraphicsConstants.SCORE_Y,200,GraphicsConstants.DIGITS[0].getHeight());
    GraphicsConstants.drawValue(client.getScore(),GraphicsConstants.SCORE_X,GraphicsConstants.SCORE_Y,GraphicsConstants.SCORE_SIZE);
  }
  
  /** Moves the user along orientation o or rotates the user, depending on the key action.
   *  Returns true if the position or orientation was changed.
   */
  private boolean userLocationChanged(int action) throws Exception {
    long x = client.getXcm();
    long y = client.getYcm();
    int o = client.getO();
    int ticks = GraphicsConstants.ticks();
    // Elapsed ticks since the previous call, for example 50 when frames are DELAY apart.
    int delta_ticks = ticks - last_pos_update;
    last_pos_update = ticks;
    // Distance for this step: with SPEED 4 and 50 ticks, 4*50*100/1000 = 20.
    int delta_speed = SPEED * delta_ticks *100/1000;
    switch(action) {
    case KeyMap.MOVE_FORWARD: // forward
      long dx = 1 * MathExt.cos(o);
      long dy = -1 * MathExt.sin(o);
      // The direction from MathExt.cos/sin is multiplied by the step and then divided by 1000, the
      // same scale that MyPoint divides by after rotating.
      x += dx*delta_speed/1000;
      y += dy*delta_speed/1000;
      client.setPoscm(x,y);
      return true;
    case KeyMap.MOVE_BACKWARDS: // backward
      long dx2 = -1 * MathExt.cos(o);
      long dy2 = 1 * MathExt.sin(o);
      x += dx2*delta_speed/1000;
      y += dy2*delta_speed/1000;
      client.setPoscm(x,y);
      return true;
    case KeyMap.TURN_LEFT: // rotate right
      // Adds 3 degrees and wraps modulo 360, so 358 becomes 1.
      int rot = (o+3)%360; // 3 degrees per frame
      client.setOri(rot);
      return true;
    case KeyMap.TURN_RIGHT: // rotate left
      // Adding 357 subtracts 3 degrees without going negative, so 1 becomes 358.
      int rot2 = (o+357)%360;
      client.setOri(rot2);
      return true;
    default: return false;
    }
  }


  /**
   * Full redraw: clears the whole screen and repaints the core window background, cross, messages,
   * option bar (forced with true) and score, then flushes.
   */
  private void paintAll() {
    GraphicsConstants.GRAPHICS.setColor(0x000000);
    GraphicsConstants.GRAPHICS.fillRect(0,0,GraphicsConstants.ScreenWidth,GraphicsConstants.ScreenHeight);
    eraseCoreWindow();
    drawCrossTimePos();
    synchronized(client.msg) {
      client.msg.paint(GraphicsConstants.GRAPHICS);
    }
    client.om.paint(true);
    drawScore();
    GraphicsConstants.DIRECTOR.flushGraphics();
  }
  
  private void eraseCoreWindow() {
    // Counts down on every call; from 10 the colours run red on 9, black on 8 and so on, ending
    // black at 0.
    if(hit_counter>0) --hit_counter;
    int col;
    if( hit_counter%2==0 )
      col = 0x000000;
    else
      col = 0xff0000;
    GraphicsConstants.GRAPHICS.setColor(col);
    GraphicsConstants.GRAPHICS.fillRect(0,GraphicsConstants.CoreWindowY,GraphicsConstants.ScreenWidth,GraphicsConstants.CoreWindowHeight);
  }

  /**
   * Draws the red cross at the core window centre and, in white, the coordinates on the top row,
   * the remaining time on the second row and the last latency on the third row.
   */
  private void drawCrossTimePos() {
    Graphics g = GraphicsConstants.GRAPHICS;
    g.setColor(0xff0000);
    g.fillRect(GraphicsConstants.HLineX1,GraphicsConstants.HLineY1,GraphicsConstants.HLineLength,GraphicsConstants.HLineWidth);
    g.fillRect(GraphicsConstants.VLineX1,GraphicsConstants.VLineY1, GraphicsConstants.VLineWidth,GraphicsConstants.VLineLength);
    
    Font font = Font.getDefaultFont();
    g.setFont(font);    
    String time_text = TimeLeft.timeInMs2String(client.time_left.getTimeLeft());    
    g.setColor(0xffffff);    
    g.drawString(time_text,0,font.getHeight()+3,GraphicsConstants.anchor);
    g.drawString(
      ""+(client.getXcm()/100)+
      ","+(client.getYcm()/100),
      0, 2, GraphicsConstants.anchor); 
      
    g.drawString(""+client.getLastLatency(),0, 2*font.getHeight()+4, GraphicsConstants.anchor);
  }
}
