/*
 * Handler that passes each message to a listener held only through a weak reference, so queued
 * messages do not keep the listener alive. Messages that arrive after the listener is collected
 * are dropped.
 */
package com.huawei.netopen.homenetwork.common.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {
    private final WeakReference<T> activityRef;

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates it.
     */
    public WeakHandler(T referencedObject) {
        activityRef = new WeakReference<T>(referencedObject);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final T listener = activityRef.get();
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
