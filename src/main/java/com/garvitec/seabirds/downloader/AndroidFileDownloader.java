package com.garvitec.seabirds.downloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Environment;
import android.widget.Toast;

import com.garvitec.seabirds.GameActivity;
import com.garvitec.seabirds.R;
import com.garvitec.seabirds.TowersLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads the update at the update_url setting into the engine's zip path on a background
 * thread, behind a progress dialog in the player's language. When done it tells the player and
 * the engine; a failure or a cancel leaves no file and tells only the player. width and height
 * are the screen's; the dialog keeps the platform's size.
 */
public class AndroidFileDownloader implements Runnable {

	private final Activity activity;
	private final ProgressDialog dialog;
	// The zip path that GameActivity gives the engine at init.
	private final File file = new File(Environment.getExternalStorageDirectory() + "/assets.zip");
	// Written first, so that a failed download leaves the engine's zip as it was.
	private final File part = new File(file.getPath() + ".part");
	private volatile boolean canceled = false;

	public AndroidFileDownloader(Activity _activity, int width, int height)
	{
		activity = _activity;
		Resources res = activity.getResources();
		String lang = GameActivity.getCountry();
		int title = res.getIdentifier("downloading_" + lang, "string", activity.getPackageName());
		if (title == 0)
		{
			lang = "en";
			title = R.string.downloading_en;
		}
		int cancel = res.getIdentifier("downloading_cancel_" + lang, "string", activity.getPackageName());

		dialog = new ProgressDialog(activity);
		dialog.setTitle(title);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which)
					{
						canceled = true;
					}
				});
		dialog.show();

		Thread thr = new Thread(this);
		thr.setName("Update Download");
		thr.start();
	}

	@Override
	public void run()
	{
		int message = R.string.user_message_download_complete;
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(
					activity.getString(R.string.update_url)).openConnection();
			// A missing file (HTTP 404) throws FileNotFoundException here.
			InputStream in = connection.getInputStream();
			final int length = connection.getContentLength();
			OutputStream out = new FileOutputStream(part);
			try
			{
				byte[] buffer = new byte[8192];
				int total = 0;
				for (int n = in.read(buffer); n >= 0 && !canceled; n = in.read(buffer))
				{
					out.write(buffer, 0, n);
					total += n;
					showProgress(total, length);
				}
			} finally
			{
				in.close();
				out.close();
			}
			if (canceled)
			{
				message = R.string.user_message_download_canceled;
			} else if (!part.renameTo(file))
			{
				message = R.string.error_message_general;
			}
		} catch (MalformedURLException e)
		{
			message = R.string.error_message_bad_url;
		} catch (FileNotFoundException e)
		{
			message = R.string.error_message_file_not_found;
		} catch (IOException e)
		{
			e.printStackTrace();
			message = R.string.error_message_general;
		}

		part.delete();
		final boolean complete = message == R.string.user_message_download_complete;
		final int text = message;
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				dialog.dismiss();
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
				if (complete)
				{
					TowersLib.downloadComplete();
				}
			}
		});
	}

	private void showProgress(final int total, final int length)
	{
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				if (length > 0)
				{
					dialog.setMax(length);
				}
				dialog.setProgress(total);
			}
		});
	}
}
