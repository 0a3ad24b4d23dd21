/*
 * Pairs a LAN device with a selected flag for the single-choice list in DeviceAdapter, which keeps
 * at most one item selected through selectItem. The flag starts with the value given to the
 * constructor.
 */
package com.huawei.netopen.homenetwork.controlv2.model;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

public class SelectableLanDevice
{
    private LanDevice device;
    private boolean selected;

    public SelectableLanDevice(LanDevice device, boolean selected)
    {
        this.device = device;
        this.selected = selected;
    }

    public LanDevice getDevice()
    {
        return device;
    }

    public void setDevice(LanDevice device)
    {
        this.device = device;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean getSelected()
    {
        return selected;
    }
}
