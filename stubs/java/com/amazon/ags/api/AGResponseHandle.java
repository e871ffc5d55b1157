package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle: the answer to one request, handed to the callback once it is
 * set.
 */
public class AGResponseHandle<T> {

	private final T response;

	public AGResponseHandle(T response)
	{
		this.response = response;
	}

	public void setCallback(AGResponseCallback<T> callback)
	{
		callback.onComplete(response);
	}
}
