// Stand-in for CalendarView's Calendar (com.haibin.calendarview): one day cell and its scheme
// (marker text and colour).
package com.haibin.calendarview;

public class Calendar {
    private int year, month, day, schemeColor = 0xFFED5353;
    private String scheme = "", lunar = "";
    private boolean currentMonth = true, currentDay;

    public void setYear(int year) {
        this.year = year;
    }

    /** 1-12 */
    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /** the marker text */
    public void setScheme(String scheme) {
        this.scheme = scheme == null ? "" : scheme;
    }

    public String getScheme() {
        return scheme;
    }

    /** the secondary text of the cell */
    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getLunar() {
        return lunar;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    /** the day belongs to the month shown */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** the day is today */
    public boolean isCurrentDay() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /** local midnight of the day */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    int key() {
        return year * 10000 + month * 100 + day;
    }
}
