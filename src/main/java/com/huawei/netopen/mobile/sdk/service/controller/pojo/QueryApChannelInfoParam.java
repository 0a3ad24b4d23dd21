/*
 * Names the access point, by MAC, and the RadioType band whose channel information a query asks
 * for. Both fields stay null until their setters run.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 查询AP信道参数
 */
public class QueryApChannelInfoParam {
    private String apMac;

    private RadioType radioType;

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public RadioType getRadioType() {
        return radioType;
    }

    public void setRadioType(RadioType radioType) {
        this.radioType = radioType;
    }
}
