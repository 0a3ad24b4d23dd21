/*
 * Output of IUserService.getONTRegisterStatus: the gateway's MAC on the platform and its
 * connection state.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 网关在平台上的注册状态
 */
public class ONTRegisterStatus
{
    /**
     * 网关MAC，平台上不存在该网关时为空<br/>
     * 限制：无
     */
    private String mac;

    /**
     * 网关与平台的连接（UDP）状态，NORMAL表示已注册并在线<br/>
     * 限制：无
     */
    private UdpStatus udpStatus;

    public String getMac()
    {
        return mac;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    /**
     * Null until set; compare it against UdpStatus.NORMAL to find a registered, online gateway.
     */
    public UdpStatus getUdpStatus()
    {
        return udpStatus;
    }

    public void setUdpStatus(UdpStatus udpStatus)
    {
        this.udpStatus = udpStatus;
    }
}
