package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import java.util.List;

/**
 * 网关的附加信息 (deviceType HOMEGATEWAY)
 *
 * <p>It uses the parcel layout of SegmentTestAdditionalInfo, so only mac and deviceType cross a
 * Parcel; wifiInfoList is not carried. Lists written with writeTypedList are read back with the
 * superclass CREATOR, so a longer layout here would shift every later entry.
 */
public class SegmentTestAdditionalInfoGateway extends SegmentTestAdditionalInfo {

    /**
     * 各频段的Wifi信息
     */
    private List<SegmentTestAdditionalWifiInfo> wifiInfoList;

    public SegmentTestAdditionalInfoGateway() {
    }

    public List<SegmentTestAdditionalWifiInfo> getWifiInfoList() {
        return wifiInfoList;
    }

    public void setWifiInfoList(List<SegmentTestAdditionalWifiInfo> wifiInfoList) {
        this.wifiInfoList = wifiInfoList;
    }
}
