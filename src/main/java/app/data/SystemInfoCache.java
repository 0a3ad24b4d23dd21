/*
 * Holds the gateway SystemInfo last fetched from IControllerService, together with the MAC it was
 * fetched for. refreshSystemInfo reads the MAC stored under "last_cloud_mac", fetches system info
 * for it, caches the result and the MAC, and forwards the result to the caller. The getters and
 * setters let other code read or replace both values directly. The singleton is created with
 * double-checked locking on a volatile field.
 */
package app.data;

import app.config2.AppPreferences;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;

/**
 * 系统信息缓存，负责网关系统信息的获取、刷新与本地缓存
 */
public final class SystemInfoCache {

    /** 最小刷新间隔（秒） */
    public static final int MIN_REFRESH_SECONDS = 10;
    /** 毫秒到秒的转换因子 */
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * The elapsed time in refreshSystemInfo is measured from this fixed value.
     */
    private static final long LAST_REFRESH_MS = 0L;

    /**
     * Read from preferences once, when the singleton is built; afterwards it changes only through
     * setLastCloudMac or a successful refresh.
     */
    private String lastCloudMac = AppPreferences.getString("last_cloud_mac");
    private SystemInfo systemInfo;

    private static volatile SystemInfoCache instance;

    private SystemInfoCache() {
    }

    /**
     * 获取单例实例
     */
    public static SystemInfoCache getInstance() {
        if (instance == null) {
            synchronized (SystemInfoCache.class) {
                if (instance == null) {
                    instance = new SystemInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * 获取默认值
     */
    public static String getDefaultMac() {
        return null;
    }

    public String getLastCloudMac() {
        return lastCloudMac;
    }

    /**
     * 刷新系统信息，若距上次刷新已超过最小间隔则发起网络请求
     */
    public void refreshSystemInfo(final Callback<SystemInfo> callback) {
        // Integer division drops the remainder. An elapsed time of 10999 ms gives 10 and returns
        // early, while 11000 ms gives 11 and fetches. An early return calls neither callback
        // method.
        final long elapsed = System.currentTimeMillis() - LAST_REFRESH_MS;
        if (elapsed / MILLIS_PER_SECOND <= MIN_REFRESH_SECONDS) {
            return;
        }
        // The MAC is read from preferences at request time rather than from the cached field, and
        // it is stored back only on success.
        final String mac = AppPreferences.getString("last_cloud_mac");
        HwNetopenMobileSDK.getService(IControllerService.class).getSystemInfo(mac, new Callback<SystemInfo>() {
            @Override
            public void handle(SystemInfo result) {
                // On failure the previous systemInfo and lastCloudMac are kept, and only the
                // exception is forwarded.
                systemInfo = result;
                setLastCloudMac(mac);
                callback.handle(result);
            }

            @Override
            public void exception(ActionException exception) {
                callback.exception(exception);
            }
        });
    }

    public void setSystemInfo(SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setLastCloudMac(String lastCloudMac) {
        this.lastCloudMac = lastCloudMac;
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }
}
