package com.valtetor.FunRun1.Infra;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Igra/uporablja  zvok na "cist" nacin
 * Datoteke so v wav formatu
 * Sem daj vse zvoke ki se igrajo v igri
 *
 */
public class CleanWavPlayer implements PlayerListener  {
	/**
	 * Ids double as priorities: a higher id interrupts a lower one. prefetch_player and id2String
	 * are indexed by these values, so N_O_IDS must stay one past the last id. id_busy -1 means
	 * nothing is playing.
	 */
	public static final int FUNRUN = 0;
	public static final int WHOW = 1;
	public static final int ALERT = 2;
	public static final int CLICK = 3;
	public static final int OK = 4;
	public static final int FIRE = 5;
	public static final int EXPLOSION = 6;
	public static final int N_O_IDS = 7;

	// ce sound ze igra, samo sound z visjo prioriteto zacne igrati
	private volatile boolean busy;
	// id predvajanega sounda
	private int id_busy;
	
	// array mora biti v skladu s staticnimi definicijami
	private Player prefetch_player[];
	
	// trenutni player
	private Player current_player = null;

	// ti zvoki se nalozijo sele ob vsakem predvajanju
	private boolean alwaysPrefetch(int id) {
		// Only FUNRUN is created on each play and closed afterwards. The others stay loaded and
		// are rewound.
		if (id == FUNRUN) return true;
		return false;
	}
	
	CleanWavPlayer(){
		this.busy = false;
		this.id_busy = -1;
		this.prefetch_player = new Player[N_O_IDS];
		for (int i = 0; i<N_O_IDS; i++) {
			if (!alwaysPrefetch(i))  {
				prefetch(i);
			}
		}
	}
	
	private void prefetch(int id) {
		prefetchWav(id);
	}

	private void prefetchWav(int id){
		try {
			Class nxt_class = getClass();
			
			// naredi
			InputStream in = nxt_class.getResourceAsStream(id2String(id));
			// If loading fails, the slot stays null. startSound then fails inside its own catch
			// and leaves the player idle.
			prefetch_player[id] = Manager.createPlayer(in,"audio/x-wav");
			prefetch_player[id].addPlayerListener(this);
			
			prefetch_player[id].prefetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// preslika id v pot do datoteke
        private String id2String(int p_id) {
		switch(p_id) {
		case FUNRUN: { return new String("/audio/funrun.wav"); }
		case WHOW: { return new String("/audio/whow.wav"); }
		case ALERT: { return new String("/audio/alert.wav"); }
		case CLICK: { return new String("/audio/click.wav"); }
		case OK: { return new String("/audio/ok.wav"); }
		case FIRE: { return new String("/audio/fire.wav"); }
		case EXPLOSION: { return new String("/audio/explosion.wav"); }
		}
		
		MyError.myAssert(false, "Internal error 200310222110");
		return null;
	}

	
	/**
	 * vrne true, ce trenutno ne igra noben zvok
	 **/ 
	public boolean isReady() {
		return !busy;
	}

	// pocisti
	public synchronized void playerUpdate(final Player player, final String event, final Object eventData) {
		// Only the end of the current player frees resources, and an already replaced player is
		// ignored.
		if (event == PlayerListener.END_OF_MEDIA) {
			// poglej ce obstaja trenutni player player in je enak playerju, ki je koncal igrati
			if (current_player == player) {
				freeResources();
			}
		}
	}
	


	/**
	 * Sprosti trenutni player
	 */
	private synchronized void freeResources() {
		if (!busy) return;
		try {
			if (alwaysPrefetch(id_busy))  {
				prefetch_player[id_busy] = null;
				current_player.close();
			} else {
				current_player.stop();
				current_player.setMediaTime(0);
			}
		} catch (Exception e) {
		}
		busy = false;
		id_busy = -1;
		current_player = null;
	}

	/**
	 * Igra sound, ki mu podas
	 */
	public synchronized void playSound(final int id) {
		if (!busy) {
			startSound(id);
		} else {
			// igra sele, ce ima na trenutni trak prioriteto
			if (id > id_busy)  {
				startSound(id);
			}
		}
	}

	/**
	 * ulti tako kot metoda playSound 
	 */
	private void startSound(final int id) {
		// Stop or close the current sound first, so current_player only ever holds one player.
		freeResources();
		if (alwaysPrefetch(id))  prefetch(id);
		try {
			prefetch_player[id].start();
			this.current_player = prefetch_player[id];
			this.id_busy = id;
			// busy is set only after start succeeds, and it is volatile so isReady can read it
			// without locking.
			this.busy = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
