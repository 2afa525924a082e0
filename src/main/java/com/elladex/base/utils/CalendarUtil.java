/*
 * Formats a Date with the given pattern, using a new formatter on each call.
 */
package com.elladex.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates into the keys of the traffic statistics.
 */
public class CalendarUtil {

    public static String getTimeStr(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }
}
