package com.huawei.secure.android.common.activity.b;

import android.content.Context;

/**
 * Stand-in for the crash-protection library's installer, which no registry serves. It installs the
 * given handler as the default handler for uncaught exceptions; after the handler has run, the
 * exception goes on to the handler that was installed before, so the process still ends as usual.
 * Installing again replaces the earlier installation instead of running both.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Context context, final b_2 handler) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof Installed) {
            previous = ((Installed) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Installed(handler, previous));
    }

    private static final class Installed implements Thread.UncaughtExceptionHandler {
        private final b_2 handler;

        private final Thread.UncaughtExceptionHandler previous;

        private Installed(b_2 handler, Thread.UncaughtExceptionHandler previous) {
            this.handler = handler;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            handler.a(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
