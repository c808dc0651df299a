/*
 * Formats floats through string resources and checks email addresses against a pattern.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sydevia.sydevia.R;

public class StringFormatter {

    public static String formatFloatFirst(Context context, float value) {
        String str = context.getResources().getString(R.string.common_text_1_float);
        return String.format(str, value);
    }

    public static String formatFloatSecond(Context context, float value) {
        String str = context.getResources().getString(R.string.common_text_3_float);
        return String.format(str, value);
    }

    public static boolean isValidEmail(String email) {
        if (null == email)
            return false;
        Pattern p = Pattern.compile("^[a-z0-9A-Z]([-_%+|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"); // 邮箱格式
        Matcher m = p.matcher(email);
        return m.matches();
    }

}
