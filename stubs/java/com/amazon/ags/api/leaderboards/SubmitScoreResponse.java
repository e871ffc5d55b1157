package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

/**
 * Stand-in for Amazon GameCircle: the answer to submitScore.
 */
public class SubmitScoreResponse extends RequestResponse {

	public SubmitScoreResponse(Object[] userData)
	{
		super(userData);
	}
}
