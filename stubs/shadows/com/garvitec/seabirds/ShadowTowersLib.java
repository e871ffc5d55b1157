package com.garvitec.seabirds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native engine (libpenguins.so), registered in robolectric.properties. It loads
 * nothing and keeps plain state of what it is told: each call as a line in calls (paint only
 * counts frames). The run sets buildType and exiting; tests call reset first.
 */
@Implements(TowersLib.class)
public class ShadowTowersLib {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public static volatile int frames = 0;
	/** 1 selects Google Play and GREE. */
	public static volatile int buildType = 1;
	public static volatile boolean exiting = false;

	public static void reset()
	{
		calls.clear();
		frames = 0;
		buildType = 1;
		exiting = false;
	}

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected static void init(String apkPath, String zipPath, String path)
	{
		calls.add("init " + apkPath + " " + zipPath + " " + path);
	}

	@Implementation
	protected static void paint()
	{
		frames++;
	}

	@Implementation
	protected static void setInfo(String packageName, String versionName, String language)
	{
		calls.add("setInfo " + packageName + " " + versionName + " " + language);
	}

	@Implementation
	protected static void setScreenSize(int width, int height)
	{
		calls.add("setScreenSize " + width + " " + height);
	}

	@Implementation
	protected static void touchEvent(float x, float y, int actionCode)
	{
		calls.add("touchEvent " + x + " " + y + " " + actionCode);
	}

	@Implementation
	protected static void keyPressed(int keyCode)
	{
		calls.add("keyPressed " + keyCode);
	}

	@Implementation
	protected static void keyReleased(int keyCode)
	{
		calls.add("keyReleased " + keyCode);
	}

	@Implementation
	protected static void greeAcheivementSubmit(String name)
	{
		calls.add("greeAcheivementSubmit " + name);
	}

	@Implementation
	protected static void greeSubmit()
	{
		calls.add("greeSubmit");
	}

	@Implementation
	protected static void downloadComplete()
	{
		calls.add("downloadComplete");
	}

	@Implementation
	protected static void chartboostClick()
	{
		calls.add("chartboostClick");
	}

	@Implementation
	protected static void chartboostClose()
	{
		calls.add("chartboostClose");
	}

	@Implementation
	protected static void pause()
	{
		calls.add("pause");
	}

	@Implementation
	protected static void resume()
	{
		calls.add("resume");
	}

	@Implementation
	protected static void destroy()
	{
		calls.add("destroy");
	}

	@Implementation
	protected static int getBuildType()
	{
		return buildType;
	}

	@Implementation
	protected static boolean exiting()
	{
		return exiting;
	}

	/** Always ready, after a pause of about one frame so that the loop does not spin. */
	@Implementation
	protected static boolean drawReady()
	{
		try
		{
			Thread.sleep(15);
		} catch (InterruptedException e)
		{
		}
		return true;
	}
}
