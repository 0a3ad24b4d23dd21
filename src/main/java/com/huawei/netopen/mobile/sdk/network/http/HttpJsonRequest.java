package com.huawei.netopen.mobile.sdk.network.http;

import android.os.Handler;
import android.os.Looper;

import com.huawei.netopen.common.util.XCRestUtil;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.network.http.request.HttpJsonRequestBuilder;

/**
 * A platform request described by an HttpJsonRequestBuilder, answered with JSON. Subclasses turn
 * error bodies into ActionExceptions in deliverError.
 */
public abstract class HttpJsonRequest {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final HttpJsonRequestBuilder builder;

    /**
     * An explicit URL; when null the URL is built from the builder's path.
     */
    protected String baseUrl;

    protected HttpJsonRequest(HttpJsonRequestBuilder builder) {
        this.builder = builder;
    }

    protected String getBaseUrl() {
        return baseUrl != null ? baseUrl.trim() : XCRestUtil.postXconnectUrl(builder.getUrlPath());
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
