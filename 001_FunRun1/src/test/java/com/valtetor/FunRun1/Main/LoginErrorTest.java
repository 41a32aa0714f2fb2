package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import java.io.OutputStream;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** A wrong password shows "Error: …", then "Game is ended", and the MIDlet ends. */
public class LoginErrorTest {
    @Test
    public void wrongPasswordEndsTheGame() throws Exception {
        // The account is made beforehand over a raw socket, so the password typed in the form is
        // the wrong one.
        Phone.start(60);
        Socket s = new Socket("localhost", 1000); // alice's first login sets her password
        OutputStream out = s.getOutputStream();
        out.write("login alice(ljubljana) secret 1 1\r\n".getBytes());
        out.flush();
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
        in.readLine(); // the greeting
        assertEquals("ok", in.readLine()); // the account exists
        s.close();

        Form form = (Form) Phone.current();
        Phone.type(form, 0, "alice");
        // Item 1, the city, is left empty here.
        Phone.type(form, 2, "guess");
        Phone.type(form, 3, "localhost");
        Phone.command(form, "loginCommand");
        Phone.waitFor("GraphicsConstants.confirm");
        // Director.run is still on the stack: the error is shown before the game thread ends.
        assertTrue(Phone.gameFrames().contains("Director.run "));
        assertTrue(!Phone.received("credits_get")); // the login's error stops it
        assertTrue(!Phone.gameFrames().contains("runMainMenu"));
        Phone.action(Canvas.FIRE); // "Error: error wrong password"
        Phone.action(Canvas.FIRE); // "Game is ended"
        Phone.waitUntil("the end", new Phone.Check() { public boolean ok() { return Phone.gameFrames().isEmpty(); } });
        assertEquals(0, GraphicsConstants.midletState.getState());
    }
}
