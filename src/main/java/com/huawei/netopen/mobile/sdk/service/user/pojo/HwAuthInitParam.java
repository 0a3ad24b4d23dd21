/*
 * Bundles the values used to initialise the SDK: an Android Context, the platform server host and
 * port, and the Locale for language.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.content.Context;

import java.util.Locale;

/**
 * SDK初始化参数：上下文、平台服务器地址、端口与语言
 */
public class HwAuthInitParam
{
    /**
     * 应用上下文<br/>
     * 限制：无
     */
    private Context ctx;

    /**
     * 平台服务器地址（IP或域名）<br/>
     * 限制：无
     */
    private String netopenServer;

    /**
     * 平台服务器端口<br/>
     * 限制：无
     */
    private int port;

    /**
     * 当前语言<br/>
     * 限制：无
     */
    private Locale locale;

    /**
     * This object keeps the stored Context reference alive for as long as the object itself is
     * reachable.
     */
    public Context getCtx()
    {
        return ctx;
    }

    public void setCtx(Context ctx)
    {
        this.ctx = ctx;
    }

    public String getNetopenServer()
    {
        return netopenServer;
    }

    public void setNetopenServer(String netopenServer)
    {
        this.netopenServer = netopenServer;
    }

    /**
     * Reads 0 until set; no range check is made here, though a valid TCP port is 1 to 65535.
     */
    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }
}
