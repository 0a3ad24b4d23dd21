/*
 * Result of getApWlanNeighborInfo: per-band traffic entries and neighbouring WLANs as two lists,
 * exposed through getters only.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.List;

/**
 * AP无线邻居信息
 */
public class ApWlanNeighborInfo {
    private List<ApTrafficInfo> apTrafficInfoList;

    private List<WLANNeighborInfo> apWlanNeighborList;

    public List<ApTrafficInfo> getApTrafficInfoList() {
        return apTrafficInfoList;
    }

    public List<WLANNeighborInfo> getApWlanNeighborList() {
        return apWlanNeighborList;
    }
}
