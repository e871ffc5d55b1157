/*
 * Tests SoundManager and Player on a running game loop under Robolectric's media shadows. Sound
 * effects go through a SoundPool, whose shadow here hands out stream ids; music goes through the
 * MediaPlayer list m_music; and Player wraps a single MediaPlayer. Before each test,
 * SoundManager's static pool and music list are cleared, because Robolectric keeps statics between
 * tests. The test then waits for the first frame so SoundManager is used as it is in the running
 * game.
 */
package com.garvitec.seabirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoundTest extends GameTestBase {

	@Before
	public void startTheLoop() throws InterruptedException
	{
		ReflectionHelpers.setStaticField(SoundManager.class, "pool", null);
		ReflectionHelpers.setStaticField(SoundManager.class, "m_music", null);
		start(1);
		await(() -> ShadowTowersLib.frames > 0);
	}

	/** Gives each play its own stream, as a device does, and records what reaches a stream. */
	@Implements(SoundPool.class)
	public static class StreamSoundPool extends ShadowSoundPool {
		/**
		 * Static so the test can read it through the class after the shadow instance has recorded
		 * into it.
		 */
		static final List<String> streams = new ArrayList<String>();
		private int stream = 0;

		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate)
		{
			super._play(soundId, left, right, priority, loop, rate);
			// Stream ids count up from 1 for each pool, so the second play of the test gets stream
			// 2.
			return ++stream;
		}

		@Implementation
		protected void stop(int streamId)
		{
			streams.add("stop " + streamId);
		}

		@Implementation
		protected void _setVolume(int streamId, float left, float right)
		{
			streams.add("volume " + streamId + " " + left);
		}
	}

	@Test
	@Config(shadows = StreamSoundPool.class)
	public void soundEffectsPlayThroughSoundPool()
	{
		// getResId maps a raw resource name to its resource id.
		assertEquals(R.raw.click, GameActivity.getResId("click"));
		assertEquals(0, SoundManager.addSound("click", 0));
		// addSound returns the slot index, 0 and then 1. Its second argument, -1, reaches the
		// playback as its loop count.
		assertEquals(1, SoundManager.addSound("snd_win", -1));
		// Slot 1 played twice gets streams 1 and 2. Slots -1, 2 and 5 are out of range and are
		// ignored. stopSound and setVolumeSound on slot 1 reach only its latest stream, 2. Slot 0
		// was never played, so stopSound(0) reaches no stream.
		SoundManager.playSound(1, 0.5f);
		SoundManager.playSound(1, 0.5f);
		SoundManager.playSound(-1, 1f);
		SoundManager.playSound(2, 1f);
		SoundManager.stopSound(1);
		SoundManager.setVolumeSound(1, 0.25f);
		SoundManager.stopSound(0);
		SoundManager.stopSound(5);
		SoundManager.setVolumeSound(-1, 1f);
		assertEquals(Arrays.asList("stop 2", "volume 2 0.25"), StreamSoundPool.streams);
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "pool"));
		List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(R.raw.snd_win);
		assertEquals(2, played.size());
		assertEquals(-1, played.get(0).loop);
		assertEquals(0.5f, played.get(0).leftVolume, 0f);
		assertFalse(pool.wasResourcePlayed(R.raw.click));

		SoundManager.addMusic("snd_menu_theme", 1);
		// A track that can't be opened is kept as null; free still releases every player.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
		SoundManager.addMusic("snd_fail", 0);
		List<MediaPlayer> music = ReflectionHelpers.getStaticField(SoundManager.class, "m_music");
		MediaPlayer theme = music.get(0);
		SoundManager.free();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(theme).getState());
		// After free, addSound starts again from slot 0.
		assertEquals(0, SoundManager.addSound("snd_fail", 0));
	}

	@Test
	public void musicLoopsPlaysStopsAndRewinds()
	{
		// addMusic returns the index in m_music; a second argument of 1 loops the track and 0 does
		// not.
		assertEquals(0, SoundManager.addMusic("snd_menu_theme", 1));
		assertEquals(1, SoundManager.addMusic("snd_gameplay_track", 0));
		List<MediaPlayer> music = ReflectionHelpers.getStaticField(SoundManager.class, "m_music");
		MediaPlayer menu = music.get(0);
		assertTrue(menu.isLooping());
		assertFalse(music.get(1).isLooping());

		SoundManager.playMusic(0, 0.8f);
		assertTrue(menu.isPlaying());
		assertEquals(0.8f, shadowOf(menu).getLeftVolume(), 0f);
		SoundManager.setVolumeMusic(0, 0.3f);
		assertEquals(0.3f, shadowOf(menu).getLeftVolume(), 0f);
		// Advancing the clock by 200 ms moves the playback position forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(menu.getCurrentPosition() > 0);
		// stopMusic rewinds to 0, so the next playMusic starts from the beginning.
		SoundManager.stopMusic(0);
		idle();
		assertFalse(menu.isPlaying());
		assertEquals(0, menu.getCurrentPosition());
		SoundManager.playMusic(0, 0.8f);
		assertTrue(menu.isPlaying());
	}

	@Test
	public void playerPlaysStopsLoopsAndRecoversFromErrors() throws Exception
	{
		Player player = new Player(activity.getResources(), R.raw.snd_win, "snd_win");
		player.realize();
		// Lets the work that realize posted to the main looper finish before start.
		idle();
		player.start();
		assertEquals(Player.STARTED, player.getState());
		// Starting again while it plays stops it first; as on a device, a stopped player plays
		// again only once prepared.
		shadowOf(player.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		player.start();
		assertEquals(Player.STARTED, player.getState());
		player.stop();
		// A stopped player reports a null state.
		assertNull(player.getState());

		// A loop count above 1 turns looping on, and 1 turns it off.
		player.setLoopCount(2);
		assertTrue(player.mp.isLooping());
		player.setLoopCount(1);
		assertFalse(player.mp.isLooping());

		// As on a device, a player that was reset throws when prepared without a source.
		shadowOf(player.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		player.onError(player.mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// After onError the player can start again and reaches STARTED.
		player.start();
		assertEquals(Player.STARTED, player.getState());
	}
}
