// Stand-in for CalendarView's Calendar (com.haibin.calendarview): one day cell and its scheme
// (marker text and colour). The app calls its members under their shrunk one-letter names, kept here.
package com.haibin.calendarview;

public class Calendar {
    private int year, month, day, schemeColor = 0xFFED5353;
    private String scheme = "", lunar = "";
    private boolean currentMonth = true, currentDay;

    /** setYear */
    public void H(int year) {
        this.year = year;
    }

    /** setMonth (1-12) */
    public void z(int month) {
        this.month = month;
    }

    /** setDay */
    public void t(int day) {
        this.day = day;
    }

    /** getDay */
    public int c() {
        return day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /** setScheme: the marker text */
    public void A(String scheme) {
        this.scheme = scheme == null ? "" : scheme;
    }

    /** getScheme */
    public String f() {
        return scheme;
    }

    /** setLunar: the secondary text of the cell */
    public void x(String lunar) {
        this.lunar = lunar;
    }

    public String getLunar() {
        return lunar;
    }

    /** getSchemeColor */
    public int g() {
        return schemeColor;
    }

    /** isCurrentMonth: the day belongs to the month shown */
    public boolean o() {
        return currentMonth;
    }

    /** isCurrentDay: the day is today */
    public boolean n() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /** getTimeInMillis: local midnight of the day */
    public long i() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    int key() {
        return year * 10000 + month * 100 + day;
    }
}
