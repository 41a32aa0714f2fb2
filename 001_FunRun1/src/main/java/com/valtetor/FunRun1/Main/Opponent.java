/*
 * Draws another player as an Entity of type 0. Each update, unless it is removed or off screen, a
 * 3x3 white dot with a short heading line appears at its projected position. The name label
 * appears only when the dot falls in a window around and above the screen center.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Opponent extends Entity {
    private static int labelMinX, labelMaxX, labelMaxY;
    private String name;

    public Opponent(int newEntityId, int newX, int newY, int newAngle,
        String newName) {
        super(newEntityId, 0, newX, newY, newAngle);
        name = newName;
        // The label bounds are static but recomputed by every constructor from GraphicsConstants.
        // With thirdWidth 60, the label shows within 20 px either side of centerX.
        labelMinX = GraphicsConstants.centerX - GraphicsConstants.thirdWidth / 3;
        labelMaxX = GraphicsConstants.centerX + GraphicsConstants.thirdWidth / 3;
        labelMaxY = GraphicsConstants.centerY;
    }

    public void update(int player_x, int player_y, int ph, int pa) {
        draw(player_x, player_y, ph, pa);
    }

    public void draw(int player_x, int player_y, int ph, int pa) {
        if (isRemoved() || isOffScreen(player_x, player_y, ph))
            return;
        project(player_x, player_y, ph, pa);
        GraphicsConstants.screenGraphics.setColor(0xffffff);
        GraphicsConstants.screenGraphics.fillRect(screenX - 1, screenY - 1, 3, 3);
        // The heading line is 8 px long, with MathExt's fixed-point cos and sin divided back by
        // 1000. Sine is subtracted because screen y grows downward, and angle is the heading
        // relative to the view, as set by project.
        int x2 = (1000 * screenX + 8 * MathExt.cos(this.angle)) / 1000;
        int y2 = (1000 * screenY - 8 * MathExt.sin(this.angle)) / 1000;
        GraphicsConstants.screenGraphics.drawLine(screenX, screenY, x2, y2);
        if (screenX < labelMinX || screenX > labelMaxX || screenY > labelMaxY)
            return;
        Font font = Font.getDefaultFont();
        GraphicsConstants.screenGraphics.setFont(font);
        // The name is centered above the dot, one font height plus 4 px higher.
        GraphicsConstants.screenGraphics.drawString(name, screenX, screenY - font.getHeight() - 4,
                Graphics.HCENTER | Graphics.TOP);
    }

}
