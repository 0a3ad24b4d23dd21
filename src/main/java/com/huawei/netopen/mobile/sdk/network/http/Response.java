package com.huawei.netopen.mobile.sdk.network.http;

import com.huawei.netopen.mobile.sdk.ActionException;

/**
 * Outcome of a Request, delivered on the main thread.
 */
public final class Response {

    private Response() {
    }

    /**
     * onSuccess gets the server's answer as a JSONObject (for the gateway calls, the decoded
     * gateway reply); onError gets the failure.
     */
    public interface Listener<T> {
        void onSuccess(T result);

        void onError(ActionException error);
    }
}
