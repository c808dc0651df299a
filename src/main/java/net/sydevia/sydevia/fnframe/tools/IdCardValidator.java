package net.sydevia.sydevia.fnframe.tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证校验算法
 * |1| 长度必须为18位
 * |2| 前6位地区编码必须在有效范围内
 * |3| 第7位-第14位出生年月日必须是可解析的日期
 * |4| 最后一位必须与前17位算出的校验码一致
 */
public class IdCardValidator {

    /**
     * Built once by initWeights as weights[i] = 2^(17-i) mod 11. For example, weights[0] = 131072
     * mod 11 = 7 and weights[16] = 2.
     */
    private static byte[] weights;

    /**
     * 判断地区编码是否可行
     *
     * @param regionCode 地区编码
     * @return true:可行，false:不可行
     */
    private static boolean isValidRegionCode(String regionCode) {
        int region = 0;
        try {
            region = Integer.parseInt(regionCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        // Both bounds are inclusive: 110000 and 700000 pass, 109999 fails.
        return region >= 110000 && region <= 700000;
    }

    /**
     * 判断出生日期是否可行
     *
     * @param birthDate 出生日期
     * @return true:可行，false:不可行
     */
    private static boolean isValidBirthDate(String birthDate) {
        boolean isValid = false;
        // SimpleDateFormat is lenient by default; leniency is turned off so an out-of-range month
        // or day fails to parse instead of rolling over into a later date.
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(birthDate);
            if (date != null) {
                isValid = true;
            }
        } catch (ParseException e) {
            // 无法解析的日期视为无效
        }
        return isValid;
    }

    /**
     * 判断身份证号码是否可行
     *
     * @param idCard 待验证的身份证号码
     * @return true:可行，false:不可行
     */
    public static boolean isValidIdCard(String idCard) {
        // Must run before computeCheckCode, which reads weights.
        initWeights();

        // Checks run in order and stop at the first failure. A null idCard throws here instead of
        // returning false.
        if (!hasValidLength(idCard)) {
            return false;
        }

        String regionCode = extractRegionCode(idCard);
        if (!isValidRegionCode(regionCode)) {
            return false;
        }

        String birthDate = extractBirthDate(idCard);
        if (!isValidBirthDate(birthDate)) {
            return false;
        }

        // Returns "" when any of the first 17 characters is not a digit. That never equals the
        // last character, so the result is false.
        String checkCode = computeCheckCode(idCard);
        // The comparison is case-sensitive, so a lowercase x check character fails.
        String last = idCard.substring(idCard.length() - 1, idCard.length());
        if (!checkCode.equals(last)) {
            return false;
        }
        return true;
    }

    private static boolean hasValidLength(String idCard) {
        return idCard.length() == 18;
    }

    /**
     * 通过身份证的前17位，计算出校验码
     *
     * @param idCard 待验证的身份证号码
     * @return 返回算出来的校验码
     */
    private static String computeCheckCode(String idCard) {
        int sum = 0;
        try {
            for (int i = 0; i < 17; i++) {
                String index = idCard.substring(i, i + 1);
                sum += Integer.parseInt(index) * weights[i];
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }

        // sum % 11 indexes "10X98765432": remainder 0 gives "1", 2 gives "X", 10 gives "2".
        byte index = (byte) (sum % 11);
        String code = "10X98765432";
        return code.substring(index, index + 1);
    }

    /**
     * 通过身份证号码，获得前六位的地区编码
     *
     * @param idCard 待验证的身份证号码
     * @return 返回与地区编码相关的字符串
     */
    private static String extractRegionCode(String idCard) {
        return idCard.substring(0, 6);
    }

    /**
     * 通过身份证号码，获得出生年月日
     *
     * @param idCard 待身份证号码
     * @return 返回出生年月日
     */
    private static String extractBirthDate(String idCard) {
        return idCard.substring(6, 14);
    }

    /**
     * 得到基数
     */
    private static void initWeights() {
        // The table is built on first use and reused by every later call.
        if (weights != null) {
            return;
        }
        weights = new byte[17];
        for (int i = 0; i < weights.length; i++) {
            int S = (int) Math.pow(2, weights.length - i);
            weights[i] = (byte) (S % 11);
        }
    }
}
