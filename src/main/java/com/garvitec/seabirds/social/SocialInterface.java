/*
 * Contract each social backend fulfils so SocialManager can init it, submit results and open its
 * dashboard.
 */
package com.garvitec.seabirds.social;

import android.app.Activity;

public interface SocialInterface {

	void init(Activity _activity);
	 int getIconId();
	 void submitAcheivement(final String _id);
	 void submitLeaderboard(final String _id, int val);
	 void showDashboard();
}
