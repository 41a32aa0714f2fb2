/*
 * Draws a pickup of entity type 2 with the clock icon centered on its projected screen position.
 * Each update, it is skipped when removed or off screen. Server reporting comes from
 * PickUpable.tick.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.game.Sprite;

/** A pearl that can be picked up on the game field. */
public class Pearl extends PickUpable {
    public Sprite sprite;

    public Pearl(int entityNumber, int newX, int newY,
            FunRunClient client_) {
        super(entityNumber, 2, newX, newY, 0, client_);
        sprite = new Sprite(GraphicsConstants.clockIcon);
        // The centered reference pixel lets setRefPixelPosition place the icon's middle on the
        // projected point.
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }

    public void update(int player_x, int player_y, int ph, int pa) {
        draw(player_x, player_y, ph, pa);
    }

    public void draw(int player_x, int player_y, int ph, int pa) {
        if (isRemoved() || isOffScreen(player_x, player_y, ph))
            return;
        project(player_x, player_y, ph, pa);
        sprite.setRefPixelPosition(screenX, screenY);
        sprite.paint(GraphicsConstants.screenGraphics);
    }
}
