/*
 * World point with an orientation that can project itself onto the screen relative to the user, as
 * seen from the user's heading and centred on the cross.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;

public class MyPoint {
  protected int   x;
  protected int   y;
  protected int   orient;
  protected int   screen_x;
  protected int   screen_y;
  protected int   screen_orientation;
    
  public MyPoint(int x, int y, int orient) {
    this.x      = x;
    this.y      = y;
    this.orient = orient;
  }
  
  public void setXY(int x, int y) {
    this.x = x;
    this.y = y;
  }
  
  public void setOri(int orient) {
    this.orient = orient;
  }
  
  public int getX() { return x; }
  public int getY() { return y; }
  public int getOri() { return orient; }
  public int getScreenX() { return screen_x; }
  public int getScreenY() { return screen_y; }
  
  /**
   * Subtracts the user's position, divides by pixel_grid, then rotates by user_o - 90 using
   * MathExt values, divides by 1000 and offsets to the cross centre.
   */
  protected void computeScreenXYO(int user_x, int user_y, int pixel_grid, int user_o) {
    int cur_user_o = user_o; // orientation the user is heading
    int req_user_o = 90;
    int frame_x, frame_y; // relative to the user
    frame_x = (x-user_x)/pixel_grid;
    frame_y = (y-user_y)/pixel_grid;
    
    int angle = cur_user_o-req_user_o;
    // Example: orient 0 with user_o 180 gives -90, which is wrapped to 270; the result stays in
    // 0..360.
    screen_orientation = orient-user_o+90; // relative to the user's heading, offset by 90 degrees
    while(screen_orientation<0)    screen_orientation += 360;
    while(screen_orientation>360)  screen_orientation -= 360;
    
    int frame_x1 = frame_x * MathExt.cos(angle) - frame_y * MathExt.sin(angle);
    int frame_y1 = frame_x * MathExt.sin(angle) + frame_y * MathExt.cos(angle);
    
    screen_x   = frame_x1/1000 + GraphicsConstants.VLineX1;
    screen_y   = frame_y1/1000 + GraphicsConstants.HLineY1;
  }
  
  /** Returns true if this point is outside the CoreWindow. 
   */
  public boolean isFarAway(int user_x, int user_y, int pixel_grid) {
    if(Math.abs(x-user_x)/pixel_grid > GraphicsConstants.ScreenWidth/2)
      return true;
    if(Math.abs(y-user_y)/pixel_grid > GraphicsConstants.CoreWindowHeight/2)
      return true;
    return false;
  }

}
