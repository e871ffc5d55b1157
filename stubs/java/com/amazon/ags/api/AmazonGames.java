package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

/**
 * Stand-in for Amazon GameCircle: the game client.
 */
public interface AmazonGames {
	AchievementsClient getAchievementsClient();
	LeaderboardsClient getLeaderboardsClient();
}
