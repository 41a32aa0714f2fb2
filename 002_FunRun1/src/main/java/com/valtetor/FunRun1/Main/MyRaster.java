/*
 * Draws the background grid around the user: lines every RASTER_WIDTH world units covering a
 * square of radius_metres, each end point projected through MyPoint so the grid turns with the
 * user's heading.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Graphics;

public class MyRaster {
  private final int RASTER_MASK;
  private final int RASTER_WIDTH;
  private static int RCOLOR = 0xa08100;
  private MyPoint p1;
  private MyPoint p2;
  
  private int grid;
  private int radius_metres;
  
  /**
   * The mask clears the low 6 bits, which rounds a value down to a multiple of RASTER_WIDTH 64.
   */
  public MyRaster(int grid) {
    RASTER_MASK  = 0xffffffc0;
    RASTER_WIDTH = 64;
    p1 = new MyPoint(0,0,0);
    p2 = new MyPoint(0,0,0);
    this.grid = grid;
    radius_metres = GraphicsConstants.CORE_RADIUS*grid;
  }
  
  public void paint(Graphics g,int x,int y, int o) {
    // find rect around visual circle
    int min_x = (x - radius_metres) & RASTER_MASK;
    int max_x = (x + radius_metres);
    int min_y = (y - radius_metres) & RASTER_MASK;
    int max_y = (y + radius_metres);
    
    g.setColor(RCOLOR);
    
    for(int yy=min_y; yy<=max_y; yy += RASTER_WIDTH) {
      // The two reusable points hold the ends of each line; both are recomputed for every line.
      p1.setXY(min_x,yy);
      p2.setXY(max_x,yy);
      p1.computeScreenXYO(x,y,grid,o);
      p2.computeScreenXYO(x,y,grid,o);
      g.drawLine(p1.getScreenX(),p1.getScreenY(),p2.getScreenX(),p2.getScreenY());
    }
    for(int xx=min_x; xx<=max_x; xx += RASTER_WIDTH) {
      p1.setXY(xx,min_y);
      p2.setXY(xx,max_y);
      p1.computeScreenXYO(x,y,grid,o);
      p2.computeScreenXYO(x,y,grid,o);
      g.drawLine(p1.getScreenX(),p1.getScreenY(),p2.getScreenX(),p2.getScreenY());
    }
  }

}
