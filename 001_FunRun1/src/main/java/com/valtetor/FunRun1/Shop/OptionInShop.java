/*
 * Base for a purchasable shop row. At construction it asks the server how many units are already
 * owned and keeps that as a floor, so the user can only add, or take back, units bought in this
 * visit, at step credits each. commitPurchase then buys just the difference.
 */
package com.valtetor.FunRun1.Shop;

import com.valtetor.FunRun1.Main.Client;
import com.valtetor.FunRun1.Main.ReturnValues;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Graphics;

public abstract class OptionInShop extends Window {
  private Client client;
  private int minCount=2;
  private int optionId;
  public int count; // current desired count
  public int step=0; // step with whose size count can be increased/decreased

  public OptionInShop(int optionId,Client client) throws Exception {
    this.optionId=optionId;
    this.client=client;
    // getStep and getCountKey run before the subclass constructor body, so they must not rely on
    // subclass fields.
    this.step=getStep();
    this.minCount=queryCount(getCountKey());
    this.count=minCount;
  }

  public abstract String getCountKey();
  public abstract String getBuyKey();
  public abstract int getStep();

  public int queryCount(String key) throws Exception {
    ReturnValues rv=client.sendSynchronous(key);
    // The reply must report a count above 2 and start with "ok"; its second token is parsed as the
    // owned count.
    if ((rv.count<=2)||(!rv.tokens[0].equals("ok")))
      throw new Exception("query "+key+" fails");
    return Integer.parseInt(rv.tokens[1]);
  };
  /** Returns number of credits not used for buying. */
  public int addUnits(int credits) {
    // One unit per call: with 12 credits and step 5, count rises and 7 is returned; with 3 credits
    // nothing changes.
    if (credits>=this.step) {
      this.count++;
      credits-=this.step;
    };
    return credits;
  }
  public int removeUnits(int credits) {
    if (count>minCount) {
      count--;
      credits+=step;
    }
    return credits;
  }
  public void commitPurchase() throws Exception {
    // Owned 4 and count 7 sends the buy key with 3; minCount is not updated afterward.
    int k=count-minCount;
    if (k>0) {
      ReturnValues rv=client.sendSynchronous(getBuyKey()+" "+k);
      if (!rv.tokens[0].equals("ok")) {
        throw new Exception(Client.describeResult(rv));
      }
    }
  }
  public abstract void paintOption(Graphics g);
  public void paint(Graphics g) {
    super.paint(g);
    paintOption(g);
    // State 1 adds a two-pixel red border.
    if (state==1) {
      g.setColor(0xFF0000);
      g.drawRect(super.x,y,width-1,height-1);
      g.drawRect(super.x+1,y+1,width-3,height-3);
    }
  }
}
