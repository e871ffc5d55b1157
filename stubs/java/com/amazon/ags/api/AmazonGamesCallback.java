package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle: hears whether the service is ready.
 */
public interface AmazonGamesCallback {
	void onServiceReady();
	void onServiceNotReady(AmazonGamesStatus reason);
}
