package com.chartboost.sdk;

/**
 * Stand-in for Chartboost ads: hears what the player does with the shown ad.
 */
public interface ChartboostDelegate {
	void didClickInterstitial();
	void didCloseInterstitial();
}
