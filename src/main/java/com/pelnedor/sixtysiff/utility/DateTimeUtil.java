/*
 * Time helpers built on millisecond constants. They format second counts as minutes and seconds,
 * format Date objects with SimpleDateFormat patterns, turn a past epoch-millisecond time into a
 * short relative label, and turn millisecond durations into seconds. The public relative-time
 * method reads the current clock and hands both times to a private overload. That overload
 * switches to a formatted date once the gap reaches seven days.
 */
package com.pelnedor.sixtysiff.utility;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
    /**
     * Defining Units of Time and Date
     */
    public static final long SECOND = 1000;
    /**
     * Each unit is in milliseconds and built from the one before, so DAY works out to 86,400,000.
     */
    public static final long MINT = SECOND * 60;
    public static final long HOUR = MINT * 60;
    public static final long DAY = HOUR * 24;


    public static final String DURATION_SECOND_FORMAT = "00";
    public static final String BASIC_DATE_FORMAT = "MMM dd, yyyy";
    public static final String FULL_DATE_FORMAT = "HH:mm:ss MMM dd, yyyy Z";

    /**
     * @param totalSecond
     * @return String({@code MM:SS})
     */

    public static String convertSecondsToMinutes(long totalSecond) {
        // The % 3600 drops whole hours: 3725 seconds leaves 125, giving minutes 2 and seconds 5,
        // and the result '02:05'.
        long minutes = totalSecond % 3600 / 60;
        long seconds = totalSecond % 60;
        DecimalFormat df = new DecimalFormat(DURATION_SECOND_FORMAT);
        String secondsStr = df.format(seconds);
        String minutesStr = minutes + "";
        if (minutes <= 9) {
            minutesStr = "0" + minutes;
        }
        return minutesStr + ":" + secondsStr;
    }

    public static String convertDateTimeString(Date date) {
        return formatDate(date, FULL_DATE_FORMAT);
    }

    public static String convertDateToSimpleString(Date date) {
        return formatDate(date, BASIC_DATE_FORMAT);
    }


    public static String formatDate(Date date, String format) {
        String convertedDate = null;
        try {
            // A new formatter is built on each call, using the device's default zone and locale;
            // SimpleDateFormat is not thread-safe, so no instance is shared.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            convertedDate = sdf.format(date);
        } catch (NullPointerException ex) {
            DebugHelper.trackException("AppUtil", ex);
        }
        return convertedDate;
    }

    public static String getTimeAgotimeStamp(long notificationTime) {
        long now = System.currentTimeMillis();
        return getTimeAgotimeStamp(now, notificationTime);
    }

    private static String getTimeAgotimeStamp(long lastCheckTime, long notificationTime) {
        // Dividing by SECOND truncates to whole seconds, and Math.abs makes a future time read the
        // same as a past one.
        long diff = Math.abs((lastCheckTime - notificationTime) / SECOND);
        String diffText = "";

        if (diff < 60) { // Less than 60 Second / a minute
            diffText = "Just now";
        } else if (diff < (3600)) { // LESS THAN 60 MINUTE AN HOUR
            // Rounds up: 90 seconds gives ceil(1.5) = 2, shown as '2m ago'.
            int mints = (int) Math.ceil((diff / 60.0));
            diffText = String.format("%dm ago", mints);
        } else if (diff < (3600 * 2)) { // Less than 2 hours
            diffText = "1h ago";
        } else if (diff < (3600 * 24)) {
            // Rounds up: 7201 s gives "3h ago".
            int hours = (int) Math.ceil(diff / 3600.0); // Converting to hours
            diffText = String.format("%dh ago", hours);
        } else if (diff < (86400 * 2)) { // Less than 2 days
            diffText = "1d ago";
        } else if (diff < (604800)) {
            // A gap of 172800 seconds is exactly 2.0 days and gives '2d ago'; one more second
            // rounds up to '3d ago'.
            int days = (int) Math.ceil(diff / 86400.0); // Converting to days
            diffText = String.format("%dd ago", days);
        } else {
            // Reached once the gap is at least 604800 seconds, which is seven days; the absolute
            // date is then shown in BASIC_DATE_FORMAT.
            Date date = new Date(notificationTime);
            diffText = DateTimeUtil.convertDateToSimpleString(date); // Show date
        }
        return diffText;
    }

    public static String getDurationStampInSecs(long totalTime) {
        // Casting before dividing keeps the fraction: 1234 ms gives 1.234, formatted as '1.2 s'
        // with the default locale's decimal separator.
        double seconds = (double) totalTime / SECOND;

        DecimalFormat df = new DecimalFormat(
                "0.0");
        return df.format(seconds) + " s";
    }

    public static int getCeilDurationInSecs(long totalTime) {
        double seconds = (double) totalTime / SECOND;
        // Any leftover millisecond rounds up: 1001 ms gives 2.
        return (int) Math.ceil(seconds);
    }
}
