package com.valtetor.FunRun1.Main;

/**
 * The words of one line received from the server.
 */
public class ReturnValues {
	public String[] tokens;
	/**
	 * How many entries of tokens hold words; an empty word at the line's end is counted too.
	 */
	public int count;
}
