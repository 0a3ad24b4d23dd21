package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 终端的附加信息 (deviceType STA). The uplink values sit on the entry itself, not in a nested
 * uplink object as for an AP.
 *
 * <p>It uses the parcel layout of SegmentTestAdditionalInfo, so only mac and deviceType cross a
 * Parcel.
 */
public class SegmentTestAdditionalInfoSTA extends SegmentTestAdditionalInfo {

    /**
     * 网络通道类型
     */
    private SegmentTestDeviceUpLinkType segmentTestDeviceUpLinkType;

    /**
     * 无线类型
     */
    private SegmentTestDeviceRadioType segmentTestDeviceRadioType;

    /**
     * rssi
     */
    private String rssi;

    /**
     * 上行连接速率
     */
    private String uploadLinkSpeed;

    /**
     * 下行连接速率
     */
    private String downloadLinkSpeed;

    public SegmentTestAdditionalInfoSTA() {
    }

    public String getDownloadLinkSpeed() {
        return downloadLinkSpeed;
    }

    public String getRssi() {
        return rssi;
    }

    public SegmentTestDeviceRadioType getSegmentTestDeviceRadioType() {
        return segmentTestDeviceRadioType;
    }

    public SegmentTestDeviceUpLinkType getSegmentTestDeviceUpLinkType() {
        return segmentTestDeviceUpLinkType;
    }

    public String getUploadLinkSpeed() {
        return uploadLinkSpeed;
    }

    public void setDownloadLinkSpeed(String downloadLinkSpeed) {
        this.downloadLinkSpeed = downloadLinkSpeed;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setSegmentTestDeviceRadioType(SegmentTestDeviceRadioType segmentTestDeviceRadioType) {
        this.segmentTestDeviceRadioType = segmentTestDeviceRadioType;
    }

    public void setSegmentTestDeviceUpLinkType(SegmentTestDeviceUpLinkType segmentTestDeviceUpLinkType) {
        this.segmentTestDeviceUpLinkType = segmentTestDeviceUpLinkType;
    }

    public void setUploadLinkSpeed(String uploadLinkSpeed) {
        this.uploadLinkSpeed = uploadLinkSpeed;
    }
}
