/*
 * Exercises SocialManager against the GREE and Amazon GameCircle shadow classes, with the backend
 * set by the number given to start. With 1, GREE submissions are held until the dashboard signs
 * the player in. With 2, they go to the Amazon clients and the dashboard opens both overlays. With
 * 3, notifications show nothing. The notification toast's layout and a string looked up by index
 * from a loaded table are checked as well.
 */
package com.garvitec.seabirds.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.ags.api.AmazonGamesClient;
import com.garvitec.seabirds.GameTestBase;
import com.garvitec.seabirds.R;
import com.garvitec.seabirds.ShadowTowersLib;

import net.gree.asdk.api.Achievement;
import net.gree.asdk.api.Leaderboard;
import net.gree.asdk.api.auth.Authorizer;
import net.gree.asdk.core.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class SocialTest extends GameTestBase {

	private void assertDashboardOpened()
	{
		assertEquals(DashboardActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void greeSignsInOnTheDashboardThenSubmits() throws InterruptedException
	{
		// These static lists and the sign-in flag outlive a single test, so they are reset and the
		// one listed achievement is registered before the run starts.
		Authorizer.authorized = false;
		Achievement.registered.clear();
		Achievement.registered.add(new Achievement("first_flight"));
		Achievement.unlocked.clear();
		Leaderboard.scores.clear();
		start(1);
		SocialManager.submitAcheivement("first_flight");
		SocialManager.submitLeaderboard("best", 10);
		// While signed out, neither the achievement nor the score reaches GREE.
		assertEquals(Collections.emptyList(), Achievement.unlocked);
		assertEquals(Collections.emptyList(), Leaderboard.scores);

		// Sign-in happens here; after it, the engine hears greeSubmit and the dashboard activity
		// starts, and a second call opens the dashboard again.
		SocialManager.showDashboard();
		assertTrue(ShadowTowersLib.calls.contains("greeSubmit"));
		assertDashboardOpened();
		SocialManager.showDashboard();
		assertDashboardOpened();

		SocialManager.submitAcheivement("first_flight");
		// An id missing from the registered list is not unlocked, so unlocked holds only
		// first_flight.
		SocialManager.submitAcheivement("not_listed");
		SocialManager.submitLeaderboard("best", 1200);
		assertEquals(Arrays.asList("first_flight"), Achievement.unlocked);
		assertTrue(ShadowTowersLib.calls.contains("greeAcheivementSubmit first_flight"));
		assertEquals(Arrays.asList("best 1200"), Leaderboard.scores);

		// Signed in from an earlier session: the dashboard alone makes submissions go through.
		destroy();
		// Leaderboard.scores still holds the earlier 1200, and the new run needs only the
		// dashboard before 1300 is accepted.
		resetStandIns();
		start(1);
		SocialManager.showDashboard();
		assertDashboardOpened();
		assertTrue(ShadowTowersLib.calls.contains("greeSubmit"));
		SocialManager.submitLeaderboard("best", 1300);
		assertEquals(Arrays.asList("best 1200", "best 1300"), Leaderboard.scores);
	}

	@Test
	public void amazonSubmitsAndShowsBothOverlays()
	{
		start(2);
		SocialManager.submitAcheivement("deep_dive");
		SocialManager.submitLeaderboard("best", 300);
		SocialManager.showDashboard();
		AmazonGamesClient client = AmazonGamesClient.client;
		// Amazon takes progress as a percentage, so an unlock is sent as 100.0, and the engine
		// still hears greeAcheivementSubmit.
		assertEquals(Arrays.asList("deep_dive 100.0"), client.achievements.updates);
		assertTrue(ShadowTowersLib.calls.contains("greeAcheivementSubmit deep_dive"));
		assertEquals(Arrays.asList("best 300"), client.leaderboards.scores);
		assertTrue(client.achievements.overlayShown && client.leaderboards.overlayShown);
	}

	@Test
	public void showNotifyToastsTheTextWithTheBackendIcon() throws Exception
	{
		start(1);
		SocialManager.showNotify("Well done");
		Toast toast = ShadowToast.getLatestToast();
		// The toast sits at the bottom centre and uses a custom view with text and image children.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, toast.getGravity());
		assertEquals("Well done", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
		ImageView icon = toast.getView().findViewById(R.id.image);
		// With start(1), the toast's icon is built from icn_root_achievements.
		assertEquals(R.drawable.icn_root_achievements, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// A version 2 table with no ids and two strings, so index 1 gives "New record!".
		writeTable("notify.bin", 2, null, "zero", "New record!");
		SocialManager.reloadStrings("notify.bin");
		SocialManager.showNotify(1);
		assertEquals("New record!", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

		destroy();
		resetStandIns();
		start(3);
		int shown = ShadowToast.shownToastCount();
		SocialManager.showNotify("Unseen");
		SocialManager.showNotify(1);
		// With 3, neither the text form nor the index form of showNotify adds a toast, so the
		// count is unchanged.
		assertEquals(shown, ShadowToast.shownToastCount());
	}
}
