/*
 * Extends Dynamite so that, when the animation reaches frame 3, it tells the server which other
 * entities are within distance 50. It then asks for the updated score through FunRunClient.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.MathExt;

import java.util.Enumeration;

public class MyDynamite extends Dynamite {
    private Entities entities;
    private FunRunClient client;

    public MyDynamite(int newEntityId, int x_, int y_, int angle_,
            Entities entities_, FunRunClient client_) {
        super(newEntityId, x_, y_, angle_, 0);
        entities = entities_;
        client = client_;
    }

    public void update(int player_x, int player_y, int ph, int pa)
            throws Exception {
        super.update(player_x, player_y, ph, pa);
        if (frame == 3)
            reportNearbyEntities();
    }

    // Reports up to 10 other entities within distance 50 to the server
    private void reportNearbyEntities() throws Exception {
        int i;
        int[] hitIds = new int[10];
        i = 0;
        // Holds the entities lock while enumerating, as MyRocket does.
        synchronized (entities) {
            Enumeration e = entities.elements();
            Entity m;
            // Squared distances avoid a square root: 2500 is 50 squared. dx=30 and dy=40 give
            // 900+1600=2500, which counts as a hit. Matches beyond the tenth are dropped.
            while ((m = entities.next(e)) != null)
                if (entityId != m.entityId
                        && MathExt.square(m.getX() - this.getX())
                                + MathExt.square(m.getY() - this.getY()) <= 2500)
                    if (i < hitIds.length)
                        hitIds[i++] = m.entityId;
        }
        // The explosion is reported only if something was hit, but the score is queried either
        // way.
        if (i > 0)
            client.dynamiteExplode(entityId, i, hitIds);
        client.queryScore();
    }

}
