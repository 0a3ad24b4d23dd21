/*
 * Holds the RadioType band on which gateway channel optimization is started; the band may be ALL.
 * The field is null until set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 启动网关信道优化参数
 */
public class SetGatewayAcsStartParam {
    private RadioType radioType;

    public void setRadioType(RadioType radioType) {
        this.radioType = radioType;
    }

    public RadioType getRadioType() {
        return radioType;
    }
}
