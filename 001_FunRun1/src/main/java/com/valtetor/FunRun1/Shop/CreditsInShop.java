/*
 * Draws a window with a credits icon followed by the balance, split at a dot into its hundreds and
 * its last two digits.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CreditsInShop extends Window {
  public int credits=0;
  private Image icon=null;

  public CreditsInShop(int credits) throws Exception {
    this.credits=credits;
    this.icon=Image.createImage("/icons/credits.png");
    // The width reserves five digit slots, each two pixels wider than a digit, plus the icon, the
    // dot and a four-pixel margin.
    setWidth(icon.getWidth()+(2+GraphicsConstants.digitIcons[0].getWidth())*5+GraphicsConstants.dotIcon.getWidth()+4);
    setHeight(icon.getHeight()+4);
    setHighlighted(false);
  }

  public void paint(Graphics g) {
    super.paint(g);
    int x2=super.x+2;
    int y2=y+(height-GraphicsConstants.digitIcons[0].getHeight())/2;
    g.drawImage(icon,x2,y+2,Graphics.TOP|Graphics.LEFT);
    x2+=icon.getWidth();
    // For 1234 credits, leftCredits is 12, drawn in three digit places, and rightCredits is 34,
    // drawn in two.
    int leftCredits=credits/100;
    int rightCredits=credits-leftCredits*100;
    GraphicsConstants.drawNumber(leftCredits    ,x2,y2,3);x2+=3*GraphicsConstants.digitIcons[0].getWidth()+4;
    g.drawImage(GraphicsConstants.dotIcon      ,x2,y2,Graphics.TOP|Graphics.LEFT);x2+=GraphicsConstants.dotIcon.getWidth();
    GraphicsConstants.drawNumber(rightCredits,x2,y2,2);
  }
}
