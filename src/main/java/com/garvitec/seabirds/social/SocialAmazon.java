/*
 * Connects the game to Amazon GameCircle achievements and leaderboards behind SocialInterface.
 * init must run first, because it stores the activity and creates agsGameClient, which every other
 * method dereferences. An achievement submit sets progress to 100 and passes the id as userData,
 * so the completion callback can report that id to TowersLib when the service accepts it. Score
 * results and service readiness changes are received but not acted on.
 */
package com.garvitec.seabirds.social;

import android.app.Activity;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.garvitec.seabirds.R;
import com.garvitec.seabirds.TowersLib;

import java.util.EnumSet;

public class SocialAmazon implements SocialInterface {
	
	 AmazonGames agsGameClient;
	    Activity activity;
	    /**
	     * Only achievements and leaderboards are requested when the client is initialized.
	     */
	    EnumSet<AmazonGamesFeature> agsGameFeatures = EnumSet.of(
	                AmazonGamesFeature.Achievements,
	                AmazonGamesFeature.Leaderboards );
	    /**
	     * Both readiness callbacks do nothing, and the switch has only a default branch, so every
	     * status reason is ignored.
	     */
	    AmazonGamesCallback agsGameCallback = new AmazonGamesCallback()
	    {
	        @Override
	        public void onServiceReady() {
	        }
			@Override
			public void onServiceNotReady(AmazonGamesStatus reason) {
				switch (reason)
                {
                    default:
                        break;
                }
			}
	    };

	@Override
	public void init(Activity _activity) {
		activity = _activity;
		agsGameClient = AmazonGamesClient.initialize(activity.getApplication(), agsGameCallback, agsGameFeatures);
	}
	
	@Override
	public int getIconId() {
		return R.drawable.icn_root_achievements;
	}

	@Override
	public void submitAcheivement(final String _id) {
		 AchievementsClient acClient = agsGameClient.getAchievementsClient();
         // 100.0f marks the achievement fully complete; the id rides along as userData so the
         // callback reads it back at getUserData()[0].
         acClient.updateProgress(_id, 100.0f, /* userData */ _id).setCallback(new AGResponseCallback<UpdateProgressResponse>() {
			@Override
			public void onComplete(UpdateProgressResponse result) {
				if(!result.isError())
				{
					TowersLib.greeAcheivementSubmit((String) result.getUserData()[0]);
				}
			}
         });
	}

	@Override
	public void submitLeaderboard(final String _id, int val) {
        LeaderboardsClient lbClient = agsGameClient.getLeaderboardsClient();
        // The "user data" string is not read back, and both result branches are empty, so a
        // rejected score is dropped without notice.
        lbClient.submitScore(_id, val, /* userData */ "user data").setCallback(new AGResponseCallback<SubmitScoreResponse>() {
			@Override
			public void onComplete(SubmitScoreResponse result) {
				if(!result.isError())
				{
				}
				else
				{
				}
			}
        });
	}
	@Override
	public void showDashboard() {
        // Opens the leaderboards overlay and then the achievements overlay, back to back.
        agsGameClient.getLeaderboardsClient().showLeaderboardsOverlay();
        agsGameClient.getAchievementsClient().showAchievementsOverlay();
	}


}
