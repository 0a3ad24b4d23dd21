/*
 * Carries the GatewayConfigStatus, Done or Pending, to apply to the gateway. The field stays null
 * until set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 设置网关入网配置状态参数
 */
public class SetGatewayConfigStatusParam {
    private GatewayConfigStatus configStatus;

    public void setConfigStatus(GatewayConfigStatus configStatus) {
        this.configStatus = configStatus;
    }

    public GatewayConfigStatus getConfigStatus() {
        return configStatus;
    }
}
