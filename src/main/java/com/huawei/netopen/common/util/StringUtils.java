package com.huawei.netopen.common.util;

import java.util.Locale;

/**
 * String helpers shared by the SDK and the app.
 */
public final class StringUtils {

    private static final int MAC_HEX_LENGTH = 12;

    private StringUtils() {
    }

    /**
     * true for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * true for null, "" and whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Compares two MAC addresses ignoring case and the ':' or '-' separators, so
     * "AA:BB:CC:DD:EE:FF", "aa-bb-cc-dd-ee-ff" and "AABBCCDDEEFF" are equal. null matches nothing.
     */
    public static boolean isMacEqual(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        return stripMacSeparators(first).equalsIgnoreCase(stripMacSeparators(second));
    }

    /**
     * A MAC is valid when, without its ':' or '-' separators, it is twelve hex digits.
     */
    public static boolean isInvalidMac(String mac) {
        if (isBlank(mac)) {
            return true;
        }
        String hex = stripMacSeparators(mac.trim());
        return hex.length() != MAC_HEX_LENGTH || !hex.matches("[0-9A-Fa-f]+");
    }

    private static String stripMacSeparators(String mac) {
        return mac.replace(":", "").replace("-", "");
    }

    /**
     * Each byte as two upper-case hex digits, joined with the separator: {0x0A, 0xFF} and ":" give
     * "0A:FF".
     */
    public static String encodeWithSeparator(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(String.format(Locale.ENGLISH, "%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Puts args[i] in place of each "{i}" in the text: "MAC {0} not found" with {"AA"} gives
     * "MAC AA not found".
     */
    public static String getI18nString(String text, String[] args) {
        if (text == null || args == null) {
            return text;
        }
        String result = text;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    /**
     * The decimal value of the string, or defaultValue when it is null or not a number.
     */
    public static int str2int(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
