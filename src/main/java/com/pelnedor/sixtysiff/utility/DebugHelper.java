/*
 * Both printing methods log at error level with the stack trace; the one-argument form uses the
 * shared tag.
 */
package com.pelnedor.sixtysiff.utility;

import android.util.Log;

/**
 * Logs caught exceptions with their stack traces.
 */
public class DebugHelper {

	private static final String TAG = "Sixtysiff";

	public static void printException(Throwable e) {
		printException(TAG, e);
	}

	public static void printException(String tag, Throwable e) {
		// String.valueOf turns a null exception message into the text "null" before it reaches
		// Log.e.
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}

	public static void trackException(String tag, Throwable e) {
		Log.e(tag, "Tracked exception: " + e.getMessage(), e);
	}
}
