/*
 * Plain holder for a URL block list setting: an on/off flag kept as text and a list of
 * SingleUrlConfig entries, read and written through plain getters and setters.
 */
package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.util.List;

/**
 * URL block list ("enabled", "urlList").
 */
public class UrlCfg {

    /**
     * "true" or "false" as text.
     */
    private String enabled;

    private List<SingleUrlConfig> urlList;

    public String getEnabled() {
        return enabled;
    }

    public List<SingleUrlConfig> getUrlList() {
        return urlList;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setUrlList(List<SingleUrlConfig> urlList) {
        this.urlList = urlList;
    }
}
