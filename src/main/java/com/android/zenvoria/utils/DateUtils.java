/*
 * Turns date strings and Date values into display text and computes the bounds of local calendar
 * days. formatDateTimeString parses a full timestamp and passes it to formatRelativeTime. That
 * method chooses yy-MM-dd outside the current year. Otherwise it uses a today, yesterday or
 * day-before-yesterday prefix with HH:mm, or else MM-dd HH:mm. Those day tests each build a fresh
 * TimeRange from the default Calendar at the moment of the call. isBeforeToday compares a
 * yyyy-MM-dd string against the current date.
 */
package com.android.zenvoria.utils;

import android.text.TextUtils;

import com.android.zenvoria.log.Logger;
import com.android.zenvoria.view.month.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String datePattern = "yyyy-MM-dd";
    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static final String timePattern = "HH:mm";
    public static final String monthDayTimePattern = "MM-dd HH:mm";
    public static final String shortDatePattern = "yy-MM-dd";

    private DateUtils() {

    }

    /**
     * 把时间字符串转换为相对时间文字
     * @param dateString like yyyy-MM-dd HH:mm:ss
     * @return 为空时返回空串，无法解析时原样返回
     */
    public static String formatDateTimeString(String dateString) {
        String formattedDate = "";
        if (!TextUtils.isEmpty(dateString)) {
            // This is assigned before parsing, so a parse exception falls through and the input
            // string is returned as it was given.
            formattedDate = dateString;
            // Parsing uses the default time zone, so the same string maps to different instants on
            // devices set to different zones.
            SimpleDateFormat dateformat = new SimpleDateFormat(dateTimePattern);
            try {
                Date date = dateformat.parse(dateString);
                formattedDate = formatRelativeTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return formattedDate;
    }

    /**
     * 是否为今天以前的日期
     * @param dateString like yyyy-MM-dd
     * @return 早于今天时为 true
     */
    public static boolean isBeforeToday(String dateString) {
        boolean result = false;
        if (!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat dateformat = new SimpleDateFormat(datePattern);
            try {
                Date currentTime = new Date(System.currentTimeMillis());
                Date date = dateformat.parse(dateString);
                // The current date is formatted with the same pattern so it can be compared with
                // the input as text.
                String curDate = dateformat.format(currentTime);
                Logger.info("curDate: " + curDate);
                // A parsed yyyy-MM-dd string is midnight at the start of that day, which is
                // earlier than now even for today. Without the equality check, today would count
                // as before today. Any earlier day gives a negative difference and returns true.
                if (!curDate.equals(dateString)) {
                    if (date.getTime() - currentTime.getTime() < 0) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * 智能转换一个时间为人类可读文字，
     *
     * @param date 时间
     * @return 格式化后的文字
     */
    public static String formatRelativeTime(Date date) {
        long millis = date.getTime();
        String format = "";

        SimpleDateFormat dateformat;
        // The year check runs first, so a time from the last day of the previous year, viewed on
        // the first day of a new year, shows as yy-MM-dd rather than with the yesterday prefix.
        if(!CalendarUtil.isInCurrentYear(date)){
            dateformat = new SimpleDateFormat(shortDatePattern, Locale.CHINA);
        } else {
            if (isInToday(millis)) {
                // The Chinese prefix works unquoted inside the pattern because SimpleDateFormat
                // only treats ASCII letters as pattern letters.
                format = "今天" + timePattern;
            } else if (isInYesterday(millis)) {
                format = "昨天" + timePattern;
            } else if (isInDayBeforeYesterday(millis)) {
                format = "前天" + timePattern;
            } else {
                format = monthDayTimePattern;
            }

            dateformat = new SimpleDateFormat(format, Locale.CHINA);
        }

        return dateformat.format(date);
    }

    /**
     * Holds the start and end millisecond timestamps of one local calendar day, as filled in by
     * the get*Range methods.
     */
    public static class TimeRange {
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Builds today's range from 00:00:00.000 to 23:59:59.999 in the default time zone.
     */
    public static TimeRange getTodayRange() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long dayBegin = cal.getTime().getTime();

        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.HOUR_OF_DAY, 23);
        cal2.set(Calendar.MINUTE, 59);
        cal2.set(Calendar.SECOND, 59);
        cal2.set(Calendar.MILLISECOND, 999);

        long dayEnd = cal2.getTime().getTime();

        TimeRange range = new TimeRange();
        range.setStartTime(dayBegin);
        range.setEndTime(dayEnd);

        return range;
    }

    public static TimeRange getYesterdayRange() {
        Calendar cal = Calendar.getInstance();
        // The day is shifted before the time fields are set, and Calendar carries the shift across
        // month and year ends. For example, going back one day from the 1st lands on the last day
        // of the previous month.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long dayBegin = cal.getTime().getTime();

        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.DAY_OF_MONTH, -1);
        cal2.set(Calendar.HOUR_OF_DAY, 23);
        cal2.set(Calendar.MINUTE, 59);
        cal2.set(Calendar.SECOND, 59);
        cal2.set(Calendar.MILLISECOND, 999);

        long dayEnd = cal2.getTime().getTime();

        TimeRange range = new TimeRange();
        range.setStartTime(dayBegin);
        range.setEndTime(dayEnd);

        return range;
    }

    public static TimeRange getDayBeforeYesterdayRange() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -2);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long dayBegin = cal.getTime().getTime();

        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.DAY_OF_MONTH, -2);
        cal2.set(Calendar.HOUR_OF_DAY, 23);
        cal2.set(Calendar.MINUTE, 59);
        cal2.set(Calendar.SECOND, 59);
        cal2.set(Calendar.MILLISECOND, 999);

        long dayEnd = cal2.getTime().getTime();

        TimeRange range = new TimeRange();
        range.setStartTime(dayBegin);
        range.setEndTime(dayEnd);

        return range;
    }

    /**
     * Checks the timestamp against a range that is recomputed on each call, so the answer follows
     * the current date at the time of the call.
     */
    private static boolean isInToday(long ts) {
        TimeRange dateRange = getTodayRange();
        return ts > dateRange.getStartTime() && ts < dateRange.getEndTime();
    }

    private static boolean isInYesterday(long ts) {
        TimeRange dateRange = getYesterdayRange();
        return ts > dateRange.getStartTime() && ts < dateRange.getEndTime();
    }

    private static boolean isInDayBeforeYesterday(long ts) {
        TimeRange dateRange = getDayBeforeYesterdayRange();
        return ts > dateRange.getStartTime() && ts < dateRange.getEndTime();
    }
}
