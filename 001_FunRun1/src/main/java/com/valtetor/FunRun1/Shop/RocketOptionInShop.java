/*
 * Shop row for rockets, built like the dynamite row but with the rocket body and flame images, a
 * row two pixels taller and a price of 5 credits per unit. glowOn flips on each paint, so the
 * flame shows on every other frame while the count is drawn in three digits.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Main.Client;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class RocketOptionInShop extends OptionInShop {
  private Sprite icon;
  private Sprite glowSprite;
  private boolean glowOn=true;

  public RocketOptionInShop(Client client) throws Exception {
    super(3,client);
    icon=new Sprite(GraphicsConstants.rocketBodyIcons[0]);
    glowSprite=new Sprite(GraphicsConstants.rocketFireIcons[0]);
    icon.defineReferencePixel(0,icon.getHeight()/2);
    glowSprite.defineReferencePixel(0,glowSprite.getHeight()/2);
    // The width holds the icon, six pixels of padding and three digit slots.
    width=icon.getWidth()+6+3*(2+GraphicsConstants.digitIcons[0].getWidth());
    height=6+Math.max(GraphicsConstants.digitIcons[0].getHeight(),icon.getHeight());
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
    return "rocketpack_buy";
  }
  public String getCountKey() {
    return "rocketpack_count";
  }
  public int getStep() {
    // addUnits takes this many credits per unit added, and removeUnits refunds the same.
    return 5;
  }
}
