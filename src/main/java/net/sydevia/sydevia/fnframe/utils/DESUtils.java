/*
 * Encrypts and decrypts byte arrays with DES, building the key from the key string's bytes through
 * DESKeySpec, which uses the first 8 bytes and rejects a shorter key. The cipher uses the
 * provider's default mode and padding for "DES". Encryption wraps any failure in a
 * RuntimeException, while decryption lets the checked exception reach the caller.
 */
package net.sydevia.sydevia.fnframe.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtils {
    public static byte[] encrypt(byte[] src, String key) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec deskey = new DESKeySpec(key.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(deskey);
            // 加密对象
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            return cipher.doFinal(src);//加密
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] decrypt(byte[] src, String key) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec deskey = new DESKeySpec(key.getBytes());
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(deskey);
        // 解密对象
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        return cipher.doFinal(src);
    }
}
