/*
 * Stand-in for the SDK's plug-in engine (ISmarthomeEngineService): the web view a plug-in page runs in, and the
 * check and upgrade of the plug-in apps of the stand-in model ("pluginApps": version on the platform, installed
 * version).
 */
package standin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.common.webviewbridge.AppJSBridge;
import com.huawei.netopen.common.webviewbridge.AppViewInterface;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.smarthome.ISmarthomeEngineService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.PluginUpgradeProgressInfo;
import com.huawei.netopen.mobile.sdk.view.HwWebView;

import java.util.ArrayList;
import java.util.List;

import static standin.ServiceSupport.answer;
import static standin.ServiceSupport.isEmpty;
import static standin.ServiceSupport.isModelGateway;

/**
 * An app needs an upgrade when its installed version differs from the platform's (or it isn't installed).
 */
final class EngineServiceStandIn implements ISmarthomeEngineService {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View createUrlWebView(Context context, String deviceId, String url, AppViewInterface appViewInterface) {
        HwWebView webView = new HwWebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AppJSBridge(context, webView, deviceId, appViewInterface), "AppJSBridge");
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void isNeededUpgrade(String sn, Callback<UpgradeType> callback) {
        HomeNetwork model = HomeNetwork.get();
        UpgradeType type;
        synchronized (model) {
            if (!isModelGateway(model, sn, callback)) {
                return;
            }
            type = outdated(model).isEmpty() ? UpgradeType.NOTNEED : UpgradeType.UPGRADE;
        }
        answer(callback, type);
    }

    /**
     * Installs the outdated apps one by one: a PROCESSING report for each (current of total), then SUCCESSED; an app
     * marked "packageMissing" ends it with FAILED.
     */
    @Override
    public void upgrade(String deviceId, Callback<PluginUpgradeProgressInfo> callback) {
        HomeNetwork model = HomeNetwork.get();
        List<PluginUpgradeProgressInfo> reports = new ArrayList<>();
        synchronized (model) {
            if (!isModelGateway(model, deviceId, callback)) {
                return;
            }
            List<JSONObject> apps = outdated(model);
            for (int i = 0; i < apps.size(); i++) {
                JSONObject app = apps.get(i);
                if (app.getBooleanValue("packageMissing")) {
                    // the platform has no package of this version: the upgrade stops, the app keeps its version
                    reports.add(report(PluginUpgradeProgressInfo.UpgradeStatus.FAILED, app.getString("name"), i + 1,
                            apps.size()));
                    break;
                }
                app.put("installedVersion", app.getString("version"));
                DeviceMetaServiceStandIn.install(app);
                reports.add(report(PluginUpgradeProgressInfo.UpgradeStatus.PROCESSING, app.getString("name"), i + 1,
                        apps.size()));
            }
            if (reports.isEmpty() || reports.get(reports.size() - 1).getUpgradeStatus()
                    != PluginUpgradeProgressInfo.UpgradeStatus.FAILED) {
                reports.add(report(PluginUpgradeProgressInfo.UpgradeStatus.SUCCESSED, null, apps.size(), apps.size()));
            }
        }
        for (PluginUpgradeProgressInfo report : reports) {
            answer(callback, report);
        }
    }

    private static PluginUpgradeProgressInfo report(PluginUpgradeProgressInfo.UpgradeStatus status, String name,
            int current, int total) {
        PluginUpgradeProgressInfo info = new PluginUpgradeProgressInfo();
        info.setUpgradeType(PluginUpgradeProgressInfo.UpgradeType.GATEWAY);
        info.setUpgradeStatus(status);
        info.setCurrentName(name);
        info.setCurrent(current);
        info.setTotal(total);
        return info;
    }

    private static List<JSONObject> outdated(HomeNetwork model) {
        List<JSONObject> apps = new ArrayList<>();
        for (JSONObject app : model.list(model.cloud(), "pluginApps")) {
            if (!isEmpty(app.getString("version")) && !app.getString("version").equals(app.getString("installedVersion"))) {
                apps.add(app);
            }
        }
        return apps;
    }
}
