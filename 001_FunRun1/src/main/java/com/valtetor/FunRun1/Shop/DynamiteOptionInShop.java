/*
 * Shop row for dynamite: a glow blinks over the icon on alternate paints, and the desired count is
 * drawn in three digits to its right. The server keys and the price of 10 credits per unit
 * returned here drive the count query, the purchase and the credit arithmetic in OptionInShop.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Main.Client;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class DynamiteOptionInShop extends OptionInShop {
  private Sprite icon;
  private Sprite glowSprite;
  private boolean glowOn=true;

  public DynamiteOptionInShop(Client client) throws Exception {
    super(5,client);
    icon=new Sprite(GraphicsConstants.dynamiteIcon);
    glowSprite=new Sprite(GraphicsConstants.dynamiteFireIcon);
    // The reference pixel sits at the left edge halfway down, so both images line up two pixels in
    // from the row's left and are vertically centred.
    icon.defineReferencePixel(0,icon.getHeight()/2);
    glowSprite.defineReferencePixel(0,glowSprite.getHeight()/2);
    width=icon.getWidth()+6+3*(2+GraphicsConstants.digitIcons[0].getWidth());
    height=4+Math.max(GraphicsConstants.digitIcons[0].getHeight(),icon.getHeight());
  }
  public void paintOption(Graphics g) {
    glowOn=!glowOn;
    icon.setRefPixelPosition(super.x+2,super.y+height/2);
    icon.paint(g);
    if (glowOn) {
      glowSprite.setRefPixelPosition(super.x+2,super.y+height/2);
      glowSprite.paint(g);
    }
    GraphicsConstants.drawNumber(count,super.x+4+icon.getWidth(),super.y+(height-GraphicsConstants.digitIcons[0].getHeight())/2,3);
  }
  public String getBuyKey() {
    return "dynamitepack_buy";
  }
  public String getCountKey() {
    return "dynamitepack_count";
  }
  public int getStep() {
    return 10;
  }
}
