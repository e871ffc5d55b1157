/*
 * Binds the game to the GREE platform behind SocialInterface, keeping its state in static fields
 * shared by every instance. init only stores the activity and clears inited. showDashboard, on the
 * UI thread, initializes the platform, authorizes the player if needed, then calls signedIn, which
 * sets inited, starts loading achievements and notifies TowersLib, before opening the dashboard.
 * Achievement and score submissions do nothing until that has happened, and an achievement is only
 * unlocked once the loaded list contains its id. Unlock and score failures are shown to the player
 * as toasts.
 */
package com.garvitec.seabirds.social;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.garvitec.seabirds.R;
import com.garvitec.seabirds.TowersLib;

import net.gree.asdk.api.Achievement;
import net.gree.asdk.api.GreePlatform;
import net.gree.asdk.api.Leaderboard;
import net.gree.asdk.api.auth.Authorizer;
import net.gree.asdk.core.dashboard.DashboardActivity;

import org.apache.http.HeaderIterator;

public class SocialGREE implements SocialInterface {
    /**
     * Holds the achievement last looked up by submitAcheivement and is overwritten on every call.
     */
    private static Achievement achievement = null;
    /**
     * Filled asynchronously by initAcheivements; it stays null until a load succeeds and is set
     * back to null on failure, and while null getAch finds nothing.
     */
    static Achievement[] achievements = null;
	
	static Activity activity = null;
	static boolean inited = false;
	
	/**
	 * These ID, key and secret constants are passed to GreePlatform initialization every time
	 * showDashboard runs.
	 */
	public static final String gameID = "YOUR_GREE_APP_ID";
	public static final String gameName = "Seabirds";
	public static final String gameKey = "YOUR_GREE_CONSUMER_KEY";
	public static final String gameSecret = "YOUR_GREE_CONSUMER_SECRET";
	
	@Override
	public void init(Activity _activity) {
		activity = _activity;
		// Resetting inited makes submissions no-ops until showDashboard signs the player in, or finds
		// them signed in, and sets it again.
		inited = false;
	}
	
	@Override
	public int getIconId() {
		return R.drawable.icn_root_achievements;
	}
	
	
	public void initAcheivements()
	{
		// The request returns at once; the list arrives later in onSuccess and replaces the whole
		// array.
		if(activity != null && inited) {
            // load achievements
            Achievement.loadAchievements(1,0, new Achievement.AchievementListUpdateListener(){
				@Override
				public void onSuccess(int index, int totalListSize, Achievement[] loadedAchievements) {
					achievements = loadedAchievements;
				}
				@Override
				public void onFailure(int responseCode, HeaderIterator headers, String response) {
					achievements = null;
				}
            });
		}
	}
	
	/**
	 * Enables submissions for the signed-in player, loads the achievements and tells TowersLib.
	 */
	private void signedIn()
	{
		inited = true;
		initAcheivements();
		TowersLib.greeSubmit();
	}

	private Achievement getAch(String name)
	{
		// Linear search by id; the null test sits in the loop condition so an unloaded list simply
		// yields null.
		for(int i=0;achievements != null && i<achievements.length;i++)
		{
	    	if(achievements[i].getId().equals(name))
	    	{
	    		return achievements[i];
	    	}
		}
		return null;
	}

	/**
	 * Carries the Achievement into the listener so an overriding callback can read its id through
	 * this.achievement; the base callbacks here are empty.
	 */
	private static class AchievementUnlockListener implements Achievement.AchievementChangeListener
	{
		public Achievement achievement = null;
		
		AchievementUnlockListener(Achievement ach)
		{
			achievement = ach;
		}

		@Override
		public void onSuccess() {
		}
		@Override
		public void onFailure(int responseCode, HeaderIterator headers, String response) {
		}
	}
	
	@Override
	public void submitAcheivement(final String _id) {
		if(activity != null && inited) 
		{
			// Because this field is shared and overwritten, the listener below keeps its own
			// reference, so a later submit cannot change which id gets reported.
			achievement = getAch(_id);
			// An id missing from the loaded list, or any id before the list has arrived, is
			// dropped without a message.
			if(achievement != null)
			{
				achievement.unlock(new AchievementUnlockListener(achievement) {
					@Override
					public void onSuccess() {
						// TowersLib is told only after the server has accepted the unlock.
						TowersLib.greeAcheivementSubmit(this.achievement.getId());
					}
					@Override
					public void onFailure(int responseCode, HeaderIterator headers, String response) {
						Toast.makeText(activity, "Error ("  + response + ") posting achievement.", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	@Override
	public void submitLeaderboard(final String _id, int val) {
		// Scores sent before sign-in are dropped, not queued.
		if(activity != null && inited) 
		{
			Leaderboard.createScore(_id, val, new Leaderboard.SuccessListener (){
				@Override
				public void onSuccess() {					
				}
				@Override
				public void onFailure(int responseCode, HeaderIterator headers, String response) {
					Toast.makeText(activity, "Error ("  + response + ") posting score.", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	@Override
	public void showDashboard() {
		if(activity != null) {
		activity.runOnUiThread(new Runnable() {
            public void run() {
                // The platform is initialized on every dashboard call, not only the first.
                GreePlatform.initializeWithUnencryptedConsumerKeyAndSecret(activity,gameID, gameKey, gameSecret, null, false);
        	    // If already authorized, submissions are enabled and the dashboard opens at once.
        	    if(!Authorizer.isAuthorized())
        	    {
            	    // On success signedIn runs and the dashboard is posted to the UI thread;
            	    // cancel only logs and error only toasts, and neither sets inited, so
            	    // submissions stay disabled.
            	    Authorizer.authorize(activity, new Authorizer.AuthorizeListener(){
            			@Override
            			public void onAuthorized() 
            			{
            				signedIn();
                        	activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    DashboardActivity.show(activity, "");
                                }
                        	});
            			}
    					@Override
    					public void onCancel() {
    						Log.e("SocialGREE", "Sign-in cancelled.");
    					}
    					@Override
    					public void onError() {
    						Toast.makeText(activity, "Error signing in.", Toast.LENGTH_SHORT).show();
    					}
            	    }, 
            	    new Authorizer.UpdatedLocalUserListener()
            	    {
    					@Override
    					public void onUpdateLocalUser() {
    					}
            	    }
            	    );
        	    }
        	    else
        	    {
        	        // Runs on each dashboard open, so achievements reload and TowersLib is
        	        // notified again every time.
        	        signedIn();
        	        DashboardActivity.show(activity, "");
        	    }
                }
        	});
		}
	}

}
