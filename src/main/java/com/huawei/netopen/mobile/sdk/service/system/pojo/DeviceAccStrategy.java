/*
 * One entry of the list given to ISystemService.setConsumerAccStrategy, switching acceleration for
 * one application type.
 */
package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 系统模块 设置加速策略接口参数：一类应用的加速开关
 */
public class DeviceAccStrategy
{
    /**
     * 应用类型：GAME、STREAM、OFFICE、EDUCATION<br/>
     * 限制：无
     */
    private String accApp;

    /**
     * 是否开启加速<br/>
     * 限制：无
     */
    private boolean enable;

    public String getAccApp()
    {
        return accApp;
    }

    public void setAccApp(String accApp)
    {
        this.accApp = accApp;
    }

    /**
     * Reads false until set, because the field defaults to false.
     */
    public boolean isEnable()
    {
        return enable;
    }

    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }
}
