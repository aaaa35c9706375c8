/*
 * Works out month lengths with java.util.Calendar. The string overload trims and parses its
 * arguments and then defers to the int overload.
 */
package com.obtalor.baseutils.view;

import java.util.Calendar;

/**
 * Calendar helpers of the journey calendar.
 */
public class CalendarDateUtils {

    /**
     * Number of days of a month, e.g. ("2024", "02") gives 29. month is 1-based ("1" or "01").
     */
    public static int getDaysOfMonth(String year, String month) {
        // Text that is not a whole number throws NumberFormatException.
        return getDaysOfMonth(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()));
    }

    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time's fields so only year, month and day 1 are set.
        // getActualMaximum then accounts for leap years: (2023, 2) gives 28.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are 0-based, hence the minus one. Under the default lenient calendar, an
        // out-of-range month rolls into the next or previous year.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
