/*
 * A plain holder of six public int fields for one calendar time, filled and read by
 * TimeFormatePresenter; nothing checks the ranges and every field starts at zero.
 */
package com.elladex.base.utils.dateTime;

/**
 * A calendar time as the native SDK takes and returns it: month 1 to 12, hour 0 to 23.
 */
public class DateTimeBean {
    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;

    public DateTimeBean() {
    }

    @Override
    public String toString() {
        // The numbers are printed without padding, e.g. month 3 and minute 5 show as 3 and 5, not
        // 03 and 05.
        return "DateTimeBean [" + dwYear + "-" + dwMonth + "-" + dwDay + " " + dwHour + ":" + dwMinute
                + ":" + dwSecond + "]";
    }
}
