/*
 * Mutable pair of a year and a zero-based Calendar month index.
 */
package com.android.zenvoria.view.month;

/**
 * 日历上的年月的实体bean
 */
public class YearMonth {
    public int month;
    public int year;

    public YearMonth(int year, int month) {
        this.month = month;
        this.year = year;
    }
}
