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

    private Response.Listener<JSONObject> listener;

    public HttpMethod getMethod() {
        return method;
    }

    public HttpJsonRequestBuilder setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public HttpJsonRequestBuilder setUrlPath(String urlPath) {
        this.urlPath = urlPath;
        return this;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public HttpJsonRequestBuilder setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }

    public Response.Listener<JSONObject> getListener() {
        return listener;
    }

    public HttpJsonRequestBuilder setListener(Response.Listener<JSONObject> listener) {
        this.listener = listener;
        return this;
    }
}
