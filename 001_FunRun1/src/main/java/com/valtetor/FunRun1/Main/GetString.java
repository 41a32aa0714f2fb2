/*
 * Shows a form with one text field on the midlet's display and lets the caller block until the
 * user confirms it. waitForInput polls every 300 ms until commandAction sets confirmed on OK, or
 * until the midlet state reads 0. It returns the field's text, or null in the second case, and
 * hands the display back to the director either way.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class GetString extends Form implements CommandListener {
    private FunRun1 game;
    private TextField input;
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private Command okCommand = new Command("OK", Command.OK, 1);
    /**
     * Volatile because commandAction runs on the platform's event thread while waitForInput polls
     * it from another thread.
     */
    private volatile boolean confirmed = false;

    public GetString(FunRun1 game, String prompt, String defaultValue, int maxSize, int constraints) {
        super("funrun");
        this.game = game;
        this.input = new TextField(prompt, defaultValue, maxSize, constraints);
        this.append(this.input);
        Display.getDisplay(game).setCurrent(this);
        this.addCommand(this.okCommand);
        this.setCommandListener(this);
    }

    public String waitForInput() {
        String result = null;

        while (true) {
            if (this.confirmed) {
                result = this.input.getString();
                break;
            }

            if (GraphicsConstants.midletState.getState() == 0) {
                break;
            }

            try {
                Thread.sleep(300L);
            } catch (Exception e) {
            }
        }

        GraphicsConstants.director.showOnDisplay();
        return result;
    }

    public void commandAction(Command command, Displayable displayable) {
        switch (command.getCommandType()) {
            case Command.OK:
                this.confirmed = true;
                break;
        }

    }
}
