package net.gree.asdk.api;

import org.apache.http.HeaderIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GREE leaderboards: records each score as "id score" and answers success.
 */
public class Leaderboard {

	public static final List<String> scores = new ArrayList<String>();

	public interface SuccessListener {
		void onSuccess();
		void onFailure(int responseCode, HeaderIterator headers, String response);
	}

	public static void createScore(String leaderboardId, long score, SuccessListener listener)
	{
		scores.add(leaderboardId + " " + score);
		listener.onSuccess();
	}
}
