/*
 * Builds everything needed to send one call at construction: the full URL, the JSON text of the
 * packet and a header map. It carries these to the sender together with the service, callback and
 * optional device id. Afterwards only url, header and responseListener can change. The body text
 * is filled for GET too, so whether it is sent depends on the method.
 */
package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import app.log.Logger2;
import com.huawei.netopen.common.util.RequestUrlUtil;
import com.huawei.netopen.mobile.sdk.BaseService;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.network.http.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One call to the platform. The URL is the server base (RequestUrlUtil.getBaseUrl) plus the
 * path. For GET the packet's top-level fields go into the query string ("key=value&..."); for
 * POST and PUT the packet is the JSON body. The stored clientId and token are sent as headers.
 */
public class Request<T> {

    private static final String TAG = Request.class.getName();

    private final BaseService service;

    private final int serviceNumber;

    private final Method method;

    private final Callback<T> callback;

    private final String deviceId;

    private String url;

    private String body;

    private Map<String, String> header = new HashMap<>();

    private Response.Listener<Object> responseListener;

    public Request(BaseService service, int serviceNumber, Method method, String path, JSONObject packet,
            Callback<T> callback) {
        this(service, serviceNumber, method, path, packet, callback, null);
    }

    public Request(BaseService service, int serviceNumber, Method method, String path, JSONObject packet,
            Callback<T> callback, String deviceId) {
        this.service = service;
        this.serviceNumber = serviceNumber;
        this.method = method;
        this.callback = callback;
        this.deviceId = deviceId;
        // A null packet is treated as an empty object, so the body becomes "{}" and a GET gets no
        // query string.
        JSONObject json = packet == null ? new JSONObject() : packet;
        this.body = json.toString();
        this.url = RequestUrlUtil.getBaseUrl() + path;
        if (Method.GET == method) {
            // Example: path "/dev" with packet {"id":"a b"} gives the base URL plus "/dev?id=a+b",
            // since URLEncoder turns a space into '+'.
            this.url = appendQuery(this.url, json);
        }
        // Both values are read once here, so a token stored later reaches this request only if
        // setHeader replaces the map.
        header.put("clientId", BaseSharedPreferences.getString("clientId"));
        header.put("token", BaseSharedPreferences.getString("token"));
    }

    /**
     * Values are written with optString, so numbers and booleans go into the query as their text.
     */
    private static String appendQuery(String baseUrl, JSONObject json) {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (json.length() == 0) {
            return builder.toString();
        }
        // A path that already holds a query keeps it, and the new pairs follow it; otherwise '?'
        // starts the query.
        if (baseUrl.indexOf('?') < 0) {
            builder.append('?');
        }
        // first is true only right after '?' or '&', which avoids a doubled separator: "/x?" gets
        // "a=1", while "/x?b=2" gets "&a=1".
        boolean first = builder.toString().endsWith("?") || builder.toString().endsWith("&");
        Iterator<String> keys = json.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                if (!first) {
                    builder.append('&');
                }
                first = false;
                builder.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(json.optString(key), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch is not expected to run; if it did, the
            // URL built so far would be returned.
            Logger2.error(TAG, "appendQuery", e);
        }
        return builder.toString();
    }

    public BaseService getService() {
        return service;
    }

    public int getServiceNumber() {
        return serviceNumber;
    }

    public Method getMethod() {
        return method;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replaces the whole URL, so the query added by the constructor is lost unless the new URL
     * holds it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    /**
     * Replaces the whole map, dropping clientId and token unless the new map holds them.
     */
    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public Response.Listener<Object> getResponseListener() {
        return responseListener;
    }

    public void setResponseListener(Response.Listener<Object> responseListener) {
        // The listener starts as null, and nothing in this class sets it except this setter.
        this.responseListener = responseListener;
    }

    /**
     * HTTP method of a Request. HwHttpUrlConnecttion sends GET without a body, POST and PUT with
     * the JSON body.
     */
    public enum Method {
        GET,
        POST,
        PUT
    }
}
