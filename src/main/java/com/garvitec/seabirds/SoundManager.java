/*
 * Keeps static game audio addressed by integer indexes: short sounds in one SoundPool, music in
 * one MediaPlayer per track. addSound and addMusic build storage lazily and return the index that
 * the play, stop and volume calls take; setContext must be called before loading. For each sound
 * index the stream id of its latest play is kept, so stop and volume changes reach only that
 * stream.
 */
package com.garvitec.seabirds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.Vector;

public class SoundManager {
	private static final String LOG_TAG = "TOWERS";
	private static boolean m_sound = true;
	private static Context context;
	private static SoundPool pool;
	/**
	 * Parallel to m_loopArr by sound index: holds the SoundPool sample id returned by load.
	 */
	private static Vector<Integer> m_soundId; 
	/**
	 * Stream id from the most recent play of each sound index, null for an index not yet played.
	 */
	private static Vector<Integer> m_playerId = null;
	private static Vector<Integer> m_loopArr;
	private static Vector<MediaPlayer> m_music;
	private static int musicIndx;
	private static int sndIndx;
	
	public static void setContext(Context _context) {
		context = _context;
	}
	
	public static int addSound(String fileName, int loop) {
		Log.d(LOG_TAG, "initSound " + fileName);
		int resId = GameActivity.getResId(fileName);
		if (pool == null) {
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			sndIndx = 0;
			m_soundId = new Vector<Integer>();
			m_loopArr = new Vector<Integer>();
			m_playerId = new Vector<Integer>();
		}
		Integer poolIndx = pool.load(context, resId, 1);
		m_soundId.add(sndIndx, poolIndx);
		// The stored loop count is passed to SoundPool.play, where 0 plays once and -1 loops
		// forever.
		m_loopArr.add(sndIndx, loop);
		Integer res = sndIndx;
	    Log.d(LOG_TAG, "resID = " + resId + " sndIndx=" + res + " poolIndx=" + poolIndx);
		sndIndx++;
		return res;
	}
	
	public static int addMusic(String fileName, int loop) {
		Log.d(LOG_TAG, "initMusic " + fileName);
	    int resId = GameActivity.getResId(fileName);
		Log.d(LOG_TAG, "resID = " + resId );
		if (m_music == null) {
			Log.d(LOG_TAG, "music == null");
			m_music = new Vector<MediaPlayer>();
			musicIndx = 0;
		}
		
		// If create fails it returns null. The null still goes into m_music, behind the tracks added
		// later, and the method returns -1, which the other music calls ignore.
		MediaPlayer mediaPlayer = MediaPlayer.create(context, resId); 
		Integer res = -1;
		m_music.add(musicIndx, mediaPlayer);
		if (musicIndx < m_music.size() && m_music.elementAt(musicIndx) != null) {
			m_music.elementAt(musicIndx).setLooping(loop != 0);
			res = musicIndx;
			musicIndx++;
		}
		
		return res;
	}
		
	
	public static void playSound(int index, float vol) {
		if (index < 0) return;
		if (index >= m_soundId.size()) return;
		Log.d(LOG_TAG, "playSound " + index);
		Integer sound = m_soundId.elementAt(index);
		Integer playId = pool.play(sound, vol, vol, 1, m_loopArr.elementAt(index), 1.0f); 
		// Pads with nulls up to the index, then inserts; for an empty vector and index 2, setSize
		// gives [null,null,null] and the add gives [null,null,id,null].
		if (index >= m_playerId.size()) {
			m_playerId.setSize(index + 1);
			m_playerId.add(index, playId);
		}
		else {
			// Remove then add at the same index replaces the stored stream id.
			m_playerId.removeElementAt(index);
			m_playerId.add(index, playId);
		}
		Log.d(LOG_TAG, "playSound " + index + " playId=" + playId);
	}
	
	public static void playMusic(int index, float volume) {
		if (index < 0) return;
		if (index >= m_music.size()) return;
		
		try {
		    MediaPlayer mp = m_music.elementAt(index);
		    mp.start();
		    mp.setVolume(volume, volume);
		} catch (IllegalStateException e) {
		    e.printStackTrace();
		}
		
	}
	
	public static void stopSound(int index)
	{
		if (index < 0) return;
		if (index >= m_soundId.size()) return;
		if (index >= m_playerId.size()) return;
		// Null means this index has never been played, so there is no stream to stop.
		if (m_playerId.elementAt(index) == null) return;
		pool.stop(m_playerId.elementAt(index));
	}
	
	public static void stopMusic(int index) {
		if (index < 0) return;
		if (index >= m_music.size()) return;
	    
		Log.e(LOG_TAG, "Stopping MUSIC !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + index);
		
	    MediaPlayer mp = m_music.elementAt(index);
	    
	    for (int i = 0; i < m_music.size(); i++) {
	    	if (m_music.elementAt(i) != null) {
	    		if (m_music.elementAt(i).isPlaying()) Log.e(LOG_TAG, "MUSIC is playing " + i);
	    	}
    	}
			if (mp != null && mp.isPlaying()) {
				// Pausing and rewinding leaves the player startable, so the next playMusic starts
				// the track from the beginning; a track that is not playing is left where it is.
				mp.pause();
				mp.seekTo(0);
				Log.e(LOG_TAG, "MUSIC stopped" + index);
			}
	}
	
	public static void setVolumeMusic(int index, float volume) {
		if (index < 0) return;
		if (index >= m_music.size()) return;

		try {
	        m_music.elementAt(index).setVolume(volume, volume);
	    } catch (IllegalStateException e) {
	        e.printStackTrace();
	    }
	}
	
	public static void setVolumeSound(int index, float volume) {
		if (index < 0) return;
		if (index >= m_soundId.size()) return;
		if (index >= m_playerId.size()) return;
		if (m_playerId.elementAt(index) == null) return;
		pool.setVolume(m_playerId.elementAt(index), volume, volume);
	}
	
	public static void free() {
		Log.d(LOG_TAG, "Sound free.");
					
		pool.release();
		// Nulling the pool makes the next addSound create a new pool and reset the sound vectors
		// and sndIndx.
		pool = null;
		
		m_soundId.clear();
		m_loopArr.clear();
		
	    for (int i = 0; i < m_music.size(); i++) {
	    	if (m_music.elementAt(i) != null) {
	    		m_music.elementAt(i).release();
	    	}
    	}
		
		m_music.clear();
		
		// The next addMusic then makes a new vector and starts musicIndx at 0 again.
		m_music = null;
	}

}
