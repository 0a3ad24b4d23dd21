package com.huawei.netopen.mobile.sdk;

/**
 * Result of an SDK call: handle on success, exception on failure. The SDK calls it on the main
 * thread for requests that go over the network.
 */
public interface Callback<T> {
    void handle(T result);

    void exception(ActionException exception);
}
