/*
 * Wraps the list of per-device recognition entries. The list reference is kept as set and is null
 * until the setter runs.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.List;

/**
 * EAI信息，ControllerService用fastjson从"EAIInfo"解析
 */
public class EaiInfo {
    private List<EaiDeviceInfo> staList;

    public List<EaiDeviceInfo> getStaList() {
        return staList;
    }

    public void setStaList(List<EaiDeviceInfo> staList) {
        this.staList = staList;
    }
}
