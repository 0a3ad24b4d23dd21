/*
 * Holds the parts of a JSON request that HttpJsonRequest reads. Its getBaseUrl falls back to the
 * path when no explicit URL is set, and deliverError posts errors to the listener. The method
 * starts as GET, and parameters start as an empty map that callers fill through getParameters.
 */
package com.huawei.netopen.mobile.sdk.network.http.request;

import com.huawei.netopen.mobile.sdk.network.http.HttpMethod;
import com.huawei.netopen.mobile.sdk.network.http.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What an HttpJsonRequest is made of: method, path, query parameters and the listener of the
 * reply.
 */
public class HttpJsonRequestBuilder {

    private HttpMethod method = HttpMethod.GET;

    private String urlPath;

    private Map<String, String> parameters = new HashMap<>();

    /**
     * When this is null, HttpJsonRequest skips error delivery instead of posting to the main
     * thread.
     */
    private Response.Listener<JSONObject> listener;

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Response.Listener<JSONObject> getListener() {
        return listener;
    }
}
