/*
 * Starts a local HTTP server on the host and port of the update_url string and calls
 * requestUpdate, which shows a localised progress dialog. When a body is served, it must be
 * written to assets.zip and the engine told through downloadComplete. When nothing is served, no
 * zip or .part file may remain, and only a toast tells the player.
 */
package com.garvitec.seabirds.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;

import com.garvitec.seabirds.GameActivity;
import com.garvitec.seabirds.GameTestBase;
import com.garvitec.seabirds.R;
import com.garvitec.seabirds.ShadowTowersLib;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Locale;

public class DownloaderTest extends GameTestBase {

	private HttpServer server;
	private final File zip = new File(Environment.getExternalStorageDirectory(), "assets.zip");

	/** The update server, at the address of the update_url setting. */
	private URI serve() throws Exception
	{
		URI url = URI.create(activity.getString(R.string.update_url));
		// The server answers nothing until a test adds a context, so with no context any request
		// gets 404.
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.start();
		return url;
	}

	private static String title()
	{
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
	}

	@After
	public void stopServer()
	{
		// Restored because the German test changes the JVM-wide default locale, and the other test
		// expects the English title.
		Locale.setDefault(Locale.ENGLISH);
		if (server != null)
		{
			server.stop(0);
		}
	}

	@Test
	public void aServedUpdateLandsAtTheZipPathAndTellsTheEngine() throws Exception
	{
		start(1);
		final byte[] update = new byte[20000];
		for (int i = 0; i < update.length; i++)
		{
			// A varying pattern, so a truncated or shifted write fails the array comparison; for
			// example, i = 9 gives 279, stored as 23.
			update[i] = (byte) (i * 31);
		}
		String path = serve().getPath();
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, update.length);
			exchange.getResponseBody().write(update);
			exchange.close();
		});
		GameActivity.requestUpdate();
		assertEquals("Downloading…", title());
		await(() -> ShadowTowersLib.calls.contains("downloadComplete"));
		assertArrayEquals(update, Files.readAllBytes(zip.toPath()));
		assertEquals(activity.getString(R.string.user_message_download_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissingUpdateLeavesNoFileAndTellsOnlyThePlayer() throws Exception
	{
		Locale.setDefault(Locale.GERMAN);
		start(1);
		serve();
		// Deleted first so that a zip left by the other test cannot satisfy the exists check.
		zip.delete();
		GameActivity.requestUpdate();
		assertEquals("Wird heruntergeladen…", title());
		String notFound = activity.getString(R.string.error_message_file_not_found);
		// The toast is awaited because the download finishes after requestUpdate returns.
		await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(zip.exists());
		// No partial .part file may be left behind either.
		assertFalse(new File(zip.getPath() + ".part").exists());
		assertFalse(ShadowTowersLib.calls.contains("downloadComplete"));
	}
}
