/*
 * Keeps the client-side model of a running game and exchanges commands with the game server
 * through the inherited Client methods. Replies to numbered requests arrive in onResponse, which
 * switches on the same number to update the score or option-bar counts, or to spawn the player's
 * own rocket or dynamite. Server-initiated messages arrive in handleUnsolicited, which creates,
 * moves, turns or destroys entries in the shared entities collection. Player position and heading
 * live in one Me object that is locked on every access. joinGame replaces the constructor's start
 * position with the one the server returns for play, and sendPosition throttles reports of that
 * state back to the server.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;
import com.valtetor.FunRun1.Windows.TickerWindow;

public class FunRunClient extends Client {
    // Player position in hundredths of a unit, heading in degrees.
    class Me {
        public long x = 0L;
        public long y = 0L;
        public int heading = 0;

        public void copyFrom(Me me) {
            this.x = me.x;
            this.y = me.y;
            this.heading = me.heading;
        }

        /**
         * Compares all three fields exactly, so a move of a single hundredth counts as a change
         * even when the whole-unit values that sendPosition transmits stay the same.
         */
        public boolean sameAs(Me me) {
            if (this.x == me.x && this.y == me.y && this.heading == me.heading) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Every read and write in this class and in GameCore.render locks on this object.
     */
    public Entities entities = new Entities();
    public OptionBar optionBar = new OptionBar();
    public TickerWindow ticker = new TickerWindow("Welcome at funrun    ", 0x000683ff, 0x00ffffff, 224, 0x00ffffff);
    public TimeLeft timeLeft = new TimeLeft();
    private Me playerState;
    /**
     * These three fields are volatile, so values written by the message handlers are seen by the
     * game loop polling the getters without a lock. A null errorMessage means no error.
     */
    private volatile String errorMessage = null;
    private volatile int score = 0;
    private volatile boolean gameOver = false;
    /**
     * lastSentState and lastSendTime record the last position report and are touched only inside
     * sendPosition.
     */
    private Me lastSentState = new Me();
    private int lastSendTime = 0;
    private boolean stageOneDone = false;
    private boolean stageTwoDone = false;
    private boolean rocketSpawned = false;
    private boolean scoreSet = false;
    private boolean optionSet = false;
    private int createdAt = GraphicsConstants.elapsedMillis();

    /**
     * Start coordinates come in whole units and are stored times 100, so startX 1000 becomes x
     * 100000. The receiving thread is started last because handlers such as createRocket lock on
     * playerState, which must already exist.
     */
    public FunRunClient(String serverAddress, int port, String nickname, int startX, int startY, int heading) throws Exception {
        super(serverAddress, port);
        this.ticker.setText("Game has started, watch the rockets!    ");
        this.ticker.setPosition(0, GraphicsConstants.playBottom);
        this.ticker.setWidth(GraphicsConstants.screenWidth);
        this.ticker.setHeight(GraphicsConstants.bottomBarHeight);
        this.playerState = new Me();
        this.playerState.x = startX * 100;
        this.playerState.y = startY * 100;
        this.playerState.heading = heading;
        this.startReceivingThread();
    }

    public boolean isGameOver() {
        return this.gameOver;
    }

    public String getError() {
        return this.errorMessage;
    }

    public int getScore() {
        return this.score;
    }

    /**
     * Accepts any version that begins with "v1.", such as "v1.4"; anything else sets the error
     * that GameCore's loop turns into an exception. A version shorter than three characters makes
     * charAt throw StringIndexOutOfBoundsException.
     */
    private void checkVersion(String serverVersion) {
        if (serverVersion.charAt(0) != 'v'
                || serverVersion.charAt(1) != '1'
                || serverVersion.charAt(2) != '.') {
            this.errorMessage = new String("Server version incorrect");
        }
    }

    /**
     * Dispatches on the first token. "alive?", "pcreate" and "pdestroy" are ignored, and any other
     * unknown keyword is only printed. Numeric tokens go through Integer.parseInt, so a malformed
     * number throws out of this method.
     */
    public void handleUnsolicited(ReturnValues values) throws Exception {
        if (!values.tokens[0].equals("alive?")) {
            if (values.tokens[0].equals("gameover")) {
                this.gameOver = true;
            } else if (values.tokens[0].equals("edestroy")) {
                this.destroyEntity(values);
            } else if (values.tokens[0].equals("message")) {
                // Joins tokens 1 to count-1, each followed by a space, then pads with five spaces,
                // so "message hi all" becomes "hi all" followed by six spaces.
                String message = new String();
                for (int i = 1; i < values.count; i++) {
                    message = message + values.tokens[i] + " ";
                }
                message = message + "     ";
                // GameCore paints the ticker under the same lock, so text is never swapped
                // mid-paint.
                synchronized (this.ticker) {
                    this.ticker.setText(message);
                }
            } else if (values.tokens[0].equals("ecreate")) {
                this.createEntity(values);
            } else if (values.tokens[0].equals("epos")) {
                this.moveEntity(values);
            } else if (values.tokens[0].equals("eori")) {
                this.updateHeading(values);
            } else if (values.tokens[0].equals("FunRunServer")) {
                this.checkVersion(values.tokens[1]);
            } else if (!values.tokens[0].equals("pcreate") && !values.tokens[0].equals("pdestroy")) {
                if (values.tokens[0].equals("timeleft")) {
                    this.timeLeft.setRemaining(Integer.parseInt(values.tokens[1]));
                } else {
                    System.out.println("Unknown message '" + values.tokens[0] + "'");
                }
            }
        }

    }

    /**
     * Plays an audio cue only when the score rises; an equal or lower value is stored silently.
     */
    private void setScore(int score) {
        if (score > this.score) {
            GraphicsConstants.audioPlayer.play(4);
        }

        this.score = score;
    }

    /**
     * Only the listed error codes set errorMessage, which ends GameCore's loop; any other error
     * code is dropped.
     */
    public void onResponse(int messageNumber, ReturnValues values) {
        System.out.println("retvalue of mes" + messageNumber);
        if (values.tokens[0].equals("error")) {
            int errorCode = Integer.parseInt(values.tokens[1]);
            if (errorCode == 1 || errorCode == 2 || errorCode == 0 || errorCode == 16 || errorCode == 6) {
                this.errorMessage = Client.getErrorMessage(errorCode);
            }
        }

        if (values.tokens[0].equals("ok")) {
            // messageNumber matches the number the query methods pass to sendAsync: 0 score_get, 1
            // rocketpack_count, 2 rocket_activate, 5 dynamitepack_count, 6 dynamite_activate. Tag
            // 7, used for position, pickup and explode reports, has no case, so those replies are
            // ignored.
            switch (messageNumber) {
                case 0:
                    this.setScore(Integer.parseInt(values.tokens[1]));
                    break;
                case 1:
                    // Slot 4 is the useSelected value that GameCore maps to activateRocket, and
                    // slot 6 the one mapped to activateDynamite.
                    int nRockets = Integer.parseInt(values.tokens[1]);
                    this.optionBar.setCount(4, nRockets);
                    break;
                case 2:
                    // The ok reply to rocket_activate carries the id of the new rocket.
                    this.createRocket(Integer.parseInt(values.tokens[1]));
                    break;
                case 5:
                    int dynamites = Integer.parseInt(values.tokens[1]);
                    this.optionBar.setCount(6, dynamites);
                    break;
                case 6:
                    this.createDynamite(Integer.parseInt(values.tokens[1]));
                    break;
            }
        }

    }

    /**
     * The rocket starts at the player's whole-unit position and heading, read under playerState's
     * lock. The entities lock is taken only afterwards, so the two locks are never held together
     * here.
     */
    private void createRocket(int id) {
        System.out.println("Create myRocket " + id);
        MyRocket e;
        synchronized (this.playerState) {
            e = new MyRocket(id, (int) (this.playerState.x / 100L), (int) (this.playerState.y / 100L), this.playerState.heading, this.entities, this);
        }

        synchronized (this.entities) {
            this.entities.add(e);
        }

    }

    /**
     * Does the same as createRocket for dynamite and is reached through response tag 6.
     */
    private void createDynamite(int id) {
        MyDynamite e;
        synchronized (this.playerState) {
            e = new MyDynamite(id, (int) (this.playerState.x / 100L), (int) (this.playerState.y / 100L), this.playerState.heading, this.entities, this);
        }

        synchronized (this.entities) {
            this.entities.add(e);
        }

    }

    /**
     * Resets the countdown to 60000 before login, then sends play. Its ok reply carries start x, y
     * and heading, and x and y are scaled by 100 like the constructor's values. A non-ok reply
     * throws with the server's description, and a failed startingzone_get trips MyError.check.
     * Both requests are synchronous, so the caller blocks until the server answers.
     */
    public void joinGame(int statusFlags, int hiscoreId) throws Exception {
        this.timeLeft.setRemaining(60000);
        this.login(statusFlags, hiscoreId);
        ReturnValues r = this.sendSynchronous("play");
        if (!r.tokens[0].equals("ok")) {
            throw new Exception(Client.describeResult(r));
        } else {
            synchronized (this.playerState) {
                this.playerState.x = 100 * Integer.parseInt(r.tokens[1]);
                this.playerState.y = 100 * Integer.parseInt(r.tokens[2]);
                this.playerState.heading = Integer.parseInt(r.tokens[3]);
            }

            ReturnValues zone = this.sendSynchronous("startingzone_get");
            MyError.check(zone.tokens[0].equals("ok"), "internal error 200310162044");
        }
    }

    /**
     * Each getter returns hundredths under the lock, but reading x and then y is two separate
     * locked reads, and a setPosition can land between them.
     */
    public long getPlayerX() {
        synchronized (this.playerState) {
            return this.playerState.x;
        }
    }

    public long getPlayerY() {
        synchronized (this.playerState) {
            return this.playerState.y;
        }
    }

    public int getHeading() {
        synchronized (this.playerState) {
            return this.playerState.heading;
        }
    }

    public void logout() throws Exception {
        this.sendSynchronous("logout");
    }

    /**
     * Sends at most once per second and only when the state differs from the last one sent. For
     * example, a call at 1500 ms after a send at 400 ms (interval 1100) with a changed heading
     * sends both pos and ori and stamps 1500. Coordinates go out in whole units, so x 123456 is
     * sent as 1234. The copy and the send happen under the lock that guards the reads, so the
     * stored copy matches what was sent.
     */
    public void sendPosition() throws Exception {
        int sendTime = GraphicsConstants.elapsedMillis();
        int interval = sendTime - this.lastSendTime;
        synchronized (this.playerState) {
            if (interval > 999 && !this.playerState.sameAs(this.lastSentState)) {
                this.lastSentState.copyFrom(this.playerState);
                this.sendAsync(7, new String("pos " + this.playerState.x / 100L + " " + this.playerState.y / 100L));
                this.sendAsync(7, new String("ori " + this.playerState.heading));
                this.lastSendTime = sendTime;
            }

        }
    }

    /**
     * Takes hundredths of a unit, the same scale the getters return.
     */
    public void setPosition(long x, long y) {
        synchronized (this.playerState) {
            this.playerState.x = x;
            this.playerState.y = y;
        }
    }

    public void setHeading(int heading) {
        synchronized (this.playerState) {
            this.playerState.heading = heading;
        }
    }

    public void pickUp(int id) throws Exception {
        this.sendAsync(7, new String("pickup " + id));
    }

    public void activateRocket() throws Exception {
        System.out.println("rocketActivate ");
        this.sendAsync(2, new String("rocket_activate"));
    }

    public void activateDynamite() throws Exception {
        this.sendAsync(6, new String("dynamite_activate"));
    }

    public void rocketExplode(int myRocketId, int destroyedEntityId) throws Exception {
        this.sendAsync(7, new String("rocket_explode " + myRocketId + " " + destroyedEntityId));
    }

    /**
     * Only the first nDestroyedEntityIds entries are used. Id 7 with {3, 9} and a count of 2 sends
     * "dynamite_explode 7 3 9".
     */
    public void dynamiteExplode(int myDynamiteId, int nDestroyedEntityIds, int[] destroyedEntityIds) throws Exception {
        StringBuffer buffer = new StringBuffer("dynamite_explode " + myDynamiteId);

        for (int i = 0; i < nDestroyedEntityIds; i++) {
            buffer.append(" ");
            buffer.append(destroyedEntityIds[i]);
        }

        this.sendAsync(7, new String(buffer));
    }

    /**
     * Removes the entity under the entities lock and remembers its type. The type stays -1 for an
     * unknown id, so no query follows. Types 0 to 2 refresh the score, 3 the rocket-pack count and
     * 5 the dynamite-pack count, while 4 and 6 trigger nothing. Queries are sent after the lock is
     * released.
     */
    private void destroyEntity(ReturnValues values) throws Exception {
        System.out.println("destroyEntity");
        int id = Integer.parseInt(values.tokens[1]);
        int type = -1;
        synchronized (this.entities) {
            Entity e = this.entities.findById(id);
            if (e != null) {
                type = e.getType();
                e.remove();
            }
        }
        switch (type) {
            case 0:
            case 1:
            case 2:
                System.out.println("query score because entity gone");
                this.queryScore();
                break;
            case 3:
                System.out.println("do askRocketPackCount");
                this.queryRocketPackCount();
                break;
            case 5:
                this.queryDynamitePackCount();
        }
    }

    public void queryScore() throws Exception {
        this.sendAsync(0, new String("score_get"));
    }

    public void queryRocketPackCount() throws Exception {
        this.sendAsync(1, new String("rocketpack_count"));
    }

    public void queryDynamitePackCount() throws Exception {
        this.sendAsync(5, new String("dynamitepack_count"));
    }

    /**
     * Expects tokens id, x and y; an unknown id is ignored.
     */
    private void moveEntity(ReturnValues values) {
        synchronized (this.entities) {
            MyPoint e = this.entities.findById(Integer.parseInt(values.tokens[1]));
            if (e != null) {
                e.setPosition(Integer.parseInt(values.tokens[2]), Integer.parseInt(values.tokens[3]));
            }
        }
    }

    private void updateHeading(ReturnValues values) {
        synchronized (this.entities) {
            MyPoint e = this.entities.findById(Integer.parseInt(values.tokens[1]));
            if (e != null) {
                e.setHeading(Integer.parseInt(values.tokens[2]));
            }
        }
    }

    /**
     * Tokens 1 to 6 are id, type, x, y, heading and a type-specific value. All are parsed before
     * the switch, so every ecreate must carry them. Only type 0 reads token 7, the nickname, and
     * only Rocket and Dynamite receive the type-specific value. A type outside 0 to 6 leaves e
     * null, and the message is dropped.
     */
    private void createEntity(ReturnValues values) {
        int id = Integer.parseInt(values.tokens[1]);
        int entityType = Integer.parseInt(values.tokens[2]);
        int x = Integer.parseInt(values.tokens[3]);
        int y = Integer.parseInt(values.tokens[4]);
        int heading = Integer.parseInt(values.tokens[5]);
        int typeSpecific = Integer.parseInt(values.tokens[6]);
        Entity e = null;
        switch (entityType) {
            case 0:
                System.out.println("create avatar, nickname=" + values.tokens[7]);
                e = new Opponent(id, x, y, heading, values.tokens[7]);
                break;
            case 1:
                e = new Diamond(id, x, y, this);
                break;
            case 2:
                e = new Pearl(id, x, y, this);
                break;
            case 3:
                e = new Rocketpack(id, x, y, this);
                break;
            case 4:
                e = new Rocket(id, x, y, heading, typeSpecific);
                break;
            case 5:
                e = new DynamitePack(id, x, y, this);
                break;
            case 6:
                e = new Dynamite(id, x, y, heading, typeSpecific);
        }

        if (e != null) {
            synchronized (this.entities) {
                this.entities.add(e);
                return;
            }
        }
    }

    public class StartInfo {
    }
}
