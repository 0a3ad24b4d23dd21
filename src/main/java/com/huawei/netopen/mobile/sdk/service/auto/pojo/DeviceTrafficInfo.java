package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.util.List;

/**
 * Traffic statistics of one device, per period ("classTraffic").
 */
public class DeviceTrafficInfo {

    private List<ClassTraffic> classTraffic;

    public List<ClassTraffic> getClassTraffic() {
        return classTraffic;
    }

    public void setClassTraffic(List<ClassTraffic> classTraffic) {
        this.classTraffic = classTraffic;
    }
}
