package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Amazon GameCircle's achievements: records each update as "id percent" and whether
 * the overlay was shown.
 */
public class AchievementsClient {

	public final List<String> updates = new ArrayList<String>();
	public boolean overlayShown = false;

	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId,
			float percentComplete, Object... userData)
	{
		updates.add(achievementId + " " + percentComplete);
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(userData));
	}

	public void showAchievementsOverlay()
	{
		overlayShown = true;
	}
}
