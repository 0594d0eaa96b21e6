/*
 * Static helpers that turn epoch milliseconds into date and time text, and second counts into
 * clock-style durations. Every formatter goes through formatWithPattern, so all of them share its
 * locale and time zone behaviour. The named methods differ only by their fixed pattern.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. Times are epoch milliseconds; durations are seconds.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
     * threads. It uses the default locale and the default time zone.
     */
    public static String formatWithPattern(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Same result as formatWithPattern; the default locale is already what that method uses.
     */
    public static String formatWithPatternDefaultLocale(long timeMillis, String pattern) {
        return formatWithPattern(timeMillis, pattern);
    }

    public static String formatDate(long timeMillis, String pattern) {
        return formatWithPattern(timeMillis, pattern);
    }

    public static String formatDateTime(long timeMillis) {
        return formatWithPattern(timeMillis, "yyyy-MM-dd HH:mm");
    }

    public static String formatMonthDayTime(long timeMillis) {
        return formatWithPattern(timeMillis, "MM-dd HH:mm");
    }

    public static String formatTime(long timeMillis) {
        return formatWithPattern(timeMillis, "HH:mm");
    }

    /**
     * Gives the same "HH:mm" text as formatTime.
     */
    public static String formatShortTime(long timeMillis) {
        return formatWithPattern(timeMillis, "HH:mm");
    }

    public static String formatChineseFullDate(long timeMillis) {
        return formatWithPattern(timeMillis, "yyyy年MM月dd日");
    }

    public static String formatChineseYearMonth(long timeMillis) {
        return formatWithPattern(timeMillis, "yyyy年MM月");
    }

    /** Start and end on the start's day: "yyyy/MM/dd HH:mm-HH:mm". */
    public static String formatSlashDateTimeRange(long startMillis, long endMillis) {
        // The end's date is not printed, so an end on a later day still shows only its time after
        // the start's date.
        return formatWithPattern(startMillis, "yyyy/MM/dd HH:mm") + "-" + formatWithPattern(endMillis, "HH:mm");
    }

    /** The current time of day to the millisecond, for logs. */
    public static String getCurrentTimeWithMillis() {
        return formatWithPattern(System.currentTimeMillis(), "HH:mm:ss.SSS");
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** Seconds as "HH:mm:ss". */
    public static String formatDuration(long seconds) {
        // Hours are not wrapped at 24: 3725 gives 01:02:05, and 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Seconds as "mm:ss". */
    public static String formatMinutesAsTime(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** "yyyy-MM" as "yyyy-M". */
    public static String formatMonthWithoutLeadingZero(Context context, String yearMonth) {
        // Only the first two dash-separated parts are used, so "X-07" becomes "X-7". Text without
        // a dash comes back unchanged, and a month part that is not a number throws
        // NumberFormatException.
        String[] parts = yearMonth.split("-");
        return parts.length < 2 ? yearMonth : parts[0] + "-" + Integer.parseInt(parts[1].trim());
    }

    public static boolean isBefore(long timeMillis, long otherMillis) {
        // The comparison is strict, so equal times give false.
        return timeMillis < otherMillis;
    }

    public static long getNotificationWhen(Notification notification) {
        return notification.when;
    }
}
