package com.garvitec.seabirds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

//*****************************************************************************
// Dialog creator
//*****************************************************************************
public class AppDialog {

	static public final int DIALOG_ERROR = 0;
	static public final int DIALOG_CANNOT_CONNECT_ID = 1;
	static public final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	static public final int DIALOG_DENSITY = 3;
	/**
	 * The activity passed most recently; each dialog's button finishes the activity it was created
	 * for.
	 */
	private static Activity activity = null;

	/**
	 * Returns a dialog with the general error message only when destroyActivity is true; otherwise
	 * it returns null. errorId and extraMessageId are not read.
	 */
	public static Dialog createDialog(final int errorId, int extraMessageId, final Activity _activity, boolean destroyActivity)
	{
		Dialog dialog = null;
		activity = _activity;
		if (destroyActivity)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getText(R.string.error_message_general)).setCancelable(false)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							_activity.finish();
						}
					});
			dialog = builder.create();
		}

		return dialog;
	}

	/**
	 * Shows the message with a single non-cancelable button that finishes the activity.
	 */
	public static Dialog createDialog(String message, final Activity _activity) {
		Dialog dialog = null;
		activity = _activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						_activity.finish();
					}
				});
		dialog = builder.create();

		return dialog;
	}
}
