package com.huawei.netopen.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads: a shared pool for independent work and one single thread for work that must
 * run in order (saving preferences, for example).
 */
public final class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final ExecutorService SINGLE_EXECUTOR = Executors.newSingleThreadExecutor();

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static ExecutorService getSingleExecutorservice() {
        return SINGLE_EXECUTOR;
    }
}
