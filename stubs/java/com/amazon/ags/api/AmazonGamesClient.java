package com.amazon.ags.api;

import android.app.Application;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

import java.util.EnumSet;

/**
 * Stand-in for Amazon GameCircle: the service is ready at once; its clients record what they are
 * sent. The client of the latest initialize is kept in client.
 */
public class AmazonGamesClient implements AmazonGames {

	public static AmazonGamesClient client = null;
	public final AchievementsClient achievements = new AchievementsClient();
	public final LeaderboardsClient leaderboards = new LeaderboardsClient();

	public static AmazonGames initialize(Application application, AmazonGamesCallback callback,
			EnumSet<AmazonGamesFeature> features)
	{
		client = new AmazonGamesClient();
		callback.onServiceReady();
		return client;
	}

	public AchievementsClient getAchievementsClient()
	{
		return achievements;
	}

	public LeaderboardsClient getLeaderboardsClient()
	{
		return leaderboards;
	}
}
