package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for Chartboost ads: one ad session that starts and stops with the activity and shows
 * an interstitial. Back closes a shown ad; click is the player's tap on it. Either tells the
 * delegate.
 */
public class Chartboost {

	private static Chartboost shared = null;
	public boolean started = false;
	public boolean showing = false;
	private ChartboostDelegate delegate = null;

	public static Chartboost sharedChartboost()
	{
		if (shared == null)
		{
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, ChartboostDelegate delegate)
	{
		this.delegate = delegate;
		showing = false;
	}

	public void onStart()
	{
		started = true;
	}

	public void onStop()
	{
		started = false;
	}

	public void showInterstitial()
	{
		showing = true;
	}

	/** Returns true when Back closed a shown ad. */
	public boolean onBackPressed()
	{
		if (!showing)
		{
			return false;
		}
		showing = false;
		delegate.didCloseInterstitial();
		return true;
	}

	/** The player taps the shown ad. */
	public void click()
	{
		if (showing)
		{
			showing = false;
			delegate.didClickInterstitial();
		}
	}
}
