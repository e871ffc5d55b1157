package com.garvitec.seabirds.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Starts the ad backend for the game's activity. Chartboost shows interstitials, so the layout
 * takes no view.
 */
public class BannerManager {

	public static void init(RelativeLayout layout, Activity activity)
	{
		BannerChartBoost.init(activity);
	}
}
