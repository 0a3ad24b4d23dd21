/*
 * Output of IUserService.bindGateway; on top of BaseResult it carries the bound gateway's id, for
 * use as the deviceId of later calls.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 绑定网关结果
 */
public class BindGatewayResult extends BaseResult
{
    /**
     * 绑定成功的网关设备ID（网关MAC）<br/>
     * 限制：无
     */
    private String deviceId;

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
}
