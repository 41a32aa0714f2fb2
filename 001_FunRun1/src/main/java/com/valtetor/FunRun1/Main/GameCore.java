/*
 * Runs one game session: the constructor connects and joins, and run drives a loop of at least 50
 * ms per pass until the player exits, the game ends or an error appears. Each pass reads one key,
 * moves or turns the player through the client's setters, and lets actions 4 to 6 drive the option
 * bar. Every second pass redraws the play area, status and score. Before each pass ends, the loop
 * keeps calling sendPosition while it waits, then checks the countdown trend, the game-over flag
 * and the client's error, in that order.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;
import com.valtetor.FunRun1.Infra.MyError;
import com.valtetor.FunRun1.KeySelection.KeyMap;
import com.valtetor.FunRun1.Windows.VerticalMenu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCore {
    public int scale = 1;
    /**
     * Counts down once per flashBackground call, and odd values paint the play area red, so
     * setting it to 10 yields five red frames.
     */
    private int flashFrames = 0;
    private FunRunClient client;
    private int drawCounter = 0;
    private final int frameInterval = 50;
    /**
     * Units per second; handleAction converts it into hundredths for the time since its last call.
     */
    private final int speed = 4;
    private int lastMoveTime = 0;
    private MyRaster raster;


    /**
     * Paints the screen once before joinGame blocks on the server. The pack-count queries that
     * follow are answered into option-bar slots 4 and 6. The start values 1000, 1000 and 90 are
     * overwritten by joinGame.
     */
    public GameCore() throws Exception {
        this.raster = new MyRaster(this.scale);
        this.client = new FunRunClient(GraphicsConstants.serverAddress, 1000, GraphicsConstants.nickname, 1000, 1000, 90);
        this.redraw();
        this.client.joinGame(this.scale * GraphicsConstants.screenWidth, this.scale * GraphicsConstants.playHeight);
        this.client.queryRocketPackCount();
        this.client.queryDynamitePackCount();
    }

    /**
     * Every entity is updated against the player's whole-unit position and heading, but only those
     * near the player get tick. Removal waits until the walk over the collection ends, and only
     * the last removed id seen in a pass is purged; any others stay for a later frame.
     */
    private void render() throws Exception {
        Graphics g = GraphicsConstants.screenGraphics;
        g.setClip(0, GraphicsConstants.topY, GraphicsConstants.screenWidth, GraphicsConstants.playHeight);
        int playerX = (int) (this.client.getPlayerX() / 100L);
        int playerY = (int) (this.client.getPlayerY() / 100L);
        int heading = this.client.getHeading();
        this.raster.drawGrid(g, playerX, playerY, heading);
        synchronized (this.client.entities) {
            boolean removed = false;
            int removedId = 0;
            Object it = this.client.entities.iterator();
            Entity e;
            while ((e = this.client.entities.next(it)) != null) {
                e.update(playerX, playerY, this.scale, heading);
                if (e.isRemoved()) {
                    removed = true;
                    removedId = e.getId();
                }

                if (e.isNear(playerX, playerY)) {
                    e.tick();
                }
            }

            if (removed) {
                this.client.entities.removeById(removedId);
            }
        }

        // Restores the full-screen clip so drawing outside the play area, such as the HUD, is not
        // cut off.
        g.setClip(0, 0, GraphicsConstants.screenWidth, GraphicsConstants.screenHeight);
    }

    /**
     * Returns true only for "Continue game"; a selection of 1 or -1 returns false.
     */
    private boolean showCoreMenu() throws Exception {
        String[] options = new String[]{"Continue game", "Exit"};
        VerticalMenu m = new VerticalMenu(options);
        m.center();
        m.paint(GraphicsConstants.screenGraphics);

        switch (m.waitForSelection()) {
            case -1:
            case 1:
                return false;
            case 0:
                return true;
            default:
                MyError.check(false, "handleCoreMenu invalid choice");
                return false;
        }
    }

    /**
     * Returns false only when the midlet state reads 0, and true after an exit from the menu or
     * after game over. Network failures and client errors are thrown instead.
     */
    public boolean run() throws Exception {
        System.gc();
        boolean quit = false;
        int ms = GraphicsConstants.elapsedMillis();

        while (!quit) {
            if (GraphicsConstants.midletState.getState() == 0) {
                return false;
            }

            int keyCode = GraphicsConstants.director.pollKeyCode();
            int action = KeyMap.indexOfKeyCode(keyCode);
            this.handleAction(action);
            switch (action) {
                case 4:
                    this.client.optionBar.onSelectionChanged();
                    GraphicsConstants.director.setInGame(true);
                    break;
                case 5:
                    this.client.optionBar.onFocusChanged();
                    GraphicsConstants.director.setInGame(true);
                    break;
                case 6:
                    GraphicsConstants.director.setInGame(false);
                    switch (this.client.optionBar.useSelected()) {
                        // Option 0 opens the pause menu. Choosing Exit logs out, stops the client
                        // and leaves run.
                        case 0:
                            GraphicsConstants.director.setInGame(false);
                            boolean again = this.showCoreMenu();
                            GraphicsConstants.director.setInGame(true);
                            if (!again) {
                                this.client.logout();
                                this.client.stop();
                                return true;
                            }

                            // The menu was painted over the game, so the whole screen is
                            // repainted.
                            this.redraw();
                            break;
                        case 4:
                            this.client.activateRocket();
                            break;
                        case 6:
                            this.client.activateDynamite();
                    }

                    GraphicsConstants.director.setInGame(true);
            }

            this.client.optionBar.repaint(false);
            ++this.drawCounter;
            // Heavy drawing runs only when drawCounter reaches 2, which is every second pass,
            // while input and position reports run on every pass.
            if (this.drawCounter > 1) {
                this.flashBackground();
                this.render();
                this.drawStatus();
                this.drawHud();
                this.drawCounter = 0;
            }

            synchronized (this.client.ticker) {
                this.client.ticker.paint(GraphicsConstants.screenGraphics);
            }

            // A stopped receiving thread ends the session as an exception to the caller.
            if (this.client.failed) {
                throw new Exception("Receiving thread stopped");
            }

            GraphicsConstants.director.flushGraphics();

            this.client.sendPosition();

            // Waits until 50 ms have passed since ms, sleeping 25 ms at a time and calling
            // sendPosition each time, so a report that falls due during the wait goes out at once.
            // A pass whose work took 10 ms sleeps about twice.
            while (ms + this.frameInterval > GraphicsConstants.elapsedMillis()) {
                this.client.sendPosition();
                try {
                    Thread.sleep(this.frameInterval / 2);
                } catch (Exception e) {
                }
            }

            // ms is taken after the wait, so a pass whose work runs past 50 ms simply starts the
            // next one late.
            ms = GraphicsConstants.elapsedMillis();
            // A trend of -1 gives the same vibration, flash and sound as game over but does not
            // end the game.
            if (this.client.timeLeft.takeTrend() == -1) {
                System.out.println("timejump");
                this.timeJumped();
            }

            if (this.client.isGameOver()) {
                this.gameOver();
                return true;
            }

            if (this.client.getError() != null) {
                throw new Exception(this.client.getError());
            }
        }

        return true;
    }

    /**
     * Stops the client before the effects. With flashFrames at 10, the eleven redraws decrement it
     * to 9, 8 and so on down to 0, then stay at 0. The odd counts paint five red frames over about
     * 550 ms before the confirmation.
     */
    private void gameOver() throws Exception {
        this.client.logout();
        this.client.stop();
        GraphicsConstants.director.getDisplay().vibrate(1000);
        this.flashFrames = 10;

        for (int i = 0; i < 11; ++i) {
            this.redraw();
            Thread.sleep(50L);
        }

        GraphicsConstants.audioPlayer.play(6);
        GraphicsConstants.confirm("Game over...");
    }

    private void timeJumped() {
        GraphicsConstants.director.getDisplay().vibrate(1000);
        this.flashFrames = 10;
        GraphicsConstants.audioPlayer.play(6);
    }

    private void drawHud() {
        Graphics g = GraphicsConstants.screenGraphics;
        g.setColor(0);
        // Clears a 200-pixel strip one digit-icon tall first, so a shorter number leaves no old
        // digits behind.
        g.fillRect(GraphicsConstants.scoreX, GraphicsConstants.digitY, 200, GraphicsConstants.digitIcons[0].getHeight());
        GraphicsConstants.drawNumber(this.client.getScore(), GraphicsConstants.scoreX, GraphicsConstants.digitY, 5);
    }

    /**
     * Movement depends on time: move is the distance in hundredths for the time since the previous
     * call, so 50 ms gives 4*50*100/1000 = 20. Forward adds cos to x and subtracts sin from y,
     * with the products divided by 1000, so heading 90 moves toward smaller y; back reverses both
     * signs. lastMoveTime updates on every call, so idle passes never build up a larger step.
     */
    private boolean handleAction(int action) throws Exception {
        long x = this.client.getPlayerX();
        long y = this.client.getPlayerY();
        int heading = this.client.getHeading();
        int now = GraphicsConstants.elapsedMillis();
        int interval = now - this.lastMoveTime;
        this.lastMoveTime = now;
        int move = this.speed * interval * 100 / 1000;
        long dx;
        long dy;
        switch (action) {
            case 0:
                dy = -1 * MathExt.sin(heading);
                dx = 1 * MathExt.cos(heading);
                this.client.setPosition(x + dx * move / 1000L, y + dy * move / 1000L);
                return true;
            case 1:
                dy = 1 * MathExt.sin(heading);
                dx = -1 * MathExt.cos(heading);
                this.client.setPosition(x + dx * move / 1000L, y + dy * move / 1000L);
                return true;
            case 2:
                // Turns by 3 degrees and wraps 359 to 2.
                heading = (heading + 3) % 360;
                this.client.setHeading(heading);
                return true;
            case 3:
                // Adding 357 instead of subtracting 3 keeps the result in 0 to 359, so 1 becomes
                // 358.
                heading = (heading + 357) % 360;
                this.client.setHeading(heading);
                return true;
            default:
                return false;
        }
    }

    /**
     * Clears the whole screen, repaints every layer, including the ticker under its lock, and
     * flushes once.
     */
    private void redraw() {
        GraphicsConstants.screenGraphics.setColor(0);
        GraphicsConstants.screenGraphics.fillRect(0, 0, GraphicsConstants.screenWidth, GraphicsConstants.screenHeight);
        this.flashBackground();
        this.drawStatus();
        synchronized (this.client.ticker) {
            this.client.ticker.paint(GraphicsConstants.screenGraphics);
        }

        this.client.optionBar.repaint(true);
        this.drawHud();
        GraphicsConstants.director.flushGraphics();
    }

    private void flashBackground() {
        // The count is decremented before the colour is chosen, so the value that decides the
        // colour is the new one.
        if (this.flashFrames > 0) {
            --this.flashFrames;
        }

        int color;
        if (this.flashFrames % 2 == 0) {
            color = 0;
        } else {
            color = 0xff0000;
        }

        GraphicsConstants.screenGraphics.setColor(color);
        GraphicsConstants.screenGraphics.fillRect(0, GraphicsConstants.topY, GraphicsConstants.screenWidth, GraphicsConstants.playHeight);
    }

    /**
     * Draws two red bars, then three left-aligned text lines: position at the top, remaining time
     * below it and latency below that.
     */
    private void drawStatus() {
        Graphics g = GraphicsConstants.screenGraphics;
        g.setColor(0xff0000);
        g.fillRect(GraphicsConstants.leftX, GraphicsConstants.centerY, GraphicsConstants.thirdWidth, GraphicsConstants.strokeSize);
        g.fillRect(GraphicsConstants.centerX, GraphicsConstants.upperY, GraphicsConstants.borderWidth, GraphicsConstants.halfHeight);
        Font f = Font.getDefaultFont();
        g.setFont(f);
        String s = TimeLeft.formatTime(this.client.timeLeft.getRemaining());
        g.setColor(0xffffff);
        g.drawString(s, 0, f.getHeight() + 3, GraphicsConstants.textAnchor);
        g.drawString(this.client.getPlayerX() / 100L + "," + this.client.getPlayerY() / 100L, 0, 2, GraphicsConstants.textAnchor);
        g.drawString(String.valueOf(this.client.getLatency()), 0, 2 * f.getHeight() + 4, GraphicsConstants.textAnchor);
    }
}
