/*
 * Converts durations to seconds and formats a timestamp relative to the device's current day in
 * its default time zone, with English month names and am/pm.
 */
package com.obtalor.baseutils.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Whole seconds, rounded half up, e.g. 1500 gives 2; negative input gives -1.
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        if (milliseconds < 0) {
            return -1;
        }
        // Adding 500 before integer division rounds to the nearest second: 1499 gives 1 and 1500
        // gives 2.
        return (milliseconds + 500) / 1000;
    }

    /**
     * Time of day for today ("10:05 am"), "Yesterday" with the time for yesterday, the day and
     * month this year ("12 Mar"), otherwise the full date ("12 Mar 2023"). With abbreviate,
     * yesterday and earlier show without the time.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(milliseconds);
        Date date = new Date(milliseconds);
        // Lower-cased so "AM" and "PM" show as "am" and "pm".
        String clock = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(date).toLowerCase(Locale.ENGLISH);

        Calendar startOfToday = Calendar.getInstance();
        // Midnight at the start of today in the default time zone; every comparison below is
        // against this instant.
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long dayStart = startOfToday.getTimeInMillis();

        if (milliseconds >= dayStart) {
            return clock;
        }
        // The yesterday window is the 24 hours before today's midnight.
        if (milliseconds >= dayStart - 24L * 60 * 60 * 1000) {
            return abbreviate ? "Yesterday" : "Yesterday " + clock;
        }
        // Compares calendar years, so a date in an earlier year shows its year even when it is
        // only a few days old.
        if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(date);
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
    }
}
