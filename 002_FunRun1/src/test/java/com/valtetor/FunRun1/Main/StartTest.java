/*
 * Phone.start passes "--rms memory", so no record exists yet. The login form shows its four
 * labelled items, with the server address prefilled and the nickname empty.
 */
package com.valtetor.FunRun1.Main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Splash, then the login form, filled from the (empty) record store. */
public class StartTest {
    @Test
    public void startShowsSplashThenLoginForm() throws Exception {
        Phone.start(60);
        Form form = (Form) Phone.current();
        assertEquals("nickname", form.get(0).getLabel());
        assertEquals("from (city)", form.get(1).getLabel());
        assertEquals("password", form.get(2).getLabel());
        assertEquals("server_address", form.get(3).getLabel());
        assertEquals("server.example", ((TextField) form.get(3)).getString());
        assertEquals("", ((TextField) form.get(0)).getString());
    }
}
