/*
 * Holds only public fields, which other code sets and reads; the three time flags and isSignedIn
 * describe the cell's day.
 */
package com.android.zenvoria.view.month;

/**
 * One cell of the sign-in month: a day (day 0 and empty text for the blanks before the first
 * and after the last day) and its state.
 */
public class CellBean {
    public String date;
    public int day;
    public String text;
    public String tag;
    public boolean isToday;
    public boolean isPast;
    public boolean isFuture;
    public boolean isSignedIn;
}
