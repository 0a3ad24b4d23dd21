/*
 * Describes the internet WAN connection: its name and status, connection type, addressing type,
 * PPPoE credentials and static IP settings. The connection and addressing types are kept as
 * strings. They are written only through the enum-taking setters at the end, which store each
 * enum's getValue, and their getters return those strings. connectionStatus has a getter but no
 * setter.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 上网WAN信息。CmdWrapper.createPropertiesPacket 用fastjson按getter序列化
 */
public class InternetWanInfo {
    private String wanName;

    private String connectionStatus;

    /**
     * 连接方式，GatewayConnectionType的取值
     */
    private String gatewayConnectionType;

    /**
     * 地址获取方式，GatewayAddressingType的取值
     */
    private String gatewayAddressingType;

    private String pppoeUsername;

    private String pppoePassword;

    /**
     * ipAddress, subNetMask, gateWay, dns1 and dns2 are plain strings; nothing here checks their
     * format.
     */
    private String ipAddress;

    private String subNetMask;

    private String gateWay;

    private String dns1;

    private String dns2;

    public String getWanName() {
        return wanName;
    }

    public void setWanName(String wanName) {
        this.wanName = wanName;
    }

    /**
     * This getter has no matching setter, so the status can only come from a direct field write.
     */
    public String getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Returns the string stored by setConnectionType, for example "PPPoE_Routed", or null if that
     * setter never ran.
     */
    public String getGatewayConnectionType() {
        return gatewayConnectionType;
    }

    public String getGatewayAddressingType() {
        return gatewayAddressingType;
    }

    public String getPppoeUsername() {
        return pppoeUsername;
    }

    public void setPppoeUsername(String pppoeUsername) {
        this.pppoeUsername = pppoeUsername;
    }

    public String getPppoePassword() {
        return pppoePassword;
    }

    public void setPppoePassword(String pppoePassword) {
        this.pppoePassword = pppoePassword;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSubNetMask() {
        return subNetMask;
    }

    public void setSubNetMask(String subNetMask) {
        this.subNetMask = subNetMask;
    }

    public String getGateWay() {
        return gateWay;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    /**
     * Stores the enum's wire string rather than the enum itself; passing PPPoE_Routed stores
     * "PPPoE_Routed". A null argument throws NullPointerException because getValue is called on
     * it.
     */
    public void setConnectionType(GatewayConnectionType connectionType) {
        this.gatewayConnectionType = connectionType.getValue();
    }

    /**
     * Same pattern as setConnectionType: passing Static stores "Static", and a null argument
     * throws NullPointerException.
     */
    public void setAddressingType(GatewayAddressingType addressingType) {
        this.gatewayAddressingType = addressingType.getValue();
    }
}
