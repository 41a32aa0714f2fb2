package platform;

import com.valtetor.FunRun1.Main.FunRun1;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Ties the game to its MIDlet: what is shown on the display, and the MIDlet's life cycle.
 */
public class FormHelper {
    public static final int DESTROY = 4;

    public static FunRun1 midlet;

    /** Brings the game up; the MIDlet's startApp starts it. */
    public static final Controller controller = new Controller();

    public static class Controller {
        public void start() {
            midlet.resumeGame();
        }
    }

    public static void setCurrent(Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(displayable);
    }

    public static Displayable getCurrent() {
        return Display.getDisplay(midlet).getCurrent();
    }

    private static FunRun1 destroyed;

    /** DESTROY ends the MIDlet, once. */
    public static void fireEvent(int event) {
        if (event == DESTROY && destroyed != midlet) {
            destroyed = midlet;
            midlet.notifyDestroyed();
        }
    }
}
