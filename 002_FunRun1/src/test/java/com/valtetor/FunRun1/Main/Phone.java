package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertTrue;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import funrunstub.FunRunServer;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Test helper: the server stand-in and the MIDlet in MicroEmulator's headless host, in this
 * JVM (surefire gives each test class a JVM of its own), driven as a user drives the phone.
 */
public class Phone {
    public static FunRunServer server;

    /** Starts the stand-in (games of gameSeconds) and the MIDlet; waits for the login form. */
    public static void start(int gameSeconds) throws Exception {
        server = new FunRunServer(gameSeconds * 1000L);
        server.start();
        // The record store lives only in memory, so each JVM, and so each test class, starts with
        // an empty one.
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
                "com.valtetor.FunRun1.Main.FunRun1" });
        waitUntil("the login form", new Check() { public boolean ok() { return current() instanceof LoginScreen; } });
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    public static void waitUntil(String what, Check check) throws Exception {
        // 300 checks 100 ms apart give about 30 s before the test fails. The message names where
        // the game thread is.
        for (int i = 0; i < 300; i++) {
            if (check.ok()) return;
            Thread.sleep(100);
        }
        assertTrue("waited in vain for " + what + "; the game is in " + gameFrames(), false);
    }

    public static Director director() {
        return GraphicsConstants.DIRECTOR;
    }

    public static Displayable current() {
        Director d = director();
        // Null until the MIDlet has set the director, so checks can poll from the start.
        return d == null ? null : Display.getDisplay(d.funrun1).getCurrent();
    }

    /** The game thread's frames, innermost first, as "Class.method" (empty once it ended). */
    public static String gameFrames() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                // Only the game's own classes, by short name. Each frame ends in a space, so a
                // caller's contains(frame + " ") cannot match a longer method name.
                if (c.startsWith("com.valtetor")) sb.append(c.substring(c.lastIndexOf('.') + 1)).append('.').append(f.getMethodName()).append(' ');
            }
            // The game thread is the one running Director.run. All other threads are passed over.
            if (sb.indexOf("Director.run ") >= 0) return sb.toString();
        }
        return "";
    }

    /** Waits until the game thread shows the given frame, for example "GameCore.play". */
    public static void waitFor(final String frame) throws Exception {
        waitUntil(frame, new Check() { public boolean ok() { return gameFrames().contains(frame + " "); } });
        // Seeing the frame on the stack comes before the game acts in it. This pause comes before
        // the caller's next step.
        Thread.sleep(300);
    }

    /** A key held for a moment, as a finger presses it. */
    public static void press(int keyCode) throws Exception {
        director().keyPressed(keyCode);
        // 450 ms down and 150 ms up, so two presses in a row are seen as two.
        Thread.sleep(450);
        director().keyReleased(keyCode);
        Thread.sleep(150);
    }

    public static void hold(int keyCode, long millis) throws Exception {
        director().keyPressed(keyCode);
        Thread.sleep(millis);
        director().keyReleased(keyCode);
    }

    /** FIRE, UP, DOWN, LEFT, RIGHT: the key that the device maps to the game action. */
    public static void action(int gameAction) throws Exception {
        // Goes through the device's key code, so tests do not depend on the emulated keypad.
        press(director().getKeyCode(gameAction));
    }

    /** The user gives a Form's command, named by the form's own field for it. */
    public static void command(Form form, String field) throws Exception {
        // getDeclaredField finds only fields of the form's own class, not inherited ones. Giving
        // the command calls commandAction directly, as the display would.
        Field f = form.getClass().getDeclaredField(field);
        f.setAccessible(true);
        ((javax.microedition.lcdui.CommandListener) form).commandAction((Command) f.get(form), form);
    }

    public static void type(Form form, int item, String text) {
        ((TextField) form.get(item)).setString(text);
    }

    /** Fills the login form and gives Login; waits for the main menu. */
    public static void login(String nick, String password) throws Exception {
        // Must be called on the login form. Items 0 to 3 are nickname, city, password and server
        // address.
        Form form = (Form) current();
        type(form, 0, nick);
        type(form, 1, "ljubljana");
        type(form, 2, password);
        type(form, 3, "localhost");
        command(form, "CMD_LOGIN");
        waitMainMenu();
    }

    public static final String MAIN_MENU = "VerticalMenu.handleMenu Director.runMainMenu ";

    public static void waitMainMenu() throws Exception {
        // startsWith, not contains: a menu opened from the main menu sits above runMainMenu and
        // does not count.
        waitUntil("the main menu", new Check() { public boolean ok() { return gameFrames().startsWith(MAIN_MENU); } });
        Thread.sleep(300);
    }

    /** From the main menu, the item at index i. */
    public static void choose(int i) throws Exception {
        // Counts from the first item, so the menu must be on it.
        for (int k = 0; k < i; k++) action(javax.microedition.lcdui.Canvas.DOWN);
        action(javax.microedition.lcdui.Canvas.FIRE);
    }

    /** The player moved: the server got more than the first position. */
    public static boolean moved() {
        // A set, so one position reported again counts once. Two distinct lines mean the position
        // changed.
        java.util.Set<String> positions = new java.util.HashSet<String>();
        for (String line : server.received()) if (line.startsWith("pos ")) positions.add(line);
        return positions.size() > 1;
    }

    /** Waits until n request lines that start with prefix have reached the server. */
    public static void waitReceived(final String prefix, final int n) throws Exception {
        // At least n, counted over the lines of all connections.
        waitUntil(n + " x " + prefix, new Check() { public boolean ok() {
            int k = 0;
            for (String line : server.received()) if (line.startsWith(prefix)) k++;
            return k >= n; } });
    }

    public static boolean received(String line) {
        // The whole line must match, spacing included.
        return server.received().contains(line);
    }
}
