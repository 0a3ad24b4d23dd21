package com.huawei.netopen.common.util;

import com.huawei.netopen.homenetwork.common.utils.ThreadPools;

import java.util.concurrent.ExecutorService;

/**
 * The SDK's name for the app's ThreadPools: its cached pool for independent work and its single
 * thread for work that must run in order (saving preferences, for example).
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        ThreadPools.execute(runnable);
    }

    public static ExecutorService getSingleExecutorservice() {
        return ThreadPools.getSinglePool();
    }
}
