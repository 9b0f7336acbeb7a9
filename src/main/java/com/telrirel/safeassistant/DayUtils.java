/*
 * Compares a timestamp with the current date using a Calendar in the default time zone and locale.
 * isDifferentDay compares the year, month and day fields, and isYesterday cuts both times back to
 * midnight before comparing.
 */
package com.telrirel.safeassistant;

import java.util.Calendar;

public class DayUtils {

    public static boolean isDifferentDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        calendar.setTimeInMillis(timestamp);
        int year0 = calendar.get(Calendar.YEAR);
        int month0 = calendar.get(Calendar.MONTH);
        int day0 = calendar.get(Calendar.DATE);

        return year != year0 || month != month0 || day != day0;
    }


    /**
     * 判断传入的时间戳是否是昨天
     */
    public static boolean isYesterday(long timestamp) {

        // Yesterday's midnight is compared with the timestamp's own midnight. At 10:00 on the 5th,
        // any time on the 4th gives true, while the 3rd or the 5th gives false.
        Calendar calendar = Calendar.getInstance();
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long yesterday = calendar.getTimeInMillis();

        calendar.setTimeInMillis(timestamp);
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);

        return yesterday == calendar.getTimeInMillis();
    }

    /**
     * Sets each given field to 0 on the calendar passed in, which the caller goes on using.
     */
    public static void clearFields(Calendar calendar, int... calendarFiled) {
        for (int i : calendarFiled) {
            calendar.set(i, 0);
        }
    }
}
