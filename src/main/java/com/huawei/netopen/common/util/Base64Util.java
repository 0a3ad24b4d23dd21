package com.huawei.netopen.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text without line breaks, as the gateway packets carry their "Parameter".
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Text that is not Base64 gives "".
     */
    public static String decodeToString(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
