package com.huawei.netopen.homenetwork.common.utils;

import java.text.Normalizer;

/**
 * Path text helpers.
 */
public final class PathUtil {
    private PathUtil() {
    }

    /**
     * NFKC form of the path, so that look-alike characters (e.g. a full-width '．' or '／') are
     * turned into the plain ones before the path is checked. null stays null.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        return Normalizer.normalize(path, Normalizer.Form.NFKC);
    }
}
