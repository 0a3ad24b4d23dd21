/*
 * Runs the plugin upgrade check shown before the main page and moves its view through each stage.
 * start() asks the smart-home engine whether the gateway's plugins need upgrading. An UPGRADE
 * answer goes through a network-permission check, and possibly a download dialog, to the engine's
 * upgrade call, whose progress callbacks update the view. On success the gateway's system info is
 * fetched and cached, then enterMain() opens the theme plugin or the main activity; skipped or
 * declined upgrades also end in enterMain(), while failures stay on the screen with an error. The
 * device MAC and engine service are set during the check and reused by the upgrade, so start()
 * must run first.
 */
package com.huawei.netopen.homenetwork.login.upgrade.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import app.data.SystemInfoCache;
import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.login.PluginEntryActivity;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.login.upgrade.contract.UpgradeContract.UpgradePresenter;
import com.huawei.netopen.homenetwork.login.upgrade.contract.UpgradeContract.UpgradeView;
import com.huawei.netopen.homenetwork.setting.FeedBackActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.ISmarthomeEngineService;
import com.huawei.netopen.mobile.sdk.service.smarthome.ISmarthomeEngineService.UpgradeType;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.PluginUpgradeProgressInfo;

import jo.zain.zfiberwifi.R;

public class PluginUpgradePresenter implements UpgradePresenter {
    private static final String TAG = "a";
    private static final String SKIP_UPGRADE_CODE = "020";
    private static final String NO_POLICY_CODE = "274";
    private static final String NO_MATCHED_POLICY_MESSAGE = "No matched upgrade policy";
    /**
     * enterMain() casts this to CheckUpgradeActivity and goToLogin() casts it to Activity, so any
     * other Context makes those calls throw ClassCastException.
     */
    private final Context context;
    private final UpgradeView view;
    /**
     * Filled in by checkIfUpgradeNeeded() and shared by the upgrade call and the system-info
     * request, so both act on the same gateway.
     */
    private String deviceMac;
    private ISmarthomeEngineService engineService;
    private IControllerService controllerService;
    private boolean isUpgrading;

    public PluginUpgradePresenter(Context context, UpgradeView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * May return null when no app of that name is known; enterMain() relies on that null to fall
     * back to the main activity.
     */
    public static AppMeta getAppMeta(String pluginName) {
        IDeviceMetaService iDeviceMetaService = HwNetopenMobileSDK.getService(DeviceMetaService.class);
        return iDeviceMetaService.getApp(pluginName);

    }

    /**
     * Turns one PROCESSING report into the progress text and a 0–100 percentage.
     */
    private void updateProgress(PluginUpgradeProgressInfo info) {
        int current = info.getCurrent(); // 当前次数
        int total = info.getTotal();// 总额
        // Guards the division below; a report with zero total leaves the view unchanged.
        if (total == 0) {
            Logger2.error(TAG, "upgradeProcessing error, total is zero");
            return;
        }
        // 进度条显示
        PluginUpgradeProgressInfo.UpgradeType upgradeType = info.getUpgradeType();
        // Gateway-side installs and phone-side plugin upgrades get different labels, each followed
        // by a count such as "(2/5)".
        String showText = context.getString(PluginUpgradeProgressInfo.UpgradeType.GATEWAY == upgradeType ?
                R.string.ont_pluing_installing :
                R.string.upgrading_phone_plugin) + "(" + current + "/" + total + ")";
        // When the last gateway item is reached, the count is replaced by an initialising message.
        if (total == current && PluginUpgradeProgressInfo.UpgradeType.GATEWAY == upgradeType) {
            showText = context.getString(R.string.plugin_is_initializing);
        }
        // Integer division truncates, for example current 1 and total 3 gives 33, and current 3
        // and total 4 gives 75.
        int progress = ( current * 100 ) / total;
        view.showProgressText(showText);
        view.setProgressValue(progress);
    }

    /**
     * Each network type has its own "always allow" flag. Downloading starts right away only when
     * the flag for the current network is set; otherwise the matching confirmation dialog decides.
     */
    private void checkNetworkAndUpgrade() {
        if (NetworkUtils2.isMobileNetwork(context) && !AppPreferences.getBoolean("ALLOW_MOBILE_NETWORK_DOWNLOAD")) {
            showMobileDownloadDialog();
        } else if (!NetworkUtils2.isMobileNetwork(context) && !AppPreferences
                .getBoolean("ALLOW_WIFI_NETWORK_DOWNLOAD")) {
            // 非移动网络且未允许下载
            showWifiDownloadDialog();
        } else {
            startUpgrade();
        }
    }

    /**
     * Needs engineService and deviceMac from checkIfUpgradeNeeded(). It resets the view to an
     * empty, animated progress state before the engine starts sending callbacks.
     */
    private void startUpgrade() {
        // 显示进度条
        view.resetViews();
        view.showProgress();
        view.setProgressValue(0);

        // 更新进度条动画
        RotateAnimation animation = createRotateAnimation();
        view.setProgressAnimation(animation);

        // 升级
        engineService.upgrade(deviceMac, new Callback<PluginUpgradeProgressInfo>() {

            // The engine reports through this one callback. SUCCESSED triggers the success path,
            // PROCESSING with a non-zero total updates progress, FAILED shows the network error,
            // and any other status is only logged.
            @Override
            public void handle(PluginUpgradeProgressInfo info) {
                Logger2.info(TAG,
                        "getUpgradeType:" + info.getUpgradeType() + "," + "getUpgradeStatus: "
                                + info.getUpgradeStatus() + "," + "getCurrentName: " + info.getCurrentName() + ","
                                + "getCurrent: " + info.getCurrent() + "," + "getTotal: " + info.getTotal());
                PluginUpgradeProgressInfo.UpgradeStatus upgradeStatus = info.getUpgradeStatus();
                if (PluginUpgradeProgressInfo.UpgradeStatus.SUCCESSED == upgradeStatus) {
                    // 升级成功
                    onUpgradeSuccess();
                } else if (PluginUpgradeProgressInfo.UpgradeStatus.PROCESSING == upgradeStatus) {
                    // 更新进度条
                    if (info.getTotal() != 0) {
                        updateProgress(info);
                    }
                } else if (PluginUpgradeProgressInfo.UpgradeStatus.FAILED == upgradeStatus) {
                    // 升级失败
                    showNetworkError();
                }
            }

            // Every upgrade exception shows the generic failure first. For one specific error
            // code, a toast with that code's own message is then shown as well.
            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "upgrade," + e.toString());
                showNetworkError();
                if ("30000118".equals(e.getErrorCode())) {
                    ToastUtils.showToast(context, ErrorCodes.getErrorMessage(e.getErrorCode()));
                }
            }
        });
    }

    /**
     * Builds the spinner animation with a linear speed and a repeat count of Integer.MAX_VALUE, so
     * it keeps turning until the view replaces or clears it.
     */
    private RotateAnimation createRotateAnimation() {
        RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.clockwise);
        // A zero-degree RotateAnimation keeps the caller's contract of a non-null animation even
        // when loading the resource fails.
        if (null == animation) {
            // 如果加载动画失败，设置为不会动的动画
            animation = new RotateAnimation(0F, 0F);
        }
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        animation.setRepeatCount(Integer.MAX_VALUE);
        return animation;
    }

    /**
     * Success caches both the system info and the MAC it belongs to; on either result the user
     * goes on to enterMain(), so a failed query never blocks leaving the screen.
     */
    private void fetchSystemInfo() {
        controllerService.getSystemInfo(deviceMac, new Callback<SystemInfo>() {
            @Override
            public void handle(SystemInfo info) {
                SystemInfoCache.getInstance().setSystemInfo(info);
                SystemInfoCache.getInstance().setLastCloudMac(deviceMac);
                enterMain();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "getSystemInfo," + e.toString());
                enterMain();
            }
        });
    }

    @Override
    public void close() {
        view.close();
    }

    /**
     * Shares the failed state with showNetworkError() but shows a toast specific to a missing
     * upgrade policy.
     */
    private void showNoPolicyError() {
        view.resetViews();
        view.showFailure(context.getString(R.string.plugin_update_fail));
        ToastUtils.showToast(context, R.string.no_matched_upgrade_policy);
    }

    private void showWifiDownloadDialog() {
        if (context instanceof UIActivity) {
            UIActivity activity = (UIActivity) context;
            Logger2.debug(TAG, "shoConfimDialog:isFinishing=" + activity.isFinishing() + " isDestroyed=" + activity
                    .isDestroyed());
            // When the host activity is finishing or destroyed, no dialog is shown, and neither
            // the upgrade nor enterMain() runs.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        DialogUtils.showAllowChoiceDialog(context, context.getString(R.string.upgrade_tip),
                context.getString(R.string.version_update_tip), new BaseDialog.IntCallback() {
                    @Override
                    public void onSelected(int buttonId) {
                        // Button 0 upgrades once, button 1 upgrades and remembers the choice, and
                        // any other id, like dismissing the dialog, skips the upgrade and enters
                        // the main page.
                        if (buttonId == 0) {
                            // 开始下载
                            startUpgrade();
                        } else if (buttonId == 1) {
                            // 永远允许
                            startUpgrade();
                            // Once saved, checkNetworkAndUpgrade() skips this dialog on later runs
                            // while the phone is not on a mobile network.
                            AppPreferences.setBoolean("ALLOW_WIFI_NETWORK_DOWNLOAD", true);
                        } else {
                            // 取消
                            enterMain();
                        }
                    }

                    @Override
                    public void cancel() {
                        enterMain();
                    }
                });
    }

    /**
     * Mirrors the Wi-Fi dialog but stores its "always allow" choice under the mobile-network flag.
     */
    private void showMobileDownloadDialog() {
        DialogUtils.showAllowChoiceDialog(context, context.getString(R.string.upgrade_tip),
                context.getString(R.string.down_load_plugin_mobile_tips), new BaseDialog.IntCallback() {
                    @Override
                    public void onSelected(int buttonId) {
                        if (buttonId == 0) {
                            // 开始下载
                            startUpgrade();
                        } else if (buttonId == 1) {
                            // 永远允许
                            startUpgrade();
                            AppPreferences.setBoolean("ALLOW_MOBILE_NETWORK_DOWNLOAD", true);
                        } else {
                            // 取消
                            enterMain();
                        }
                    }

                    @Override
                    public void cancel() {
                        enterMain();
                    }
                });
    }

    /**
     * Picks the gateway MAC, preferring "mac" and falling back to "last_cloud_mac" when it is
     * empty, then asks the engine whether an upgrade is due.
     */
    private void checkIfUpgradeNeeded() {
        // 获取是否需要升级
        engineService = HwNetopenMobileSDK.getService(ISmarthomeEngineService.class);
        deviceMac = AppPreferences.getString("mac");
        if (TextUtils.isEmpty(deviceMac)) {
            deviceMac = AppPreferences.getString("last_cloud_mac");
        }

        engineService.isNeededUpgrade(deviceMac, new Callback<UpgradeType>() {
            @Override
            public void handle(UpgradeType upgradeType) {
                view.onCheckFinished();
                Logger2.debug(TAG, "isNeededUpgrade: UpgradeType =" + upgradeType);

                // INIT skips the upgrade and goes straight to the main page, as does any type
                // other than UPGRADE.
                if (UpgradeType.INIT == upgradeType) {
                    // 首次执行升级，默认为跳过升级
                    enterMain();
                } else if (UpgradeType.UPGRADE == upgradeType) {
                    // 需要升级
                    checkNetworkAndUpgrade();
                } else {
                    enterMain();
                }
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.error(TAG,
                        "isNeededUpgrade:" + "ActionException code : " + exception.getErrorCode()
                                + "| ActionException message: " + exception.getErrorMessage());
                // Passing null clears the spinner before any error branch runs.
                view.setProgressAnimation(null);
                // Two skip codes go straight to the main page. A missing policy is recognised
                // either by its code or by the exact message text, and everything else is shown as
                // a network error.
                if (SKIP_UPGRADE_CODE.equals(exception.getErrorCode())
                        || "-6".equals(exception.getErrorCode())) {
                    // 跳过升级
                    enterMain();
                } else if (NO_POLICY_CODE.equals(exception.getErrorCode()) || NO_MATCHED_POLICY_MESSAGE.equals(exception.getErrorMessage())) {
                    // 未找到升级策略
                    Logger2.error(TAG, "--------->No matched upgrade policy");
                    showNoPolicyError();
                } else {
                    view.onCheckFinished();
                    showNetworkError();
                }
            }
        });
    }

    private void showNetworkError() {
        view.resetViews();
        view.showFailure(context.getString(R.string.plugin_update_fail));
        ToastUtils.showToast(context, R.string.networkerror);
    }

    /**
     * The success text stays visible while the system info is fetched. controllerService is
     * obtained here because fetchSystemInfo() needs it.
     */
    private void onUpgradeSuccess() {
        view.showSuccess(context.getString(R.string.plugin_upgrade_success));
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        fetchSystemInfo();
    }

    @Override
    public void openFeedback() {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    public void openPlugin(AppMeta appMeta) {
        Intent intent = new Intent(context, PluginEntryActivity.class);
        Bundle extras = new Bundle();

        extras.putString("URL",
                "file://" + appMeta.getEntry());// 缺省为file协议
        extras.putString("entry", appMeta.getEntry());
        extras.putString("title", appMeta.getTitle());
        extras.putString("name", appMeta.getName());
        // For Arabic locales the URL is rewritten once more with the right-to-left parameter after
        // the other extras are set.
        if (LocaleUtils.isArabic()) {
            extras.putString("URL", LocaleUtils.appendRtlParam(extras.getString("URL")));
        }
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void goToLogin() {
        // 进入登录页面
        Intent intent = new Intent(context, LoginActivity.class);
        // The upgrade screen is finished after the login screen is started, so back does not
        // return to it.
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Common exit of the screen. It refreshes the plugin list, then opens the "Theme" app as a
     * plugin when one exists, or the main activity otherwise, and finishes the upgrade activity in
     * both cases.
     */
    @Override
    public void enterMain() {
        view.onLeave();
        PluginManager.getInstance().refreshPluginList();
        AppMeta themeEntity = getAppMeta("Theme");
        UIActivity activity = (CheckUpgradeActivity) context;
        if (themeEntity == null) {
            HomeNetworkUtils.startMainActivity(activity);
        } else {
            openPlugin(themeEntity);
        }
        activity.finish();
    }

    /**
     * The single entry point: the view shows its checking state before the asynchronous check is
     * sent.
     */
    @Override
    public void start() {
        view.onCheckStart();
        checkIfUpgradeNeeded();
    }
}
