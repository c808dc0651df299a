/*
 * Static helpers with no shared state. They open the dialer, settings and app-store screens, and
 * validate digit strings, phone numbers and ID numbers. Others show and hide the soft keyboard,
 * convert between dp and px, and produce MD5 hex digests. The rest format decimals and timestamped
 * file names and count days between dates. dip2px alone falls back to ContextHolder's application
 * context when given a null context.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class Utils {

    public static void dialFengniao(Context context) {
        Uri telUri = Uri.parse("tel:" + "4000-000-000");//调用拨号界面
        Intent i = new Intent(Intent.ACTION_DIAL, telUri);
        // NEW_TASK lets a non-Activity context start the screen. ACTION_DIAL only fills in the
        // number and does not place the call.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void dial(Context context, String phone) {
        Uri telUri = Uri.parse("tel:" + phone);//调用拨号界面
        Intent i = new Intent(Intent.ACTION_DIAL, telUri);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 检查字符串中是否全部为数字
     *
     * @param str 待检查的字符串
     * @param num 若不关心数字位数应传入 -1
     */
    public static boolean checkNumString(String str, int num) {
        // A null string gives false, and an empty string also fails because "+" needs at least one
        // digit. With num set to -1 the length is ignored. Example: "0123" with 4 gives true, and
        // with 3 gives false.
        boolean result = false;
        if (str != null) {
            result = str.matches("[0-9]+");
            if (num != -1) {
                if (str.length() != num) {
                    result = false;
                }
            }
        }
        return result;
    }

    public static boolean checkPhoneNum(String mobiles) {
        if (mobiles != null) {
            // Accepts exactly 11 digits that begin with 1.
            String regex = "^(1)\\d{10}$";
            return mobiles.matches(regex);
        }
        return false;
    }


    public static boolean checkIDNum(String idNum) {
        if (idNum != null) {
            return IdCardValidator.isValidIdCard(idNum);
        }
        return false;
    }


    /**
     * 隐藏输入法
     *
     * @param v 当前焦点
     */
    public static void hideSoftKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Acts only when the input method is currently serving this view.
            if (imm.isActive(v)) {
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void hideKeybord(Activity activity) {
        // Changes the window's soft input mode instead of hiding the keyboard through
        // InputMethodManager.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static void showSoftKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive(v)) {
                imm.showSoftInput(v,
                        0);
            }
        }
    }

    public final static void openLocationSetting(Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivity(intent);
    }

    public final static void openWifiSetting(Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        fragment.startActivity(intent);
    }

    public static int dip2px(Context context, float dipValue) {
        Context c = context;
        if (c == null) {
            c = ContextHolder.getInstance().getApplicationContext();
        }
        final float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * @param password 加密字符串
     * @return MD5密码字符串
     */
    public static String MD5(String password) {
        MessageDigest md5;
        String md5password = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Masking with 0xff maps each byte to
            // 0..255, and one-digit hex values get a leading 0, giving 32 characters. The result
            // is null if MD5 is unavailable.
            byte[] result = md5.digest(password.getBytes());

            StringBuffer buffer = new StringBuffer();
            for (byte b : result) {
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(str);
            }
            md5password = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5password;
    }

    /**
     * 跳转到google应用市场或其他应用市场
     */
    public static void gotoAppStore(BasePage page, String url) {
        try {
            Uri uri = Uri.parse("market://details?id=" + page.getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            page.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            if (url == null) {
                MToast.makeText(page.getContext(), "未找到应用市场!", Toast.LENGTH_SHORT).show();
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                page.startActivity(intent);
            }
        }
    }

    /**
     * 将本地文件名附加一个时间戳
     *
     * @param filname 文件名
     * @param ext     文件扩展名
     */
    public static String addTimeStamp(String filname, String ext) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateStr = sdf.format(new Date(System.currentTimeMillis()));
        // The result has the form name_yyyyMMdd_HHmmss.ext, using the current local time.
        sb.append(filname).append("_").append(dateStr).append(".").append(ext);
        return sb.toString();
    }

    /**
     * 保留n位小数
     *
     * @param num 小数
     */
    public static String formatData(String pattern, float num) {
        // Example: the pattern "0.00" formats 3.14159 as "3.14". DecimalFormat rounds half-even by
        // default.
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(num);
    }

    /**
     * 保留n位小数
     *
     * @param num 小数
     */
    public static String formatData(String pattern, double num) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(num);
    }

    /**
     * 获取两个日期之间的天数
     */
    public static int daysBeatween(String startTime, String endTime) {
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar birth = Calendar.getInstance();
        long birthTimeMillis = 0;
        long presentTimeMillis = 0;
        try {
            // Both strings must match yyyy-MM-dd. A parse error is rethrown as
            // IllegalArgumentException.
            birth.setTime(myFmt2.parse(startTime));
            birthTimeMillis = birth.getTimeInMillis();
            birth.setTime(myFmt2.parse(endTime));
            presentTimeMillis = birth.getTimeInMillis();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        // The difference is divided by 86,400,000 ms and truncated toward zero, and it is negative
        // when endTime is earlier. parseInt throws if the count falls outside the int range.
        return Integer.parseInt(String.valueOf((presentTimeMillis - birthTimeMillis) / (1000 * 60 * 60 * 24)));
    }

    public static String checkTimeString(long time) {
        // 0 is treated as "no time" and becomes an empty string.
        if (time == 0)
            return "";
        else
            return String.valueOf(time);
    }

    public static String phoneSeparated(String phone) {
        // phone must not be null. Only a valid 11-digit number is regrouped 3-4-4 with hyphens;
        // anything else is returned trimmed but otherwise unchanged.
        String temp = phone.trim();
        if (checkPhoneNum(temp)) {
            temp = temp.substring(0, 3) + "-" + temp.substring(3, 7) + "-" + temp.substring(7, 11);
        }
        return temp;
    }

}
