package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.util.List;

/**
 * Online time statistics of one device, per period ("classOnlineTime").
 */
public class DeviceOnlineTimeInfo {

    private List<ClassOnlineTime> classOnlineTime;

    public List<ClassOnlineTime> getClassOnlineTime() {
        return classOnlineTime;
    }

    public void setClassOnlineTime(List<ClassOnlineTime> classOnlineTime) {
        this.classOnlineTime = classOnlineTime;
    }
}
