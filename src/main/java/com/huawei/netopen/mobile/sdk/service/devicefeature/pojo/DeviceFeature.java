/*
 * Mutable pair of a feature name and whether the gateway supports it, filled through setters.
 */
package com.huawei.netopen.mobile.sdk.service.devicefeature.pojo;

/**
 * 网关的一项特性（能力）及网关是否支持
 */
public class DeviceFeature
{
    /**
     * 特性名称，例如 SUPPORT_SEG_SPEED<br/>
     * 限制：无
     */
    private String featureName;

    /**
     * 网关是否支持该特性<br/>
     * 限制：无
     */
    private boolean hasFeature;

    public String getFeatureName()
    {
        return featureName;
    }

    public void setFeatureName(String featureName)
    {
        this.featureName = featureName;
    }

    /**
     * This getter is named after the field rather than isHasFeature; it reads false until
     * setHasFeature(true) is called.
     */
    public boolean hasFeature()
    {
        return hasFeature;
    }

    public void setHasFeature(boolean hasFeature)
    {
        this.hasFeature = hasFeature;
    }
}
