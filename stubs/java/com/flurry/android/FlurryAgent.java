/*
 * Keeps the session key and events in memory; the Flurry SDK sends them to its service.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flurry analytics: keeps the open session's key and every event logged, as
 * "name" or "name {key=value}".
 */
public class FlurryAgent {

	public static String sessionKey = null;
	public static boolean logEnabled = false;
	public static int logLevel = 0;
	public static final List<String> events = new ArrayList<String>();

	public static void onStartSession(Context context, String apiKey)
	{
		sessionKey = apiKey;
	}

	public static void onEndSession(Context context)
	{
		sessionKey = null;
	}

	public static void setLogEnabled(boolean enabled)
	{
		logEnabled = enabled;
	}

	public static void setLogLevel(int level)
	{
		logLevel = level;
	}

	public static void logEvent(String eventId)
	{
		events.add(eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		events.add(eventId + " " + parameters);
	}
}
