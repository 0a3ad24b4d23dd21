package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * One app class ("className", "enabled", "appList"). Class names seen by the screens are
 * game, video, social, payment, office, education and others.
 */
public class ClassCfg {

    private String className;

    /**
     * "true" or "false" as text.
     */
    private String enabled;

    private AppList appList;

    public String getClassName() {
        return className;
    }

    public String getEnabled() {
        return enabled;
    }

    public AppList getAppList() {
        return appList;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setAppList(AppList appList) {
        this.appList = appList;
    }
}
