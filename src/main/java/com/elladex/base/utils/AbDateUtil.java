/*
 * Holds the shared date patterns and turns epoch milliseconds into text and text back into a
 * Calendar. Every call builds its own formatter in the default locale and time zone, so calls from
 * several threads share no state.
 */
package com.elladex.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting and parsing with the patterns the screens share. Times are epoch milliseconds
 * in the default time zone.
 */
public class AbDateUtil {
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatHMS = "HH:mm:ss";
    public static final String dateFormatYMDHM1 = "yyyy/MM/dd HH:mm";
    /** Used for file names, so it holds no ':' or ' '. */
    public static final String dateFormatYMDHMSSSS = "yyyy-MM-dd_HH-mm-ss-SSS";
    /** Log file names; LogcatHelper writes and parses them with this pattern. */
    public static final String dateFormatYMDHMSSSS_Simple = "yyyyMMddHHmmssSSS";
    public static final String dateFormatYYYYNMMYDDHHMMSS = "yyyy年MM月dd日 HH:mm:ss";

    public static String getStringByFormat(long milliseconds, String format) {
        // A new SimpleDateFormat per call, because one instance is not safe to share across
        // threads.
        return new SimpleDateFormat(format).format(new Date(milliseconds));
    }

    public static String getFormatDateString(long milliseconds, String format) {
        return getStringByFormat(milliseconds, format);
    }

    /**
     * Takes the milliseconds as text, as the event beans store them.
     */
    public static String getFormatDateString(String milliseconds, String format) {
        // Text that is not a whole number makes Long.parseLong throw NumberFormatException; it is
        // not caught here.
        return getStringByFormat(Long.parseLong(milliseconds), format);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Calendar getCalendarByFormat(String strDate, String format) {
        try {
            // The formatter is lenient by default, so "2020-13-01" with dateFormatYMD rolls over
            // into January of the next year and does not fail. Text after a full match is ignored.
            Date date = new SimpleDateFormat(format).parse(strDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
