package com.huawei.netopen.mobile.sdk.network.http.request;

import com.huawei.netopen.mobile.sdk.network.http.Response;

/**
 * What an HttpStringRequest is made of: the listener of the reply text.
 */
public class HttpStringRequestBuilder {

    private Response.Listener<String> listener;

    public Response.Listener<String> getListener() {
        return listener;
    }

    public void setListener(Response.Listener<String> listener) {
        this.listener = listener;
    }
}
