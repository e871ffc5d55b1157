/*
 * Runs the game activity with the Chartboost and engine shadows and checks two things. Back must
 * first close a shown interstitial before the engine gets the key. Ad clicks and the ad session
 * must follow the activity's start and stop.
 */
package com.garvitec.seabirds.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.chartboost.sdk.Chartboost;
import com.garvitec.seabirds.GameTestBase;
import com.garvitec.seabirds.ShadowTowersLib;

import org.junit.Test;

import java.util.Arrays;

public class BannerTest extends GameTestBase {

	private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

	@Test
	public void backClosesTheShownAdBeforeTheGameHearsIt() throws InterruptedException
	{
		start(1);
		// The loop tells the engine the surface before its first frame.
		await(() -> ShadowTowersLib.frames > 0);
		Chartboost ad = Chartboost.sharedChartboost();
		// Once the first frame has run, the session is started and an interstitial is already
		// shown, so Back has an ad to close.
		assertTrue(ad.started && ad.showing);
		ShadowTowersLib.calls.clear();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// The first release closes the ad, which yields chartboostClose and no keyReleased; only
		// the second release reaches the engine, as the expected call list shows.
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals(Arrays.asList("keyPressed 4", "chartboostClose", "keyReleased 4"), ShadowTowersLib.calls);
	}

	@Test
	public void aClickReachesTheEngineAndTheSessionFollowsTheActivity()
	{
		start(1);
		Chartboost.sharedChartboost().click();
		assertTrue(ShadowTowersLib.calls.contains("chartboostClick"));
		// Stopping the activity ends the ad session and starting it again restarts it.
		controller.pause().stop();
		assertFalse(Chartboost.sharedChartboost().started);
		controller.start();
		assertTrue(Chartboost.sharedChartboost().started);
	}
}
