package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;

/** Defines a point on the game field. */
public class MyPoint {

    public int x, y;
    public int heading; // driving direction
    public int screenX, screenY; // position on the display surface
    public int angle; // angle of heading, relative to the view angle

    public MyPoint(int x_, int y_, int heading_) {
        x = x_;
        y = y_;
        heading = heading_;
    }

    public void setPosition(int x_, int y_) {
        x = x_;
        y = y_;
    }

    public void setHeading(int a) {
        heading = a;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getScreenX() {
        return screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    /**
     * Integer division by z_f happens before the rotation. With z_f 4, offsets from -3 to 3 all
     * become 0. z_f must not be 0.
     */
    public void project(int view_x, int view_y, int z_f, int view_angle) {
        int dx, dy;
        int a = view_angle - 90; // angle of rotation in the xy plane
        dx = (x - view_x) / z_f; // move the origin to the viewer's position
        dy = (y - view_y) / z_f; // distances are divided by z_f before applying
                                 // projection
        angle = heading - view_angle + 90; // Relative angle of heading with respect
                                           // to line of sight
        while (angle < 0) {
            angle += 360;
        }
        while (angle > 360) {
            angle -= 360;
        }
        int x2 = dx * MathExt.cos(a) - dy * MathExt.sin(a);
        int y2 = dx * MathExt.sin(a) + dy * MathExt.cos(a);
        screenX = x2 / 1000 + GraphicsConstants.centerX; // "/ 1000" returns the
                                                               // fixed point
        // multiplications above to normal
        // numbers
        screenY = y2 / 1000 + GraphicsConstants.centerY;
    }

    /**
     * Checks each axis separately in unrotated world coordinates, so a rotated view may still
     * count a point as on screen when it is outside it.
     */
    public boolean isOffScreen(int view_x, int view_y, int z_f) {
        if (Math.abs(x - view_x) / z_f > GraphicsConstants.screenWidth / 2)
            return true;
        if (Math.abs(y - view_y) / z_f > GraphicsConstants.playHeight / 2)
            return true;
        return false;
    }
}
