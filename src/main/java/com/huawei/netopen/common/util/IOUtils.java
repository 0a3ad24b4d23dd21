package com.huawei.netopen.common.util;

import java.io.Closeable;
import java.io.IOException;

import app.log.Logger2;

/**
 * Quiet close of streams and readers.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the stream if it is not null; a failure to close is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger2.error(IOUtils.class.getName(), "close failed", e);
        }
    }
}
