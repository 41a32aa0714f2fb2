/*
 * Dynamite that, on the animation frame where the inherited explosion value is 3, collects nearby
 * entities and reports them to the server. After that it always asks the server for a new score.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.MathExt;

public class MyDynamite extends Dynamite {
  private Entities   entities;
  private FunRunClient fc;
  
  private static final int MAX_VICTIMS = 10;

  public MyDynamite(int id, int x, int y, int o, Entities entities, FunRunClient fc) {
    super(id,x,y,o,0);
    this.entities = entities;
    this.fc       = fc;
  }
  
  public void animate(int user_x,int user_y,int pixel_grid,int user_o) throws Exception {
    super.animate(user_x,user_y,pixel_grid,user_o);
    if( explosion==3 ) 
      checkHits();
  }
    
  /**
   * Any entity other than itself within a squared distance of 2500 (a radius of 50 units) counts;
   * at most MAX_VICTIMS are collected, and further hits are ignored. The server is told only when
   * there is at least one victim.
   */
  private void checkHits() throws Exception {
    int victim_ids[] = new int[MAX_VICTIMS];
    int victim_cnt = 0;
    synchronized(entities) {
      Entities.Iterator iter = entities.getIterator();
      Entity ret;
      while( (ret=entities.next(iter))!=null ) {
        if( id==ret.id   )
          continue;
        // within a radius of 50
        if( MathExt.sqr(ret.getX()-getX()) + MathExt.sqr(ret.getY()-getY())<=2500 &&
            victim_cnt < MAX_VICTIMS ) {          
          victim_ids[victim_cnt++] = ret.id;
        }
      }
    }
    if( victim_cnt>0 ) {
      fc.dynamiteExplode(id,victim_cnt,victim_ids);
    }
    fc.queryScore();
  }
}
