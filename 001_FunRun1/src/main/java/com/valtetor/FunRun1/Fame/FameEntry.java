/*
 * Draws one row of the top score table as a window as wide as the screen and one font line plus
 * four pixels high. Either constructor sets the row's content and recomputes the column layout.
 * paint then draws the rank, the clipped name and the score at those columns, or a dotted row for
 * a placeholder.
 */
package com.valtetor.FunRun1.Fame;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class FameEntry extends Window
{
    
//=========================================================================
// variables
//=========================================================================
    
    private Font font = Font.getDefaultFont();
    
    /**
     * Column positions are static, so all rows share them, and each construction overwrites them
     * with the same values for a given font and screen width.
     */
    static private int rankX = 0;
    static private int nameX = 0;
    static private int scoreX = 0;
    static private int nameWidth = 0;
    
    private boolean placeholder = true;
    private String name = null;
    private int rank = 0;
    private int score = 0;

    
//=========================================================================
// methods
//=========================================================================
    
    
    private void initLayout () {
        width = GraphicsConstants.screenWidth;
        height = 4+font.getHeight();
        
        rankX = 2;
        // The rank column is seven digit widths wide. With a digit width of 6 and a width of 176,
        // nameX is 44, scoreX is 144 and nameWidth is 94.
        nameX = rankX+7*font.charWidth('8');
        scoreX = width-2-5*font.charWidth('8');
        nameWidth = scoreX-nameX-font.charWidth('8');
    }
    
    /**
     * create a filled line
     * @param i_rank
     * @param i_score
     * @param i_name
     */
    public FameEntry (int i_rank, int i_score, String i_name)
    {
        placeholder = false;
        rank = i_rank;
        score = i_score;
        name = i_name;
        
        initLayout();
    }
    
    /**
     * create a placeholder line (caption for gaps in the list)
     */
    public FameEntry ()
    {
        placeholder = true;
        initLayout();
    }
    
    
    public void paint (Graphics i_g)
    {
        super.paint(i_g);
        i_g.setFont(font);
        if (placeholder) {
            i_g.drawString("......",rankX,y+2,Graphics.TOP|Graphics.LEFT);
        }
        else {
            i_g.setColor(0x00ffffff);
            i_g.drawString(String.valueOf(rank), rankX, y+2, Graphics.TOP|Graphics.LEFT);
            // Clipping stops a long name from running into the score column. The clip is reset to
            // the whole screen before the score is drawn.
            i_g.setClip(nameX,y+2,nameWidth,height);
            i_g.drawString(name, nameX, y+2, Graphics.TOP|Graphics.LEFT);
            i_g.setClip(0,0,GraphicsConstants.screenWidth,GraphicsConstants.screenHeight);
            i_g.drawString(String.valueOf(score),scoreX,y+2,Graphics.TOP|Graphics.LEFT);
        }
    }

}
