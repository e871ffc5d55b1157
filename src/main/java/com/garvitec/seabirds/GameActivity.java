/*
 * Runs the game's Android screen. onCreate builds a full-screen layout holding an on-demand
 * GLSurfaceView and an overlay text view, picks billing, social and analytics setup by build type,
 * and starts a "Game Loop" thread. That thread asks the renderer for one frame at a time whenever
 * TowersLib is ready to draw, and ends the process when the engine or exit() asks it to.
 * Lifecycle, key and touch events are passed on to TowersLib, InAppManager and the banner classes.
 * Static text setters store their arguments in static fields and apply them later on the UI
 * thread, so instance and metrics must be set by onCreate before any static helper runs.
 */
package com.garvitec.seabirds;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garvitec.seabirds.InAP.InAppAmazon;
import com.garvitec.seabirds.InAP.InAppGooglePlay;
import com.garvitec.seabirds.InAP.InAppManager;
import com.garvitec.seabirds.InAP.InAppSms;
import com.garvitec.seabirds.banner.BannerChartBoost;
import com.garvitec.seabirds.banner.BannerManager;
import com.garvitec.seabirds.downloader.AndroidFileDownloader;
import com.garvitec.seabirds.social.SocialAmazon;
import com.garvitec.seabirds.social.SocialGREE;
import com.garvitec.seabirds.social.SocialManager;
import com.garvitec.seabirds.social.binStringReader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GameActivity extends Activity implements Runnable {

	private static final int INVALID_POINTER_ID = -1;
	/**
	 * Progress dialog shown by waitShowNonStatic; waitHide dismisses it and sets it back to null.
	 */
	static ProgressDialog myProgressDialog = null;
	/**
	 * Set in onCreate; every static helper dereferences it.
	 */
	public static GameActivity instance;
	public static RelativeLayout layout;
	public GLSurfaceView mView;
	private Renderer mRenderer;
	static RelativeLayout.LayoutParams adViewParams;
	private static RelativeLayout.LayoutParams textParams;
	private static TextView textField;
	/**
	 * Written on the UI thread in onStop and onDestroy and read by the game loop thread; volatile
	 * makes that write visible so the loop ends.
	 */
	volatile boolean destroying = false;
	boolean exiting = false;
	String apkFilePath = null;
	String filePath = null;
	/**
	 * Chosen in onCreate by build type; the Flurry calls in this class run only while it is
	 * non-null.
	 */
	static String flurryKey = null;
	public static String restoreInApp = null;
	public static DisplayMetrics metrics;
	private float mScaleFactor = 1.f;
	private int mActivePointerId = INVALID_POINTER_ID;
	private float touchDownX = -1;
	private float touchDownY = -1;
	public static Handler mHandler;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		instance = this;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Filled once here and later read by is2xScreen, isScreenForBigBanner, initText,
		// requestUpdate and the density dialog.
		Display display = getWindowManager().getDefaultDisplay();
		metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		Log.d("Towers", "width = " + metrics.widthPixels + " height = "
				+ metrics.heightPixels);

		PackageManager packMgmr = getPackageManager();
		ApplicationInfo applicationInfo;
		String pkgName;
		try {
			// The app package is taken from this class's Java package; if it cannot be found,
			// startup stops with a RuntimeException.
			pkgName = getClass().getPackage().getName();
			applicationInfo = packMgmr.getApplicationInfo(pkgName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		// Path of the installed APK, passed to the Renderer together with the external zip and the
		// private directory.
		apkFilePath = applicationInfo.sourceDir;
		String zipPath = Environment.getExternalStorageDirectory() + "/assets.zip";
		// The private data directory, e.g. "/data/data/com.garvitec.seabirds/".
		filePath = "/data/data/" + pkgName + "/";

		mView = new GLSurfaceView(this.getApplication());
		mView.setBackgroundColor(0x00ffff00);
		mRenderer = new Renderer(apkFilePath, zipPath, filePath);
		mView.setRenderer(mRenderer);
		// render only when requested by the game loop
		mView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// Root view: the GL view fills it, and initText and BannerManager later add their views on
		// top.
		layout = new RelativeLayout(this);
		layout.setLayoutParams(new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.addView(mView, new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		setContentView(layout);


		// Must follow the layout setup, because initText adds its view to layout and sizes the
		// text from metrics.
		initText();

		// Started only after mView and mRenderer exist, because run uses both.
		Thread thr = new Thread(this);
		thr.setName("Game Loop");
		thr.start();

		// Build type 2 gets Amazon billing and social, 3 and 4 get SMS billing with no social
		// backend, and any other value gets Google Play billing with GREE social.
		int flurryMarket = TowersLib.getBuildType();
		if (flurryMarket == 4)
		{
			flurryKey = "FLURRY_API_KEY_BUILD_4";
			InAppManager.init(new InAppSms(this));

		}
		else if (flurryMarket == 2)
		{
			flurryKey = "FLURRY_API_KEY_AMAZON";
			InAppManager.init(new InAppAmazon(this));
			SocialManager.init(this, new SocialAmazon());
		}
		else if (flurryMarket == 3)
		{
			flurryKey = "FLURRY_API_KEY_BUILD_3";
			InAppManager.init(new InAppSms(this));
		}
		else
		{
			flurryKey = "FLURRY_API_KEY_GOOGLE_PLAY";
			InAppManager.init(new InAppGooglePlay(this));
			SocialManager.init(this, new SocialGREE());
		}

		if (flurryKey != null)
		{
			FlurryAgent.onStartSession(this, flurryKey);
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.setLogLevel(Log.VERBOSE);
		}
		// Banners are added to the same root layout, on top of the game view.
		BannerManager.init(layout, this);
	}

	/**
	 * May be called from any thread; the downloader is created on the UI thread and given the
	 * screen size.
	 */
	public static void requestUpdate()
	{
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				new AndroidFileDownloader(GameActivity.instance, metrics.widthPixels, metrics.heightPixels);
			}
		});
	}

	public boolean is2xScreen()
	{
		// For example, a width of 800 px counts as 2x, but 799 does not.
		return metrics.widthPixels >= 800;
	}

	public boolean isScreenForBigBanner()
	{
		// Strictly wider than 1000 px, so 1000 itself returns false.
		if (metrics.widthPixels > 1000)
			return true;
		return false;
	}

	private static void initText()
	{
		LinearLayout textLayout = new LinearLayout(instance);
		textLayout.setPadding(0, 0, 0, 0);
		textLayout.setOrientation(LinearLayout.HORIZONTAL);
		textField = new TextView(instance);
		textField.setText("");
		// Heights from 480 to 799 use height/30 (600 gives 20); all others use height/22 (1080
		// gives 49 through integer division). setTextSize(float) takes sp units.
		if (metrics.heightPixels >= 480 && metrics.heightPixels < 800)
			textField.setTextSize(metrics.heightPixels / 30);
		else
			textField.setTextSize(metrics.heightPixels / 22);
		textField.setTypeface(null, Typeface.BOLD);
		textLayout.addView(textField);
		textParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Zero size at the origin until a setText call positions the box.
		textParams.width = 0;
		textParams.height = 0;
		textParams.leftMargin = 0;
		textParams.topMargin = 0;
		layout.addView(textLayout, textParams);
		// Starts with an empty string at alpha 0.
		setText(-1, 0, 0, 0, 0, -1);

	}

	/**
	 * Stores the arguments in static fields and posts the UI update. The runnable reads those
	 * fields when it runs, so if two calls happen before it runs, both runnables apply the newer
	 * values. Alpha is reset to 0, so the text stays invisible until setTextAlpha raises it.
	 */
	public static void setText(final int strId, final int x, final int y, final int w, final int h,
			final int replaceVal)
	{
		GameActivity.replaceVal = replaceVal;
		GameActivity.strId = strId;
		GameActivity.strX = x;
		GameActivity.strY = y;
		GameActivity.strH = h;
		GameActivity.strW = w;
		strTextAlpha = 0;

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				if (GameActivity.strId == -1)
				{
					GameActivity.textField.setText("");
				}
				else
				{
					// The id indexes binStringReader.m_strings, and each "{" becomes replaceVal;
					// for example, "Level {" with 5 gives "Level 5".
					String str = binStringReader.m_strings[GameActivity.strId];
					str = str.replace("{", "" + GameActivity.replaceVal);
					GameActivity.textField.setText(str);
				}

				GameActivity.textField.setTextColor(Color.argb(GameActivity.strTextAlpha, 2, 101, 158));
				
				 // Centers the box on (x, y); for example, x=400 with w=200 gives a leftMargin of
				 // 300.
				 GameActivity.textParams.leftMargin  = GameActivity.strX - ( GameActivity.strW / 2 );
				 GameActivity.textParams.topMargin   = GameActivity.strY -
				 ( GameActivity.strH / 2 );
				GameActivity.textParams.width = GameActivity.strW;
				GameActivity.textParams.height = GameActivity.strH;
			}
		});

	}

	/**
	 * Shows the text opaque black at 20 sp in a normal weight. The size and typeface stay in
	 * effect, because the id-based overload does not set them again.
	 */
	public static void setText(final String _str, final int x, final int y, final int w, final int h,
			final int replaceVal)
	{
		GameActivity.replaceVal = replaceVal;
		GameActivity.str = _str;
		GameActivity.strX = x;
		GameActivity.strY = y;
		GameActivity.strH = h;
		GameActivity.strW = w;
		strTextAlpha = 0;

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				GameActivity.textField.setText(GameActivity.str);
				GameActivity.textField.setTextColor(Color.argb(255, 0, 0, 0));
				GameActivity.textField.setTextSize(20.f);
				GameActivity.textField.setTypeface(null, Typeface.NORMAL);

				GameActivity.textParams.leftMargin = GameActivity.strX - (GameActivity.strW / 2);
				GameActivity.textParams.topMargin = GameActivity.strY - (GameActivity.strH / 2);
				GameActivity.textParams.width = GameActivity.strW;
				GameActivity.textParams.height = GameActivity.strH;
			}
		});

	}

	/**
	 * Only updates the stored value; it is applied when a posted setText runnable reads it.
	 */
	public static void setReplaceText(int val)
	{
		replaceVal = val;
	}

	/**
	 * Written by the calling thread and read by the runnables posted to the UI thread.
	 */
	private static String str;
	private static int strId, strX, strY, strH, strW, replaceVal;
	private static int strTextAlpha;

	private static void setText(final String textStr, final int x, final int y)
	{
		textField.setText(textStr);
		textParams.leftMargin = x;
		textParams.topMargin = y;
	}

	/**
	 * Ignored while strId is -1, meaning no text is shown. Otherwise it recolors the text in the
	 * same blue, with alpha from 0 to 255.
	 */
	public static void setTextAlpha(final int alpha)
	{
		if (strId != -1)
		{
			strTextAlpha = alpha;
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					GameActivity.textField.setTextColor(Color.argb(strTextAlpha, 2, 101, 158));
				}
			});
		}
	}

	/**
	 * Only sets a flag; the game loop checks it after its next frame.
	 */
	public void exit()
	{
		selfExiting = true;
	}

	/**
	 * Passes the package name, the version name and the language code to TowersLib; if the package
	 * lookup fails, nothing is sent.
	 */
	public static void initInfo()
	{
		try
		{
			PackageInfo pInfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
			String packageName = pInfo.packageName;
			String versionName = pInfo.versionName;
			TowersLib.setInfo(packageName, versionName, getCountry());
		} catch (NameNotFoundException e)
		{
		}
	}

	/**
	 * Returns the language code, such as "en", not a country code.
	 */
	public static String getCountry()
	{
		return Locale.getDefault().getLanguage();
	}

	/**
	 * DIALOG_ERROR gives the general error dialog, whose button finishes this activity. The
	 * cannot-connect and billing ids get null from AppDialog because they pass false.
	 * DIALOG_DENSITY shows the density as text, such as "1.5". Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dlg = null;
		switch (id)
		{
		case AppDialog.DIALOG_ERROR:
			dlg = AppDialog.createDialog(-1, -1, this, true);
			break;
		case AppDialog.DIALOG_CANNOT_CONNECT_ID:
			dlg = AppDialog.createDialog(0, 0, this, false);
			break;
		case AppDialog.DIALOG_BILLING_NOT_SUPPORTED_ID:
			dlg = AppDialog.createDialog(0, 0, this, false);
			break;
		case AppDialog.DIALOG_DENSITY:
			dlg = AppDialog.createDialog("" + GameActivity.metrics.density, this);
			break;
		}
		return dlg;
	}

	private boolean selfExiting;

	@Override
	public void run()
	{
		// The sound context is set on the loop thread before the first frame.
		SoundManager.setContext(instance);
		boolean needTick = true;
		// When TowersLib is not ready to draw, the loop goes straight around to the next check.
		while (!destroying && !exiting)
		{
			if (TowersLib.drawReady())
			{
				if (needTick)
				{
					// The flag is set before the render request and then polled until it clears,
					// so only one frame is pending at a time.
					mRenderer.setRendering(true);
					mView.requestRender();

					while (mRenderer.isRendering())
					{
						try
						{
							// wait needs this object's monitor; each pass waits at most 3 ms
							// before checking the flag again.
							synchronized (this)
							{
								this.wait(3);
							}
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}

					}
				}

				// The exit check runs only when the engine is ready to draw, after the frame.
				if (TowersLib.exiting() || selfExiting)
				{
					// Setting exiting ends the loop; onDestroy and finish run on this thread, and
					// System.exit then ends the process.
					exiting = true;
					onDestroy();
					finish();
					System.exit(0);
				}
			}
		}
	}

	@Override
	protected void onPause()
	{
		Log.d("seabirds", "onPause()");
		// The engine is paused before the framework's own pause handling.
		TowersLib.pause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Log.d("seabirds", "onResume()");
		TowersLib.resume();
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		Log.d("seabirds", "onStop()");
		super.onStop();

		// get() is checked, so nothing breaks if no billing backend has been set up.
		if (InAppManager.get() != null)
		{
			InAppManager.get().onStop();
		}
		
		BannerChartBoost.onStop();
		// Only a finishing activity stops the loop and the engine here; onDestroy calls destroy
		// again, so one shutdown can call it twice.
		if (isFinishing())
		{
			destroying = true;
			TowersLib.destroy();
		}
	}

	@Override
	protected void onStart()
	{
		Log.d("seabirds", "onStart()");
		super.onStart();

		if (InAppManager.get() != null)
		{
			InAppManager.get().onStart();
		}
		
		BannerChartBoost.onStart();
	}

	/**
	 * Does nothing to the dialog when none is shown, but still cancels any in-app operation.
	 */
	public static void waitHide()
	{
		if (myProgressDialog != null)
		{
			myProgressDialog.dismiss();
			myProgressDialog = null;
		}
		if (InAppManager.get() != null)
		{
			InAppManager.get().cancel();
		}
	}

	/**
	 * Replaces any earlier dialog reference without dismissing that dialog.
	 */
	public void waitShowNonStatic()
	{
		myProgressDialog = ProgressDialog.show(this, "", "Please wait...");
		myProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.icon));
		myProgressDialog.setInverseBackgroundForced(true);
	}

	@Override
	protected void onDestroy()
	{
		// Billing is ended before the framework's destroy.
		if (InAppManager.get() != null)
		{
			InAppManager.get().end();
		}

		super.onDestroy();
		// Stops the game loop at its next check, before the engine is destroyed.
		destroying = true;
		TowersLib.destroy();
		if (flurryKey != null)
			FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu are consumed and passed to the engine; other keys return false and keep
		// their default handling.
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
		{
			res = true;
			TowersLib.keyPressed(keyCode);
		}
		return res;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res = false;
		// If BannerChartBoost.onBackPressed returns true, the release is not passed to the engine
		// and the key is left unconsumed. This is checked for Menu as well as Back.
		if ( ( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU ) && !BannerChartBoost.onBackPressed() )
		{
			res = true;
			TowersLib.keyReleased(keyCode);
		}
		return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Passes the first pointer's coordinates and the raw action code, which can include
		// pointer index bits; every event is consumed.
		TowersLib.touchEvent(event.getX(), event.getY(), event.getAction());
		return true;
	}

	/**
	 * Looks up a raw resource by name in this package; getIdentifier returns 0 when no such
	 * resource exists.
	 */
	public static int getResId(String resName)
	{
		Resources r = instance.getResources();
		return r.getIdentifier("com.garvitec.seabirds:raw/" + resName, null, null);
	}

	public static void FlurryLogEvent(String evnt)
	{
		if (flurryKey != null)
		{
			FlurryAgent.logEvent(evnt);
		}
	}

	/**
	 * The map holds one entry, eventType mapped to val.
	 */
	public static void FlurryLogEventParams(String logID, String eventType, String val)
	{
		// Capture parameters in a Map
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(eventType, val);
		if (flurryKey != null)
		{
			FlurryAgent.logEvent(logID, parameters);
		}
	}

	/**
	 * startActivity throws ActivityNotFoundException if no app can handle the URI.
	 */
	public static void openActionView(String url)
	{
		Log.d("TOWERS", "Opening URL:" + url);

		Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		instance.startActivity(updateIntent);
	}

}
