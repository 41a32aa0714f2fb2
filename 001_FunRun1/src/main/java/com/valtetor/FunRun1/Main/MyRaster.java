package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Graphics;

/**
    In the background a grid of squares is drawn. The lines of the squares
    are projected with the MyPoint objects startPoint and endPoint.
 */

public class MyRaster {
    /**
     * Reused for every line, so drawGrid calls must not overlap.
     */
    private MyPoint startPoint, endPoint;
    private final int minOffset = - 4 * 16, maxOffset = 4 * 16; // offsets of
                                                                // the drawn
                                                                // grid in
                                                                // pixels,
                                                                // begin and
                                                                // end
    private int scale; // zoom factor
    private int extent; // size of the grid
    private static int gridColor = 0xa08100;


    public MyRaster(int scale_) {
        startPoint = new MyPoint(0, 0, 0);
        endPoint = new MyPoint(0, 0, 0);
        scale = scale_;
        extent = GraphicsConstants.averageSize * scale_;
    }

    public void drawGrid(Graphics g, int view_x, int view_y, int view_angle) {
        // Masking clears the low 6 bits, which rounds down to a multiple of 64, also for
        // negatives. For example, 100 gives 64 and -10 gives -64.
        int begin_x = (view_x - extent) & 0xffffffc0; // begin_x and begin_y are aligned to multiples of 64
        // The end is not aligned, so the last line drawn is the last multiple of 64 not past it.
        int end_x = view_x + extent;
        int begin_y = (view_y - extent) & 0xffffffc0;
        int end_y = view_y + extent;
        // first paint parallels to the x axis. Neglecting minOffset, maxOffset
        // for now.
        g.setColor(gridColor);
        // Lines are placed in world coordinates and projected, so the grid turns with the view
        // angle.
        for (int y = begin_y; y <= end_y; y += 64) {
            startPoint.setPosition(begin_x, y);
            endPoint.setPosition(end_x, y);
            startPoint.project(view_x, view_y, scale, view_angle);
            endPoint.project(view_x, view_y, scale, view_angle);
            g.drawLine(startPoint.getScreenX(), startPoint.getScreenY(),
                    endPoint.getScreenX(), endPoint.getScreenY());
        }
        // ... then to the y axis
        for (int x = begin_x; x <= end_x; x += 64) {
            startPoint.setPosition(x, begin_y);
            endPoint.setPosition(x, end_y);
            startPoint.project(view_x, view_y, scale, view_angle);
            endPoint.project(view_x, view_y, scale, view_angle);
            g.drawLine(startPoint.getScreenX(), startPoint.getScreenY(),
                    endPoint.getScreenX(), endPoint.getScreenY());
        }

    }

}
