/*
 * Moves and draws a rocket that flies in a straight line at constant speed from where it was
 * created until its lifetime ends and it counts as exploded. Its position is recomputed from
 * elapsed time on each paint rather than stepped. Two sprite frames, turned by quarter-turn
 * transforms, cover eight directions, and update toggles a flag so the flame is drawn only on
 * every second call.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;
import com.valtetor.FunRun1.Infra.MyError;

import javax.microedition.lcdui.game.Sprite;

public class Rocket extends Entity {
  private boolean flip=false;
  private int startTime; // expressed in absolute time
  private int startX,startY; // positions in world coordinates
  private int expireTime;
  public boolean exploded=false;
  private Sprite[] sprites=new Sprite[2],flameSprites=new Sprite[2];
  public boolean warnEnabled=true;

  public Rocket(int id,int x,int y,int angle,int startedAgo) {
    super(id,4,x,y,angle);
    this.startTime=GraphicsConstants.elapsedMillis();
    // Out-of-range ages count as a full 10000 ms, making expireTime equal startTime;
    // startedAgo=3000 expires the rocket 7000 ms after construction, though it still starts at
    // (x,y).
    if ((startedAgo<0)||(startedAgo>=10000)) startedAgo=10000;
    expireTime=startTime+10000-startedAgo;
    this.startX=x;
    this.startY=y;
    for (int i=0;i<2;i++) {
      sprites[i]=new Sprite(GraphicsConstants.rocketBodyIcons[i]);
      flameSprites[i]=new Sprite(GraphicsConstants.rocketFireIcons[i]);
      sprites[i].defineReferencePixel(sprites[i].getWidth()/2,sprites[i].getHeight()/2);
      flameSprites[i].defineReferencePixel(flameSprites[i].getWidth()/2,flameSprites[i].getHeight()/2);
    }
  }

  public void update(int viewX,int viewY,int scale,int viewAngle) throws Exception {
    flip=!flip;
    moveAndPaint(viewX,viewY,scale,viewAngle);
  }

  private class IndexAndTransform {
    public int index;
    public int transform;
  }
  // chooses the sprite frame and its transform for an angle, rounded to steps of 45 degrees
  private IndexAndTransform getFrame(int angle) {
    IndexAndTransform fc=new IndexAndTransform();
    // Angles round to the nearest 45 degrees: even steps use frame 0, odd steps frame 1, and the
    // quarter-turn picks the rotation; angle 90 gives (113/45)%2=0 and (113/90)%4=1, so frame 0
    // untransformed, and 359 wraps to 4%4=0 like 0.
    fc.index=((angle+23)/45)%2;
    switch (((angle+23)/90)%4) {
      case 0 : fc.transform=Sprite.TRANS_ROT90;break;
      case 1 : fc.transform=Sprite.TRANS_NONE;break;
      case 2 : fc.transform=Sprite.TRANS_ROT270;break;
      case 3 : fc.transform=Sprite.TRANS_ROT180;break;
      default: MyError.check(false,"Internal error, 200310191904");fc.transform=Sprite.TRANS_NONE;break;
    };
    return fc;
  }
  public boolean isRemoved() {
    return (removed || exploded);
  }
  public void moveAndPaint(int viewX,int viewY,int scale,int viewAngle) throws Exception {
    // Removed or off-screen rockets are neither moved nor checked for expiry.
    if (isRemoved()) {
      // do nothing
    } else if (isOffScreen(viewX,viewY,scale)) {
      // do nothing
    } else {
      int t=GraphicsConstants.elapsedMillis();
      // The rocket is still drawn on the frame it expires; isRemoved reports it from the next
      // call.
      if (t>expireTime) exploded=true;
      // Distance grows by 20 units per 3600 ms, so after 1800 ms d is 10.
      int d=20*(t-startTime)/3600; // moves with constant speed
      int dx=d*MathExt.cos(heading)/1000;
      int dy=d*MathExt.sin(heading)/1000;
      x=startX+dx;
      // dy is subtracted, so a positive sine moves the rocket toward smaller y.
      y=startY-dy;
      // The sound repeats on every update while the rocket is within 40 units of the view centre,
      // compared as squared distances.
      if (warnEnabled && (MathExt.square(x-viewX)+MathExt.square(y-viewY)<1600))
        GraphicsConstants.audioPlayer.play(2);
      project(viewX,viewY,scale,viewAngle);
      IndexAndTransform fc=getFrame(angle);
      sprites[fc.index].setTransform(fc.transform);
      sprites[fc.index].setRefPixelPosition(screenX,screenY);
      sprites[fc.index].paint(GraphicsConstants.screenGraphics);
      if (flip) {
        flameSprites[fc.index].setTransform(fc.transform);
        flameSprites[fc.index].setRefPixelPosition(screenX,screenY);
        flameSprites[fc.index].paint(GraphicsConstants.screenGraphics);
      }
    }
  }

}
