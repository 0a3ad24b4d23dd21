/*
 * Carries a single URL string as a bean property with a plain getter and setter.
 */
package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * One blocked URL ("url").
 */
public class SingleUrlConfig {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
