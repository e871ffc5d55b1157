package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Amazon GameCircle's leaderboards: records each score as "id score" and whether the
 * overlay was shown.
 */
public class LeaderboardsClient {

	public final List<String> scores = new ArrayList<String>();
	public boolean overlayShown = false;

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score,
			Object... userData)
	{
		scores.add(leaderboardId + " " + score);
		return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(userData));
	}

	public void showLeaderboardsOverlay()
	{
		overlayShown = true;
	}
}
