package com.valtetor.FunRun1.Windows;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * draws the "windows" MessageWindow graphics (bars on the other colors)
 * on top of the current screen or game
 */

public class MessageWindow extends Window{
    Font font = Font.getFont(Font.FACE_SYSTEM,
	    Font.STYLE_BOLD,
	    Font.SIZE_MEDIUM);

    private String message;
    private int max_width = 0;
    private final static int X_SPARE = 3;
    private final static int Y_SPARE = 2;
    /**
     * Indexed by highlight: 0 is normal, 1 is highlighted.
     */
    private int[] textcolor = {0x000000,0x502DF8};
    private boolean one_line = true;

    private int begin_sub_string=0, end_sub_string=0;

    public MessageWindow(int x, int y, String message, int max_width)
    {
	this.message = message;
	this.x = x;
	this.y = y;
	this.max_width = max_width;

	// calculate the needed size:
	this.setAdvicedDimension();
    }

    /*
     * The idea is that a message window should not be wider than a "max_width".
     * If it is, the drawing method will print the message "jumping" lines
     */

    private void setAdvicedDimension()
    {
	// One line only if the text plus 3 pixels each side fits strictly under max_width. Otherwise
	// the height comes from a dry run of drawText without graphics.
	if (font.stringWidth(this.message)<this.max_width - 2*X_SPARE)
	{
	    width = font.stringWidth(this.message) + 2*X_SPARE;
	    height = font.getHeight() + 2 * Y_SPARE;
	    one_line = true;
	}
	else
	{
	    width=max_width;
	    height = drawText(null);
	    one_line = false;
	}
    }

    /*
     * Divides the words of message by spaces and prints the words "jumping" on lines
     */
    private int drawText(Graphics g)
    {
	// Starting at width forces a line jump on the first word, which moves currentY from one line
	// above the top to Y_SPARE.
	int currentX=this.width;
	int currentY=Y_SPARE - font.getHeight();
	if (g != null)
	{
	    g.setFont(font);
	    g.setColor(this.textcolor[this.highlight]);
	}
	end_sub_string=0;begin_sub_string=0;
	while(getNextWord(message) == true)
	{
	    String strB = message.substring(begin_sub_string,end_sub_string);
	    String strA = " " + strB;
	    int strLen = font.stringWidth(strA);
	    // Words after the first on a line get a leading space, which is dropped on a new line. A
	    // word wider than the window still gets its own line and runs over.
	    if ((currentX+strLen+X_SPARE) >= width)
	    {
		// "Jump" to the next line
		currentX = X_SPARE;
		currentY += font.getHeight();
		strA = strB;
		strLen = font.stringWidth(strA);
	    }
	    if (g != null)
	    {
		g.drawString(strA,x+currentX,y+currentY,Graphics.LEFT | Graphics.TOP);
	    }
	    currentX += strLen;
	    // Resume one past the word's end, skipping the delimiter.
	    begin_sub_string = end_sub_string+1;
	}
	// Last line's top plus one line plus padding. For example, font height 14 and two lines give
	// 16+2+14 = 32.
	return currentY+Y_SPARE+font.getHeight();
    }

    /**
     * Skips spaces, newlines and returns, then marks the next word in begin_sub_string and
     * end_sub_string. Returns false when only delimiters remain; the scan relies on charAt
     * throwing past the end.
     */
    private boolean getNextWord(String str)
    {
	int pos = begin_sub_string;
	try
	{
	    while ((str.charAt(pos) == ' ') ||
		    (str.charAt(pos) == '\n') ||
		    (str.charAt(pos) == '\r'))
	    {
		++pos;
	    }
	}
	catch (Exception e)
	{
	    return false;
	}
	begin_sub_string = pos;
	try
	{
	    while ((str.charAt(pos) != ' ') &&
		    (str.charAt(pos) != '\n') &&
		    (str.charAt(pos) != '\r'))
	    {
		++pos;
	    }
	}
	catch (Exception e)
	{
	    // The word runs to the end of the string.
	    pos = str.length();
	}
	end_sub_string = pos;
	return true;
    }

    public void paint(Graphics g)
    {
	super.paint(g);
	if (one_line)
	{
	    g.setColor(this.textcolor[this.highlight]);
	    g.setFont(this.font);
	    g.drawString(message,x+width/2,y+Y_SPARE,Graphics.HCENTER | Graphics.TOP);
	}
	else
	{
	    drawText(g);
	}
    }
}
