package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle: an answer without error that hands the request's userData
 * back.
 */
public class RequestResponse {

	private final Object[] userData;

	public RequestResponse(Object[] userData)
	{
		this.userData = userData;
	}

	public boolean isError()
	{
		return false;
	}

	public Object[] getUserData()
	{
		return userData;
	}
}
