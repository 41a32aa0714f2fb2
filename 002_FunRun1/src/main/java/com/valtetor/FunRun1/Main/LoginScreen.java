/*
 * Login form for nickname, location, password and server address, prefilled from
 * GraphicsConstants. commandAction sets a flag or clears the MIDlet state on the UI thread, while
 * login() polls for either one. After Login it writes the fields back into GraphicsConstants,
 * saves them through MyStorage and checks the credentials with a temporary Client session that
 * asks for credits. The credit count is the result of the whole login step.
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
        private FunRun1 funrun1;
        
        private static final Command CMD_EXIT  = new Command("Exit",Command.EXIT,2);
        private static final Command CMD_LOGIN = new Command("Login",Command.OK,1);
        
        /**
         * Set by the Login command and polled by login().
         */
        private boolean     cont_login;
        private MyStorage   my_storage;
        
        private TextField   nick_name_field;
        private TextField   location_field; // aka 'from'
        private TextField   passwd_field;
        private TextField   ip_address_field;
        
        public LoginScreen(MyStorage my_storage) throws Exception {
                super("FunRun Chat");
                addCommand(CMD_LOGIN);
                addCommand(CMD_EXIT);
                this.my_storage = my_storage;
                nick_name_field = new TextField("nickname",GraphicsConstants.nick_name,15,TextField.ANY);
                location_field  = new TextField("from (city)",GraphicsConstants.location,15,TextField.ANY);
                passwd_field = new TextField("password",GraphicsConstants.passwd,20,TextField.PASSWORD);
                ip_address_field  = new TextField("server_address",GraphicsConstants.ip_address,40,TextField.URL);
                append(nick_name_field);
                append(location_field);
                append(passwd_field);
                append(ip_address_field);
                // The form is made current before the commands and listener are attached.
                Display.getDisplay(GraphicsConstants.DIRECTOR.funrun1).setCurrent(this);
                addCommand(CMD_LOGIN);
                addCommand(CMD_EXIT);
                setCommandListener(this);
        }

        public void commandAction(Command c, Displayable wm) {
                if(c==CMD_LOGIN)
                        cont_login    = true;
                // Exit does not return from login() directly; it sets the shared MIDlet state to
                // 0, which the polling loop detects.
                if(c==CMD_EXIT) 
                        GraphicsConstants.MIDLET_STATE.setValue(0);
        }
        
        /**
         * Returns the credit count (negative values become 0), or -1 if Exit was chosen; the
         * storage save comes before the server check, so the entered values are kept even if the
         * check throws.
         */
        public int login() throws Exception {
                int ret = -1;
                while(true) {
                        if( cont_login ) {
                                GraphicsConstants.DIRECTOR.setMainDisplay();
                                GraphicsConstants.nick_name  = nick_name_field.getString();
                                GraphicsConstants.location   = location_field.getString();
                                GraphicsConstants.passwd     = passwd_field.getString();
                                GraphicsConstants.ip_address = ip_address_field.getString();
                                my_storage.saveAll();
                                ret = testLoginAndReturnCredits();
                                if(ret<0)
                                	ret = 0;
                                return ret;
                        }
                        if(GraphicsConstants.MIDLET_STATE.getValue()==0)
                        	break;
                        try {
                                Thread.sleep(300);
                        } catch(Exception e) {}
                }
                GraphicsConstants.DIRECTOR.setMainDisplay();
                return ret;
        }
        
        /**
         * Opens its own Client, logs in and sends "credits_get"; the reply must start with "ok",
         * and its second argument is parsed as the credit count (a non-numeric value makes
         * Integer.parseInt throw). It sends "logout" before returning.
         */
        private int testLoginAndReturnCredits() throws Exception {
	        Client c = new Client(GraphicsConstants.ip_address,1000);
	        c.startReceivingThread();
	        c.login(1,1);
        	Client.ReturnValues ret = c.sendSynchronous("credits_get");
        	if(!ret.argv[0].equals("ok"))
        		throw new Exception(Client.ret2ErrorString(ret));        	
        	int ret_int = Integer.parseInt(ret.argv[1]);
        	c.sendSynchronous("logout");
        	return ret_int;
        }
}
