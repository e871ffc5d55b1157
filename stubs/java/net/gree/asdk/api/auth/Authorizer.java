package net.gree.asdk.api.auth;

import android.app.Activity;

/**
 * Stand-in for GREE sign-in: every sign-in succeeds, and the player stays signed in.
 */
public class Authorizer {

	public static boolean authorized = false;

	public interface AuthorizeListener {
		void onAuthorized();
		void onCancel();
		void onError();
	}

	public interface UpdatedLocalUserListener {
		void onUpdateLocalUser();
	}

	public static boolean isAuthorized()
	{
		return authorized;
	}

	public static void authorize(Activity activity, AuthorizeListener listener,
			UpdatedLocalUserListener userListener)
	{
		authorized = true;
		listener.onAuthorized();
		userListener.onUpdateLocalUser();
	}
}
