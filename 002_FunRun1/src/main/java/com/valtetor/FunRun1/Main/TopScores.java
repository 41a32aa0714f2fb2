/*
 * Holds up to ten scores and nicknames in parallel arrays that share an index.
 */
package com.valtetor.FunRun1.Main;

public class TopScores {
	
	static final public int SIZE=10;
	public int[] score = new int[SIZE];
	public String[] nickname = new String[SIZE];
	
	public TopScores() {
	}
}
