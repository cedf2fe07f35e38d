/*
 * Builds the Sunday-first grid for one month. It adds leading blank cells, one CellBean per day
 * flagged as today, past or future, and trailing blanks up to a multiple of seven, then slices the
 * list into weeks of seven. setYearMonth is the entry point: it stores the month and clears
 * earlier weeks, while buildMonth on its own appends to whatever weeks already holds.
 */
package com.android.zenvoria.view.month;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthData
{
    public YearMonth yearMonth;
    private List<List<CellBean>> weeks;

    public MonthData(){
        weeks = new ArrayList<>();
    }

    public void setYearMonth(YearMonth yearMonth){
        this.yearMonth = yearMonth ;
        weeks.clear();
        buildMonth(yearMonth.year, yearMonth.month);
    }

    public void buildMonth(int year, int month) {

        int n = CalendarUtil.getDaysInMonth(year, month);
        int f = CalendarUtil.getFirstWeekday(year, month);

        List<CellBean> allCells = new ArrayList<>() ;
        int currDay = 0 ;

        // f - 1 blanks put day 1 under its weekday column; a month starting on a Wednesday (f = 4)
        // gets three blanks.
        for (int i = 1; i < f ; i++) {
            CellBean cell = new CellBean();
            cell.text = "";
            cell.tag = "";
            allCells.add(0, cell);
        }
        for (int day = 0; day < n; day++)
        {
            CellBean cell = new CellBean();
            cell.date = CalendarUtil.getDateString(year, month, day+1);
            cell.day = day + 1;
            cell.text = cell.day + "";
            if (CalendarUtil.isSameDay(year, month, day+1)){
                cell.isToday = true ;
                currDay = cell.day ;
            }
            allCells.add(cell);
        }
        Calendar today = Calendar.getInstance();
        // year * 12 + month turns the year and month into one count that can be compared. A month
        // before the current one sets currDay past its last day, so every day is past. A later
        // month keeps 0, so every day is future.
        if (currDay == 0 && year * 12 + month < today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH)){
            currDay = n + 1 ;
        }
        int size = allCells.size() ;
        for (int i=0; i<size; i++){
            CellBean cell = allCells.get(i);
            if (cell.day>0){
                if (cell.day<currDay){
                    cell.isPast = true ;
                }else if(cell.day>currDay){
                    cell.isFuture = true ;
                }
            }
        }
        // For example, 3 blanks plus 31 days is 34 cells, and 34 % 7 = 6, so one blank is added to
        // make 35 cells in 5 weeks. A remainder of 0 gives 7, and nothing is added.
        int remainSize = 7 - (allCells.size()) % 7 ;
        if (remainSize != 7){
            for (int i = 1; i < remainSize+1; i++) {
                CellBean cell = new CellBean();
                cell.text = "";
                cell.tag = "";
                allCells.add(cell);
            }
        }

        int weekSize = allCells.size() / 7 ;
        for (int i=0; i<weekSize; i++) {
            weeks.add(sliceWeek(i*7, (i+1)*7, allCells)) ;
        }
    }

    private List<CellBean> sliceWeek(int start, int end, List<CellBean> all) {
        List<CellBean> slice = new ArrayList<>() ;
        for (int i=start; i<end; i++) {
            slice.add(all.get(i)) ;
        }
        return slice;
    }

    public List<List<CellBean>> getWeeks() {
        return weeks ;
    }

    public List<CellBean> getAllCells(){
        // Flattens the weeks back into one list, blanks included.
        int size = weeks.size() ;
        List<CellBean> cells = new ArrayList<>() ;
        for (int i=0; i<size; i++) {
            cells.addAll(weeks.get(i)) ;
        }
        return cells ;
    }
}
