/*
 * Describes a four-level tree of recording times: each Year holds Months, each Month holds Days,
 * and each Day holds Hours. An Hour also carries an integer count. Every label is a string, and
 * the wheel adapters display it with a unit suffix added.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

import java.util.List;

public class TimeData {

    public static class Year {
        private String year;
        /**
         * Child level, handed to MonthAdapter, which treats a null list as having no items.
         */
        private List<Month> list;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<Month> getList() {
            return list;
        }

        public void setList(List<Month> list) {
            this.list = list;
        }
    }

    public static class Month {
        private String month;
        private List<Day> list;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public List<Day> getList() {
            return list;
        }

        public void setList(List<Day> list) {
            this.list = list;
        }
    }

    public static class Day {
        private String day;
        private List<Hour> list;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<Hour> getList() {
            return list;
        }

        public void setList(List<Hour> list) {
            this.list = list;
        }
    }

    public static class Hour {
        private String hour;
        /**
         * Per-hour total. HourAdapter's made-up "全部" entry leaves it at 0.
         */
        private int count;

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

}
