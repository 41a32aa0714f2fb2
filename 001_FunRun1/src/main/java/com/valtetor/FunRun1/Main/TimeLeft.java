/*
 * Keeps a countdown from occasional samples, extrapolating between them by subtracting the time
 * since the last sample, and flags a trend when a sample jumps more than 2500 ms against that
 * estimate; takeTrend reads and clears it.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

public class TimeLeft {
  private int remaining=0,sampleTime=0;
  private int trend=0;

  public synchronized void setRemaining(int r) {
    int prev=getRemaining();
    if (r<prev-2500) trend=-1; // bad news about time
    if (r>prev+2500) trend=1; // good news about time
    remaining=r;
    sampleTime=GraphicsConstants.elapsedMillis();
  }
  /**
   * For 3725000 ms this gives 1:02:05; hours are not zero-padded.
   */
  public static String formatTime(int r) {
    int x=r/1000;
    StringBuffer b=new StringBuffer();
    int hours=x/(60*60);
    int minutes=(x-hours*60*60)/60;
    int seconds=x-hours*60*60-minutes*60;
    b.append(hours);
    b.append(':');
    if (minutes<10) b.append('0');
    b.append(minutes);
    b.append(':');
    if (seconds<10) b.append('0');
    b.append(seconds);
    return new String(b);
  }
  public synchronized int getRemaining() {
    int t=GraphicsConstants.elapsedMillis();
    return remaining-(t-sampleTime);
  }
  public synchronized int takeTrend() {
    int result=trend;
    trend=0;
    return result;
  }
}
