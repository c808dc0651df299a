/*
 * Computes lowercase hexadecimal MD5 digests of strings and files. md5 hashes a string's bytes and
 * formats them through bytesToHex and byteToHex, while fileMd5 streams a file in 1024-byte chunks
 * and formats the digest itself.
 */
package net.sydevia.sydevia.fnframe.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Utils {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     */
    public static String bytesToHex(byte[] b) {
        // A null array yields an empty string rather than an error.
        StringBuffer resultSb = new StringBuffer();
        if (b != null) {
            for (int i = 0; i < b.length; i++) {
                resultSb.append(byteToHex(b[i]));
            }
        }
        return resultSb.toString();
    }

    /**
     * 将byte转为16进制
     */
    private static String byteToHex(byte b) {
        // Bytes are signed, so negatives are shifted into 0..255: -16 becomes 240, giving d1 = 15
        // and d2 = 0, hence "f0".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * MD5加密
     *
     * @param origin 字符串
     */
    public static String md5(String origin) {
        String resultString = null;

        try {
            if (origin != null) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so the digest depends on that
                // charset; a null origin or any failure returns null.
                resultString = bytesToHex(md.digest(origin.getBytes()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    /**
     * 获取文件的md5值
     */
    public static String fileMd5(File file) {
        // A null argument, a directory or a missing file returns an empty string, and a read
        // failure below does the same.
        if (file == null || !file.isFile())
            return "";
        if (!file.exists())
            return "";
        String value = "";
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            for (byte b : bytes) {
                String str = Integer.toHexString(b & 0xFF);
                // Single-digit values are left-padded so each byte gives two characters, e.g. 0x0a
                // becomes "0a".
                if (str.length() == 1) {
                    str = "0" + str;
                }
                value += str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return value;
    }


}
