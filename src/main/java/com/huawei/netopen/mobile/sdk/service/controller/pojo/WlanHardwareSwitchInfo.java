/*
 * Read-only pair of a radio band and whether its hardware switch is on; enable reads false when
 * unfilled.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 单个频段的无线硬件开关状态
 */
public class WlanHardwareSwitchInfo {
    private RadioType radioType;

    private boolean enable;

    public RadioType getRadioType() {
        return radioType;
    }

    public boolean isEnable() {
        return enable;
    }
}
