/*
 * Static helpers for hashing and validating strings, formatting phone numbers and other numbers,
 * building file names with a timestamp, converting dp to pixels, and opening system screens such
 * as the dialer, app market and settings through Intents. The methods keep no state and do not
 * depend on each other, except that formatPhoneNumber reuses isPhoneNumber. dpToPx falls back to
 * the application context from ActivityTracker when it is given none. The keyboard helpers go
 * through the view's InputMethodManager and do nothing for a null view.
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
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CommonUtils {
    /**
     * Returns the MD5 digest of the string's bytes, taken in the platform default charset, as 32
     * lowercase hex characters, or null if the MD5 algorithm is unavailable.
     */
    public static String md5(String string) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(string.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bs) {
                // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 becomes 255
                // ("ff") rather than a negative hex string.
                int i = b & 0xff;
                // Pads values below 16 with a leading zero so every byte gives exactly two
                // characters, e.g. 10 becomes "0a", not "a".
                if (i < 0x10) stringBuffer.append(0);
                stringBuffer.append(Integer.toHexString(i));
            }
            resultString = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Builds names such as pre "IMG" and suffix "jpg" giving "IMG_yyyyMMdd_HHmmss.jpg", with the
     * current local time filled in; two calls within the same second produce the same name.
     */
    public static String generateFileName(String pre, String suffix) {
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        return pre + "_" + timestamp + "." + suffix;
    }

    /**
     * Null yields false; any other string is judged entirely by IdCardValidator.isValidIdCard.
     */
    public static boolean isValidString(String string) {
        return string != null ? IdCardValidator.isValidIdCard(string) : false;
    }

    /**
     * @param strNum 被监测的字符串
     * @param length 字符串的长度    -1 为不限制长度
     * @return
     */
    public static boolean isNumeric(String strNum, int length) {
        // Null yields false. The pattern needs at least one ASCII digit, so "" is false; with
        // length 4, "0123" is true and "123" is false.
        if (strNum != null) {
            boolean result = strNum.matches("[0-9]+");
            if (length != -1) {
                return result && strNum.length() == length;
            } else {
                return result;
            }
        }
        return false;

    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if (phoneNumber != null) {
            // Matches exactly 11 digits whose first digit is 1; any space or separator makes it
            // fail.
            String reg = "^(1)\\d{10}$";
            return phoneNumber.matches(reg);
        }
        return false;

    }

    public static String longToString(long number) {
        // Zero maps to an empty string so an unset value shows as a blank field; every other
        // value, negatives included, prints as usual.
        return number == 0 ? "" : String.valueOf(number);
    }

    public static void dialPhone(Context context, String phoneNumberWithSeparator) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; NEW_TASK
        // lets a non-Activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumberWithSeparator));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 拨打客服热线
     *
     * @param context
     */
    public static void dialServiceHotline(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000-123-456"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int dpToPx(Context context, float dp) {
        // A null context falls back to the application context. Adding 0.5 before truncating
        // rounds positive values to the nearest pixel, e.g. 10dp at density 2.75 is 27.5 + 0.5 =
        // 28px.
        float scale = (context == null ? ActivityTracker.getInstance().getAppContext() : context).getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static String formatDouble(String format, double value) {
        // The pattern follows DecimalFormat rules, e.g. "0.00" turns 3.14159 into "3.14", using
        // the default locale's symbols.
        DecimalFormat decimalFormat = new DecimalFormat(format);
        return decimalFormat.format(value);
    }

    public static String formatFloat(String format, float value) {
        DecimalFormat decimalFormat = new DecimalFormat(format);
        return decimalFormat.format(value);
    }

    /**
     * 跳转应用市场
     *
     * @param page
     * @param url  跳转网页地址
     */
    public static void openMarket(BasePage page, final String url) {
        Uri uri = null;
        try {
            // 判断是否有应用市场
            uri = Uri.parse("market://details?id=" + page.getContext().getPackageName());
            Intent market = new Intent(Intent.ACTION_VIEW, uri);
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            page.startActivity(market);
        } catch (ActivityNotFoundException e) {
            // Without a fallback URL, a toast reports that no market was found; otherwise the URL
            // itself is opened with ACTION_VIEW.
            if (url == null) {
                MToast.makeTextFromString(page.getContext(), "未找到应用市场!", Toast.LENGTH_SHORT).show();
            } else {
                uri = Uri.parse(url);
                Intent market = new Intent(Intent.ACTION_VIEW, uri);
                market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                page.startActivity(market);
            }
        }
    }

    public static void setAdjustResize(Activity activity) {
        // Keeps the soft keyboard hidden when the window gains focus, and pans the content instead
        // of resizing it when the keyboard does appear.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//始终隐藏软键盘，布局随键盘平移
    }

    /**
     * ①隐藏键盘
     * 基本思想是：因为键盘是系统弹出所以要获取到键盘必须先获取系统，
     * 所以在该方法中应该先获取系统服务
     *
     * @param view 任意一个控件都能获取到系统服务
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)
                view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        //①先判断键盘是否处于活动状态
        //参数：在哪里调用，该方法就返回哪里是否活动的标记
        //只要这个view出现过那么久获取到是否活动的标记
        if (imm.isActive(view)) {
            //②隐藏键盘
            //参数1：键盘中属性信息，通过view，可以调用到开窗口的视图
            //参数2：值应该写成隐藏键盘的标记
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static final void openLocationSettings(Fragment fragment) {
        // Starts from the fragment, so the fragment must be attached to an activity.
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }


    public static final void openWirelessSettings(Fragment fragment) {
        fragment.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static String formatPhoneNumber(String phonenum) {
        // Trims first, then splits a valid 11-digit number into 3-4-4 groups, e.g. "12345678901"
        // becomes "123-4567-8901"; any other input comes back trimmed but otherwise unchanged.
        String raw = phonenum.trim();
        if (isPhoneNumber(raw)) {
            raw = raw.substring(0, 3) + "-" + raw.substring(3, 7) + "-" + raw.substring(7, 11);
        }
        return raw;
    }

    /**
     * ②显示键盘
     *
     * @param view 任意一个控件都能获取到系统服务
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard only if the input method already treats this view as active;
        // otherwise nothing happens.
        if (imm.isActive(view)) {
            imm.showSoftInput(view, 0);
        }
    }
}
