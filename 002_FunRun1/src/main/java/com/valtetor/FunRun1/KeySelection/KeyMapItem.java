/*
 * Draws a single "action: key name" row as a Window for one action. The constructor fixes the
 * window size from the widest action label and the fallback key label. paint then reads the
 * current binding from KeyMap, so a newly assigned key appears on the next repaint.
 */
package com.valtetor.FunRun1.KeySelection;

import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class KeyMapItem extends Window {
	
	private int action;
	private Font font;
	private int labelWidth;

	public KeyMapItem(int action) {
		font = Font.getDefaultFont();
		this.action=action;
		labelWidth=0;
		// The label width is the maximum over all actions, not just this one, so key names start
		// at the same column in every row.
		for(int a=0; a<KeyMap.ACTIONSIZE; a++) {
			int sw = font.stringWidth(KeyMap.action2String(a) + ": ");
			if (sw > labelWidth) {
				labelWidth=sw;
			}
		}
		// Leaves 2 pixels of padding on each side; the key column is sized from the fallback key
		// label.
		width = labelWidth + font.stringWidth(KeyMap.getLongestPhysicalKeyDescription()) + 4;
		height = 4 + font.getHeight();
	}

	public void paint(Graphics GRAPHICS) {
		super.paint(GRAPHICS);
		// Looked up at paint time rather than stored, so reassignments are picked up.
		int p = KeyMap.getPhysicalKey(action);
		GRAPHICS.setFont(font);
		GRAPHICS.setColor(0xFFFFFF);
		GRAPHICS.drawString(KeyMap.action2String(action) + ": ", x+2, y+2, Graphics.TOP|Graphics.LEFT);
		GRAPHICS.drawString(KeyMap.physicalKey2String(p), x+2+labelWidth, y+2, Graphics.TOP|Graphics.LEFT);
	}
}
