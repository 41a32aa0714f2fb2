/*
 * Shows a login form whose four text fields start from the shared GraphicsConstants values, then
 * makes the form the current display. The command listener only records the user's choice, and
 * login() polls for it from the calling thread. On Login, the edited values are copied back into
 * GraphicsConstants and saved through MyStorage, and the credit balance is fetched from the
 * server. Exit instead sets the midlet state to 0, which ends the polling.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class LoginScreen extends Form implements CommandListener {
    private final static Command loginCommand = new Command("Login",
	    Command.OK, 1);
    private final static Command exitCommand = new Command("Exit", Command.EXIT, 2);
    private TextField nicknameField, cityField, passwordField, serverField;
    private MyStorage storage;
    /**
     * Written by commandAction on the UI event thread and read by the polling loop in login().
     */
    private boolean loginRequested;

    public LoginScreen(MyStorage storage) throws Exception {
        super("FunRun Chat");
        this.addCommand(loginCommand);
        this.addCommand(exitCommand);
        this.storage = storage;
        nicknameField = new TextField("nickname", GraphicsConstants.nickname,
                15, TextField.ANY);
        cityField = new TextField("from (city)", GraphicsConstants.city, 15,
                TextField.ANY);
        passwordField = new TextField("password", GraphicsConstants.password, 20,
                TextField.PASSWORD);
        serverField = new TextField("server_address", GraphicsConstants.serverAddress,
                40, TextField.URL);
        this.append(nicknameField);
        this.append(cityField);
        this.append(passwordField);
        this.append(serverField);
        FunRun1 midlet = GraphicsConstants.director.midlet;
        // The form puts itself on screen while it is being constructed, so creating a LoginScreen
        // is enough to show it.
        Display.getDisplay(midlet).setCurrent(this);
        this.addCommand(loginCommand);
        this.addCommand(exitCommand);
        this.setCommandListener(this);
    }

    /**
     * Neither branch does any work itself; login() reacts to the flag, and to state 0 for Exit.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == loginCommand) loginRequested = true;
        if (c == exitCommand) GraphicsConstants.midletState.setState(0);
    }

    /**
     * Blocks the caller, checking every 300 ms. It returns -1 only when the user exits, and 0 or
     * more after a login.
     */
    public int login() throws Exception {
        int credits = -1;
        for (;;) {
            if (loginRequested) {
                // The display goes back to the director before storage and network work start.
                GraphicsConstants.director.showOnDisplay();
                GraphicsConstants.nickname = nicknameField.getString();
                GraphicsConstants.city = cityField.getString();
                GraphicsConstants.password = passwordField.getString();
                GraphicsConstants.serverAddress = serverField.getString();
                // The settings are saved before the server is contacted, so the entered values
                // persist even if fetchCredits throws.
                storage.save();
                credits = fetchCredits();
                // A negative balance is clamped so that -1 keeps meaning exit; for example, -5
                // becomes 0.
                if (credits < 0) credits = 0;
                return credits;
            }
            if (GraphicsConstants.midletState.getState() == 0) break;
            try {
                Thread.sleep(300);
            } catch (Exception e) {
            }
        }
        GraphicsConstants.director.showOnDisplay();
        return credits;
    }

    /**
     * Opens a Client to the saved address, starts its receive thread, logs in and sends
     * "credits_get". The first token must be "ok" and the second must parse as an int, or an
     * exception propagates. It logs out before returning.
     */
    private int fetchCredits() throws Exception {
        Client sc = new Client(GraphicsConstants.serverAddress,
            1000);
        sc.startReceivingThread();
        sc.login(1, 1);
        ReturnValues rv = sc.sendSynchronous("credits_get");
        if (!rv.tokens[0].equals("ok"))
            throw new Exception(Client.describeResult(rv));
        int credits = Integer.parseInt(rv.tokens[1]);
        rv = sc.sendSynchronous("logout");
        return credits;
    }
}
