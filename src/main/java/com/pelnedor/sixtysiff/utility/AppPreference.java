package com.pelnedor.sixtysiff.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences file. Saving a null string removes the key.
 */
public class AppPreference {

	private static final String PREFS_NAME = "sixtysiff_prefs";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveValue(Context context, String value, String key) {
		getPrefs(context).edit().putString(key, value).apply();
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public static String getValue(Context context, String key) {
		return getPrefs(context).getString(key, null);
	}

	public static void saveData(Context context, boolean value, String key) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * Returns false when nothing is stored under the key.
	 */
	public static boolean getSavedData(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void saveInt(Context context, int value, String key) {
		getPrefs(context).edit().putInt(key, value).apply();
	}
}
