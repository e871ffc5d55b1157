package net.gree.asdk.core.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GREE dashboard: show starts this empty activity with the url given.
 */
public class DashboardActivity extends Activity {

	public static void show(Context context, String url)
	{
		context.startActivity(new Intent(context, DashboardActivity.class).putExtra("url", url));
	}
}
