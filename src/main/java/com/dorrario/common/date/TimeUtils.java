package com.dorrario.common.date;

import java.util.Date;

/**
 * Times of chat messages.
 */
public class TimeUtils {

    /** e.g. "2015-03-07 09:05". */
    public static String formatDateTime(Date date) {
        return DateUtils.formatDateMinute(date.getTime());
    }

    /** Two times on the same calendar day. */
    public static boolean isSameDay(long time1, long time2) {
        return DateUtils.formatDay(time1).equals(DateUtils.formatDay(time2));
    }
}
