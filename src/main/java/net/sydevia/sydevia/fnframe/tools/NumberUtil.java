/*
 * Formats numbers for display: distances as metres or kilometres, and floats or doubles through a
 * DecimalFormat pattern or the default NumberFormat with its comma separators removed.
 */
package net.sydevia.sydevia.fnframe.tools;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 处理数字相关函数
 */
public class NumberUtil {
    /**
     * 距离 显示
     *
     * @param distance
     * @return
     */
    public static String distance(int distance) {
        // Values above 999 switch to kilometres with two decimals, so 1500 gives 1.50公里 and 999
        // gives 999米.
        if (distance > 999) {
            double dis = distance;
            return String.format("%.2f", dis / 1000) + "公里";
        } else {
            return String.valueOf(distance) + "米";
        }
    }

    public static String changeNumDot(double num, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(num);
    }

    public static String changeNumDot(float f, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(f);
    }


    public static String getNumber(float f) {
        // Only commas are stripped, so in a locale that groups digits with another character, that
        // character stays.
        return NumberFormat.getInstance().format(f).replace(",", "");
    }
}
