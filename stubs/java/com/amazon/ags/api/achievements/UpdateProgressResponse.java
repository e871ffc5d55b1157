package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

/**
 * Stand-in for Amazon GameCircle: the answer to updateProgress.
 */
public class UpdateProgressResponse extends RequestResponse {

	public UpdateProgressResponse(Object[] userData)
	{
		super(userData);
	}
}
