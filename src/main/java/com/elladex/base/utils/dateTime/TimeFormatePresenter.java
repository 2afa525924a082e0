/*
 * Static helpers that move a time between epoch milliseconds, formatted strings and DateTimeBean,
 * each creating a fresh SimpleDateFormat or Calendar on every call. All string-to-time methods go
 * through the private parse method and share its failure result. Only getStrinTimeToLongTime
 * divides by 1000 and returns seconds; the others return milliseconds.
 */
package com.elladex.base.utils.dateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Conversions between epoch times, display strings and DateTimeBean, in the default time zone.
 * Parse failures give 0.
 */
public class TimeFormatePresenter {
    private static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    /** Also accepts text with seconds, which are then ignored. */
    private static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DAY = "yyyy/MM/dd";
    /** Half width, in seconds, of the playback search window around a time. */
    private static final long HALF_WINDOW_SECONDS = 8 * 60 * 60;

    public static String formateTimeDayToString(long milliseconds, String format) {
        // A new SimpleDateFormat is made for each call because that class is not safe to share
        // between threads; an invalid pattern makes its constructor throw
        // IllegalArgumentException.
        return new SimpleDateFormat(format).format(new Date(milliseconds));
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch seconds. */
    public static long getStrinTimeToLongTime(String time) {
        // Integer division drops the millisecond part, which this pattern always leaves at zero.
        return parse(time, FORMAT_YMDHMS) / 1000;
    }

    /** "yyyy-MM-dd HH:mm" (seconds, if present, ignored) to epoch milliseconds. */
    public static long getStrinTimeToLongTimeM(String time) {
        return parse(time, FORMAT_YMDHM);
    }

    /** "yyyy/MM/dd" to the epoch milliseconds of that day's start. */
    public static long getStrinTimeToLongTimeDay(String time) {
        return parse(time, FORMAT_DAY);
    }

    public static long getStrinTimeToLongTimeDay(String time, String format) {
        return parse(time, format);
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeFromTimeStampMs(long milliseconds) {
        return formateTimeDayToString(milliseconds, FORMAT_YMDHMS);
    }

    /**
     * {time - 8 h, time + 8 h, time}, all in epoch seconds: the playback search window and the
     * time to play.
     */
    public static long[] changeTimeToStartAndEndTime(long seconds) {
        // e.g. 100000 gives {71200, 128800, 100000}.
        return new long[]{seconds - HALF_WINDOW_SECONDS, seconds + HALF_WINDOW_SECONDS, seconds};
    }

    public static DateTimeBean getTimeBean(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        DateTimeBean bean = new DateTimeBean();
        bean.dwYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January's 0 becomes the bean's 1.
        bean.dwMonth = calendar.get(Calendar.MONTH) + 1;
        bean.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        bean.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        bean.dwMinute = calendar.get(Calendar.MINUTE);
        bean.dwSecond = calendar.get(Calendar.SECOND);
        return bean;
    }

    /** The bean's time in epoch milliseconds. */
    public static long getlongTimeFrom(DateTimeBean bean) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds and every other field first, so no part of the current
        // time leaks into the result.
        calendar.clear();
        // A default Calendar is lenient, so out-of-range values roll over, e.g. minute 60 becomes
        // minute 0 of the next hour.
        calendar.set(bean.dwYear, bean.dwMonth - 1, bean.dwDay, bean.dwHour, bean.dwMinute, bean.dwSecond);
        return calendar.getTimeInMillis();
    }

    /** The bean's time as "yyyy-MM-dd HH:mm:ss". */
    public static String getStringTime(DateTimeBean bean) {
        return formateTimeDayToString(getlongTimeFrom(bean), FORMAT_YMDHMS);
    }

    private static long parse(String time, String format) {
        try {
            // parse reads only as much text as the pattern needs and ignores the rest. A null time
            // makes it throw NullPointerException, which this catch does not take.
            return new SimpleDateFormat(format).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
