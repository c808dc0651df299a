/*
 * Turns numbers into display strings through DecimalFormat patterns and a metre-to-kilometre rule.
 */
package net.sydevia.sydevia.fnframe.tools;

import java.text.DecimalFormat;

public class NumberFormatHelper {

    /**
     * 格式化带有小数的数值
     * @param symbol    #.#  :表示保留1位小数  #.##  :表示保留两位小数
     * @param value     要处理的value值
     */
    public static String formatNumber(double value, String symbol){
        DecimalFormat df = new DecimalFormat(symbol);
        return df.format(value);
    }

    public static String formatDistance(int distance) {

        if (distance > 999) {
            // For example, 1500 gives "1.50公里", while 999 stays "999米"; the default locale decides
            // the decimal separator.
            return String.format("%.2f", distance / 1000d) + "公里";
        }

        return String.valueOf(distance) + "米";
    }
}
