/*
 * Static entry point the game calls for social features; it holds one SocialInterface backend and
 * forwards submissions and dashboard requests to it. Every public method returns quietly while no
 * backend has been set through init, so calls made before init are ignored. It also shows
 * notification toasts built from a custom layout, with text from binStringReader's table and the
 * backend's icon.
 */
package com.garvitec.seabirds.social;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvitec.seabirds.R;

public class SocialManager {

	private static SocialInterface social = null;
	private static boolean inited;

	private static Activity activity = null;
	
	/**
	 * Must be called before the rest; it replaces any earlier backend and hands it the activity.
	 */
	public static void init(final Activity _activity, SocialInterface si) {
		activity = _activity;
		inited = false;
		
		social = si;
		 social.init(activity);	 
	}
	public static void reloadStrings(String locName)
	{
		if(social == null)
		{
			return;
		}
		// Loads the classpath resource "/assets/" plus locName into binStringReader's static
		// table, which showNotify(int) indexes.
		binStringReader.binLoadStrings("/assets/" + locName);
	}

	public static void showNotify(int strId)
	{
		if(social == null)
		{
			return;
		}
		// strId indexes the table directly, so reloadStrings must have loaded it and strId must be
		// below its length.
		showNotify(binStringReader.m_strings[strId]);
	}
	
	public static void showNotify(String _text)
	{
		if(social == null)
		{
			return;
		}
		showNotify(_text, R.layout.gree_ach, R.id.toast_layout_root, R.id.image, social.getIconId());
	}
	
	private static void showNotify(final String _text, final int layoutId, final int layoutViewId, final int imageView, final int icon)
	{
		if(activity != null) {
			// The toast is built and shown on the UI thread, so callers on any thread may use
			// this.
			activity.runOnUiThread(new Runnable() {
                public void run() {
                    LayoutInflater inflater = activity.getLayoutInflater();

                    // The view found under layoutViewId in the activity is given as parent; the
                    // icon and text are then set on children of the returned view.
                    View layout = inflater.inflate(layoutId, (ViewGroup) activity.findViewById(layoutViewId));
                    ImageView image = (ImageView) layout.findViewById(imageView);
                    image.setImageResource(icon);
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText(_text);

                    Toast toast = new Toast(activity);
                    // Bottom-centre with no offset.
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
        	});
		}
	}
	
	public static void submitAcheivement(final String _id)
	{
		if(social == null)
		{
			return;
		}
		social.submitAcheivement(_id);
	}
	
	public static void submitLeaderboard(final String _id, int val)
	{
		if(social == null)
		{
			return;
		}
		social.submitLeaderboard(_id, val);
	}

	public static void showDashboard()
	{
		if(social == null)
		{
			return;
		}
		social.showDashboard();	
	}
}
