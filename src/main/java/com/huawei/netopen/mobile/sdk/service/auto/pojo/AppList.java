/*
 * Holds the allowed and blocked entries of one app class as two string lists. Both start as null,
 * and the setters store the given list objects directly, so later changes to those lists show
 * here.
 */
package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.util.List;

/**
 * Apps of one class, by allowed ("enableList") and blocked ("disableList").
 */
public class AppList {

    private List<String> enableList;

    private List<String> disableList;

    public List<String> getEnableList() {
        return enableList;
    }

    public List<String> getDisableList() {
        return disableList;
    }

    public void setEnableList(List<String> enableList) {
        this.enableList = enableList;
    }

    public void setDisableList(List<String> disableList) {
        this.disableList = disableList;
    }
}
