package com.telrirel.safeassistant;

import java.util.Calendar;

/**
 * Fields of the current local time, and the start of today and of this month in milliseconds.
 */
public class CalendarUtil {

    public static long getDayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        DayUtils.clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        return calendar.getTimeInMillis();
    }

    public static long getMonthStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStartMillis());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
