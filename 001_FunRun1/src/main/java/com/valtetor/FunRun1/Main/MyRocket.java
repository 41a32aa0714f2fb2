/*
 * Extends Rocket with collision detection against every other entity. The first hit is reported to
 * the server once, followed by a score query and a sound. A ten-update blink of two explosion
 * sprites follows. isRemoved stays false until the blink ends, so the rocket keeps moving and
 * painting during the explosion.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;

import java.util.Enumeration;

import javax.microedition.lcdui.game.Sprite;

public class MyRocket extends Rocket {
    private Entities entities;
    private FunRunClient client;
    /**
     * Counts down once per update(); while it is above 0, moveAndPaint draws an explosion sprite.
     */
    private int blinkCounter = 0;
    private int destructionTime;
    private Sprite[] explosionSprites;
    private boolean hasHit;

    public MyRocket(int newEntityId, int x, int y, int angle,
            Entities entities_, FunRunClient client_) {
        super(newEntityId, x, y, angle, 0);
        explosionSprites = new Sprite[2];
        hasHit = false;
        entities = entities_;
        client = client_;
        destructionTime = GraphicsConstants.elapsedMillis() + 10000;
        GraphicsConstants.audioPlayer.play(5);
        for (int i = 0; i < 2; i++) {
            explosionSprites[i] = new Sprite(GraphicsConstants.explosionIcons[i]);
            // Centering the reference pixel makes setRefPixelPosition place the explosion centered
            // on the rocket's screen point.
            explosionSprites[i].defineReferencePixel(explosionSprites[i].getWidth() / 2,
                    explosionSprites[i].getHeight() / 2);
        }
        this.warnEnabled = false;
    }

    private void checkCollisions() throws Exception {
        // Makes the hit report happen at most once per rocket.
        if (hasHit)
            return;
        synchronized (entities) {
            Enumeration e = entities.elements();
            Entity m;
            while ((m = entities.next(e)) != null) {
                if (entityId == m.entityId)
                    continue;
                // The hit radius is 5 units, since 25 is 5 squared. dx=3 and dy=4 give 9+16=25,
                // which is a hit.
                if (MathExt.square(m.getX() - this.getX())
                        + MathExt.square(m.getY() - this.getY()) <= 25) {
                    System.out.println("entity " + m.entityId + " hit at ("
                            + m.x + "," + m.y + ")");
                    hasHit = true;
                    client.rocketExplode(entityId, m.getId());
                    client.queryScore();
                    GraphicsConstants.audioPlayer.play(6);
                    // Starts the blink only if none is running.
                    if (blinkCounter == 0)
                        blinkCounter = 10;
                    // Only the first entity found within range is reported.
                    break;
                }
            }
        }
    }

    public void update(int player_x, int player_y, int ph, int pa)
            throws Exception {
        if (blinkCounter != 0)
            blinkCounter--;
        super.update(player_x, player_y, ph, pa);
    }

    public void moveAndPaint(int player_x, int player_y, int ph, int pa)
            throws Exception {
        // Skips both the collision check and the painting once the rocket is gone.
        if (isRemoved())
            return;
        checkCollisions();
        super.moveAndPaint(player_x, player_y, ph, pa);
        if (blinkCounter > 0) {
            // Alternates the sprites: a counter of 10 shows sprite 0, 9 shows sprite 1, and so on.
            int index = blinkCounter % 2;
            explosionSprites[index].setRefPixelPosition(screenX, screenY);
            explosionSprites[index].paint(GraphicsConstants.screenGraphics);
        }
    }

    public boolean isRemoved() {
        // Removal waits for blinkCounter to reach 0, so a rocket that has hit still shows its
        // explosion.
        if ((blinkCounter == 0) && (hasHit || removed || exploded))
            return true;
        else
            return false;
    }

}
