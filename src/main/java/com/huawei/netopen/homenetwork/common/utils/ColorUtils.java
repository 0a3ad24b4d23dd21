package com.huawei.netopen.homenetwork.common.utils;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Colour strings exchanged with the web pages ("#rrggbb").
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * true when Color.parseColor accepts the text, e.g. "#ffffff", "#80ffffff" or "red".
     */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * "#rrggbb" of a colour int; the alpha is dropped.
     */
    public static String toHexColor(int color) {
        return String.format(Locale.ROOT, "#%06x", color & 0xffffff);
    }
}
