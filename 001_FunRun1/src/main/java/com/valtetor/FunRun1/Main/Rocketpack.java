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

  public void update(int myx,int myy,int myangle,int screenSize) {
    moveAndPaint(myx,myy,myangle,screenSize);
  }

  public void moveAndPaint(int myx,int myy,int myangle,int screenSize) {
    if (isRemoved()) {
      // do nothing
    } else if (isOffScreen(myx,myy,myangle)) {
      // do nothing
    } else {
      project(myx,myy,myangle,screenSize);
      sprite.setRefPixelPosition(screenX,screenY);
      sprite.paint(GraphicsConstants.screenGraphics);
    }
  }
}
