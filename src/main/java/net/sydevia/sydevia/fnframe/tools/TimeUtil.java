/*
 * Static helpers that turn timestamps and durations into Chinese-labelled strings, parse formatted
 * strings back to milliseconds, and align times to minute steps. Units differ by method. Both
 * timeFormat overloads and formatDayMonth take seconds, while getTimeString(long, int),
 * getHourNum, getWeekDay and the checkStartTime pair take milliseconds. Calendar and
 * SimpleDateFormat use the default time zone and locale. canCapture keeps its only state, the last
 * accepted time, in preferences.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.utils.PreferenceUtils;
import net.sydevia.sydevia.fnframe.utils.StringUtils;

public class TimeUtil {

    /**
     * Type codes for getTimeString(long, int). The switch there matches the literals 1000 to 1007,
     * so these values must not change.
     */
    public static int Y = 1000;
    public static int M = 1001;
    public static int D = 1002;
    public static int H = 1003;
    public static int MIN = 1004;
    public static int MDHM = 1005;
    public static int MD_H_M = 1006;
    public static final int HM = 1007;

    /**
     * Patterns meant for timeFormat(long, String) and getTimeMills.
     */
    public static String yyyy_MM_dd = "yyyy-MM-dd";
    public static String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    public static String yyyy_MM_dd_date = "yyyy年MM月dd日";
    public static String Y_M_D_H_M = "yyyy年MM月dd日 HH时mm分";

    public TimeUtil() {

    }

    public static String timeFormat(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        // The input is in seconds, so it is scaled to milliseconds. Only year and month appear in
        // the output, e.g. a date in March gives "…年3月".
        c.setTime(new Date(timeInMillis * 1000));
        int year = c.get(Calendar.YEAR); // 获取年
        int month = c.get(Calendar.MONTH) + 1; // 获取月
        int date = c.get(Calendar.DATE); // 获取日
        return year + "年" + month + "月";
    }


    public static String getTimeString(long timeInMillis, int type) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeInMillis));
        int year = c.get(Calendar.YEAR); // 获取年
        int month = c.get(Calendar.MONTH) + 1; // 获取月
        int date = c.get(Calendar.DATE); // 获取日
        int hour = c.get(Calendar.HOUR_OF_DAY); // 获取小时
        int minute = c.get(Calendar.MINUTE); // 获取分钟
        StringBuilder time = new StringBuilder();
        // Each code adds finer fields. For 5 March at 09:07, MD_H_M gives "3月5日 9:07" and HM gives
        // "9:07". An unknown code gives "".
        switch (type) {
            case 1000:
                time.append(year + "年");
                break;
            case 1001:
                time.append(year + "年");
                time.append(month + "月");
                break;
            case 1002:
                time.append(year + "年");
                time.append(month + "月");
                time.append(date + "日");
                break;
            case 1003:
                time.append(year + "年");
                time.append(month + "月");
                time.append(date + "日");
                time.append(hour + "时");
                break;
            case 1004:
                time.append(year + "年");
                time.append(month + "月");
                time.append(date + "日");
                time.append(hour + "时");
                time.append(minute + "分");
                break;
            case 1005:
                time.append(month + "月");
                time.append(date + "日");
                time.append(hour + "时");
                time.append(minute + "分");
                break;
            case 1006:
                time.append(month + "月");
                time.append(date + "日 ");
                time.append(hour + ":");
                // Only the minute is zero-padded; the hour is not, so 09:07 prints as "9:07".
                time.append(minute > 9 ? minute : ("0" + minute));
                break;

            case 1007:
                time.append(hour + ":");
                time.append(minute > 9 ? minute : ("0" + minute));
                break;
        }
        return time.toString();
    }


    public static int getHourNum(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeInMillis));
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    public static String getWeekDay(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeInMillis));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to 6 into
        // WEEKDAY, which starts at Sunday.
        int dayw = c.get(Calendar.DAY_OF_WEEK) - 1; // 返回getTime()方法自己的星期
        return WEEKDAY[dayw];
    }

    /**
     * 日期格式化方法
     */
    public static String formatDayMonth(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeInMillis * 1000));
        int year = c.get(Calendar.YEAR); // 获取年
        int month = c.get(Calendar.MONTH) + 1; // 获取月
        int date = c.get(Calendar.DATE); // 获取日
        return month + "月" + date + "日";
    }

    /**
     * 秒级时间戳按指定格式转换
     */
    public static String timeFormat(long timeInMillis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String date = sdf.format(new Date(timeInMillis * 1000));
        return date;
    }


    /**
     * 秒钟转化为分钟 00:00 MM:SS
     */
    public static String countTime(long s) {
        // Example: 125 gives "02:05". Minutes are not capped at 59, so 3600 gives "60:00".
        int time = (int) s;
        int min = time / 60;
        int sec = time % 60;
        String minStr = min < 10 ? "0" + min : String.valueOf(min);
        String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);
        String total = minStr + ":" + secStr;
        return total;
    }

    /**
     * 分钟转化为 X小时Y分钟
     */
    public static String countTimeZ(long s) {
        // The input is in minutes: 125 gives "2小时5分钟" and 45 gives "45分钟", with the hour part left
        // out when it is zero.
        int time = (int) s;
        int min = time % 60;
        int hour = time / 60;
        String secStr = hour > 0 ? hour + "小时" : "";
        String minStr = min + "分钟";
        String total = secStr + minStr;
        return total;
    }

    /**
     * @param iff 是否精确
     */
    public static String countTimeFull(long s,boolean iff) {
        // With iff false, adding 59 before dividing rounds up to the next whole minute and drops
        // the seconds. Here day holds hours within the day and month holds whole days. Example:
        // 3661 with iff true gives "1时1分1秒"; with iff false it gives "1时2分".
        int time = (int) s;
        int sec = time % 60;
        int min = (iff ? time / 60 : (time + 59) / 60) % 60;
        int hour = (iff ? time : time + 59) / 3600;
        int day = (hour % 24);
        int month = hour / 24;
        String monthStr = month > 0 ? month + "天" : "";
        String dayStr = day > 0 ? day + "时" : "";
        String secStr = min + "分";
        String minStr = iff ?  sec + "秒" :"";
        String total = monthStr + dayStr + secStr + minStr;
        return total;
    }

    /**
     * 秒转换为分钟
     */
    public static int secondsToMin(int time) {
        // Rounds up to whole minutes: 61 gives 2, 120 gives 2, and 0 gives 0.
        int minTime = time / 60 + (time % 60 == 0 ? 0 : 1);
        return minTime;

    }

    /**
     * Index 0 is Sunday, which matches the offset that getWeekDay computes.
     */
    public static final String[] WEEKDAY = new String[]{"星期" + "日", "星期"
            + "一", "星期" + "二", "星期" + "三", "星期" + "四", "星期" + "五", "星期" + "六"};

    public static long getTimeMills(String time, String format) {
        // Inserts a space after 日 when the string has none, so text written without it can still
        // match Y_M_D_H_M, whose pattern has that space.
        if (!time.contains(" ")) {
            time = time.replace("日", "日 ");
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // If parsing fails, this default means the current time is returned.
        Date date = new Date();
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static Boolean canCapture(Context context) {
        // Allows one capture per 15 seconds. The stored time is updated only when true is
        // returned, so rejected calls do not extend the wait.
        Long currentTime = System.currentTimeMillis();
        Long localTime = PreferenceUtils.getLong(context, "localTime");
        if (currentTime - localTime > 1000 * 15) {
            PreferenceUtils.putLong(context, "localTime", currentTime);
            return true;
        }
        return false;
    }


    /**
     * 获取传入的时间戳是否在区间793时间内
     */
    public static void isNightPowerTime(long currentTimestamp) {
        // 给定的时间
        SimpleDateFormat flot = new SimpleDateFormat("yyyy-MM-dd");
        // Milliseconds since local midnight are found by formatting the day to yyyy-MM-dd and
        // parsing it back. For example, 09:30 gives hourTimes 34200000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTimestamp));
        //日期
        try {
            long dayTimes = flot.parse(flot.format(calendar.getTime())).getTime();
            long hourTimes = currentTimestamp - dayTimes;
            MLog.e("dayTimes= " + dayTimes + "$$$$$$$$$ hourTimes= " + hourTimes);

            if (User.get().getCheckedCity() != null) {
                long startTimeMIns = 0;//判断当前时间是否小于关闭电源的结束时间，
                // The city's power-off end time in "HH:mm" form becomes milliseconds since
                // midnight; a string without ':' leaves 0.
                String[] startTemp = User.get().getCheckedCity().getNight_poweroff_endtime().split(":");
                if (startTemp.length > 1) {
                    startTimeMIns = Integer.valueOf(startTemp[0]) * 60 * 60 * 1000 + Integer.parseInt(startTemp[1]) * 60 * 1000;
                }
                long endTimeMIns = 0;//判断当前时间是否大于关闭电源的开始时间。
                String[] endTemp = User.get().getCheckedCity().getNight_poweroff_starttime().split(":");
                if (endTemp.length > 1) {
                    endTimeMIns = Integer.valueOf(endTemp[0]) * 60 * 60 * 1000 + Integer.parseInt(endTemp[1]) * 60 * 1000;
                }
                if (hourTimes < startTimeMIns) {//小于结束时间

                } else if (hourTimes == startTimeMIns) {
                    //等于结束时间
                } else {//大于开始时间

                }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }


    /**
     * Converts seconds to "HH:mm" and drops the seconds. Hours are not wrapped at 24: 3725 gives
     * "01:02" and 90000 gives "25:00".
     */
    public static String getTimeString(int second) {
        int hour = second / 3600;
        int minutnum = second / 60;
        int minutenum = minutnum % 60;
        return (hour > 9 ? hour : ("0" + hour)) + ":" + (minutenum > 9 ? minutenum : ("0" + minutenum));
    }


    /**
     * 要检查的时分
     */
    public static long checkStartTime(long timeMillis, int minuteCount) {
        // Rounds up to the next multiple of minuteCount minutes after the current minute;
        // minuteCount must not be 0, or the division throws ArithmeticException. Example: 10:07:30
        // with 5 gives 10:10:00. One more step is added only when the minute is not a multiple and
        // the boundary is under 15 ms away.
        long minute = timeMillis / 1000 / 60;
        long res = minuteCount;
        long checkTime = (minute / res + 1) * res * 1000 * 60;
        //如果不是整数倍
        if ((minute % res != 0) && (checkTime - timeMillis < 15)) {
            checkTime = checkTime + minuteCount * 1000 * 60;
        }
        StringUtils.testLog("--------->" + checkTime);
        return checkTime;
    }

    /**
     * 要检查的时分
     */
    public static long checkStartTimeTwo(long timeMillis, int minuteCount) {
        long minute = timeMillis / 1000 / 60;
        long res = minuteCount;
        // Rounds down to a multiple of minuteCount. When the minute is not a multiple, that
        // boundary is always at or before timeMillis, so the check below moves it one step ahead.
        // Example: 10:07:30 with 5 gives 10:10:00, and 10:05:30 gives 10:05:00.
        long checkTime = (minute / res) * res * 1000 * 60;
        //如果不是整数倍
        if ((minute % res != 0) && (checkTime - timeMillis < 15)) {
            checkTime = checkTime + minuteCount * 1000 * 60;
        }
        StringUtils.testLog("--------->" + checkTime);
        return checkTime;
    }

}
