package com.huawei.netopen.homenetwork.common.utils;

/**
 * Byte helpers.
 */
public final class ByteUtils {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private ByteUtils() {
    }

    /**
     * Lower-case hex digits of the bytes, two a byte: {0x1f, 0x02} gives "1f02". null gives none.
     */
    public static char[] encode(byte[] data) {
        if (data == null) {
            return new char[0];
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return out;
    }
}
