/*
 * Turns numbers, durations, distances, coordinates and status codes into Chinese display text, and
 * fills TextViews with rent labels or '#'-marked highlights. Formatting helpers are pure except
 * for the default locale that String.format and DecimalFormat read. The city lookup reads the User
 * singleton, and the toast and log helpers pass text to MToast and AppLogger.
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
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class StringFormatUtils {
   public static String emptyToZero(String str) {
      return TextUtils.isEmpty(str) ? "0" : str;
   }

   public static String formatFloat(float f) {
      // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 3.10 gives "3.1" and 2.0
      // gives "2".
      DecimalFormat decimalFormat = new DecimalFormat("#.##");
      return decimalFormat.format(f);
   }

   public static String formatFloatResource(Context context, float f) {
      if (context == null)
         return "";
      return String.format(context.getResources().getString(R.string.rmb_float) ,f);

   }

   public static String formatDuration(long seconds) {
      String res = "";
      // Seconds are rounded up to whole minutes before splitting, e.g. 3661 s gives ceil(61.02) =
      // 62, i.e. 1 hour and 2 minutes.
      int minutes = (int) Math.ceil((double) seconds / 60);
      int days = minutes / 1440;
      int hours = (minutes / 60) % 24;
      minutes = minutes % 60;
      res = days > 0 ? res + days + "天" : res;
      res = hours > 0 ? res + hours + "时" : res;
      // This test always holds for non-negative input, so a minute count is always appended, e.g.
      // 3600 s gives an hour followed by 0 minutes.
      res = minutes >= 0 ? res + minutes + "分" : res;
      // Only when every part is zero (0 seconds) is the text replaced with the under-one-minute
      // wording.
      res = (days > 0 || hours > 0 || minutes > 0) ? res : "小于1分钟";
      return res;
   }

   public static String formatLatLng(LatLng latLng) {
      if (latLng != null) {
         // Longitude comes before latitude.
         return latLng.longitude +
              "," +
              latLng.latitude;
      }
      return "";
   }

   public static String formatNumber(Object number) {
      DecimalFormat decimalFormat = new DecimalFormat("#.##");
      if (number instanceof String) {
         if (TextUtils.isEmpty((String) number))
            return "0";
         float f = 0;
         try {
            // Unparsable text is logged and formatted as 0.
            f = Float.parseFloat((String) number);
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
         return decimalFormat.format(f);
      }
      // Anything that is not a Number makes DecimalFormat throw IllegalArgumentException.
      return decimalFormat.format(number);
   }

   public static String nullToEmpty(String str) {
      return TextUtils.isEmpty(str) ? "" : str;
   }

   public static String getCurrentCityName() {
      // The checked city takes precedence over the located city; with neither, the result is "".
      return User.get().getCheckedCity() != null
           ? User.get().getCheckedCity().getName() : (User.get().getLocationCity() != null ?
           User.get().getLocationCity().getName() : "");
   }

   public static void showToast(Context context, String toast) {
      MToast.makeTextFromString(context, toast, Toast.LENGTH_SHORT).show();
   }

   public static void setRentText(boolean sameDay, int type, int days, TextView textView) {
      // Type 1 is daily, 4 is whole-term and 0 is hourly billing; sameDay switches the daily and
      // whole-term wording from billing to renewal, and other types leave the text unchanged.
      if (type == 1) {
         textView.setText((sameDay ? "日租续费(" : "日租计费(") + days + "天)");
      } else if (type == 0) {
         textView.setText("按时计费");
      } else if (type == 4) {
         textView.setText((sameDay ? "整租续费(" : "整租计费(") + days + "天)");
      }
   }

   public static void setHighlightedText(TextView textView, String text, String color,
         int hlsize) {
      if (!TextUtils.isEmpty(text)) {
         // Segments at odd indexes between '#' marks get the colour and size, e.g. "a#b#c"
         // highlights only b; text made only of '#' splits to no segments, so the view is hidden.
         String[] h = text.split("#");
         CharSequence temp = null;
         for (int i = 0; i < h.length; ++i) {
            if (i % 2 ==1) {
               temp = SpannableUtils.plain(temp != null ? temp : "" ,
                     SpannableUtils.absoluteSize(hlsize,
                           SpannableUtils.foregroundColor(Color.parseColor(color), h[i])));
            } else {
               temp =SpannableUtils.plain(temp != null ? temp : "", h[i]);
            }
         }
         if (temp != null) {
            textView.setText(temp);
         }else {
            textView.setVisibility(View.GONE);
         }
      }else {
         textView.setVisibility(View.GONE);
      }
   }

   public static void logDebug(String msg) {
      AppLogger.error("这里是测试log==>" + msg);
   }

   public static String formatDistance(int distance) {
      if (distance >= 1000) {
         // Uses the default locale, e.g. 1234 m gives "1.23km", possibly with a comma separator.
         return String.format("%.2f", distance / 1000f) + "km";
      } else {
         return distance + "m";
      }
   }

   public static String formatDistanceShort(int distance) {
      // From 10000 m up, the exact value is replaced by the ">10km" label.
      if (distance < 10000) {
         if (distance >= 1000) {
            return String.format("%.2f", distance / 1000f) + "km";
         } else {
            return distance + "m";
         }
      } else {
         return ">10km";
      }
   }

   public static String formatDurationMinutes(int duration) {
      // The value from toHoursCeil is shown as minutes, and again divided by 60 for hours, e.g.
      // 7200 gives 120 and so 2 hours, while 300 gives 5 minutes.
      int minutes = toHoursCeil(duration);
      if (minutes >= 60) {
         return minutes / 60 + "小时";
      } else {
         return minutes + "分钟";
      }
   }

   public static int toHoursCeil(int duration) {
      // Plain integer division with a floor of 1: 119 gives 1 and any value up to 60 also gives 1.
      if (duration > 60) {
         return duration / 60;
      } else {
         return 1;
      }
   }

   public static String getCarDoorStatus(int status) {
      switch (status) {
         case 0:
            return "车辆正在双闪";
         case 1:
            return "车门已开";
         case 2:
            return "车门已锁";
         default:
            return "操作确认中";
      }
   }
   public static String getFaceAuthTip(int status) {
      return status == 0 ? "您还没进行人脸认证，请先进行认证" : "您的人脸认证已过期，请认证后使用";
   }
   public static String getOrderStatusText(int val) {
      String text = "";
      switch (val) {
         case 0:
            text = "新建";
            break;
         case 2:
            text = "进行中";
            break;
         case 4:
            text = "已完成";
            break;
         case 3:
            text = "待支付";
            break;
         case 103:
            text = "已取消";
            break;
      }
      // Codes other than 0, 2, 3, 4 and 103 give "".
      return text;
   }

   public static String getDispatchStatusText(int status){
      // Every status up to 3, negatives included, maps to the same pickup text; statuses above 6
      // give "".
      if (status <= 3) {
         return "送车单(取车中)";
      } else if (status == 4) {
         return "送车单(送车中)";
      } else if (status == 5) {
         return "送车单(解锁页-面对面交接)";
      } else if (status == 6) {
         return "送车单(解锁页-用户自取)";
      }
      return "";
   }

   public static String getRentTypeName(int rentType) {
      // Every type other than 1 and 2 falls back to the hourly name.
      String text = "时租";
      switch (rentType) {
         case 1:
            text = "日租";
            break;
         case 2:
            text = "整租";
            break;
      }
      return text;
   }

   public static String getUseCarTypeName(int useCarType){
      String text ;
      switch (useCarType) {
         case 0:
            text = "就近自取";
            break;
         case 1:
            text = "极速配送";
            break;
         case 2:
            text = "预约用车";
            break;
         case 5:
            text = "预约自取";
            break;
         default:
            text = "";
            break;
      }
      return text;
   }
}
