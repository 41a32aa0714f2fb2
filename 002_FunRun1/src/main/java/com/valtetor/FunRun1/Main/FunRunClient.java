/*
 * Client side of the game protocol. It turns server pushes into local entities, score, option
 * counts, timer and ticker text, and it sends the player's own position, pickups and weapon
 * activations. Pushes arrive in onCommand. Replies to asynchronous requests arrive in
 * onReturnValue together with the query tag passed to sendAsynchronous, and that tag decides how
 * the reply is applied. The player's position is guarded by locking me, and entities are guarded
 * by locking entities. After construction, startGame logs in and fetches the start position, and
 * updatePosAndOriWhenReq then throttles position reports.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.CleanWavPlayer;
import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MyError;
import com.valtetor.FunRun1.Windows.TickerWindow;

public class FunRunClient extends Client 
{
	
	/**
	 * Player position in centimetres plus orientation. The me instance also serves as the lock for
	 * these fields and for last_me.
	 */
	private class Me {
		long x_cm = 0;
		long y_cm = 0;
		int ori = 0;
		public void assign(Me me) {
			x_cm = me.x_cm;
			y_cm = me.y_cm;
			ori = me.ori;
		}
		/**
		 * Compares all three fields. A match means the current position has already been reported,
		 * so updatePosAndOriWhenReq skips sending.
		 */
		public boolean equals(Me m) {
			if (x_cm == m.x_cm && y_cm == m.y_cm && ori == m.ori) {
				return true;
			} else {
				return false;
			}
		}
	}
	private Me me;
	// -------------------- methods for other objects than himself  ---------------------------
	public Entities entities = new Entities();
	public OptionBar om = new OptionBar();
	public TickerWindow msg = new TickerWindow("Welcome at funrun    " , 427007 , 16777215 , 224 , 16777215);
	public TimeLeft time_left = new TimeLeft();

	
    // ------------------------------- state attributes ---------------------
    private  volatile String error_message = null;
    /**
     * Volatile, so values written while handling server messages are visible to the threads that
     * poll gameOver, haveError and getScore.
     */
    private  volatile int score = 0; // my score
    private  volatile boolean gameover = false;
    
    private Me last_me = new Me(); // last position and orientation sent to the server
    private int last_time_sent = 0;

	/**
	 * Query tags passed to sendAsynchronous and matched in onReturnValue. MISC is not handled
	 * there, so replies to MISC requests are ignored.
	 */
	private static final int SCORE = 0;
	private static final int ROCKETPACKCOUNT = 1;
	private static final int ROCKETACTIVATE = 2;
	private static final int POS = 3;
	private static final int ORI = 4;
	private static final int DYNAMITEPACKCOUNT = 5;
	private static final int DYNAMITEACTIVATE = 6;
	private static final int MISC = 7 ;
	
	/**
	 * One-shot flags that make each step of stubServer's timed script run only once.
	 */
	private boolean  stageOneDone = false;
	private boolean  stageTwoDone = false;
	private boolean  rocketSpawned = false;
	private boolean  scoreSet = false;
	private boolean  optionSet = false; 
	
	/**
	 * Tick count at construction; stubServer measures elapsed time from this value.
	 */
	private int initial = GraphicsConstants.ticks();
	
	public FunRunClient(String server_name , int port , String nick_name , int initial_x , int initial_y , int initial_o )  throws Exception
	{
		super(server_name , port );
		
		msg.setMessage("Game has started, watch the rockets!    ");
		msg.setXY(0 , GraphicsConstants.MessageWindowY);
		msg.setWidth(GraphicsConstants.ScreenWidth);
		msg.setHeight(GraphicsConstants.MessageWindowHeight);
		
		me = new Me();
		// Coordinates are multiplied by 100 to get centimetres, so 12 becomes 1200. startGame
		// later overwrites them with the position from the play reply.
		me.x_cm = initial_x*100;
		me.y_cm = initial_y*100;
		me.ori  = initial_o;

        // Started only after msg and me are set up, since the command and reply handlers use both.
        startReceivingThread();
	}
	
	/////////////////////////////////////////////////////////////////
	// for polling
	public boolean gameOver() {
		return gameover ;
	}
	
	public String haveError() {
		return error_message;
	}
	
	public int getScore() {
		return score ;
	}
	
	////////////////////////////////////////////////////////////
	// general methods
	private int commandString2Integer(String command) {
		if(command.equals("score_get")) {return SCORE;}
		if(command.equals("rocketpack_count")) {return ROCKETPACKCOUNT;}
		if(command.equals("rocket_activate")) {return ROCKETACTIVATE;}		
		if(command.equals("pos")) {return POS;}		
		if(command.equals("ori")) {return ORI;}		
		if(command.equals("dynamitepack_count")) {return DYNAMITEPACKCOUNT;}
		if(command.equals("dynamite_activate")) {return DYNAMITEACTIVATE;}		
		return -1;
	}
	private void checkVersion(String version_string) {
		char version_string_array[] = version_string.toCharArray();
		
		// Only the first three characters are checked, so any string starting with "v1." passes.
		// Any other string sets error_message, which haveError then returns.
		if (version_string_array[0] != 'v' || version_string_array[1] != '1' || version_string_array[2] != '.') {
			error_message = new String("Server version incorrect");
		}
	}
	protected void onCommand(ReturnValues ret) throws Exception
	{
		// Dispatches on the command word in argv[0]; the arguments follow in argv[1] to
		// argv[argc-1].
		if(ret.argv[0].equals("alive?"))
		{
			// keep-alive, nothing to do
		}
		else if(ret.argv[0].equals("gameover"))
		{
			gameover = true ;
		}
		else if(ret.argv[0].equals("edestroy"))
		{
			destroyEntity(ret);
		}	
		else if(ret.argv[0].equals("message"))
		{
			String msgx = new String();
			// Joins the words with one space after each, so the words "hi" and "all" become "hi
			// all " and then get the extra padding.
			for(int i = 1 ; i  < ret.argc; ++i) msgx = msgx + ret.argv[i] + " ";
			msgx = msgx + "     ";
			// The text is replaced under msg's lock, which serializes it with any other code that
			// synchronizes on msg.
			synchronized(msg){
				msg.setMessage(msgx);
			}
		}
		else if(ret.argv[0].equals("ecreate"))
		{
			createEntity(ret);
		}
		else if(ret.argv[0].equals("epos"))
		{
			posEntity(ret);
		}	

		else if(ret.argv[0].equals("eori"))
		{
			oriEntity(ret);
		}
		else if(ret.argv[0].equals("FunRunServer"))
		{
			checkVersion(ret.argv[1]);
		}
		else if(ret.argv[0].equals("pcreate") || ret.argv[0].equals("pdestroy"))
		{
			// ignored
		}
		else if (ret.argv[0].equals("timeleft")) {
			time_left.setTimeLeft(Integer.parseInt(ret.argv[1]));
		}
		else
		{
			System.out.println("Unknown message '" + ret.argv[0] + "'");
		}
	}
	
    private void updateScore(int new_score) {
    	// A sound plays only when the score goes up. Going from 10 to 15 plays it; 15 to 15 or 15
    	// to 12 is stored silently.
    	if (new_score > score) {// play a sound only when the score went up
    		GraphicsConstants.PLAYER.playSound(CleanWavPlayer.OK);
    	}
    	score = new_score;        
    }
    /**
     * ret_query is the tag the request was sent with. Error replies set error_message only for the
     * listed codes; other codes are dropped. For ok replies, argv[1] carries a score, a pack count
     * or a new id, depending on the tag.
     */
    protected void onReturnValue(int ret_query , ReturnValues ret) 
    {
    	System.out.println("retvalue of mes"+ret_query);
        if(ret.argv[0].equals("error"))
		{
        	int error = Integer.parseInt(ret.argv[1]);
        	if (error==unknown_command || error==command_not_allowed || error==wrong_parameter || error==no_more_resources || error==position_changes_too_fast)	{
        		error_message = errorint2String(error);
        	}
        	
		}  
        if(ret.argv[0].equals("ok"))
		{
        	switch(ret_query)
        	{
        	case SCORE: 
        	{ 
        		updateScore(Integer.parseInt(ret.argv[1]));
        		break;
        	}
            case ROCKETPACKCOUNT: 
        	{
        		int options = Integer.parseInt(ret.argv[1]);
        		om.setNumberOfOptionsType(OptionInGame.ROCKET , options ); // rocket pack option type
        		break;
        	}
        	case ROCKETACTIVATE:
        	{
        		// The server supplies the id, and the rocket is then spawned locally at the
        		// player's current position.
        		int id = Integer.parseInt(ret.argv[1]);
        		createMyRocket(id);
        		break;
        	}
        	case DYNAMITEPACKCOUNT:
        	{
        		int options = Integer.parseInt(ret.argv[1]);
        		om.setNumberOfOptionsType(OptionInGame.DYNAMITE , options ); // dynamite pack option type
        		break;
        	}
        	case DYNAMITEACTIVATE:
        	{
        		int id = Integer.parseInt(ret.argv[1]);
        		createMyDynamite(id);
        		break;
        	}
        	
        	default:
        	}
		}  
    }
    public void startGame() throws Exception{
    	startGame(1 , 1);// login_id = 1  , game_id 1
    }
    public void startGame(int login_id , int game_id) throws Exception
    {
    	
    		// The timer is reset before contacting the server; a later timeleft push replaces this
    		// value.
    		time_left.setTimeLeft(60000);
    		
	    	// send login
	    	login(login_id , game_id);
	    	
	    	// play
	    	ReturnValues ret=sendSynchronous("play");
	    	if(ret.argv[0].equals("ok"))
	        {
	    		synchronized(me) {
	    			// The play reply gives x, y and orientation, with x and y scaled by 100 as in
	    			// the constructor. A non-ok reply throws, with the server's error text as the
	    			// message.
	    			me.x_cm = 100*Integer.parseInt(ret.argv[1]);
	    			me.y_cm = 100*Integer.parseInt(ret.argv[2]);
	    			me.ori = Integer.parseInt(ret.argv[3]);
	    		}
	        }
	    	else
	        {
	        	throw new Exception(ret2ErrorString(ret));
	        }
	    	ret = sendSynchronous("startingzone_get");
	    	// The reply content is not used; only an ok status is asserted.
	    	MyError.myAssert(ret.argv[0].equals("ok") , "internal error 200310162044");
    }
    public long getXcm()
    {
    	synchronized(me) { // lock
    		return me.x_cm; 
    	} // release
    }
    public long getYcm()
    {
    	synchronized(me) { // lock
    		return me.y_cm; 
    	} // release
    }
    public int getO()
    {
    	synchronized(me) { // lock
    		return me.ori; 
    	} // release
     }
	
	public void endGame() throws Exception
	{
    	// send logout
    	sendSynchronous("logout");
	}
	
	/**
	 * Sends at most once per 1000 ticks, and only if position or orientation changed since the
	 * last send. With the last send at 5000, a call at 5999 does nothing, while one at 6000 sends
	 * if the player moved. Centimetres are divided by 100 for the message, so 1250 is sent as 12.
	 */
	public void updatePosAndOriWhenReq() throws Exception {
		int time_now = GraphicsConstants.ticks();
		int time_since_last_time_sent = time_now - last_time_sent;
		synchronized(me) { // lock
			if (time_since_last_time_sent > 999) {
				if (!me.equals(last_me)) {
						// last_me and last_time_sent change only when something is sent. After a
						// long idle spell, the next change therefore goes out immediately.
						last_me.assign(me);
						sendAsynchronous(MISC , new String("pos "+me.x_cm/100+" "+me.y_cm/100));
						sendAsynchronous(MISC , new String("ori "+me.ori));
						last_time_sent = time_now;
				}
				
			}
		} // unlock
	}
    public void setPoscm(long x_cm , long y_cm) {
    	synchronized(me) { // lock
        	me.x_cm = x_cm;
        	me.y_cm = y_cm;	    		
    	} // release
    }
    public void setOri(int o) {
    	synchronized(me) { // lock
    		me.ori = o;	    		
    	} // release
    }
	public void pickUp(int pick_up_id) throws Exception {
		sendAsynchronous(MISC , new String("pickup "+pick_up_id));
	}

	public TopScores getTopScores() throws Exception {
		TopScores top_scores = new TopScores();
		ReturnValues ret = sendSynchronous("topscore_get");
		if(ret.argv[0].equals("ok"))
        {
			// After the status word the reply holds nickname/score pairs: argv[1] and argv[2] for
			// entry 0, argv[3] and argv[4] for entry 1, and so on for TopScores.SIZE entries.
			for (int i=0; i<TopScores.SIZE; i++) {
				top_scores.nickname[i] = ret.argv[i*2+1];
				top_scores.score[i] = Integer.parseInt(ret.argv[i*2+2]);
			}
        }
    	else
        {
        	throw new Exception(ret2ErrorString(ret));
        }
		return top_scores;
	}

	public void rocketActivate() throws Exception {
		System.out.println("rocketActivate ");
		sendAsynchronous(ROCKETACTIVATE , new String("rocket_activate"));
	}
	public void dynamiteActivate() throws Exception {
		sendAsynchronous(DYNAMITEACTIVATE , new String("dynamite_activate"));
	}	
	
	public void rocketExplode(int pos_cm_x , int pos_cm_y) throws Exception {
		sendAsynchronous(MISC , new String("rocket_explode "+pos_cm_x+" "+pos_cm_y));
	}
	
	public void dynamiteExplode(int pos_cm , int pedestal_ids_count , int pedestal_ids[]) throws Exception {
		StringBuffer str = new StringBuffer("dynamite_explode "+pos_cm);
		// Appends the first pedestal_ids_count ids after the position. Position 500 with ids 3 and
		// 8 gives "dynamite_explode 500 3 8".
		for(int i = 0 ; i < pedestal_ids_count; ++i) {str.append(" ");str.append(pedestal_ids[i]);}
		sendAsynchronous(MISC , new String(str));
	}
	
	/**
	 * The entity is only flagged for removal, so drawing stops while it stays in the collection.
	 * The server is then asked for the value the removal may have changed: the score for avatars,
	 * diamonds and pearls, or the pack count for rocket and dynamite packs.
	 */
	private void destroyEntity(ReturnValues ret) throws Exception {
		System.out.println("destroyEntity");
		int id = Integer.parseInt(ret.argv[1]);
		int type = -1;
		synchronized(entities) {
			Entity em = entities.getEntity(id); 
			if (em != null) {
				type = em.getType();
				em.requestRemove();
			}
		}
		// The requests go out after the entities lock is released. An unknown id leaves type at
		// -1, and then nothing is sent.
		switch (type) {
		case Entity.AVATAR:
		case Entity.DIAMOND:
		case Entity.PEARL:
			System.out.println("query score because entity gone");
			queryScore();
		break;
		case Entity.ROCKETPACK:
			System.out.println("do askRocketPackCount");
			askRocketPackCount();
		break;
		case Entity.DYNAMITEPACK:
			askDynamitePackCount();
		break;
		default:
		}
	}
	
	public void queryScore() throws Exception
	{
		sendAsynchronous(SCORE , new String("score_get"));
	}
	public void askRocketPackCount() throws Exception {
		sendAsynchronous(ROCKETPACKCOUNT,new String("rocketpack_count"));
	}
	public void askDynamitePackCount() throws Exception {
		sendAsynchronous(DYNAMITEPACKCOUNT,new String("dynamitepack_count"));
	}
		
	private void posEntity(ReturnValues ret) // posEntity will modify an Entity, so we want EXCLUSIVE access to the entities
	{
		synchronized(entities) {
			// argv holds id, x and y; updates for ids not stored locally are ignored.
			Entity em = entities.getEntity(Integer.parseInt(ret.argv[1])); 
			if (em != null) {
				em.setXY(Integer.parseInt(ret.argv[2]) , Integer.parseInt(ret.argv[3]));
			}
		}
	}
	private void oriEntity(ReturnValues ret)
	{
		synchronized(entities) {
			// argv holds id and orientation; unknown ids are ignored, as in posEntity.
			Entity em = entities.getEntity(Integer.parseInt(ret.argv[1])); 
			if (em != null) {
				em.setOri(Integer.parseInt(ret.argv[2]));
			}		
		}
	}
	private void createEntity(ReturnValues ret)
	{
		// Expected arguments are id, type, x, y, orientation and ttl, with a nickname at argv[7]
		// for avatars. Only rockets and dynamite use the ttl.
		int id 	  	= Integer.parseInt(ret.argv[1]);
		int type 	= Integer.parseInt(ret.argv[2]);
		int pos_x 	= Integer.parseInt(ret.argv[3]);
		int pos_y 	= Integer.parseInt(ret.argv[4]);
		int ori 	= Integer.parseInt(ret.argv[5]);
		int ttl 	= Integer.parseInt(ret.argv[6]);
		Entity m = null;
		switch(type) {
		case Entity.AVATAR:
			System.out.println("create avatar, nickname="+ret.argv[7]);
			m = new Opponent(id, pos_x, pos_y, ori, ret.argv[7]);
			break;
		case Entity.DIAMOND:
			m = new Diamond(id , pos_x , pos_y , this);
			break;
		case Entity.PEARL:
			m = new Pearl(id , pos_x , pos_y , this);
			break;
		case Entity.ROCKETPACK:
			m = new Rocketpack(id , pos_x , pos_y,this);
			break;
		case Entity.ROCKET:
			m = new Rocket(id , pos_x , pos_y , ori , ttl);
			break;
		case Entity.DYNAMITEPACK:
			m = new DynamitePack(id , pos_x , pos_y,this);
			break;
		case Entity.DYNAMITE:
			m = new Dynamite(id , pos_x , pos_y , ori , ttl);
			break;
		// TIMEPACK, like any unmatched type, leaves m null, so nothing is added.
		case Entity.TIMEPACK: 
			break;
		}
		if (m != null) {
			// The entity is built outside the lock and only the insertion is synchronized. If the
			// id already exists, addEntity keeps the old entity.
			synchronized(entities) {
				entities.addEntity(m);
			}					
		}
	}
	
	// stub test server
	protected void stubServer() throws Exception {
		// Feeds scripted commands through onCommand, timed in ticks since construction. After 1000
		// ticks it creates an avatar, a diamond and a rocket pack. After 3000 it creates a
		// dynamite with ttl 4000, after 4000 a local rocket, after 10000 it sets the score to 112,
		// and after 11000 it sets three rocket options.
		int now = GraphicsConstants.ticks()-initial;
		ReturnValues ret = new ReturnValues();
		ret.argv = new String[32];
		if ( now >1000 && !stageOneDone) {
			// The same argv array is reused for each command, which works because onCommand has
			// finished reading it before the next overwrite.
			ret.argv[0] = new String("ecreate");
			ret.argv[1] = new String("100");
			ret.argv[2] = new String("0");
			ret.argv[3] = new String("1010");
			ret.argv[4] = new String("1000");
			ret.argv[5] = new String("0");
			ret.argv[6] = new String("0");
			int argc =7;
			stageOneDone = true;
			onCommand(ret);
			
			ret.argv[0] = new String("ecreate");
			ret.argv[1] = new String("101");
			ret.argv[2] = new String("1");
			ret.argv[3] = new String("800");
			ret.argv[4] = new String("800");
			ret.argv[5] = new String("0");
			ret.argv[6] = new String("0");
			argc =7;
			stageOneDone = true;
			onCommand(ret);
			
			// finally get rocket pack
			ret.argv[0] = new String("ecreate");
			ret.argv[1] = new String("106");
			ret.argv[2] = new String("3");
			ret.argv[3] = new String("1030");
			ret.argv[4] = new String("1030");
			ret.argv[5] = new String("30");
			ret.argv[6] = new String("0");
			argc =7;
			stageOneDone = true;
			onCommand(ret);
		}
		if ( now >3000 && !stageTwoDone) {
			ret.argv[0] = new String("ecreate");
			ret.argv[1] = new String("107");
			ret.argv[2] = new String("6");
			ret.argv[3] = new String("1030");
			ret.argv[4] = new String("1030");
			ret.argv[5] = new String("30");
			ret.argv[6] = new String("4000");
			int argc =7;
			stageTwoDone = true;
			onCommand(ret);
		}		
		if ( now>4000 && !rocketSpawned )
		{
			// stub my rocket
			this.createMyRocket(200);
			rocketSpawned = true;
		}
		if ( now>10000 && !scoreSet ) {
			this.updateScore(112);
			scoreSet = true;
		}
		if ( now>11000 && !optionSet ) {
			om.setNumberOfOptionsType(OptionInGame.ROCKET, 3); // rocket pack option type
			optionSet = true;
		}
	}
	
//  my functions
	private void createMyRocket(int id) {
		// Reads the player's position under the me lock, dividing centimetres by 100, and adds the
		// rocket under the entities lock. The two locks are never held at the same time.
		MyRocket mr = null;
		System.out.println("Create myRocket "+ id);
		synchronized(me) {
			mr = new MyRocket(id ,(int)(me.x_cm/100) , (int)(me.y_cm/100) , me.ori , entities , this);
		} // release
        synchronized(entities) {
        	entities.addEntity(mr);
		} // release
	}
	/**
	 * Uses the same two-step locking as createMyRocket, but adds a MyDynamite instead.
	 */
	private void createMyDynamite(int id) {
		MyDynamite md = null;
		synchronized(me) {
			md = new MyDynamite(id ,(int)(me.x_cm/100) , (int)(me.y_cm/100) , me.ori , entities , this);
		} // release
        synchronized(entities) {
        	entities.addEntity(md);
		} // release
	}
	
	public class StartInfo
	{
		public int x ;
		public int y;
	}
}
