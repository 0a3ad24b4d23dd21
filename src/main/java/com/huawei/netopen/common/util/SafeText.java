package com.huawei.netopen.common.util;

import java.io.File;

/**
 * Text that is safe to log or to use as a path.
 */
public final class SafeText {

    private SafeText() {
    }

    /**
     * Only the exception's type, so no data from the parsed text reaches the log.
     */
    public static String safeExceptionLog(Exception e) {
        return e == null ? "" : e.getClass().getName();
    }

    /**
     * The path in its normal form (duplicate separators removed); null gives "".
     */
    public static String safePath(String path) {
        return path == null ? "" : new File(path).getPath();
    }
}
