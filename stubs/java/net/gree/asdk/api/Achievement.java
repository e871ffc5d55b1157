package net.gree.asdk.api;

import org.apache.http.HeaderIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GREE achievements. The list is what the run registered, as the game's server
 * would list it; an unlock is recorded in unlocked and answers success.
 */
public class Achievement {

	public static final List<Achievement> registered = new ArrayList<Achievement>();
	public static final List<String> unlocked = new ArrayList<String>();

	public interface AchievementListUpdateListener {
		void onSuccess(int index, int totalListSize, Achievement[] achievements);
		void onFailure(int responseCode, HeaderIterator headers, String response);
	}

	public interface AchievementChangeListener {
		void onSuccess();
		void onFailure(int responseCode, HeaderIterator headers, String response);
	}

	private final String id;

	public Achievement(String id)
	{
		this.id = id;
	}

	/** Lists every registered achievement in one page. */
	public static void loadAchievements(int startIndex, int count, AchievementListUpdateListener listener)
	{
		listener.onSuccess(startIndex, registered.size(), registered.toArray(new Achievement[0]));
	}

	public String getId()
	{
		return id;
	}

	public void unlock(AchievementChangeListener listener)
	{
		unlocked.add(id);
		listener.onSuccess();
	}
}
