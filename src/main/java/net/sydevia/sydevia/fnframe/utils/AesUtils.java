/*
 * Encrypts and decrypts strings with AES, using a text key's raw bytes as the key and carrying
 * ciphertext as lowercase hex. encryptAes goes from plaintext bytes through the Cipher to
 * bytesToHex, and decryptAes reverses it through hexToBytes. Both catch every error and return an
 * empty string instead of throwing.
 */
package net.sydevia.sydevia.fnframe.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description :数据处理 AES加解密
 */

public class AesUtils {

    public static String encryptAes(String seedKey, String plaintext) {
        byte[] ciphertext = null;
        try {
            // The key is the seed's bytes in the platform charset, so their length must be 16, 24
            // or 32, or cipher.init throws and an empty string comes back.
            Key secretKeySpec = buildKey(seedKey);
            Cipher cipher = Cipher.getInstance("AES");
            //加密
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            ciphertext = cipher.doFinal(plaintext.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesToHex(ciphertext);
    }

    public static String decryptAes(String seedKey, String ciphertext) {
        byte[] plaintext = null;
        try {
            Key secretKeySpec = buildKey(seedKey);
            Cipher cipher = Cipher.getInstance("AES");
            //解密
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            plaintext = cipher.doFinal(hexToBytes(ciphertext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (plaintext == null)
            return "";
        // trim also removes any leading or trailing whitespace that was part of the original
        // plaintext.
        return new String(plaintext).trim();
    }

    /**
     * 255 转换为16进制
     */
    private static void appendHex(StringBuffer sb, byte b){
        String HEX = "0123456789abcdef";
        // Example: byte 0xA7 is -89 as a Java byte; (b>>4)&0x0F masks off the sign extension to
        // give 10 ('a'), b&0x0F gives 7, so "a7" is appended.
        sb.append(HEX.charAt((b>>4)&0x0F)).append(HEX.charAt(b&0x0F));
    }

    /**
     * 构建密钥
     */
    private static Key buildKey(String seedKey) {
        Key secretKeySpec = null;
        try {
            secretKeySpec = new SecretKeySpec(seedKey.getBytes(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return secretKeySpec;
    }

    /**
     * 16进制转换为字节数组
     */
    private static byte[] hexToBytes(String hexString){
        int length = hexString.length() / 2;
        byte[] newByteArray = new byte[length];
        for (int i = 0; i < length; i++) {
            int index = i * 2;
            // Each pair parses as 0 to 255 and is narrowed, so "ff" becomes -1; an odd-length
            // string loses its last digit because the length is halved rounding down.
            newByteArray[i] = Integer.valueOf(hexString.substring(index,index + 2),16).byteValue();
        }
        return newByteArray;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                appendHex(sb, bytes[i]);
            }
        return sb.toString();
    }

}
