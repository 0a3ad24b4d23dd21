/*
 * Adds to BaseResult the device ID of the gateway that took over after a replacement, with a plain
 * getter and setter.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 替换网关结果
 */
public class ReplaceGatewayResult extends BaseResult
{
    /**
     * 替换后的新网关设备ID（网关MAC）<br/>
     * 限制：无
     */
    private String newDeviceId;

    public String getNewDeviceId()
    {
        return newDeviceId;
    }

    public void setNewDeviceId(String newDeviceId)
    {
        this.newDeviceId = newDeviceId;
    }
}
