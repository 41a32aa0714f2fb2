/*
 * Checkout item shown first in the shop menu: one icon, left-aligned and vertically centred, with
 * the same two-pixel red border as the option rows when state is 1.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Main.Client;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class StopOptionInShop extends Window {
  private Sprite stopSprite;

  public StopOptionInShop(Client client) throws Exception {
    stopSprite=new Sprite(GraphicsConstants.kassaIcon);
    stopSprite.defineReferencePixel(0,stopSprite.getHeight()/2);
    // The size leaves a two-pixel margin around the icon.
    setWidth(stopSprite.getWidth()+4);
    setHeight(4+stopSprite.getHeight());
  }
  public void paint(Graphics g) {
    super.paint(g);
    stopSprite.setRefPixelPosition(super.x+2,y+height/2);
    stopSprite.paint(g);
    if (state==1) {
      g.setColor(0xFF0000);
      g.drawRect(super.x,y,width-1,height-1);
      g.drawRect(super.x+1,y+1,width-3,height-3);
    }
  }
}
