/*
 * Turns distances, durations, amounts and status codes into display strings, mostly with Chinese
 * labels. It also writes text into TextViews, coloring parts split on '#', and shows toasts. Apart
 * from getUseCityName, which reads the shared User singleton, the helpers depend only on their
 * arguments.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.tools.SpannableUtil;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class StringUtils {
    /**
     * Appends the last '/' segment to prefix + "_", e.g. prefix "img" and "a/b.jpg" give
     * "img_b.jpg"; a URL with no '/' gives just "img_", and a trailing '/' is ignored because
     * split drops empty tail parts.
     */
    public static String getUrlFileName(String prefix, String access_url) {
        String fileName = prefix + "_";
        String[] splitUrls = access_url.split("/");
        if (splitUrls.length > 1) {
            fileName += splitUrls[splitUrls.length - 1];
        }
        return fileName;
    }

    /**
     * Under 1000 shows meters ("850m"), 1000 to 9999 shows kilometers with two decimals (2500
     * gives "2.50km"), and 10000 or more gives ">10km"; the decimal separator follows the default
     * locale.
     */
    public static String transformMaxDistance(int distance) {
        if (distance < 10000) {
            return distance < 1000 ? distance + "m" : String.format("%.2f", distance / 1000f) + "km";
        } else {
            return ">10km";
        }
    }

    public static String transformDistance(int distance) {
        return distance < 1000 ? distance + "m" : String.format("%.2f", distance / 1000f) + "km";
    }

    /**
     * Converts seconds to whole minutes by truncation, with a floor of 1: 59 and 61 both give 1,
     * and 150 gives 2.
     */
    public static int transformTime(int time) {
        return time > 60 ? (time / 60) : 1;
    }

    /**
     * From 60 minutes up it shows truncated hours, e.g. 7200 s gives 120 minutes and then "2小时";
     * 7100 s gives 118 minutes, which is also 1 hour.
     */
    public static String transformStringTime(int time) {
        int minutes = transformTime(time);
        if (minutes >= 60) {
            return minutes / 60 + "小时";
        } else {
            return minutes + "分钟";
        }
    }

    public static String getLocationString(LatLng latLng) {
        String location = "";
        if (latLng != null) {
            // Longitude is written before latitude.
            location = latLng.longitude + "," + latLng.latitude;
        }
        return location;
    }

    public static String getUseCityName() {
        String cityName = "";
        // The checked city takes priority over the located city; with neither set the result is
        // empty.
        if (User.get().getCheckedCity() != null) {
            cityName = User.get().getCheckedCity().getName();
        } else if (User.get().getLocationCity() != null) {
            cityName = User.get().getLocationCity().getName();
        }
        return cityName;
    }

    public static String getNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            return string;
        }
    }

    public static String getCostString(Context context, float cost) {
        if (context == null) {
            return "";
        }
        // The order_cost string resource is used as the format pattern for cost.
        return String.format(context.getResources().getString(R.string.order_cost), cost);
    }

    /**
     * Empty text gives "0", and text that does not parse is logged and formatted as 0; "#.##"
     * drops trailing zeros, so "12.50" gives "12.5" and "3.0" gives "3".
     */
    public static String getMoneyString(Object money) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (money instanceof String) {
            float cost = 0f;
            if (TextUtils.isEmpty((String) money)) {
                return "0";
            }
            try {
                cost = Float.parseFloat((String) money);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return df.format(cost);
        }
        // Values other than String go straight to DecimalFormat.format, which expects a Number.
        return df.format(money);
    }

    public static String getDriverTime(long second) {
        // Rounds seconds up to whole minutes, e.g. 3700 s gives 62 minutes and "1时2分"; 86400 s
        // gives "1天0分".
        int minute = (int) Math.ceil(second / 60d);
        int minutes = minute % 60;
        int hours = minute / 60 % 24;
        int days = minute / 60 / 24;
        String timeSpan = "";
        String timeSpan1 = "";
        if (days > 0) {
            timeSpan1 = timeSpan1 + days + "天";
        }
        if (hours > 0) {
            timeSpan1 = timeSpan1 + hours + "时";
        }
        // minutes is never negative for non-negative input, so the minute part is always appended.
        if (minutes >= 0) {
            timeSpan1 = timeSpan1 + minutes + "分";
        }
        // Only zero total minutes, e.g. 0 s, gives the under-one-minute text.
        if (days > 0 || hours > 0 || minutes > 0) {
            timeSpan = timeSpan1;
        } else {
            timeSpan = "小于1分钟";
        }

        return timeSpan;
    }

    /**
     * use_type values other than 1, 0 and 4 leave the TextView's text as it was.
     */
    public static void showUseCarType(boolean isContinue, int use_type, int rent_days, TextView screen_tv_use_way) {
        //1是日租，4是整租,0是按时计费
        if (use_type == 1) {
            if (isContinue) {
                screen_tv_use_way.setText("日租续费(" + rent_days + "天)");
            } else {
                screen_tv_use_way.setText("日租计费(" + rent_days + "天)");
            }
        } else if (use_type == 0) {
            screen_tv_use_way.setText("按时计费");
        } else if (use_type == 4) {
            if (isContinue) {
                screen_tv_use_way.setText("整租续费(" + rent_days + "天)");
            } else {
                screen_tv_use_way.setText("整租计费(" + rent_days + "天)");
            }
        }
    }

    //按#分段，奇数段按指定颜色和字号显示
    public static void showtimeIntroTextTwo(TextView timeIntroText, String info, String strColor, int fontSize) {
        // For example "abc#12#def" shows "abc", then "12" in the given color and size, then "def";
        // text that is only "#" splits into no parts and hides the view.
        if (!TextUtils.isEmpty(info)) {
            String[] strs = info.split("#");
            CharSequence spaAll = null;
            for (int i = 0; i < strs.length; i++) {
                CharSequence spa;
                if (i % 2 == 1) {
                    spa = SpannableUtil.fontsize(fontSize, SpannableUtil.color(Color.parseColor(strColor), strs[i]));
                    if (spaAll == null) {
                        spaAll = SpannableUtil.normal("", spa);
                    } else {
                        spaAll = SpannableUtil.normal(spaAll, spa);
                    }
                } else {
                    spa = strs[i];
                    if (spaAll == null) {
                        spaAll = SpannableUtil.normal("", spa);
                    } else {
                        spaAll = SpannableUtil.normal(spaAll, spa);
                    }
                }

            }
            if (spaAll != null) {
                timeIntroText.setText(spaAll);
            } else {
                timeIntroText.setVisibility(View.GONE);
            }

        } else {
            timeIntroText.setVisibility(View.GONE);
        }
    }

    /**
     * "#.##" keeps up to two decimals without trailing zeros: 3.0 gives "3" and 2.456 gives
     * "2.46".
     */
    public static String formatIntFloat(float vale) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(vale);
    }

    /**
     * Any value other than 1 or 2, including 0, maps to the hourly label.
     */
    public static String getUseType(int order_item_type) {
        if (order_item_type == 1) {
            return "日租";
        } else if (order_item_type == 2) {
            return "整租";
        }
        return "时租";
    }


    public static void testLog(String log) {
        MLog.e("这里是测试log==>" + log);
    }

    public static String checkNullNumString(String numberString) {
        String number;
        if (TextUtils.isEmpty(numberString)) {
            number = "0";
        } else {
            number = numberString;
        }
        return number;
    }

    public static void showToast(Context context, String message) {
        // makeTextFromString takes the app context for a null one (showToast(message) passes null)
        MToast.makeTextFromString(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message) {
        showToast(null, message);
    }

    /**
     * Codes 0, 1, 2 and 5 have labels; any other code gives an empty string.
     */
    public static String getUseTypeText(int use_type) {
        if (use_type == 0) {
            return "就近自取";
        } else if (use_type == 1) {
            return "极速配送";
        } else if (use_type == 2) {
            return "预约用车";
        } else if (use_type == 5) {
            return "预约自取";
        } else {
            return "";
        }
    }


    /**
     * Only exactly three segments are colored; otherwise the raw text, '#' included, is shown. Any
     * color of 0 uses the default.
     */
    public static void showNetColorText(String text, TextView tv, int color) {
        if (!TextUtils.isEmpty(text) && tv != null) {
            String[] strs = text.split("#");
            if (strs != null && strs.length == 3) {//中间一段按颜色显示
                tv.setText(SpannableUtil.normal(strs[0], SpannableUtil.color(color == 0 ? Color.parseColor("#ff9025") : color, strs[1]), strs[2]));
            } else {
                tv.setText(text);
            }

        }
    }

    public static String getPlanStatusEventDesc(int status) {
        //3及以下是取车中，4是送车中，5是面对面交接，6是用户自取
        String result = "";
        // Negative statuses also fall into the first branch, and statuses above 6 give an empty
        // string.
        if (status <= 3) {
            result = "送车单(取车中)";
        } else if (status == 4) {
            result = "送车单(送车中)";
        } else if (status == 5) {
            result = "送车单(解锁页-面对面交接)";
        } else if (status == 6) {
            result = "送车单(解锁页-用户自取)";
        }
        return result;
    }

    /**
     * Only 0, 2, 3, 4 and 103 are mapped; any other value, such as 1, gives an empty string.
     */
    public static String getOrderStatus(int status) {
        String orderStatus = "";
        switch (status) {
            case 0:
                orderStatus = "新建";
                break;
            case 2:
                orderStatus = "进行中";
                break;
            case 3:
                orderStatus = "待支付";
                break;
            case 4:
                orderStatus = "已完成";
                break;
            case 103:
                orderStatus = "已取消";
                break;
            default:
                break;
        }
        return orderStatus;
    }

    /**
     * State 0 gets the not-yet-certified message and any other value the expired one;
     * getIDStateDesc and getFaceStateDesc follow the same rule.
     */
    public static String getCerStateDesc(int state) {
        if(state==0){
            return "您还没进行驾驶证认证，请先进行认证";
        }else{
            return "您的驾驶证认证已过期，请认证后使用";
        }
    }
    public static String getIDStateDesc(int state) {
        if(state==0){
            return "您还没进行身份证认证，请先进行认证";
        }else{
            return "您的身份证认证已过期，请认证后使用";
        }
    }
    public static String getFaceStateDesc(int state) {
        if(state==0){
            return "您还没进行人脸认证，请先进行认证";
        }else{
            return "您的人脸认证已过期，请认证后使用";
        }
    }
    /**
     * Commands 0, 1 and 2 have result texts; any other value gets the still-confirming text.
     */
    public static String getCommendSuccessToast(int commend) {
        switch (commend) {
            case 0:
                return "车辆正在双闪";
            case 1:
                return "车门已开";
            case 2:
                return "车门已锁";
        }
        return "操作确认中";
    }
}
