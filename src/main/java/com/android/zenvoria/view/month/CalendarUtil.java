/*
 * Converts between year/month/day integers, java.util.Date values and "yyyy-MM-dd" strings, and
 * answers questions about the current date. Months are zero-based Calendar constants throughout,
 * so Calendar.JANUARY is 0. Each method builds its own Calendar or SimpleDateFormat, so calls
 * share no state. The string helpers chain parseDate, addDaysToDate and formatDate.
 */
package com.android.zenvoria.view.month;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

    /**
     * Day is forced to 1 before the maximum is read. Otherwise a current day of 31 with the month
     * set to February would roll into March and report 31.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Only the resulting day of month is returned, so crossing a month boundary drops the month:
     * (2024, Calendar.JANUARY, 30, 3) lands on February 2 and returns 2.
     */
    public static int getDayAfterOffset(int year, int month, int day, int offset) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Compares against today's date in the default time zone, and m must be zero-based.
     */
    public static boolean isSameDay(int y, int m, int d) {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR) == y && cal.get(Calendar.MONTH) == m
                && cal.get(Calendar.DAY_OF_MONTH) == d;
    }

    public static boolean isInCurrentYear(Date date) {
        return getYearOf(date) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getMonthOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    public static int getYearOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    public static int getDayOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DATE);
    }

    public static String getTodayString() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    /**
     * Setting the day to 1 first keeps getActualMaximum from measuring an overflowed month; (2024,
     * Calendar.FEBRUARY) gives "2024-02-29".
     */
    public static String getLastDayString(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    public static String getFirstDayString(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        // The minimum day is 1. The set calls are resolved together only when the time is read, so
        // the current day never causes overflow here.
        cal.set(Calendar.DATE, cal.getMinimum(Calendar.DATE));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    /**
     * The calendar is lenient, so out-of-range days roll over: (2024, Calendar.JANUARY, 32) gives
     * "2024-02-01".
     */
    public static String getDateString(int year, int month, int date) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    public static int getDayOfString(String dateString) {

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sf.parse(dateString);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date: " + dateString, e);
        }
        return getDayOf(date);
    }

    /**
     * The formatter is lenient by default, so "2024-02-30" parses as March 1 rather than failing.
     * Only text that cannot be parsed raises IllegalArgumentException.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = formatter.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date: " + date, e);
        }
        return d;
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Rewrites a date into canonical form, for example "2024-2-5" becomes "2024-02-05", and
     * lenient overflow is resolved to a real date.
     */
    public static String normalizeDate(String date) {
        return formatDate(parseDate(date));
    }

    /**
     * Goes through Date, so month and year boundaries are handled: "2024-12-30" plus 3 gives
     * "2025-01-02".
     */
    public static String addDaysToString(String date, int day) {
        return formatDate(addDaysToDate(parseDate(date), day));
    }

    public static Date addDaysToDate(Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    public static int getMonthLength(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() resets every field, so the day defaults to 1 and the current time of day cannot
        // affect the result.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns a value from Calendar.SUNDAY (1) through Calendar.SATURDAY (7) for the first of the
     * month.
     */
    public static int getFirstWeekday(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static YearMonth shiftMonth(YearMonth yearMonth, int deltaMonth) {
        int year = yearMonth.year;
        int month = yearMonth.month;
        // Only deltas of -1 and 1 move the month. A delta of 0 or any other value, such as 2,
        // returns the same year and month unchanged.
        switch (deltaMonth) {
            case -1:
                month = yearMonth.month - 1;
                // Wraps across the year boundary: January 2024 shifted by -1 becomes December
                // 2023.
                if (month < Calendar.JANUARY) {
                    year = yearMonth.year - 1;
                    month = Calendar.DECEMBER;
                }
                break;
            case 1:
                month = yearMonth.month + 1;
                if (month > Calendar.DECEMBER) {
                    year = yearMonth.year + 1;
                    month = Calendar.JANUARY;
                }
                break;
            case 0:
                break;
            default:
                break;
        }
        return new YearMonth(year, month);
    }
}
