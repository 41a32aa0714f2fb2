/*
 * Plays WAV sound effects one at a time, giving higher track numbers priority over lower ones.
 * Tracks 1 to 6 are prefetched once and rewound after use, while track 0 is created on each play
 * and closed when it stops. Playback ends either through stopPlayback, called when a new track
 * takes over, or through the END_OF_MEDIA listener callback. Both paths change the same
 * synchronized current-player state.
 */
package com.valtetor.FunRun1.Infra;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class CleanWavPlayer implements PlayerListener 
    {

        
//=========================================================================
// variables
//=========================================================================    
        
        private volatile boolean playing = false;
        /**
         * -1 marks that nothing is playing, and stopPlayback restores it together with playing and
         * currentPlayer.
         */
        private int currentTrack = -1;
        
        private Player players[] = new Player[7];
        private Player currentPlayer = null;
        
//=========================================================================
// methods
//=========================================================================    
        
        private boolean isBackground (int i)
        {
            // Only track 0 counts as background, so only that track is loaded on each play instead
            // of being kept prefetched.
            if (i==0) return true;
            return false;
        }
        
        public CleanWavPlayer ()
        {
            // preload all the little wav files
            int i;
            for (i=0; i<7; i++)
            {
                if (!isBackground(i)) preload(i);
            }
        }
        
        private void preload (int i)
        {
            createPlayer(i);
        }
        
        // creates the player in the player table
        private void createPlayer (int track)
        {
            try {
                InputStream is = getClass().getResourceAsStream(trackPath(track));
                players[track] = Manager.createPlayer(is,"audio/x-wav");
                players[track].addPlayerListener(this);
                // A failed load is only printed. A later start on that slot then throws, and
                // startTrack catches it, leaving nothing playing.
                players[track].prefetch();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        private String trackPath (int track)
        {
            switch (track) {
            case 0: return new String("/audio/funrun.wav");
            case 1: return new String("/audio/whow.wav");
            case 2: return new String("/audio/alert.wav");
            case 3: return new String("/audio/click.wav");
            case 4: return new String("/audio/ok.wav");
            case 5: return new String("/audio/fire.wav");
            case 6: return new String("/audio/explosion.wav");
            }
            MyError.check(false,"Internal error 200310222110");
            return null;
        }
        
        
        
        public boolean isIdle ()
        {
            return !playing;
        }


        public synchronized void playerUpdate(Player player, String type, Object data) 
        {
            if (type==PlayerListener.END_OF_MEDIA)
            {
                // Events from a player that has already been replaced are ignored, so an older
                // track reaching its end cannot stop a newer one.
                if (currentPlayer==player) 
                {
                    stopPlayback();         
                }
            }
        }
        
        private synchronized void stopPlayback ()
        {
            if (!playing) return;
            try {
                // get rid of the current player
                if (isBackground(currentTrack))
                {      
                    // The background slot is cleared and its player closed, so the next play of
                    // track 0 has to create it again.
                    players[currentTrack] = null;
                    currentPlayer.close();
                }
                else {
                    // Effect players are kept and rewound to the start for their next use.
                    currentPlayer.stop();
                    currentPlayer.setMediaTime(0);
                }
            }
            catch (Exception ex) {}
            playing = false;
            currentTrack = -1;
            currentPlayer = null;
        }
        
        
        public synchronized void play (int track)
        {
            if (!playing) {
                startTrack(track);
                return;
            }
            // something higher priority is playing
            if (track<=currentTrack) return;
            // A call with a track number no higher than the one playing is dropped. While track 6
            // plays, play(3) does nothing; while track 3 plays, play(5) stops it and starts track
            // 5.
            startTrack(track);
        }
        
        private void startTrack (int track)
        {
            stopPlayback();
            if (isBackground(track)) preload(track);
            try {
                players[track].start();
                currentPlayer = players[track];
                currentTrack = track;
                playing = true;           
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
                
        }
        
        
    }
