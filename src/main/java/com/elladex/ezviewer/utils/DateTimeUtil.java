/*
 * Thin wrappers over SimpleDateFormat and Calendar. Except where a formatter is passed in, each
 * call builds its own SimpleDateFormat or Calendar, so nothing is shared between calls.
 */
package com.elladex.ezviewer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Parsing of time strings to epoch milliseconds and the fields of a time, in the default time
 * zone. Parse failures give 0.
 */
public class DateTimeUtil {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** "yyyy-MM-dd HH:mm:ss" to epoch milliseconds. */
    public static long str2ts(String time) {
        return str2ts(time, DEFAULT_FORMAT);
    }

    public static long str2ts(String time, String format) {
        return getMSecondsByDate(time, new SimpleDateFormat(format));
    }

    public static long getMSecondsByDate(String time, SimpleDateFormat format) {
        try {
            // The default lenient parsing rolls out-of-range fields over, so minute 61 becomes one
            // minute past the next hour.
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** True when the text starts with a date in the given format; anything after it is allowed. */
    public static boolean isStringMatchFormat(String text, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Strict mode rejects out-of-range fields, such as month 13, that lenient parsing would
        // roll over.
        sdf.setLenient(false);
        try {
            sdf.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static String getStrDateAndTimeByMSeconds(long milliseconds, SimpleDateFormat format) {
        // Uses the pattern and time zone of the formatter passed in.
        return format.format(new Date(milliseconds));
    }

    /** Hour of day, 0 to 23. */
    public static int getHourByMSeconds(long milliseconds) {
        return getField(milliseconds, Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteByMSeconds(long milliseconds) {
        return getField(milliseconds, Calendar.MINUTE);
    }

    public static int getSecondByMSeconds(long milliseconds) {
        return getField(milliseconds, Calendar.SECOND);
    }

    private static int getField(long milliseconds, int field) {
        // A fresh Calendar in the default zone, so the same milliseconds give a different hour in
        // another time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return calendar.get(field);
    }
}
