/*
 * Holds a status snapshot of a network device: versions, identifiers, uplink mode, addresses, load
 * figures, platform connection state, reset history and capability flags. For fastjson, the MAC
 * and UPLink keys are fixed through JSONField on the accessors. writeToParcel and the CREATOR
 * carry the object across Android processes field by field in one fixed order. The uplink mode is
 * stored as an UpLinkMode but is exchanged with JSON as its string value. The radio optimization
 * capabilities live in one int whose low three bits are tested by the isSupport methods.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.netopen.common.util.CommonUtil;

/**
 * 系统信息
 */
public class SystemInfo implements Parcelable {

    /**
     * 软件版本
     */
    private String swVersion;

    /**
     * 硬件版本
     */
    private String hdVersion;

    /**
     * 产品类型
     */
    private String productClass;

    /**
     * 主机MAC
     */
    private String mac;

    /**
     * GPON SN
     */
    private String gponSn;

    /**
     * 上行链路模式
     */
    private UpLinkMode upLinkMode;

    /**
     * 宽带IP地址
     */
    private String wanIPAddr;

    /**
     * 系统运行时间
     */
    private long sysDuration;

    /**
     * CPU占用率
     */
    private int cpuPercent;

    /**
     * 内存占用率
     */
    private int memPercent;

    /**
     * LAN侧设备IP地址
     */
    private String lanIPAddr;

    /**
     * 设备名称
     */
    private String devName;

    /**
     * 设备支持的WiFi频段
     */
    private String wiFiBands;

    /**
     * OKC能力
     */
    private String okcCapability;

    /**
     * 支持的标准能力
     */
    private String standardCapability;

    /**
     * 平台连接状态
     */
    private String platConnStatus;

    /**
     * 连接平台失败原因
     */
    private String connFailReason;

    /**
     * 入网业务开通状态
     */
    private String initConfigStatus;

    /**
     * 上次下线原因
     */
    private String lastOfflineReason;

    /**
     * 上次复位原因
     */
    private String lastResetReason;

    /**
     * 上次复位上报终端
     */
    private String lastResetTerminal;

    /**
     * time zone offset
     */
    private String timeZoneOffset;
    /**
     * 支持的UNI端口列表
     */
    private String supportedUniPorts;

    /**
     * 设备别名
     */
    private String devAliasName;

    /**
     * 无线优化能力位：bit0=频段优化 bit1=场景化优化 bit2=自动优化
     */
    private int supportedRadioOptimize;

    public String getConnFailReason() {
        return connFailReason;
    }

    public int getCpuPercent() {
        return cpuPercent;
    }

    public String getDevAliasName() {
        return devAliasName;
    }

    public String getDevName() {
        return devName;
    }

    public String getGponSn() {
        return gponSn;
    }

    public String getHdVersion() {
        return hdVersion;
    }

    public String getInitConfigStatus() {
        return initConfigStatus;
    }

    /**
     * Unlike most getters, this one returns the stored LAN address passed through
     * CommonUtil.checkAndParseFullIpv6WithoutZero, so the result may differ from what setLanIPAddr
     * stored. toString and writeToParcel use the raw field instead.
     */
    public String getLanIPAddr() {
        return CommonUtil.checkAndParseFullIpv6WithoutZero(lanIPAddr);
    }

    public String getLastOfflineReason() {
        return lastOfflineReason;
    }

    public String getLastResetReason() {
        return lastResetReason;
    }

    public String getLastResetTerminal() {
        return lastResetTerminal;
    }

    /**
     * JSONField pins this getter to the JSON key MAC, which matches setMAC.
     */
    @JSONField(name = "MAC")
    public String getMAC() {
        return mac;
    }

    public int getMemPercent() {
        return memPercent;
    }

    public String getOkcCapability() {
        return okcCapability;
    }

    public String getPlatConnStatus() {
        return platConnStatus;
    }

    public String getProductClass() {
        return productClass;
    }

    public String getStandardCapability() {
        return standardCapability;
    }

    /**
     * Returns the raw capability bits. The isSupport methods each test one of bits 0 to 2.
     */
    public int getSupportedRadioOptimize() {
        return supportedRadioOptimize;
    }

    public String getSupportedUniPorts() {
        return supportedUniPorts;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public long getSysDuration() {
        return sysDuration;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    /**
     * Exports the uplink mode to JSON under UPLink as its string value, or as an empty string when
     * no mode is set.
     */
    @JSONField(name = "UPLink")
    public String getUpLink() {
        return upLinkMode != null ? upLinkMode.getValue() : "";
    }

    public UpLinkMode getUpLinkMode() {
        return upLinkMode;
    }

    /**
     * Applies the same conversion as getLanIPAddr to the stored WAN address.
     */
    public String getWanIPAddr() {
        return CommonUtil.checkAndParseFullIpv6WithoutZero(wanIPAddr);
    }

    public String getWiFiBands() {
        return wiFiBands;
    }

    /**
     * 判断是否支持自动优化
     *
     * @return true：支持；false 不支持
     */
    public boolean isSupportAutoOptimize() {
        // Tests bit 2. For example, 4 and 7 give true, while
        // 3 gives false.
        return ((supportedRadioOptimize >> 2) & 1) == 1;
    }

    /**
     * 判断是否支持频段优化
     *
     * @return true：支持；false 不支持
     */
    public boolean isSupportRadioFrequencyOptimize() {
        // Tests bit 0. For example, 5 (binary 101) gives true and 6 (binary 110) gives false.
        return (supportedRadioOptimize & 1) == 1;
    }

    /**
     * 判断是否支持场景化优化
     *
     * @return true：支持；false 不支持
     */
    public boolean isSupportScenarioOptimize() {
        // Shifts bit 1 down to position 0 and masks it. For example, 6 (binary 110) gives true and
        // 5 (binary 101) gives false.
        return ((supportedRadioOptimize >> 1) & 1) == 1;
    }

    public void setConnFailReason(String connFailReason) {
        this.connFailReason = connFailReason;
    }

    public void setCpuPercent(int cpuPercent) {
        this.cpuPercent = cpuPercent;
    }

    public void setDevAliasName(String devAliasName) {
        this.devAliasName = devAliasName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setGponSn(String gponSn) {
        this.gponSn = gponSn;
    }

    public void setHdVersion(String hdVersion) {
        this.hdVersion = hdVersion;
    }

    public void setInitConfigStatus(String initConfigStatus) {
        this.initConfigStatus = initConfigStatus;
    }

    public void setLanIPAddr(String lanIPAddr) {
        this.lanIPAddr = lanIPAddr;
    }

    public void setLastOfflineReason(String lastOfflineReason) {
        this.lastOfflineReason = lastOfflineReason;
    }

    public void setLastResetReason(String lastResetReason) {
        this.lastResetReason = lastResetReason;
    }

    public void setLastResetTerminal(String lastResetTerminal) {
        this.lastResetTerminal = lastResetTerminal;
    }

    @JSONField(name = "MAC")
    public void setMAC(String mac) {
        this.mac = mac;
    }

    public void setMemPercent(int memPercent) {
        this.memPercent = memPercent;
    }

    public void setOkcCapability(String okcCapability) {
        this.okcCapability = okcCapability;
    }

    public void setPlatConnStatus(String platConnStatus) {
        this.platConnStatus = platConnStatus;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public void setStandardCapability(String standardCapability) {
        this.standardCapability = standardCapability;
    }

    /**
     * The value is stored as given. Bits above bit 2 are not read by any of the isSupport checks.
     */
    public void setSupportedRadioOptimize(int supportedRadioOptimize) {
        this.supportedRadioOptimize = supportedRadioOptimize;
    }

    public void setSupportedUniPorts(String supportedUniPorts) {
        this.supportedUniPorts = supportedUniPorts;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public void setSysDuration(long sysDuration) {
        this.sysDuration = sysDuration;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * This is one of three setters that write upLinkMode. This overload takes an UpLinkMode
     * directly and does no conversion.
     */
    public void setUpLink(UpLinkMode upLink) {
        this.upLinkMode = upLink;
    }

    /**
     * Inbound UPLink text is turned into an UpLinkMode by UpLinkMode.createUpLinkMode, so what
     * getUpLink later returns depends on that mapping.
     */
    @JSONField(name = "UPLink")
    public void setUpLink(String upLink) {
        this.upLinkMode = UpLinkMode.createUpLinkMode(upLink);
    }

    public void setUpLinkMode(UpLinkMode upLinkMode) {
        this.upLinkMode = upLinkMode;
    }

    public void setWanIPAddr(String wanIPAddr) {
        this.wanIPAddr = wanIPAddr;
    }

    public void setWiFiBands(String wiFiBands) {
        this.wiFiBands = wiFiBands;
    }

    /**
     * Builds a one-line summary from the raw fields, so the addresses appear as stored, not as
     * getLanIPAddr and getWanIPAddr return them.
     */
    @Override
    public String toString() {

        return "SystemInfo[" + "swVersion='" + swVersion + ", " + "hdVersion='" + hdVersion + ", " + "productClass='" + productClass + ", "
                + "mac='" + mac + ", " + "gponSn='" + gponSn + ", " + "upLinkMode=" + upLinkMode + ", " + "wanIPAddr='" + wanIPAddr + ", "
                + "sysDuration=" + sysDuration + ", " + "cpuPercent=" + cpuPercent + ", " + "memPercent=" + memPercent + ", " + "lanIPAddr='"
                + lanIPAddr + ", " + "devName='" + devName + ", " + "wiFiBands='" + wiFiBands + ", " + "okcCapability='" + okcCapability + "]";
    }

    /**
     * This write order is the contract with the CREATOR below: five strings, the uplink mode as a
     * tagged value, the WAN address, one long, two ints, then twelve strings ending with
     * timeZoneOffset. A new field must be added at the same position in both places, or every
     * later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.swVersion);
        dest.writeString(this.hdVersion);
        dest.writeString(this.productClass);
        dest.writeString(this.mac);
        dest.writeString(this.gponSn);
        // writeValue records a type tag with the value, so either null or the UpLinkMode object
        // can be restored by readValue.
        dest.writeValue(this.upLinkMode);
        dest.writeString(this.wanIPAddr);
        dest.writeLong(this.sysDuration);
        dest.writeInt(this.cpuPercent);
        dest.writeInt(this.memPercent);
        dest.writeString(this.lanIPAddr);
        dest.writeString(this.devName);
        dest.writeString(this.wiFiBands);
        dest.writeString(this.okcCapability);
        dest.writeString(this.standardCapability);
        dest.writeString(this.platConnStatus);
        dest.writeString(this.connFailReason);
        dest.writeString(this.initConfigStatus);
        dest.writeString(this.lastOfflineReason);
        dest.writeString(this.lastResetReason);
        dest.writeString(this.lastResetTerminal);
        dest.writeString(this.timeZoneOffset);
    }

    /**
     * 序列化以便Android Parcel传递对象
     */
    public static final Creator<SystemInfo> CREATOR = new Creator<SystemInfo>() {
        @Override
        public SystemInfo createFromParcel(Parcel source) {
            // Rebuilds the object through the setters in write order. setMAC and setUpLinkMode
            // store their values directly, so no JSON conversion happens here.
            SystemInfo systemInfo = new SystemInfo();
            systemInfo.setSwVersion(source.readString());
            systemInfo.setHdVersion(source.readString());
            systemInfo.setProductClass(source.readString());
            systemInfo.setMAC(source.readString());
            systemInfo.setGponSn(source.readString());
            // The cast assumes the tagged value at this position is an UpLinkMode or null.
            systemInfo.setUpLinkMode((UpLinkMode) source.readValue(UpLinkMode.class.getClassLoader()));
            systemInfo.setWanIPAddr(source.readString());
            // sysDuration is the only long in the stream. Reading it with readInt would misalign
            // cpuPercent, memPercent and every string after them.
            systemInfo.setSysDuration(source.readLong());
            systemInfo.setCpuPercent(source.readInt());
            systemInfo.setMemPercent(source.readInt());
            systemInfo.setLanIPAddr(source.readString());
            systemInfo.setDevName(source.readString());
            systemInfo.setWiFiBands(source.readString());
            systemInfo.setOkcCapability(source.readString());
            systemInfo.setStandardCapability(source.readString());
            systemInfo.setPlatConnStatus(source.readString());
            systemInfo.setConnFailReason(source.readString());
            systemInfo.setInitConfigStatus(source.readString());
            systemInfo.setLastOfflineReason(source.readString());
            systemInfo.setLastResetReason(source.readString());
            systemInfo.setLastResetTerminal(source.readString());
            systemInfo.setTimeZoneOffset(source.readString());
            return systemInfo;
        }

        @Override
        public SystemInfo[] newArray(int size) {
            return new SystemInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
