/*
 * Builds the selectable time tree for a picker, spanning from the current hour to the same hour
 * one year later. The tree is a list of Years, each holding Months, each holding Days, each
 * holding Hours. buildYearData walks one Calendar forward a day at a time, opening a new Month at
 * each month change and a new Year at each year change. It trims hours only on the first and last
 * day. The nested classes are plain holders with a string label and a child list.
 */
package com.lorrilin.tbox.centercontrol.authority.dialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeData {
    
    public static List<Year> buildYearData(){
        List<Year> years = new ArrayList<>();
        Calendar testCalendar = Calendar.getInstance();
        int currentYear = testCalendar.get(Calendar.YEAR);
        int currentMonth = testCalendar.get(Calendar.MONTH) + 1;
        int currentDate = testCalendar.get(Calendar.DATE);
        int currentHour = testCalendar.get(Calendar.HOUR_OF_DAY);
        Year year = new Year();
        year.setYear(String.valueOf(currentYear));
        List<Month> monthList = new ArrayList<>();
        // the same calendar is walked forward day by day up to one year from now
        Calendar sameMonthCalendar = testCalendar;
        // Cloned so the end point stays fixed while the walk advances the other calendar.
        Calendar lastCalendar = (Calendar) sameMonthCalendar.clone();
        lastCalendar.add(lastCalendar.YEAR, 1);
        int lastYear = lastCalendar.get(Calendar.YEAR);
        int lastMonth = lastCalendar.get(Calendar.MONTH) + 1;
        int lastDate = lastCalendar.get(Calendar.DATE);
        int lastHour = lastCalendar.get(Calendar.HOUR_OF_DAY);
        while(sameMonthCalendar.before(lastCalendar) || (sameMonthCalendar.equals(lastCalendar) && sameMonthCalendar.get(sameMonthCalendar.HOUR_OF_DAY) <= lastHour)) {
            // A year change closes the Year being filled, so its months are stored before a fresh
            // Year and month list begin.
            if(!year.getYear().equals(String.valueOf(sameMonthCalendar.get(sameMonthCalendar.YEAR)))){
                year.setList(monthList);
                years.add(year);
                year = new Year();
                year.setYear(String.valueOf(sameMonthCalendar.get(sameMonthCalendar.YEAR)));
                monthList = new ArrayList<>();
            }
            Month month = new Month();
            month.setMonth(String.valueOf(sameMonthCalendar.get(Calendar.MONTH) + 1));
            List<Day> dayList = new ArrayList<>();
            int maxDay = sameMonthCalendar.getActualMaximum(Calendar.DATE);
            // Days start at the walk's current date, so the first Month lists only today onward.
            // Later months start at day 1, because each month change is reached by stepping onto
            // that month's first day.
            for(int i = sameMonthCalendar.get(Calendar.DATE); i <= maxDay; i ++){
                Day day = new Day();
                day.setDay(String.valueOf(i));
                List<Hour> hourList = new ArrayList<>();
                for(int j = 0; j < 24; j ++){
                    // Only the starting day drops earlier hours: if now is hour 14, that Day keeps
                    // hours 14 to 23.
                    if(sameMonthCalendar.get(sameMonthCalendar.YEAR) == currentYear &&
                    sameMonthCalendar.get(Calendar.MONTH) + 1 == currentMonth &&
                    i == currentDate &&
                    j < currentHour)
                        continue;
                    // On the end date the hours stop after the end hour, so with hour 14 that Day
                    // keeps hours 0 to 14.
                    if(sameMonthCalendar.get(sameMonthCalendar.YEAR) == lastYear &&
                            sameMonthCalendar.get(Calendar.MONTH) + 1 == lastMonth &&
                            i == lastDate &&
                            j > lastHour)
                        break;
                    Hour hour = new Hour();
                    hour.setHour(String.valueOf(j));
                    hourList.add(hour);
                }
                day.setList(hourList);
                dayList.add(day);
                sameMonthCalendar.add(Calendar.DAY_OF_YEAR, 1);
                // After stepping one day, leave the month once the calendar has moved into another
                // month, or once the day just added was the end date. In the second case the
                // calendar is now past the end calendar, so the outer loop stops too.
                if(sameMonthCalendar.get(sameMonthCalendar.MONTH) != Integer.parseInt(month.getMonth()) - 1 ||
                        (sameMonthCalendar.get(sameMonthCalendar.YEAR) == lastYear &&
                                sameMonthCalendar.get(sameMonthCalendar.MONTH) + 1 == lastMonth &&
                                i == lastDate))
                    break;
            }
            month.setList(dayList);
            monthList.add(month);
        }
        // The final Year is added here, since inside the loop a Year is stored only when the next
        // one begins.
        year.setList(monthList);
        years.add(year);
        return years;
    }
    
    public static class Year{
        public String year;
        public List<Month> months;

        public List<Month> getList() {
            return months;
        }

        public String getYear() {
            return year;
        }

        public void setList(List<Month> months) {
            this.months = months;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
    
    public static class Month{
        public String month;
        public List<Day> days;

        public List<Day> getList() {
            return days;
        }

        public String getMonth() {
            return month;
        }

        public void setList(List<Day> days) {
            this.days = days;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }

    public static class Day{
        public String day;
        public List<Hour> hours;

        public String getDay() {
            return day;
        }

        public List<Hour> getList() {
            return hours;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setList(List<Hour> hours) {
            this.hours = hours;
        }
    }

    public static class Hour{
        public int count;
        public String hour;

        public int getCount() {
            return count;
        }

        public String getHour() {
            return hour;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }
    }
}
