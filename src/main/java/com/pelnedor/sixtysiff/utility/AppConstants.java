/*
 * Shared SimpleDateFormat patterns, an empty-string constant and a character limit held as a
 * string.
 */
package com.pelnedor.sixtysiff.utility;

public class AppConstants {

	public static final String EMPTY_STRING = "";

	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	public static final String DATE_FORMAT_VIMEO = "yyyy-MM-dd HH:mm:ss";

	public static final String TIME_FORMAT = "hh:mm a";

	public static final String DATE_DB_FORMAT = "EEE MMM d HH:mm:ss zzz yyyy";

	public static final String DATE_FOR_PULL = "dd/MM/yyyy hh:mm a";

	/**
	 * The quoted 'Z' is matched as a literal letter, not parsed as a zone offset, so the time is
	 * read in the formatter's own zone.
	 */
	public static final String DATE_FORMAT_ZONE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	public static final String KEY_CHAR_LIMIT = "160";

}
