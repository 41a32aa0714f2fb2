package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Line-based text protocol. Each line holds space-separated words. Lines starting with "ok" or
 * "error" are replies, matched in send order to message_type_queue. Any other line is a server
 * command passed to onCommand.
 */
public class Client implements Runnable {
    public boolean rec_thread_stopped = false;

    private SocketConnection sc;
    private InputStream is;
    private OutputStream os;

    private final int SYNC_TYPE = -1;

	private volatile boolean stopped;
	private volatile boolean stop_request;

    /**
     * For each message that is send: put its message_type on this queue
     */
    private Vector message_type_queue = new Vector(10, 10);
    // message_type: -1 --> SYNC_TYPE
    
    // latency figures
    private int last_latency = 0;
    private int average_latency = 0;
    private int n_o_latency_samples = 0;
    private int latency_start_time = 0; //does not need to be synchronized with Entities
    private Object latency_mutex = new Object();
    
    /**
     * Words beyond this count in one line are dropped.
     */
    protected static final int N_O_ARGUMENTS = 32;

    /**
     * 	Error codes returned by the server.
     * Returned if a message has been processed succesfuly: { "ok" } (at arg[0])
     *              if a message has not been processed succesfuly: { "error", <code> }
     */
    protected static final int unknown_command 				= 0;
    protected static final int command_not_allowed 			= 1;
    protected static final int wrong_parameter 				= 2;
    protected static final int wrong_password 				= 3;
    protected static final int phonenumber_already_used 	= 4;
    protected static final int nickname_already_used 		= 5;
    protected static final int position_changes_too_fast 	= 6;
    protected static final int no_more_rocketpacks 			= 7;
    protected static final int not_your_rocket 				= 8;
    protected static final int no_more_dynamitepacks 		= 9;
    protected static final int not_your_dynamite 			= 10;
    protected static final int too_early 					= 11;
    protected static final int too_late 					= 12;
    protected static final int entity_not_known 			= 13;
    protected static final int scratchcard_illegal 			= 14;
    protected static final int scratchcard_already_used 	= 15;
    protected static final int no_more_resources 			= 16; // server full
    
    public Client(String host, int port) throws Exception {

		sc = (SocketConnection) Connector.open("socket://" + host+":"+port );
		is = sc.openInputStream();
		os = sc.openOutputStream();
		busy = false;
    }

    /**
     * Call this method when an synchronous send must be done for the very first time
     */
    public void startReceivingThread() {
        // sendSynchronous only returns once this thread has delivered its reply or stopped, so it
        // must be started before the first synchronous send.
        new Thread(this).start();
    }

    /**
     * 
     * @param statusflags
     * @param hiscore_id
     * @throws Exception
     */
    public void login( int statusflags, int hiscore_id) throws Exception {
        // Spaces separate arguments, so they are replaced in the fields: "Jo Doe" is sent as
        // "Jo_Doe".
        String s = GraphicsConstants.passwd.replace(' ', '_');
        String s2 = GraphicsConstants.nick_name + "(" + GraphicsConstants.location + ")";
        s2 = s2.replace(' ', '_');
        ReturnValues rv = sendSynchronous("login "+s2+" "+s+" "+statusflags+
                " "+hiscore_id);
        if (rv.argv[0].equals("ok"))
            return;
        else
            throw new Exception(ret2ErrorString(rv));
    }

    /**
     * Send code to sever and wait for response.
     * @param args command for server
     * @return received data from server as a ReturnValues object
     * @throws Exception
     */
    public ReturnValues sendSynchronous(String args) throws Exception {
        // Only one synchronous request may be outstanding at a time.
        if ( busy ) 
        	throw new IllegalStateException("sendSynchronous called while busy");
        busy = true;
        // The entry is queued before the bytes are written, so the receiving thread always finds
        // it when the reply arrives.
        synchronized(message_type_queue) {
            message_type_queue.addElement( new Integer(SYNC_TYPE));
        }
        synchronized(latency_mutex) {
            latency_start_time = GraphicsConstants.ticks();
        }

        synchronized(this) { // the reply's notify() must find us waiting
        String send = args + "\r\n";
        os.write(send.getBytes());
        os.flush();

        // wait for the reply from the server
            while (!rec_thread_stopped && message_type_queue.contains(new Integer(SYNC_TYPE))) wait();
        }
        if (message_type_queue.contains(new Integer(SYNC_TYPE))) // no reply: the connection is lost
            throw new Exception("Receiving thread stopped");
        
        // print error message (for debugging)
        if (retvalues.argv[0].equals("error")) {
        	// Error replies carry a numeric code in argv[1]. A non-numeric code throws
        	// NumberFormatException here.
        	int e = Integer.parseInt(retvalues.argv[1]);
            System.out.println(
                  	"sendSynchronous(" + args + ") returns " + retvalues.argv[0] +
                  	" " + errorint2String(e));
        }
        busy = false;
        return retvalues;
    }

    private void updateLatencyFigures() {
        synchronized(latency_mutex) {
        	// assert that latency_start_time is set, if an old message is received, new latency figures are not set.
            // assert: (n_o_latency_samples+1)/2 >=0
            int now = GraphicsConstants.ticks();
            // Half the round trip. Sent at tick 1000, reply at 1300, gives 150. latency_start_time
            // is overwritten by every send, so with several messages in flight it measures from
            // the latest send.
            last_latency = (now - latency_start_time) / 2;
            // Running mean, rounded. With average 100 over 3 samples and a new 120: (300+120+2)/4
            // = 105.
            average_latency = (average_latency*n_o_latency_samples + last_latency +
                (n_o_latency_samples+1)/2) /  // round to closest integer
                (n_o_latency_samples+1);
           	n_o_latency_samples++;
        }
    }
    
    public int getLastLatency() {
        synchronized (latency_mutex) {
            return last_latency;
        }
    }
    public int getAverageLatency() {
        synchronized (latency_mutex) {
            return average_latency;
        }
    }
    
    public static String ret2ErrorString(ReturnValues rv) {
    	// Only for error replies. argv[1] must hold a numeric code.
    	MyError.myAssert(!rv.argv[0].equals("ok"), "Internal error 200312211446");
        int e = Integer.parseInt(rv.argv[1]);
        return rv.argv[0] + " " + errorint2String(e);
    }

    /**
     * 
     * @param message_type
     * @param args
     * @throws Exception
     */
    protected void sendAsynchronous(int message_type, String args) throws Exception {
        // It is important that first clause below must be synchronized.
        // message_type_queue is read by run() in the opposite direction.
        synchronized(message_type_queue) {
        	message_type_queue.addElement( new Integer(message_type) );
        }
		synchronized(latency_mutex) {
        	latency_start_time = GraphicsConstants.ticks();
        }
        // Message is actually send here
        System.out.println("s:"+args);
        // The type was queued before this write, so run() always has an entry to take from the
        // front when the reply comes.
        args += "\r\n";
        os.write(args.getBytes());
        os.flush();
    }
        
    /**
     * Print the message queue 
     */
    public String printQueue() {	
    	String s="n=";
    	synchronized (message_type_queue) {
        	s += new Integer(message_type_queue.size()).toString() + " ";
        	for(int i=0; i<message_type_queue.size(); i++) { 
	    		Integer mt= (Integer)message_type_queue.elementAt(i);
	    		s += mt.toString() + " ";
        	}
    	}	
    	return s;
    }
    
    /**
     * Data received from connection. Server can write at every moment into our connection. 
     * This cannot be handled by sendSynchronous and must be handled by onCommand.
     * When called, onCommand must handle the command and send the return-data if necessary.
     * @param rv
     * @throws Exception
     */
    protected void onCommand(ReturnValues rv) throws Exception { }

    /**
     * Data received from connection, a reply from server because of sendAsynchronous
     * When called, onReturnValue must handle the reply. Typically it need to do nothing.
     * @param message_type the type of the message (id)
     */
    protected void onReturnValue(int message_type, ReturnValues rv) { }

    /**
     * Overridden in Server to simulate that a return-value has been received.
     */
    protected void stubServer() throws Exception { }
    
    private ReturnValues retvalues;
    private boolean busy;
    /**
     * Reads byte by byte. Space, CR and LF each end a word, so "ok\r\n" gives argc 2: "ok" and an
     * empty word. Double spaces give empty words too.
     */
    public void run() {
    	try {
	        while(true) {
	            // Read in one line.

            	StringBuffer sb = new StringBuffer();
            	String[] argv = new String[N_O_ARGUMENTS];
            	int argc=0;
	            while(true) {
	            	
	                // Checked only between bytes. A read blocked on the socket does not see the
	                // request until read returns.
	                if (stop_request) {
	                    stopped=true;
	                    return;
	                }

	            	// Each byte becomes one char, and multi-byte text is not decoded.
	            	int c = is.read();
	            	if ((c==' ' || c=='\r' || c=='\n' || c==-1) ) {
	            		if (c==-1)
	            			throw new java.io.EOFException("connection closed by the server");
	            		if (argc < N_O_ARGUMENTS) {
	            			argv[argc++] = (new String(sb));
	            		} 
	            		sb.setLength(0);
	            		if (c=='\n' || c==-1) {
	                		break;
	            		}	            		
	            	} else {
	            		sb.append((char)c);
	            	}
	            }


	            ReturnValues rv = new ReturnValues();
	            rv.argc = argc;
	            rv.argv = argv;
	
	            MyError.myAssert(argc>0 && argv[0]!=null, "Internal error 200403031801");
	            
				if (argv[0].equals("ok") || argv[0].equals("error")) {
		            // Return Value
		            this.retvalues = rv;
		            updateLatencyFigures();
		
		            int message_type=0;
		            synchronized(message_type_queue) {
		              	// A reply with nothing queued makes firstElement throw
		              	// NoSuchElementException. The outer catch then ends this thread.
		              	message_type = ((Integer)message_type_queue.firstElement()).intValue();
		               	message_type_queue.removeElementAt(0);
		            }
		            // The waiting sendSynchronous reads this.retvalues, which is set above before
		            // the notify.
		            if (message_type==SYNC_TYPE) {
		                synchronized(this) {
		                    notify();
		                }
		            } else {
		               	if (argv[0].equals("error")) {
		               		int i = Integer.parseInt(argv[1]);
		                    String err = errorint2String(i);
		                    System.out.println("Last async message returns error " + err);
		               	}
		               	try {
			                onReturnValue(message_type, rv); // tell entity
			            }
		            	catch(Exception e) {
		            		e.printStackTrace();
		            	}
		            	busy=false;
		            }
					
				} else {
					try {
						onCommand(rv); // tell server
					} catch(Exception e) {
						e.printStackTrace(); // the connection need not be terminated thereby
					}
				}
	        } //while(true) loop
	    } // try
	    catch (Exception e) {
			e.printStackTrace(); // never terminate the game for sending data problems
			// Set before notify so the wait loop in sendSynchronous exits and it throws instead of
			// waiting.
			rec_thread_stopped=true;
			stopped=true;
			synchronized(this) {
				notify(); // a waiting sendSynchronous gets no reply
			}
			return;
			}
    }
        
    public void stop() {
        System.out.println("stopping Client");
        stop_request=true;
        try {
            if (is!=null) is.close();
            if (os!=null) os.flush();
            if (os!=null) os.close();
            if (sc!=null) sc.close();
            busy=false;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // stopped is set only by run(), so the receiving thread must have been started or this
        // loop never ends.
        while (!stopped) {
        	try {
        		Thread.sleep(300);
        	} catch (Exception e) {}
        }
    }

    /**
     * Translate the integer error code to 
     * a string which can be returned to the receiving party (when error report cannot be better)
     * 
     */
    protected static String errorint2String(int i) {
 		// Codes follow the server's error numbers. Unknown codes give "unknown error".
 		switch(i) {
 		case unknown_command :
 		 	return new String("unknown commmand");
 		case command_not_allowed :
 		 	return new String("cmd not allowed");
 		case wrong_parameter :
 		 	return new String("wrong parameter");
 		case wrong_password : 
 		 	return new String("wrong password");
 		case phonenumber_already_used :
 		 	return new String("phonenumber already used");
 		case nickname_already_used :
 		 	return new String("nickname already used");
 		case position_changes_too_fast :
 		 	return new String("Illegal move");
 		case no_more_rocketpacks :
 		 	return new String("outof rocketpacks");
 		case no_more_dynamitepacks :
 		 	return new String("outof dynamite");
 		case not_your_rocket :
 		 	return new String("not your rocket");
 		case not_your_dynamite :
 		 	return new String("not your dynamite");
 		case too_early :
 		 	return new String("too early");
 		case too_late :
 		 	return new String("too late");
 		case entity_not_known :
 		 	return new String("entity not known");
 		case scratchcard_illegal:
		 	return new String("Wrong cardnumber");
 		case scratchcard_already_used:
		 	return new String("Card already used");
 		case no_more_resources:
		 	return new String("Server full");
 		default:
 		 	return new String("unknown error"); 
 		}
    }

    /**
     * argv always has N_O_ARGUMENTS slots, and only the first argc are filled.
     */
    public class ReturnValues {
        public String[] argv;
        public int argc;
    }

}
