/*
 * Pairs a LAN device with its internet control configuration, so DeviceControlAdapter can show the
 * device's name, MAC and icon beside the policy from that configuration. Both parts can be
 * replaced through setters.
 */
package com.huawei.netopen.homenetwork.controlv2.model;

import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

public class DeviceControlConfig
{
    private LanDevice device;

    private BaseInternetControlConfig config;

    public DeviceControlConfig(LanDevice device, BaseInternetControlConfig config)
    {
        this.device = device;
        this.config = config;
    }

    public BaseInternetControlConfig getConfig()
    {
        return config;
    }

    public void setConfig(BaseInternetControlConfig config)
    {
        this.config = config;
    }

    public void setDevice(LanDevice device)
    {
        this.device = device;
    }

    public LanDevice getDevice()
    {
        return device;
    }
}
