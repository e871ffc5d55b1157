package com.garvitec.seabirds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game (mvn test-compile exec:exec@play): Robolectric, the Android host here, builds
 * GameActivity with the stand-ins of stubs/, the game loop renders for a few seconds, then the
 * activity is paused, stopped and destroyed. Prints what the engine stand-in was told.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

	public static void main(String[] args)
	{
		Result result = JUnitCore.runClasses(GameRun.class);
		for (Failure failure : result.getFailures())
		{
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws InterruptedException
	{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		controller.pause().stop().destroy();
		System.out.println("Frames painted: " + ShadowTowersLib.frames);
		System.out.println("Engine calls: " + ShadowTowersLib.calls);
	}
}
