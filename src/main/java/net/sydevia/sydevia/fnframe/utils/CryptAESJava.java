/*
 * Encrypts and decrypts strings with AES, using the key string's raw bytes as the key and carrying
 * ciphertext as lowercase hex. Encryption hex-encodes the cipher output and decryption parses the
 * hex back first. Any failure is printed and yields "" instead of throwing.
 */
package net.sydevia.sydevia.fnframe.utils;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptAESJava {
    private static final String AESTYPE = "AES";

    // 16进制
    private static final String HEX = "0123456789abcdef";


    /**
     * Uses the platform default charset for both key and data. AES needs a 16, 24 or 32 byte key;
     * any other length makes init throw and the result is "".
     */
    public static String AES_Encrypt(String keystr, String data) {
        byte[] encrypt = null;
        try {
            Key key = generateKey(keystr);
            Cipher cipher = Cipher.getInstance(AESTYPE);
            byte[] byteContent = data.getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypt = cipher.doFinal(byteContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toHex(encrypt);
    }


    /**
     * The plaintext is trimmed, so leading or trailing whitespace in the original is lost.
     */
    public static String AES_Decrypt(String keystr, String data) {
        byte[] decryptFrom = null;
        try {
            Key key = generateKey(keystr);
            Cipher cipher = Cipher.getInstance(AESTYPE);
            cipher.init(Cipher.DECRYPT_MODE, key);
            decryptFrom = cipher.doFinal(toByte(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (decryptFrom == null)
            return "";
        return new String(decryptFrom).trim();
    }


    private static Key generateKey(String key) throws Exception {
        try {
            Key skySpec = new SecretKeySpec(key.getBytes(), AESTYPE);// AES加密
            return skySpec;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }
    private static SecretKey generateKeys(String password) throws Exception {
        KeyGenerator  kgen = KeyGenerator.getInstance(AESTYPE);
        SecureRandom _sg = new SecureRandom();
        _sg.setSeed(password.getBytes("UTF-8"));
        kgen.init(128, _sg);
        SecretKey skey = kgen.generateKey();// 转换为AES专用密钥
        return skey;
    }

    /**
     * Two hex characters per byte, so "0a1f" gives {10, 31}; an odd trailing character is ignored
     * and a non-hex character throws NumberFormatException.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }



    private static String  toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * Writes the high nibble then the low nibble; the masks make a negative byte work, so -1
     * becomes "ff".
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
