/*
 * Creates four process-wide executors at class load and hands them out: a cached pool behind
 * execute, a fixed pool of twice the processor count, a single-thread executor and a work pool.
 * Because the work pool's queue is unbounded, it stays at its core size of 10 threads per
 * processor and extra tasks wait in the queue. None of the pools is shut down here.
 */
package com.huawei.netopen.homenetwork.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具类
 */

public final class ThreadPools {
    private static ExecutorService CACHED_POOL = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

    private static ExecutorService FIXED_POOL = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2,
        Executors.defaultThreadFactory());

    private static ExecutorService SINGLE_POOL = Executors.newSingleThreadExecutor();

    //核心线程数10*CPU，最大线程数16*CPU
    private static ExecutorService WORK_POOL = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() * 10
        , Runtime.getRuntime().availableProcessors() * 16, 0L, TimeUnit.NANOSECONDS,
        new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());

    private ThreadPools() {
    }

    public static ExecutorService getWorkPool() {
        return WORK_POOL;
    }

    /**
     * Runs on the cached pool, which starts a new thread whenever none is idle.
     */
    public static void execute(Runnable runnable) {
        CACHED_POOL.execute(runnable);
    }

    public static ExecutorService getFixedPool(){
        return FIXED_POOL;
    }

    public static ExecutorService getSinglePool(){
        return SINGLE_POOL;
    }
}
