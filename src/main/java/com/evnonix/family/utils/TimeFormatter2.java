package com.evnonix.family.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter2 {
    /**
     * time is in seconds since the epoch; Date expects milliseconds, hence the factor 1000.
     */
    private static String formatDate(long time, String format) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(time * 1000));
    }

    /**
     * Times outside the current year show the year; times within it show seconds instead.
     */
    public static String formatTime(long time) {
        Date date = new Date(time * 1000);
        if (date.getYear() != new Date(System.currentTimeMillis()).getYear()) {
            return formatDate(time, "yyyy-MM-dd HH:mm");
        }
        return formatDate(time, "MM-dd HH:mm:ss");
    }
}
