/*
 * Tracks remaining game time between updates. setTimeLeft stores the latest value together with
 * the tick it arrived, and getTimeLeft subtracts the ticks since then. A change of more than 2500
 * ms either way is flagged for one queryTimejump call.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

public class TimeLeft {
	private int time_left = 0;
	private int last_time_left_update = 0;
	private int time_jump = 0;


	public synchronized void setTimeLeft(int tl) {
		int time_left = getTimeLeft();
		
		// Compared with the locally counted-down value, so normal drift doesn't count as a jump.
		// Example: local 60000, incoming 57000 gives -1.
		if ( tl  < time_left - 2500 ) { //In ms
			time_jump = -1;
		}
		if ( tl > time_left + 2500 ) {
			time_jump = 1;
		}
		
		this.time_left = tl;
		last_time_left_update = GraphicsConstants.ticks();
	}

	/**
	 * Example: 3725000 ms gives "1:02:05"; hours are not padded.
	 */
	static public String timeInMs2String(int time_in_ms) {
		int time_in_seconds = time_in_ms/1000;
		StringBuffer sb = new StringBuffer();
		int s,m,h;
		h = (time_in_seconds)/3600;
		m = (time_in_seconds-h*60*60)/60;
		s = (time_in_seconds-h*60*60-m*60);
		sb.append(h);
		sb.append(':');
		if ( m<10 ) sb.append('0');
		sb.append(m);
		sb.append(':');
		if ( s<10 ) sb.append('0');
		sb.append(s);
		return new String(sb);
	}
	
	public synchronized int getTimeLeft() {
		return time_left - (GraphicsConstants.ticks() - last_time_left_update);
	}
	
	/**
	 * Returns the pending jump and clears it, so each jump is reported once.
	 */
	public synchronized int queryTimejump() {
		int ret = time_jump;
		time_jump = 0;
		return ret;
	}

}
