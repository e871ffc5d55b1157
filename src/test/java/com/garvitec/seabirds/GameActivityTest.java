/*
 * Each test starts GameActivity through GameTestBase with a build type and then checks one path
 * from the activity to the engine's recorded calls or to a platform service. ShadowTowersLib.calls
 * is copied and filtered before comparing, so calls the test doesn't check, such as per-frame
 * ones, don't break the assertions. Dialogs, the text overlay and posted work show up only after
 * the main looper idles, which is why many checks follow idle(). GameTestBase destroys the
 * activity after each test and waits for the loop thread to end.
 */
package com.garvitec.seabirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.garvitec.seabirds.InAP.InAppAmazon;
import com.garvitec.seabirds.InAP.InAppGooglePlay;
import com.garvitec.seabirds.InAP.InAppManager;
import com.garvitec.seabirds.InAP.InAppSms;
import com.garvitec.seabirds.social.SocialAmazon;
import com.garvitec.seabirds.social.SocialGREE;
import com.garvitec.seabirds.social.SocialManager;
import com.garvitec.seabirds.social.binStringReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GameActivityTest extends GameTestBase {

	@Test
	public void startPicksTheMarketByBuildType() throws InterruptedException
	{
		// Each row holds the build type, the expected in-app class, the expected social class
		// (null when none is set) and the expected analytics session key.
		Object[][] markets = {
				{ 1, InAppGooglePlay.class, SocialGREE.class, "FLURRY_API_KEY_GOOGLE_PLAY" },
				{ 2, InAppAmazon.class, SocialAmazon.class, "FLURRY_API_KEY_AMAZON" },
				{ 3, InAppSms.class, null, "FLURRY_API_KEY_BUILD_3" },
				{ 4, InAppSms.class, null, "FLURRY_API_KEY_BUILD_4" } };
		for (Object[] market : markets)
		{
			// Cleared for each row, because the static fields set by the previous row's start
			// would otherwise carry over into this one.
			resetStandIns();
			start((Integer) market[0]);
			assertEquals(market[1], InAppManager.get().getClass());
			// social is a private static field, so it is read by reflection.
			Object social = ReflectionHelpers.getStaticField(SocialManager.class, "social");
			assertEquals(market[2], social == null ? null : social.getClass());
			assertEquals(market[3], FlurryAgent.sessionKey);
			// Destroyed for each row, so every start builds a new activity and a new loop thread.
			destroy();
		}
	}

	@Test
	public void gameLoopSetsUpTheEngineAndRendersUntilDestroyed() throws Exception
	{
		start(1);
		// The loop runs on its own thread, and await idles the main looper until at least one
		// frame has been painted.
		await(() -> ShadowTowersLib.frames > 0);
		String version = activity.getPackageManager().getPackageInfo("com.garvitec.seabirds", 0).versionName;
		assertEquals("1.0", version);
		List<String> expected = Arrays.asList(
				"setScreenSize " + activity.mView.getWidth() + " " + activity.mView.getHeight(),
				"setInfo com.garvitec.seabirds " + version + " " + Locale.getDefault().getLanguage(),
				"init " + activity.getApplicationInfo().sourceDir + " "
						+ Environment.getExternalStorageDirectory() + "/assets.zip /data/data/com.garvitec.seabirds/");
		List<String> calls = new ArrayList<String>(ShadowTowersLib.calls);
		// retainAll keeps only these three calls, in the order they were made, so the assertion
		// checks both that setup happened and its order.
		calls.retainAll(expected);
		assertEquals(expected, calls);
		assertTrue(activity.mView.getWidth() > 0);
		// destroy asserts that the loop thread ended.
		destroy();
	}

	@Test
	public void inputReachesTheEngine()
	{
		start(1);
		// Marks no ad as showing, so Back goes to the engine instead of closing an ad.
		Chartboost.sharedChartboost().showing = false;
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 12f, 34f, 0)));
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU })
		{
			assertTrue(activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			assertTrue(activity.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key)));
		}
		int volumeUp = KeyEvent.KEYCODE_VOLUME_UP;
		// Volume keys are left to the platform: they are not handled and, as the filtered list
		// shows, not sent to the engine.
		assertFalse(activity.onKeyDown(volumeUp, new KeyEvent(KeyEvent.ACTION_DOWN, volumeUp)));
		assertFalse(activity.onKeyUp(volumeUp, new KeyEvent(KeyEvent.ACTION_UP, volumeUp)));
		List<String> calls = new ArrayList<String>(ShadowTowersLib.calls);
		calls.removeIf(call -> !call.startsWith("touch") && !call.startsWith("key"));
		// ACTION_MOVE is 2, and the Back and Menu key codes are 4 and 82.
		assertEquals(Arrays.asList("touchEvent 12.0 34.0 2", "keyPressed 4", "keyReleased 4",
				"keyPressed 82", "keyReleased 82"), calls);
	}

	@Test
	public void lifecycleReachesTheEngineInOrder()
	{
		start(1);
		// Cleared so only calls made by the transitions below are counted.
		ShadowTowersLib.calls.clear();
		// Sent to the background and back, the engine is kept.
		controller.pause().stop();
		assertFalse(Chartboost.sharedChartboost().started);
		controller.restart().start().resume();
		// Once finishing, stop ends the loop and the engine, and destroy ends the engine again.
		activity.finish();
		controller.pause().stop();
		assertTrue(activity.destroying);
		controller.destroy();
		assertNull(FlurryAgent.sessionKey);
		List<String> calls = new ArrayList<String>(ShadowTowersLib.calls);
		calls.retainAll(Arrays.asList("pause", "resume", "destroy"));
		// Traced: pause on going to the background, resume on coming back, pause after finish,
		// then one destroy from stop and one from destroy.
		assertEquals(Arrays.asList("pause", "resume", "pause", "destroy", "destroy"), calls);
	}

	@Test
	public void textOverlayShowsTheEngineText() throws InterruptedException
	{
		start(1);
		TextView text = ReflectionHelpers.getStaticField(GameActivity.class, "textField");
		// Each "{" in the string table entry is filled by setReplaceText, so "Fish: { of {" with 7
		// becomes "Fish: 7 of 7".
		binStringReader.m_strings = new String[] { "Fish: { of {" };
		// Called off the main thread, as the engine does; the overlay changes only once the main
		// looper idles.
		onEngineThread(() -> {
			GameActivity.setText(0, 400, 300, 200, 100, 5);
			GameActivity.setReplaceText(7);
		});
		idle();
		assertEquals("Fish: 7 of 7", text.getText().toString());
		// New text starts fully transparent until setTextAlpha is called.
		assertEquals(0, Color.alpha(text.getCurrentTextColor()));
		RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) ((android.view.View) text.getParent()).getLayoutParams();
		// The box is centred on x 400, y 300: left 400 - 200/2 = 300 and top 300 - 100/2 = 250,
		// with width 200 and height 100.
		assertEquals(Arrays.asList(300, 250, 200, 100), Arrays.asList(box.leftMargin, box.topMargin, box.width, box.height));
		GameActivity.setTextAlpha(200);
		// The alpha is applied to the fixed text colour 2, 101, 158.
		assertEquals(Color.argb(200, 2, 101, 158), text.getCurrentTextColor());

		// Index -1 empties the text, and with no text setTextAlpha(255) leaves the colour
		// transparent.
		GameActivity.setText(-1, 0, 0, 0, 0, 0);
		GameActivity.setTextAlpha(255);
		assertEquals("", text.getText().toString());
		assertEquals(0, Color.alpha(text.getCurrentTextColor()));

		// The String overload sets the text directly and shows it in opaque black.
		GameActivity.setText("Paused", 100, 50, 80, 20, 0);
		assertEquals("Paused", text.getText().toString());
		assertEquals(Color.BLACK, text.getCurrentTextColor());
	}

	@Test
	public void dialogsShowDensityAndTheErrorThatFinishes()
	{
		start(1);
		activity.showDialog(AppDialog.DIALOG_DENSITY);
		AlertDialog density = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("" + GameActivity.metrics.density, shadowOf(density).getMessage().toString());

		activity.showDialog(AppDialog.DIALOG_ERROR);
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.error_message_general), shadowOf(error).getMessage().toString());
		// Confirming the error dialog finishes the activity once the looper runs.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void waitIndicatorShowsAndHides()
	{
		start(1);
		activity.waitShowNonStatic();
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		GameActivity.waitHide();
		assertFalse(wait.isShowing());
		// A second waitHide with nothing showing must not throw.
		GameActivity.waitHide();
	}

	@Test
	public void linkAndAnalyticsReachTheirServices()
	{
		start(1);
		GameActivity.openActionView("market://details?id=com.garvitec.seabirds");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("market://details?id=com.garvitec.seabirds"), view.getData());

		// Cleared so only the two events below are compared.
		FlurryAgent.events.clear();
		GameActivity.FlurryLogEvent("level_won");
		GameActivity.FlurryLogEventParams("purchase", "item", "fish");
		// A parameter event is recorded with its map as key=value in braces.
		assertEquals(Arrays.asList("level_won", "purchase {item=fish}"), FlurryAgent.events);
	}
}
