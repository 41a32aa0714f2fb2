/*
 * Holds ten scores and, at the same indexes, their names.
 */
package com.valtetor.FunRun1.Main;

public class TopScores {
  public int[] scores=new int[10];
  public String[] names=new String[10];
}
