/*
 * Draws one row of the key settings list: an action's label followed by the name of the key
 * currently bound to it. The constructor measures the label of each of the seven actions in the
 * default font and keeps the widest. Every item therefore starts its key name at the same x, so
 * the names line up in a column.
 */
package com.valtetor.FunRun1.KeySelection;

import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class KeyMapItem extends Window {
	private Font font;
	private int action;
	private int valueOffset;

	public KeyMapItem(int action) {
		font = Font.getDefaultFont();
		this.action = action;
		valueOffset = 0; // the key names stand beside the longest action name
		for (int a = 0; a < 7; ++a) {
			int labelWidth = font.stringWidth(KeyMap.getActionName(a) + ": ");
			if (labelWidth > valueOffset)
				valueOffset = labelWidth;
		}
	}

    public void paint(Graphics graphics) {
    	super.paint(graphics);
    	int keyCode = KeyMap.getKeyCode(action);
    	graphics.setFont(font);
    	graphics.setColor(0xffffff);
    	// Both strings sit 2 px inside the window's top-left corner, in white.
    	graphics.drawString(KeyMap.getActionName(action) + ": ", x + 2, y + 2, Graphics.TOP|Graphics.LEFT);
        graphics.drawString(KeyMap.getKeyName(keyCode), x + 2 + valueOffset, y + 2, Graphics.TOP|Graphics.LEFT);
    }

}
