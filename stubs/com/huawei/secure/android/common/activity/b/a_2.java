package com.huawei.secure.android.common.activity.b;

import android.content.Context;

/**
 * Stand-in for the crash-protection library's installer, which no registry serves. It installs the
 * given handler as the default handler for uncaught exceptions; after the handler has run, the
 * exception goes on to the handler that was installed before, so the process still ends as usual.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Context context, final b_2 handler) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            handler.a(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
