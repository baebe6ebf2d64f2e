package com.ixmevik.student.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds from now until a "yyyy-MM-dd HH:mm:ss" time (negative once it has passed);
     * callers run their countdowns on it. Text that does not parse gives 0.
     */
    public static long gettime(String endTime) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(endTime).getTime() - System.currentTimeMillis();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Milliseconds left of a broadcast that started at startTime (ms) and lasts the given minutes.
     */
    public static long getTimeExpend_minute(long startTime, int minutes) {
        return startTime + minutes * 60 * 1000L - System.currentTimeMillis();
    }

    /**
     * Two digits at least: 5 gives "05", 12 gives "12".
     */
    public static String getTimeText(long time) {
        return time < 10 && time >= 0 ? "0" + time : String.valueOf(time);
    }

    /** Current hour, "00" to "23". */
    public static String getNowHourDate() {
        return new SimpleDateFormat("HH", Locale.CHINA).format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String getNowDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Seconds as "HH:mm:ss"; hours may pass 99. For example 3723 gives "01:02:03".
     */
    public static String GetMinuteTimes(long seconds) {
        return getTimeText(seconds / 3600) + ":" + getTimeText(seconds % 3600 / 60) + ":" + getTimeText(seconds % 60);
    }

    /**
     * Seconds as whole minutes, for example 150 gives "2分钟".
     */
    public static String GetMinutes(long seconds) {
        return seconds / 60 + "分钟";
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" shown as "yyyy-MM-dd HH:mm"; other text comes back unchanged.
     */
    public static String Timechange(String time) {
        try {
            Date date = new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /**
     * Milliseconds since the epoch shown as "HH:mm".
     */
    public static String time2(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }
}
