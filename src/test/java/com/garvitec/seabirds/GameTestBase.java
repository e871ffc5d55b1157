package com.garvitec.seabirds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvitec.seabirds.InAP.InAppManager;
import com.garvitec.seabirds.social.SocialManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Starts GameActivity as Robolectric builds it, with a fresh engine stand-in, and destroys it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void resetStandIns()
	{
		ShadowTowersLib.reset();
		// Robolectric keeps static fields from test to test; a device starts with none.
		ReflectionHelpers.setStaticField(SocialManager.class, "social", null);
		ReflectionHelpers.setStaticField(InAppManager.class, "instance", null);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	protected GameActivity start(int buildType)
	{
		ShadowTowersLib.buildType = buildType;
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Destroys the activity and waits for its game loop to end. */
	@After
	public void destroy() throws InterruptedException
	{
		if (activity != null && !activity.isDestroyed())
		{
			controller.pause().stop().destroy();
		}
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread.getName().equals("Game Loop"))
			{
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done, for at most 10 seconds. */
	protected static void await(BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(10);
		}
	}

	/** Runs code on another thread, as the engine does, and waits for it. */
	protected static void onEngineThread(Runnable code) throws InterruptedException
	{
		Thread thread = new Thread(code);
		thread.start();
		thread.join();
	}

	/**
	 * Writes a string table to "/assets/" + name on the class path: version, flag, count, then
	 * per entry (id2, id1 when flag is 1) the UTF-8 length and bytes. ids holds id2, id1 pairs.
	 */
	protected static void writeTable(String name, int version, int[] ids, String... entries) throws Exception
	{
		ByteArrayOutputStream table = new ByteArrayOutputStream();
		table.write(version);
		table.write(ids == null ? 0 : 1);
		table.write(entries.length >> 8);
		table.write(entries.length);
		for (int i = 0; i < entries.length; i++)
		{
			if (ids != null)
			{
				table.write(ids[2 * i] >> 8);
				table.write(ids[2 * i]);
				table.write(ids[2 * i + 1]);
			}
			byte[] text = entries[i].getBytes(StandardCharsets.UTF_8);
			table.write(text.length >> 8);
			table.write(text.length);
			table.write(text);
		}
		File assets = new File(new File(GameTestBase.class.getResource("/robolectric.properties").toURI())
				.getParentFile(), "assets");
		assets.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(assets, name)))
		{
			table.writeTo(out);
		}
	}
}
