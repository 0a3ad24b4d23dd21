package com.huawei.netopen.mobile.sdk.network.http;

/**
 * HTTP methods of the builder-based requests.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
