/*
 * Rocket that plays a fire sound when created, checks for a hit each time it is painted, reports
 * the first hit to the server, and shows a blinking explosion for 10 animation frames before it
 * allows removal.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.CleanWavPlayer;
import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;

import javax.microedition.lcdui.game.Sprite;

public class MyRocket extends Rocket {
  private Entities   entities;
  private FunRunClient fc;
  /**
   * Explosion frames left; set to 10 on a hit and counted down in animate().
   */
  private int        explosion = 0;
  private int        destruction_time;
  private Sprite     explode[] = new Sprite[2];
  private boolean    hit       = false;
  
  public MyRocket(int id, int x, int y, int o, Entities entities, FunRunClient fc) {
    super(id,x,y,o,0);
    this.entities = entities;
    this.fc       = fc;
    destruction_time = GraphicsConstants.ticks()+LIFETIME;
    GraphicsConstants.PLAYER.playSound(CleanWavPlayer.FIRE);
    for(int i=0;i<explode.length; i++) { 
      explode[i] = new Sprite(GraphicsConstants.EXPLODE[i]);
      explode[i].defineReferencePixel(explode[i].getWidth()/2,explode[i].getHeight()/2);
    }
    makeAlarmSound = false;
  }
  
  /**
   * Runs only until the first hit; an entity other than itself within a squared distance of 25
   * (radius 5) triggers rocketExplode, a score query, the explosion sound and the 10-frame
   * explosion.
   */
  private void checkHits() throws Exception {    
    if( hit==false ) {
      synchronized(entities) {
        Entities.Iterator iter = entities.getIterator();
        Entity ret;
        while( (ret=entities.next(iter))!=null ) {
          if( id==ret.id   )
            continue;
          // within a radius of 5
          if( MathExt.sqr(ret.getX()-getX()) + MathExt.sqr(ret.getY()-getY())<=25 ) {
            System.out.println("entity "+ret.id+" hit at ("+ret.x+","+ret.y+")");
            hit = true;
            fc.rocketExplode(id,ret.getId());
            fc.queryScore();
            GraphicsConstants.PLAYER.playSound(CleanWavPlayer.EXPLOSION);
            if( explosion == 0 )
              explosion = 10;
            break;
          }
        }
      }
    }
  }
    
  public void animate(int user_x,int user_y,int pixel_grid,int user_o) throws Exception {
    if( explosion!=0 )
      explosion--;
    super.animate(user_x,user_y,pixel_grid,user_o);
  }
    
  public void paint(int x,int y, int pixel_grid, int user_o) throws Exception {
    if( mustBeRemoved() )
      return;
    checkHits();
    
    super.paint(x,y,pixel_grid,user_o);
    if(explosion>0) {
      // Alternates between the two explosion sprites on odd and even frames, centred on the
      // rocket's screen position.
      int img = explosion%2;
      explode[img].setRefPixelPosition(screen_x,screen_y);
      explode[img].paint(GraphicsConstants.GRAPHICS);
    }
  }
  
  /**
   * A hit, finished or flagged rocket is removed only after its explosion countdown has reached 0.
   */
  public boolean mustBeRemoved() {
    if( explosion==0 && (hit || must_be_removed || rocket_is_finished) )
      return true;
    return false;
  }
}
