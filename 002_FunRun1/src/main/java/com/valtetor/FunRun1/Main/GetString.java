/*
 * Shows a one-field text form and blocks the calling thread until OK is pressed or the MIDlet
 * state becomes 0, then returns to the main display.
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
  private FunRun1    funrun1;
  private TextField  text;

  private Command    exitCommand =
    new Command("Exit", Command.EXIT, 1);
  private Command    okCommand =
    new Command("OK", Command.OK, 1);
  /**
   * Written by commandAction on the UI thread and polled by getString on another thread, hence
   * volatile.
   */
  private volatile boolean pressedOK = false;
  
  public GetString(FunRun1 funrun1, String text_field_label, 
                   String initial_text, int max_size) {
    super("funrun");
    this.funrun1 = funrun1;
    text = new TextField(text_field_label, initial_text, max_size, 
                         TextField.ANY);
    append(text);
    Display.getDisplay(funrun1).setCurrent(this);
    addCommand(okCommand);
    setCommandListener(this);
  }

  /**
   * Same as the other constructor but takes the TextField constraint from the caller instead of
   * ANY.
   */
  public GetString(FunRun1 funrun1, String text_field_label, 
          String initial_text, int max_size, int type_constraint) {
    super("funrun");
    this.funrun1 = funrun1;
    text = new TextField(text_field_label, initial_text, max_size, 
                         type_constraint);
    append(text);
    Display.getDisplay(funrun1).setCurrent(this);
    addCommand(okCommand);
    setCommandListener(this);
  }
  
  /**
   * Polls every 300 ms; returns the field text after OK, or null when the MIDlet state drops to 0
   * first.
   */
  public String getString() {
    String ret = null;
    while(true) {
      if( pressedOK ) {
        ret = text.getString();
        break;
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
  
  public void commandAction(Command c, Displayable s) {
    switch(c.getCommandType()) {
    // Only OK commands are acted on; any other command type is ignored.
    case Command.OK:
      pressedOK = true;
      break;
    }
  }
}
