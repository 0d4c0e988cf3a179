// Stand-in for the upload service library (net.gotev uploadservice): a small working replacement.
package net.gotev.uploadservice;

import android.util.Log;

public class Logger {

	public enum LogLevel { DEBUG, OFF }

	private static LogLevel logLevel = LogLevel.OFF;

	public static void setLogLevel(LogLevel level) {
		logLevel = level;
	}

	static void debug(String tag, String message) {
		if (logLevel == LogLevel.DEBUG) {
			Log.d(tag, message);
		}
	}
}
