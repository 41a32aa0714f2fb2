/*
 * Serves as a Menu entry for one power-up kind. Its type picks the icon: 0 is stop, 4 is rocket, 6
 * is dynamite. count holds how many the player owns, and OptionBar increments and decrements it.
 * paint draws a white box with the icon and count, plus a two-tone frame when the Window state is
 * 1.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** OptionInGame is a subclass of Window, so it can be painted by
    a Menu. The option is simultaneously a visual
    button: when it is selected (state=1), it is surrounded by a
    frame. */
public class OptionInGame extends Window {
    private int type = 0;
    public Image icon;
    /**
     * Starts at 0; OptionBar calls increment right after creating an option.
     */
    private int count = 0; // number of identical options
    private Font font;

    public OptionInGame(int optionType) {
        font = Font.getDefaultFont();
        type = optionType;
        String resourceName = null;
        switch (type) {
        case 0:
            resourceName = new String("/icons/stop.png");
            break;
        case 4:
            resourceName = new String("/icons/rocketicon.png");
            break;
        case 6:
            resourceName = new String("/icons/dynamiteicon.png");
            break;
        default:
            // Any other type reaches MyError.check with false, and resourceName stays null.
            MyError.check(false, "Unsupported option");
        }
        try {
            icon = javax.microedition.lcdui.Image.createImage(resourceName);
            // Leaves 6 px of padding plus room for a three-digit count, measured as the width of
            // "888".
            width = icon.getWidth() + 6 + font.stringWidth("888");
            height = GraphicsConstants.buttonHeight;
        } catch (Exception e) {
            // A failed image load leaves a 10x10 window with no icon.
            MyError.check(false, "Cannot load option logo " + resourceName);
            width = 10;
            height = 10;
            icon = null;
        }
    }

    public int getType() { return type;}

    public void increment() { count++; }

    public void decrement() { count--; }

    public int getCount() { return count; }

    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
        g.drawImage(icon, x + 2, y + (height - icon.getHeight()) / 2,
                Graphics.TOP | Graphics.LEFT);
        g.setColor(0x403d02);
        g.setFont(font);
        // The count is drawn 4 px past the left edge plus the icon width, and centered vertically
        // in the button.
        g.drawString(String.valueOf(count), x + 4 + icon.getWidth(), y
                + (height - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        if (state == 1) {
            g.setColor(0xfbee09);
            g.drawRect(x, y, width - 1, height - 1);
            g.setColor(0x958d03);
            g.drawRect(x + 1, y + 1, width - 3, height - 3);
        }
    }
}
