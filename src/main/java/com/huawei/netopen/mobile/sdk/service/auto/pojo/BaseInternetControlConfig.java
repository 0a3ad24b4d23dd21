package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * One entry of the internet control device list ("devList"). fastjson binds it by property
 * name, so the JSON keys are "mac" and "policy".
 */
public class BaseInternetControlConfig {

    /**
     * 上网控制策略. fastjson reads and writes it by constant name, so these names are the policy
     * strings of the gateway ("Default", "AllowAll", "BlockAll", "Custom"), and toString() gives
     * the same text.
     */
    public enum InternetControlPolicy {
        Default,
        AllowAll,
        BlockAll,
        Custom
    }

    private String mac;

    private InternetControlPolicy policy;

    public String getMac() {
        return mac;
    }

    public InternetControlPolicy getPolicy() {
        return policy;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPolicy(InternetControlPolicy policy) {
        this.policy = policy;
    }
}
