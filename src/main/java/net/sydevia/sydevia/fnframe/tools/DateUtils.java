/*
 * Converts between epoch timestamps and display strings, mostly with Chinese date units, and
 * rounds millisecond times onto minute intervals. The methods expect different units.
 * formatMonthDay and formatDate take seconds and multiply by 1000, formatDateTime, getWeekDay and
 * the rounding methods take milliseconds, and the duration formatters take a count of seconds.
 * Calendar and SimpleDateFormat use the device's default time zone and locale. The format-string
 * constants are meant for parseDate, and the FORMAT_ codes for formatDateTime.
 */
package net.sydevia.sydevia.fnframe.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class DateUtils {
    /**
     * Moves a millisecond time to the next interval boundary after its minute's block. With time
     * 125,000 (2m05s) and minute 5, base is 2 and value is 300,000; a time of exactly 300,000
     * moves on to 600,000.
     */
    public static long roundUpToInterval(long time, int minute) {
        long gap = minute * 1000 * 60;
        long base = time / (1000 * 60);//分钟取整
        long value = (base / minute + 1) * minute * 1000L * 60L;
        // When the boundary is less than 15 ms away, one more interval is added. Time 299,990
        // gives base 4 and value 300,000, which is 10 ms away, so the result is 600,000.
        if (base % minute != 0 && value - time < 15) {//相差不足15毫秒则再加一个间隔
            value += gap;
        }

        StringFormatUtils.logDebug("--------->" + value);
        return value;
    }

    /**
     * 时间按分钟间隔取整，不能整除时再加一个间隔（相差不足15毫秒）
     *
     * @param time
     * @param minute
     * @return
     */
    public static long roundDownToInterval(long time, int minute) {
        long gap = minute * 1000 * 60;
        long base = time / (1000 * 60);//分钟取整
        // Integer division floors to the boundary at or before time, so value minus time is never
        // positive here.
        long value = (base / minute) * minute * 1000L * 60L;
        // Because value never exceeds time, this branch fires whenever the minute is not on a
        // boundary. Time 125,000 with minute 5 floors to 0 and then becomes 300,000, while 305,000
        // (base 5) stays at 300,000.
        if (base % minute != 0 && value - time < 15) {//相差不足15毫秒则再加一个间隔
            value += gap;
        }

        StringFormatUtils.logDebug("--------->" + value);
        return value;
    }

    /**
     * Takes a count of seconds and prints zero-padded mm:ss, e.g. 65 gives "01:05". Minutes are
     * not folded into hours, so 3725 gives "62:05".
     */
    public static String formatMinutesSeconds(long time) {
        StringBuffer buffer = new StringBuffer();
        int times = (int) time;
        int minutes = times / 60;
        int seconds = times % 60;
        if (minutes < 10) {
            buffer.append("0" + minutes);
        } else {
            buffer.append(minutes);
        }
        buffer.append(":");
        if (seconds < 10) {
            buffer.append("0" + seconds);
        } else {
            buffer.append(seconds);
        }
        return buffer.toString();
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, e.g. 90061 gives
     * "1天1时1分1秒". Days and hours are left out when zero but minutes always appear, so 5 seconds
     * gives "0分", or "0分5秒" when seconds are shown.
     */
    public static String formatDuration(long time, boolean isShowSecond) {
        int seconds = (int) time;
        int second = seconds % 60;
        // time / 60 is long division, so it is already whole minutes when ceil sees it; % 60 keeps
        // the minutes within the hour, e.g. 3725 gives 62 % 60 = 2.
        int minute = (int) Math.ceil(time / 60) % 60;
        int temp = seconds / 3600;
        int hour = temp % 24;
        int day = temp / 24;

        String result = "";

        if (day > 0) {
            result += day + "天";
        }

        if (hour > 0) {
            result += hour + "时";
        }

        result += minute + "分";
        if (isShowSecond) {
            result += second + "秒";
        }

        return result;
    }

    public static String formatMonthDay(long time) {
        StringBuffer buffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        // The argument is in seconds. Calendar.MONTH counts from 0, hence month + 1, and the
        // variable hour holds the day of the month, giving output such as "3月7日".
        calendar.setTime(new Date(time * 1000));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.DAY_OF_MONTH);
        buffer.append(month + 1).append("月").append(hour).append("日");
        return buffer.toString();
    }

    public static String DATE_FORMAT_YMD = "yyyy-MM-dd";
    public static String DATE_FORMAT_CN_YMD = "yyyy年MM月dd日";
    public static String DATE_FORMAT_CN_YMDHM = "yyyy年MM月dd日 HH时mm分";
    public static String DATE_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";

    public static long parseDate(String dateString, String formatString) {
        // Inserts a space after 日 when the string has none, so input like "…日12时30分" fits
        // DATE_FORMAT_CN_YMDHM, whose pattern has a space there; every 日 in the string is
        // replaced.
        if (!dateString.contains(" ")) {
            dateString = dateString.replace("日", "日 ");
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
        // Starting from the current time means a parse failure returns now, in epoch milliseconds,
        // instead of throwing.
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Type codes for formatDateTime that match its cases 1005 and 1006.
     */
    public static int FORMAT_MD_HM = 1005;
    public static int FORMAT_MD_H_M = 1006;

    /**
     * 把时间戳解析成年月日时分
     * date (long)
     * type
     * 1000 年
     * 1001 年月
     * 1002 年月日
     * 1003 年月日时
     * 1004 年月日时分
     * 1005 M月d日H时m分
     * 1006 M月d日 H:mm
     * 1007 H:mm
     *
     * @param date
     * @param type
     * @return
     */

    public static String formatDateTime(long date, int type) {
        StringBuffer buffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        // Expects milliseconds. An unknown type matches no case and yields an empty string. Hours
        // are never padded, and minutes are padded to two digits only in 1006 and 1007, so 9:05
        // under type 1006 reads "M月d日 9:05".
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        switch (type) {
            case 1000:
                buffer.append(year + "年");
                break;
            case 1001:
                buffer.append(year + "年");
                buffer.append((month + 1) + "月");
                break;
            case 1002:
                buffer.append(year + "年");
                buffer.append((month + 1) + "月");
                buffer.append(day + "日");
                break;
            case 1003:
                buffer.append(year + "年");
                buffer.append((month + 1) + "月");
                buffer.append(day + "日");
                buffer.append(hour + "时");
                break;
            case 1004:
                buffer.append(year + "年");
                buffer.append((month + 1) + "月");
                buffer.append(day + "日");
                buffer.append(hour + "时");
                buffer.append(minute + "分");
                break;
            case 1005:
                buffer.append((month + 1) + "月");
                buffer.append(day + "日");
                buffer.append(hour + "时");
                buffer.append(minute + "分");
                break;
            case 1006:
                buffer.append((month + 1) + "月");
                buffer.append(day + "日 ");
                buffer.append(hour + ":");
                buffer.append(minute > 9 ? minute : "0" + minute);
                break;
            case 1007:
                buffer.append(hour + ":");
                buffer.append(minute > 9 ? minute : "0" + minute);
                break;

        }

        return buffer.toString();
    }

    public static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getWeekDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK_NAMES,
        // which starts with Sunday.
        String weekString = WEEK_NAMES[dayOfWeek - 1];
        return weekString;
    }

    public static int ceilHours(int minutes) {
        // Rounds minutes up to whole hours: 60 gives 1, 61 gives 2 and 0 gives 0.
        int hour = minutes / 60;
        hour += minutes % 60 == 0 ? 0 : 1;
        return hour;
    }

    /*按指定格式格式化秒级时间戳*/
    public static String formatDate(long timeStamp, String strFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(strFormat);
        // Multiplies by 1000 because the stamp is in seconds, e.g. 1 becomes 1000 ms.
        Date date = new Date(timeStamp * 1000);
        return inputFormat.format(date);
    }
}
