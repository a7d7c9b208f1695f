package com.dorrario.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts shown on screens and read back from the pickers.
 */
public class DateUtils {

    /** The date pickers' text, e.g. "2015年03月07日". */
    private static final String CHINESE_DATE = "yyyy年MM月dd日";
    /** Picker date, two spaces, picker time, e.g. "2015年03月07日  09:05". */
    private static final String CHINESE_DATE_TIME = "yyyy年MM月dd日  HH:mm";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Milliseconds of the text in the pattern, 0 if it does not parse. */
    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatChineseDate(long millis) {
        return format(CHINESE_DATE, millis);
    }

    public static String formatChineseDate(Date date) {
        return formatChineseDate(date.getTime());
    }

    public static long parseChineseDateMillis(String text) {
        return parse(CHINESE_DATE, text);
    }

    public static String formatChineseDateTime(long millis) {
        return format(CHINESE_DATE_TIME, millis);
    }

    public static long parseChineseDateTimeMillis(String text) {
        return parse(CHINESE_DATE_TIME, text);
    }

    /** e.g. "2015-03-07", as the birthday picker writes it. */
    public static String formatDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static long parseDayMillis(String text) {
        return parse("yyyy-MM-dd", text);
    }

    /** e.g. "2015-03-07 09:05". */
    public static String formatDateMinute(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** e.g. "03-07 09:05". */
    public static String formatTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    public static String formatTime(Date date) {
        return formatTime(date.getTime());
    }

    /** e.g. "2015年03月". */
    public static String formatMonthYear(long millis) {
        return format("yyyy年MM月", millis);
    }

    /** Two times less than a minute apart. */
    public static boolean isCloseInTime(long time1, long time2) {
        return Math.abs(time1 - time2) < MINUTE;
    }

    /** "今天 09:05", "昨天 09:05" or the full date and time. */
    public static String formatSmartDate(long millis) {
        long days = daysBetween(millis, System.currentTimeMillis());
        if (days == 0) {
            return "今天 " + format("HH:mm", millis);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", millis);
        }
        return formatChineseDateTime(millis);
    }

    /** "今天" or "3天前". */
    public static String formatRelativeDate(long millis) {
        long days = daysBetween(millis, System.currentTimeMillis());
        return days == 0 ? "今天" : days + "天前";
    }

    /** Time passed since millis: "3天", "5小时" or "20分钟". */
    public static String formatElapsed(long millis) {
        long passed = Math.max(0, System.currentTimeMillis() - millis);
        if (passed >= DAY) {
            return passed / DAY + "天";
        } else if (passed >= HOUR) {
            return passed / HOUR + "小时";
        }
        return passed / MINUTE + "分钟";
    }

    /** Age from the birthday: "3岁" or, under one year, "5个月". */
    public static String formatAge(long birthday) {
        int months = monthsSince(birthday);
        return months >= 12 ? months / 12 + "岁" : months + "个月";
    }

    /** Age from the birthday: "3岁5个月". */
    public static String formatAgeDetailed(long birthday) {
        int months = monthsSince(birthday);
        return months / 12 + "岁" + months % 12 + "个月";
    }

    private static int monthsSince(long millis) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return Math.max(0, months);
    }

    /** Calendar days from the day of millis to the day of now. */
    private static long daysBetween(long millis, long now) {
        return Math.round((double) (parseDayMillis(formatDay(now)) - parseDayMillis(formatDay(millis))) / DAY);
    }
}
