package net.gree.asdk.api;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the GREE platform: keeps the application id it was started with.
 */
public class GreePlatform {

	public static String appId = null;

	public static void initializeWithUnencryptedConsumerKeyAndSecret(Context context, String applicationId,
			String consumerKey, String consumerSecret, Map<String, Object> options, boolean debug)
	{
		appId = applicationId;
	}
}
