/*
 * Shows a pickup resting at its world position: update only paints, centring one icon on the
 * projected point and skipping it when removed or off screen.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.game.Sprite;

public class Rocketpack extends PickUpable {
  public Sprite sprite;

  public Rocketpack(int id,int x,int y,FunRunClient client) {
    super(id,3,x,y,0,client);
    sprite=new Sprite(GraphicsConstants.rocketpackIcon);
    sprite.defineReferencePixel(sprite.getWidth()/2,sprite.getHeight()/2);
  }

  public void update(int viewX,int viewY,int scale,int viewAngle) {
    moveAndPaint(viewX,viewY,scale,viewAngle);
  }

  public void moveAndPaint(int viewX,int viewY,int scale,int viewAngle) {
    if (isRemoved()) {
      // do nothing
    } else if (isOffScreen(viewX,viewY,scale)) {
      // do nothing
    } else {
      // project fills screenX and screenY, where the centred reference pixel is placed.
      project(viewX,viewY,scale,viewAngle);
      sprite.setRefPixelPosition(screenX,screenY);
      sprite.paint(GraphicsConstants.screenGraphics);
    }
  }
}
