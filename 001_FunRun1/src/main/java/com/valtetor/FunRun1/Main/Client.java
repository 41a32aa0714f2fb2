/*
 * Keeps one line-based text session to a server: commands go out as lines ending in CR LF, and a
 * reader thread reads replies and splits them into space-separated words. Replies whose first word
 * is "ok" or "error" are matched, first in first out, to the ids queued in pendingRequests by
 * sendSynchronous (id -1) or sendAsync; any other line goes to handleUnsolicited. sendSynchronous
 * blocks on this object's monitor until the reader removes its id and notifies, or the reader
 * fails. onResponse and handleUnsolicited are empty in this class.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Keeps alive the socket connection to the server
 * 
 */
public class Client implements Runnable {
	private SocketConnection connection;
	private boolean busy;
	private InputStream input;
	private OutputStream output;
	// control variables
	public boolean failed;
	/**
	 * Queued for each synchronous request; an async request sent with id -1 would have its reply
	 * treated as synchronous.
	 */
	private final int syncRequestId = -1;
	/**
	 * Ids whose reply has not arrived yet, in send order, guarded by its own monitor; the reader
	 * pops the first one for each ok or error line, so replies are assumed to come back in the
	 * order the requests were sent.
	 */
	private Vector pendingRequests;
	private int lastLatency;   // latency of the more recent send
	private int averageLatency;
	private int sampleCount;   
	/**
	 * Overwritten by every send, so with several requests outstanding the latency is measured from
	 * the most recent one.
	 */
	private int requestStartTime;   // timestamp at the beginning of the send/receive
	private Object lock;
	private ReturnValues lastResponse;
	/**
	 * Volatile because the reader thread sets it while stop polls it from another thread.
	 */
	private volatile boolean finished;
	private volatile boolean stopRequested;

	public Client(String pServerAddress, int port) throws Exception {
		failed = false;
		pendingRequests = new Vector(10, 10);
		lastLatency = 0;
		averageLatency = 0;
		sampleCount = 0;
		requestStartTime = 0;
		lock = new Object();
		finished = false;
		stopRequested = false;
	     
		// Opening fails with an exception before any stream exists, so a Client is never built
		// half-connected.
		connection = (SocketConnection) Connector.open("socket://" + pServerAddress + ":" + port);
		input = connection.openInputStream();
		output = connection.openOutputStream();		
		busy = false;
	}
	
	public void startReceivingThread() {
		new Thread(this).start();
	}
	
	public void login(int statusFlags, int hiscoreId) throws Exception {
		// Spaces become underscores because both ends split on spaces; nickname "Al B" in "New
		// York" is sent as "Al_B(New_York)".
		String password = GraphicsConstants.password.replace(' ', '_');
		String player = GraphicsConstants.nickname + "(" + GraphicsConstants.city + ")";
		player = player.replace(' ', '_');
		ReturnValues ret = sendSynchronous("login " + player + " " + password + " " + statusFlags + " " + hiscoreId);
		// Any first word other than "ok" throws, e.g. "error 3" gives the message "error wrong
		// password".
		if (!(ret.tokens[0].equals("ok"))) {
			throw new Exception(describeResult(ret));
		}
		return;
	}
	
	/**
	 * @throw IllegalStateException if another send is in process
	 */
	public ReturnValues sendSynchronous(String line) throws Exception {
		if (busy) {
			throw new IllegalStateException("sendSynchronous called while busy");
		}
		busy = true;
		ReturnValues ret;
		
		// mark that the answer will be for synchronous
		synchronized (pendingRequests) {
			// The id is queued before the line is written, so the reader can never see the reply
			// before its id is waiting.
			pendingRequests.addElement(new Integer(syncRequestId));
		}
			
		// start synchronous sending
		synchronized (lock) {
			requestStartTime = GraphicsConstants.elapsedMillis();
		}
		// Because this monitor is held from the write until wait releases it, and the reader must
		// take the same monitor to notify, the wakeup cannot happen before we wait; the loop also
		// rechecks after the failure notify.
		synchronized (this) { // the response's notify() must find us waiting
		output.write((line + "\r\n").getBytes());
        output.flush();
        
		// wait for the response, that will be a synchronous response
			while (!failed && pendingRequests.contains(new Integer(syncRequestId))) wait();
		}
		if (pendingRequests.contains(new Integer(syncRequestId))) { // no response: the connection is lost
			throw new Exception("Receiving thread stopped");
		}

		// end synchronous sending
		if (lastResponse.tokens[0].equals("error")) { 
			// If the error line has no second word, tokens[1] is null and parseInt throws.
			int err = Integer.parseInt(lastResponse.tokens[1]);
			System.out.println("sendSynchronous(" + line + ") returns " + lastResponse.tokens[0] + " " + getErrorMessage(err));
		}
		
		ret = lastResponse;
		busy = false;
		return ret;
	}

	private void updateLatency() {
		synchronized (lock) {
			// Half of the round trip: a request sent at 1000 ms and answered at 1300 ms gives 150.
			lastLatency = (GraphicsConstants.elapsedMillis() - requestStartTime) / 2; // half of the round trip
			// Running mean rounded to the nearest integer: with average 100 over one sample and a
			// new 101, (100 + 101 + 1) / 2 = 101.
			averageLatency = (averageLatency * sampleCount + lastLatency
									+ ((sampleCount + 1) / 2)) / (sampleCount + 1);
			sampleCount++;			
		}
	}
	
	public int getLatency() {
		synchronized (lock) {
			// Only the latest sample is returned, not the average.
			return lastLatency;
		}
	}
	
	public static String describeResult(ReturnValues answer) {
		// Precondition: the answer is not "ok" and its second word is a number.
		MyError.check(!answer.tokens[0].equals("ok"), "Internal error 200312211446");
		int code = Integer.parseInt(answer.tokens[1]);
		return answer.tokens[0] + " " + getErrorMessage(code);
	}
	
	/**
	 * Send a message and do not wait the response. The response will be passed to onResponse
	 * together with the given id.
	 */
	public void sendAsync(int id, String line) throws Exception {
		// mark that next answer will be for this id
		synchronized (pendingRequests) {
			// Queued before writing for the same reason as in sendSynchronous.
			pendingRequests.addElement(new Integer(id));
		}

		// start asynch sending
		synchronized (lock) {
			requestStartTime = GraphicsConstants.elapsedMillis();
		}
		System.out.println("s:" + line);
		output.write((line + "\r\n").getBytes());
        output.flush();
	}
	
	public void onResponse(int id, ReturnValues answer) {
	}
	
	public void handleUnsolicited(ReturnValues unsolicited) throws Exception {
	}
	
	public void run() {
		try {
	        StringBuffer sb = new StringBuffer();
	        String [] words;
	    	while (true) {
	    		// A fresh array per line, because it is handed on inside ReturnValues; words past
	    		// the 32nd are dropped but the line is still read to its end.
	    		words = new String[32]; // at most 32 words per line
	    		int count = 0;
	    		words[count] = null;
	    		int ch;
	    		while (true) {
	    			// Checked only between bytes; a read blocked in the stream ends when stop
	    			// closes it, and that path goes through the catch below.
	    			if (stopRequested) {
		    			this.finished = true;
	    				return;
	    			}
					ch = input.read();
	    	        // Every space, CR or LF ends a word, so "ok 5" CR LF gives three words: "ok",
	    	        // "5" and an empty one for the LF; doubled spaces also give empty words.
	    	        if (ch == ' ' || ch == 13 || ch == 10 || ch == -1) {
	    	        	if (ch == -1) {
	    	        		throw new java.io.EOFException("connection closed by the server");
	    	        	}
		    	        if (count < 32) {
		    	        	words[count++] = sb.toString();
		    	        }
	    	        	sb.setLength(0);
	    	        	if (ch == 10 || ch == -1) {
	    	        		break;	    	        	
	    	        	}
	    	        } else {
	    	        	sb.append((char)ch);
	    	        }
	    		}
	    		
    			// build the answer record
	    		ReturnValues answer = new ReturnValues();
	    		answer.count = count;
	    		answer.tokens = words;
	    		
	    		MyError.check(count > 0 && words[0] != null, "Internal error 200403031801");
	    		
	    		if (words[0].equals("ok") || words[0].equals("error")) {	    	       
	    			this.lastResponse = answer; 
	    			updateLatency();
		    		int id;
	    			synchronized (this.pendingRequests) {
	    				// If no request is pending, firstElement throws and the outer catch ends
	    				// the thread.
	    				id = ((Integer)pendingRequests.firstElement()).intValue();
	    				pendingRequests.removeElementAt(0);
	    			}
	    			if (id == syncRequestId) { // answer for sendSynchronous
	    				synchronized (this) {
	    					// lastResponse was stored above before this wakeup, so the waiting
	    					// caller reads this reply.
	    					notify();
	    				}
	    			} else { // asynch message was received from a previous sendAsync
	    				if (words[0].equals("error")) {
		    	            int err = Integer.parseInt(words[1]);
		    	            System.out.println("Last async message returns error " + getErrorMessage(err));
	    				}
	    				// Hook exceptions are caught so one bad reply does not stop the reader
	    				// thread.
	    				try {
	    					this.onResponse(id, answer);
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}
	    				this.busy = false;
	    			}
	    		} else {  // unsolicited message from the server
	    			try {
		    			this.handleUnsolicited(answer);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
	    	}
		} catch (Exception e) {
			// Any read or parse exception, end of stream included, ends the thread; failed lets
			// the sendSynchronous wait loop exit.
			e.printStackTrace();
			this.failed = true;
			this.finished = true;
			synchronized (this) {
				notify(); // a waiting sendSynchronous gets no response
			}
			return;
		}
	}
	
	/**
	 * Call only after startReceivingThread, since it sleeps in 300 ms steps until the reader sets
	 * finished.
	 */
	public void stop() {
		System.out.println("stopping Client");
		this.stopRequested = true;
		try {
			if (input != null)
				input.close();
			if (output != null) {
				output.flush();
				output.close();
			}
			if (connection != null)
				connection.close();
			this.busy = false;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// wait for the thread finish
		while (!finished) {
			try {
				Thread.sleep(300);
			} catch (Exception e) {}			
		}
	}
	
	/**
	 * Codes 0 to 16 have messages; any other code gives "unknown error".
	 */
	public static String getErrorMessage(int err) {
		switch (err) {
		case 0:  return new String("unknown commmand");
		case 1:  return new String("cmd not allowed");
		case 2:  return new String("wrong parameter");
		case 3:  return new String("wrong password");
		case 4:  return new String("phonenumber already used");
		case 5:  return new String("nickname already used");
		case 6:  return new String("Illegal move");
		case 7:  return new String("outof rocketpacks");
		case 8:  return new String("not your rocket");
		case 9:  return new String("outof dynamite");
		case 10: return new String("not your dynamite");
		case 11: return new String("too early");
		case 12: return new String("too late");
		case 13: return new String("entity not known");
		case 14: return new String("Wrong cardnumber");
		case 15: return new String("Card already used");
		case 16: return new String("Server full");
		} 
		return new String("unknown error");	
	}
}
