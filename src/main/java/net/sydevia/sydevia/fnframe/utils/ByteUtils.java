/*
 * Byte helpers: an XOR checksum over a string's bytes or a byte array, parsing a hex string into
 * bytes, and left-padding an int's hex text with zeros.
 */
package net.sydevia.sydevia.fnframe.utils;

public class ByteUtils {
    /**
     * String bytes come from the platform default charset; null or empty input returns 0.
     */
    public static int xorChecksum(String string) {
        int crc = 0;

        if (string != null) {
            byte[] bytes = string.getBytes();
            if (bytes != null && bytes.length > 0) {
                for (int i = 0; i < bytes.length; i++) {
                    // Bytes are sign-extended before XOR, so the result stays in -128..127, e.g.
                    // 0x01 ^ 0x03 = 2.
                    crc ^= bytes[i];
                }
            }
        }
        return crc;
    }

    public static int xorChecksum(byte[] bytes) {
        int crc = 0;
        if (bytes != null) {
            if (bytes != null && bytes.length > 0) {
                for (int i = 0; i < bytes.length; i++) {
                    crc ^= bytes[i];
                }
            }
        }
        return crc;
    }

    /**
     * Two characters per byte, high nibble first, e.g. "1a" gives 26; a null string throws.
     */
    public static byte[] hexToBytes(String hex) {
        int l = hex.length();
        byte[] data = new byte[l/2];
        for (int i = 0; i < l; i += 2) {
            try {
                data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                                     + Character.digit(hex.charAt(i + 1), 16));
            } catch (Exception e) {
                // With odd length the last pair reads past the end, the exception stops the loop,
                // and the lone trailing character is dropped.
                break;
            }
        }
        return data;
    }

    /**
     * A null Integer throws while unboxing; negative values give eight two's-complement digits;
     * longer results are not truncated, e.g. (4, 26) gives "001a".
     */
    public static String toHexPadded(int digits, Integer i) {
        String r = Integer.toHexString(i);
        if (r.length() < digits) {
            int p = digits - r.length();
            StringBuilder b = new StringBuilder();
            for (int j = 0; j < p; j++) {
                b.append("0");
            }
            r = b.append(r).toString();
        }
        return r;
    }
}
