package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 网关上一类应用的加速策略状态。
 * accApp is one of GAME, STREAM, OFFICE, EDUCATION; accState is 1 when acceleration is on and 2 when
 * it is off.
 */
public class DeviceAccState
{
    /**
     * 应用类型：GAME、STREAM、OFFICE、EDUCATION<br/>
     * 限制：无
     */
    private String accApp;

    /**
     * 加速状态：1 开启，2 关闭<br/>
     * 限制：无
     */
    private int accState;

    public String getAccApp()
    {
        return accApp;
    }

    public void setAccApp(String accApp)
    {
        this.accApp = accApp;
    }

    public int getAccState()
    {
        return accState;
    }

    public void setAccState(int accState)
    {
        this.accState = accState;
    }
}
