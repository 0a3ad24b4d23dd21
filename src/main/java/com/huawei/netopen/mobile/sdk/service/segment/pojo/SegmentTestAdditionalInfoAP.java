package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import java.util.List;

/**
 * AP的附加信息 (deviceType AP)
 *
 * <p>It uses the parcel layout of SegmentTestAdditionalInfo, so only mac and deviceType cross a
 * Parcel; upLinkInfo and wifiInfoList are not carried.
 */
public class SegmentTestAdditionalInfoAP extends SegmentTestAdditionalInfo {

    /**
     * 上行网络通道信息
     */
    private SegmentTestAdditionalUpLinkInfo upLinkInfo;

    /**
     * 各频段的Wifi信息
     */
    private List<SegmentTestAdditionalWifiInfo> wifiInfoList;

    public SegmentTestAdditionalInfoAP() {
    }

    public SegmentTestAdditionalUpLinkInfo getUpLinkInfo() {
        return upLinkInfo;
    }

    public List<SegmentTestAdditionalWifiInfo> getWifiInfoList() {
        return wifiInfoList;
    }

    public void setUpLinkInfo(SegmentTestAdditionalUpLinkInfo upLinkInfo) {
        this.upLinkInfo = upLinkInfo;
    }

    public void setWifiInfoList(List<SegmentTestAdditionalWifiInfo> wifiInfoList) {
        this.wifiInfoList = wifiInfoList;
    }
}
