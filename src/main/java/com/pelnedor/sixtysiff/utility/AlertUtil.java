/*
 * Builds and shows non-cancelable Android AlertDialogs for the app. The three public wrappers pass
 * a type code and button texts into showAlertDialog. showAlertDialog fills a missing title with
 * the app name and a missing message with a fixed text. It adds a positive button only for the
 * confirm type, and always adds a negative button that just dismisses the dialog.
 * showAppUpdateDialog builds the same kind of dialog, but its negative button sends the user to
 * this app's store listing.
 */
package com.pelnedor.sixtysiff.utility;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelnedor.sixtysiff.R;

public class AlertUtil {

	/**
	 * Type codes read by the switch in showAlertDialog; of the three, only CONFIRM_ALERT changes
	 * which buttons appear.
	 */
	public static final int MESSAGE_ALERT = 1;
	public static final int CONFIRM_ALERT = 2;
	public static final int DECISION_ALERT = 3;

	/**
	 * 
	 * @desc It displays Alert message with 'OK' option
	 */
	public static void messageAlert(Context ctx, String title, String message) {
		// The 'OK' text goes into the negative-button slot, so the dialog's only button is the
		// dismiss-only negative one.
		showAlertDialog(MESSAGE_ALERT, ctx, title, message, null, null, "OK");

	}

	/**
	 * 
	 * @desc It displays Alert message with 'Yes/No' option
	 */

	public static void confirmationAlert(Context ctx, String title,
			String message, String btnPositiveText, String btnNegativeText,
			DialogInterface.OnClickListener callBack) {
		showAlertDialog(CONFIRM_ALERT, ctx, title, message, callBack,
				btnPositiveText, btnNegativeText);
	}

	/**
	 * 
	 * @desc It displays Alert message with only the negative option
	 */
	public static void decisionAlert(Context ctx, String title, String message,
			DialogInterface.OnClickListener posCallback,
			String btnPositiveText, String btnNegativeText) {
		showAlertDialog(DECISION_ALERT, ctx, title, message, posCallback,
				btnPositiveText, btnNegativeText);
	}

	/**
	 * Method for display the alertDialog box; only a confirm alert gets a positive button.
	 */
	public static void showAlertDialog(int alertType, final Context ctx,
			String title, String message,
			DialogInterface.OnClickListener posCallback,
			String btnPositiveText, String btnNegativeText) {
		if (title == null) {
			title = ctx.getResources().getString(R.string.app_name);
		}
		if (message == null) {
			message = "Something went wrong";
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
		// setCancelable(false) stops back presses and outside taps from closing the dialog, so a
		// button is the only way to leave it.
		alert.setTitle(title).setMessage(message).setCancelable(false);

		switch (alertType) {
		case MESSAGE_ALERT:
			break;
		case CONFIRM_ALERT:
			// posCallback runs on click, and an AlertDialog closes itself after a button click, so
			// the callback does not need to dismiss it.
			alert.setPositiveButton(btnPositiveText, posCallback);
			break;
		case DECISION_ALERT:
			break;
		}
		// Added for every type, including MESSAGE_ALERT where it carries the 'OK' text; callers
		// must pass non-null text, or a dialog that cannot be cancelled shows no button at all.
		alert.setNegativeButton(btnNegativeText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int which) {
						dialogInterface.dismiss();
					}
				}).create().show();
	}

	/**
	 * Reads only title, message and btnNegativeText; the single negative button, labelled with
	 * btnNegativeText, is the update action.
	 */
	public static void showAppUpdateDialog(int alertType, final Context ctx,
			String title, String message,
			DialogInterface.OnClickListener posCallback,
			String btnPositiveText, String btnNegativeText) {
		if (title == null) {
			title = ctx.getResources().getString(R.string.app_name);
		}
		if (message == null) {
			message = "Something went wrong";
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
		alert.setTitle(title).setMessage(message).setCancelable(false);

		alert.setNegativeButton(btnNegativeText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int which) {
						dialogInterface.dismiss();
						final String appPackageName = ctx.getPackageName(); // getPackageName()
																			// from
																			// Context
																			// or
																			// Activity
																			// object
						try {
							// Tries the store app's market: scheme first; if no activity handles
							// it, ActivityNotFoundException sends control to the store's web page
							// for the same package id; no new-task flag is set, so ctx should be
							// an Activity.
							ctx.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							ctx.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ appPackageName)));
						}
					}
				}).create().show();
	}

}
