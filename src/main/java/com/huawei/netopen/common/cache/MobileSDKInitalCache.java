package com.huawei.netopen.common.cache;

import android.content.Context;

import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.util.LoginBeanUtil;

import java.util.Locale;

/**
 * What the SDK keeps between calls: the application context, the platform address and port given
 * to initWithHwAuth, whether that call has been made, the locale and the logged-in user.
 */
public final class MobileSDKInitalCache {

    private static final MobileSDKInitalCache INSTANCE = new MobileSDKInitalCache();

    private static volatile boolean calledInitMethod;

    private volatile Context ctx;

    private volatile String server;

    private volatile int port;

    private volatile String backupServerIp;

    private volatile Locale locale;

    private volatile LoginBean loginBean;

    private MobileSDKInitalCache() {
    }

    public static MobileSDKInitalCache getInstance() {
        return INSTANCE;
    }

    /**
     * True once initWithHwAuth has been called; the SDK calls answer "-9" before that.
     */
    public static boolean hasCalledInitMethod() {
        return calledInitMethod;
    }

    public static void setCalledInitMethod(boolean called) {
        calledInitMethod = called;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getBackupServerIp() {
        return backupServerIp;
    }

    public void setBackupServerIp(String backupServerIp) {
        this.backupServerIp = backupServerIp;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * The logged-in user. When none is held in memory it is read back from the preferences, so
     * this never returns null.
     */
    public LoginBean getLoginBean() {
        if (loginBean == null) {
            loginBean = LoginBeanUtil.getLoginBean();
        }
        return loginBean;
    }

    /**
     * Keeps the user in memory and saves it to the preferences (null clears both).
     */
    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
        LoginBeanUtil.setLoginBean(loginBean);
    }
}
