package com.garvitec.seabirds.banner;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.garvitec.seabirds.TowersLib;

/**
 * The Chartboost ad session. It follows the activity's start and stop, shows an interstitial at
 * init, and tells the engine of a click on the ad or its close.
 */
public class BannerChartBoost implements ChartboostDelegate {

	private static Chartboost cb = null;

	static void init(Activity activity)
	{
		cb = Chartboost.sharedChartboost();
		cb.onCreate(activity, new BannerChartBoost());
		cb.showInterstitial();
	}

	public static void onStart()
	{
		if (cb != null)
		{
			cb.onStart();
		}
	}

	public static void onStop()
	{
		if (cb != null)
		{
			cb.onStop();
		}
	}

	/**
	 * True when Back closed an ad that was showing; then the game must not see the release.
	 */
	public static boolean onBackPressed()
	{
		return cb != null && cb.onBackPressed();
	}

	@Override
	public void didClickInterstitial()
	{
		TowersLib.chartboostClick();
	}

	@Override
	public void didCloseInterstitial()
	{
		TowersLib.chartboostClose();
	}
}
