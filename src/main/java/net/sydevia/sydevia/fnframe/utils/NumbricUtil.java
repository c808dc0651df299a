/*
 * Numeric helpers: left-padded hex text, a one-byte XOR checksum over a string or a byte array,
 * and parsing hex text into bytes.
 */
package net.sydevia.sydevia.fnframe.utils;

public class NumbricUtil {

    /**
     * Pads with leading zeros up to length, e.g. length 4 and 255 give "00ff"; a longer hex
     * string, such as the eight digits of a negative value, is returned unchanged.
     */
    public static String toHex(int length, Integer int_data) {
        String orgin = Integer.toHexString(int_data);
        int num = length - orgin.length();
        StringBuilder it = new StringBuilder();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                it.append("0");
            }
            return it + orgin;
        }
        return orgin;
    }

    //异或校验
    public static int XOR(String content) {
        int receive = 0;
        if (content != null) {
            // Uses the platform default charset; bytes are sign-extended, so a single 0x80 byte
            // gives -128 rather than 128.
            byte[] nbt = content.getBytes();
            if (nbt != null && nbt.length > 0) {
                for (byte aNbt : nbt) {
                    receive = receive ^ aNbt;
                }
            }
        }
        return receive;
    }

    //异或校验
    public static int XOR(byte[] nbt) {
        int receive = 0;
        if (nbt != null && nbt != null && nbt.length > 0) {
            for (byte aNbt : nbt) {
                receive = receive ^ aNbt;
            }

        }
        return receive;
    }

    /**
     * Each pair of characters becomes one byte, e.g. "0aFF" gives {0x0A, (byte) 0xFF}; with odd
     * length the last character's charAt(i + 1) throws and the bytes filled so far are returned,
     * so the trailing character is dropped.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        try {
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i + 1), 16));
            }
        } catch (Exception e) {
            return data;
        }
        return data;
    }
}
