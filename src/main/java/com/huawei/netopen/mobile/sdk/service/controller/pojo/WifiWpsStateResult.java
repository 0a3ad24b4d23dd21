/*
 * Result of a WPS state query, adding the WifiWpsState to the common BaseResult fields.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * WPS状态查询结果
 */
public class WifiWpsStateResult extends BaseResult {
    private WifiWpsState wpsStatus;

    public WifiWpsState getWpsStatus() {
        return wpsStatus;
    }
}
