package com.huawei.netopen.mobile.sdk.network.http;

import android.os.Handler;
import android.os.Looper;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.network.http.request.HttpStringRequestBuilder;

/**
 * A platform request described by an HttpStringRequestBuilder, answered with plain text.
 */
public abstract class HttpStringRequest {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final HttpStringRequestBuilder builder;

    protected HttpStringRequest(HttpStringRequestBuilder builder) {
        this.builder = builder;
    }

    protected void deliverError(ActionException error) {
        postMainThreadError(builder.getListener(), error);
    }

    /**
     * Hands the error to the listener on the main thread; a null listener is skipped.
     */
    protected void postMainThreadError(final Response.Listener<?> listener, final ActionException error) {
        if (listener != null) {
            MAIN_HANDLER.post(() -> listener.onError(error));
        }
    }
}
