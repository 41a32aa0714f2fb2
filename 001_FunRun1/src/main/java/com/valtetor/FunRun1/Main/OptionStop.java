package com.valtetor.FunRun1.Main;

import javax.microedition.lcdui.Graphics;

/** OptionStop is the STOP option. It paints its icon with a frame but
    without a counter, and its width is adjusted to the icon. */
public class OptionStop extends OptionInGame {

    public OptionStop() {
        super(0);
        // Narrower than the other options: 2 pixels of margin on each side of the icon and no
        // counter.
        width = icon.getWidth() + 4;
    }

    public void paint(Graphics g) {
        // When unselected, the frame is painted black so that an earlier selection frame is
        // erased.
        if (state == 0) {
            g.setColor(0);
            g.drawRect(x, y, width - 1, height - 1);
            g.setColor(0);
            g.drawRect(x + 1, y + 1, width - 3, height - 3);
        }
        g.drawImage(icon, x + 2, y + (height - icon.getHeight()) / 2,
                Graphics.TOP | Graphics.LEFT);
        if (state == 1) {
            g.setColor(0xffffff);
            g.drawRect(x, y, width - 1, height - 1);
            g.setColor(0x7f7f7f);
            g.drawRect(x + 1, y + 1, width - 3, height - 3);
        }
    }

}
