package com.huawei.netopen.mobile.sdk.service.smarthome;

import android.content.Context;
import android.view.View;

import com.huawei.netopen.common.webviewbridge.AppViewInterface;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.PluginUpgradeProgressInfo;

/**
 * The plugin engine: the web view a plugin page runs in, and the plugin upgrade.
 */
public interface IBaseEngineService {
    /**
     * Returns the web view (a HwWebView) that shows url for the gateway deviceId, bridged to the
     * screen through appViewInterface.
     */
    View createUrlWebView(Context context, String deviceId, String url, AppViewInterface appViewInterface);

    /**
     * Reports the progress of the upgrade through the callback until it ends.
     */
    void upgrade(String deviceId, Callback<PluginUpgradeProgressInfo> callback);
}
