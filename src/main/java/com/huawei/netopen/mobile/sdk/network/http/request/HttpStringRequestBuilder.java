package com.huawei.netopen.mobile.sdk.network.http.request;

import com.huawei.netopen.mobile.sdk.network.http.Response;

/**
 * What an HttpStringRequest is made of: the path and the listener of the reply text.
 */
public class HttpStringRequestBuilder {

    private String urlPath;

    private Response.Listener<String> listener;

    public String getUrlPath() {
        return urlPath;
    }

    public HttpStringRequestBuilder setUrlPath(String urlPath) {
        this.urlPath = urlPath;
        return this;
    }

    public Response.Listener<String> getListener() {
        return listener;
    }

    public HttpStringRequestBuilder setListener(Response.Listener<String> listener) {
        this.listener = listener;
        return this;
    }
}
