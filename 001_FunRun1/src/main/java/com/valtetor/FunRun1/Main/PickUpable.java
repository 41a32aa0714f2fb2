package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

/** A pickUpable item is sent to the server again when more than
    2 seconds have passed since it was last sent. */
public abstract class PickUpable extends Entity {

    private int lastSentTime = 0;
    private FunRunClient client;

    public PickUpable(int entityNumber, int entityType, int newX, int newY,
            int newHeading, FunRunClient client_) {
        super(entityNumber, entityType, newX, newY, newHeading);
        client = client_;
    }

    /**
     * Sends pickUp at most once every 2000 ms. lastSentTime starts at 0, so the first send happens
     * once elapsedMillis is above 2000.
     */
    public void tick() throws Exception {
        int currentTime = GraphicsConstants.elapsedMillis();
        if (currentTime - lastSentTime > 2000) {
            lastSentTime = currentTime;
            client.pickUp(getId());
        }
    }
}
