package com.huawei.secure.android.common.activity.b;

/**
 * Stand-in for the crash-protection library's handler type (see a_2): a(thread, throwable) gets an
 * exception that no code caught on that thread, b(throwable) one that reached the library without a
 * thread.
 */
public abstract class b_2 {
    protected abstract void a(Thread thread, Throwable throwable);

    protected abstract void b(Throwable throwable);
}
