package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle: hears the answer to one request.
 */
public interface AGResponseCallback<T> {
	void onComplete(T result);
}
