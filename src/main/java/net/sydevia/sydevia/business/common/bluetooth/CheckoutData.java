package net.sydevia.sydevia.business.common.bluetooth;

import android.text.TextUtils;

import net.sydevia.sydevia.fnframe.utils.AesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 指令解密: the server sends the car's key, key command and commands AES-encrypted (as
 * StartOrderBean does); these give the plain hex strings written to the car.
 */
public class CheckoutData {
    private static final String AES_KEY = "AES_KEY_16_BYTES";

    /** Never null, so callers can addAll it. */
    public static ArrayList<String> transDatas(List<String> commands) {
        ArrayList<String> plain = new ArrayList<>();
        if (commands != null) {
            for (String command : commands) plain.add(transData(command));
        }
        return plain;
    }

    public static String transKeyData(String key) {
        return transData(key);
    }

    public static String transData(String data) {
        return TextUtils.isEmpty(data) ? data : AesUtils.decryptAes(AES_KEY, data);
    }
}
