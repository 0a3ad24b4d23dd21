/*
 * Finds the home gateway and sends the user to the screen that fits its state. connectGateway
 * takes a cloud path when push is enabled: it binds the mobile network and routes by the first
 * gateway's init-config status. Otherwise it takes a LAN path: it searches the Wi-Fi network under
 * a 3-second timer and turns the outcome into an action code for handleSearchAction. connectLocal
 * reads the gateway's config and platform status and shows dialogs whose first option leads to
 * local login. The singleton holds a navigating flag, so only the first search outcome navigates
 * until setNavigating(false) is called.
 */
package app.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.network2.MobileNetworkBinder;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.login.OnlyConnectNoActivity;
import com.huawei.netopen.homenetwork.login.OnlyConnectNormalActivity;
import com.huawei.netopen.homenetwork.versiontwo.ConfigurationRouterVtActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 网关连接器，处理网关搜索、状态查询与页面跳转逻辑
 */
public final class GatewayConnector {

    /**
     * Tag string passed to every Logger2 call in this class.
     */
    private static final String TAG = "e";

    /**
     * The search timer runs for 3000 ms and ticks each 1000 ms, but only its finish matters
     * because onTick does nothing.
     */
    private static final long SEARCH_DELAY_MS = 3000L;
    private static final long TICK_INTERVAL_MS = 1000L;
    /**
     * Codes passed to handleSearchAction: 1 for timeout or no Wi-Fi, 2 for no usable gateway or a
     * failed search, 3 for a gateway found with a MAC.
     */
    private static final int ACTION_TIMEOUT = 1;
    private static final int ACTION_NO_GATEWAY = 2;
    private static final int ACTION_GATEWAY_FOUND = 3;

    /**
     * Non-null only while a search timer is pending, so startSearchTimer will not create a second
     * timer on top of it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by the first handled search action and only cleared through setNavigating, so later
     * outcomes, such as the timer finishing after a gateway was found, open no further page.
     */
    private boolean navigating;

    /**
     * Created lazily under the synchronized getInstance, so every caller shares the same timer and
     * navigating flag.
     */
    private static volatile GatewayConnector instance;

    private GatewayConnector() {
    }

    /**
     * 跳转到无网关页面
     */
    private void startNoGatewayActivity(Activity activity) {
        // Opens the same page as startNoGatewayPage; handleSearchAction uses this one for code 2
        // and the other for code 1.
        activity.startActivity(new Intent(activity, OnlyConnectNoActivity.class));
    }

    /**
     * 显示状态选择对话框
     */
    private void showStatusDialog(Activity activity, int messageResId, String[] options,
                                   UiCallbacks.ActionCallback callback) {
        // Cancelling the dialog does nothing, so the user stays on the current screen with no
        // callback run.
        DialogUtils.showChoiceDialog(activity, activity.getString(messageResId), options, new BaseDialog.IntCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void onSelected(int position) {
                // Position 0 is the first string in options, the local-login choice, and position
                // 1 is the change-Wi-Fi choice that opens the system Wi-Fi settings.
                if (position == 0) {
                    callback.execute();
                } else if (position == 1) {
                    ActivityNavigator.openWifiSettings(activity);
                }
            }
        });
    }

    /**
     * 跳转到正常连接页面
     */
    private void startNormalActivity(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, OnlyConnectNormalActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * 根据配置状态分发到对应页面
     */
    private void handleStatus(Activity activity, String configStatus, String platStatus,
                               UiCallbacks.ActionCallback callback) {
        // The cases are checked in order. ("Pending", any) gives the pending dialog. (empty, any)
        // or ("Done", not "Connected") gives the done-or-disconnected dialog. Any other non-"Done"
        // value gives an error toast. Only ("Done", "Connected") reaches the timeout dialog.
        if ("Pending".equals(configStatus)) {
            showStatusDialog(activity, R.string.search_gateway_satatus_pending,
                    new String[]{activity.getString(R.string.search_gateway_local_login),
                            activity.getString(R.string.search_gateway_change_wifi)}, callback);
        } else if (TextUtils.isEmpty(configStatus)
                || ("Done".equals(configStatus) && !"Connected".equals(platStatus))) {
            // An empty or null configStatus lands here too, as does ("Done", null), because null
            // never equals "Connected".
            showStatusDialog(activity, R.string.search_gateway_satatus_done_or_disconnect,
                    new String[]{activity.getString(R.string.search_gateway_locallogin_check),
                            activity.getString(R.string.search_gateway_change_wifi)}, callback);
        } else if (!TextUtils.isEmpty(configStatus) && !"Done".equals(configStatus)) {
            // Reached for a non-empty status other than "Pending" and "Done"; no dialog is shown
            // and the callback never runs.
            ToastUtils.showToast(activity, R.string.error__3);
        } else {
            // The only way here is configStatus "Done" with platStatus "Connected".
            showTimeoutDialog(activity,
                    new String[]{activity.getString(R.string.search_gateway_locallogin_manager),
                            activity.getString(R.string.search_gateway_login)}, callback);
        }
    }

    /**
     * 显示超时提示对话框
     */
    private void showTimeoutDialog(Activity activity, String[] options,
                                    UiCallbacks.ActionCallback callback) {
        // Only position 0 runs the callback; the second option and cancelling both close the
        // dialog without further action.
        DialogUtils.showChoiceDialog(activity, activity.getString(R.string.search_gateway_satatus_timeout),
                options, new BaseDialog.IntCallback() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onSelected(int position) {
                        if (position == 0) {
                            callback.execute();
                        }
                    }
                });
    }

    /**
     * 处理搜索结果动作
     */
    private void handleSearchAction(UIActivity activity, int action, Bundle extras) {
        // The loading dialog is dismissed on every call, even when the navigating flag then stops
        // the navigation.
        activity.dismissLoadingDialog();
        if (navigating) {
            return;
        }
        // Set before navigating, so a timer finish or search result arriving afterwards returns at
        // the check above.
        navigating = true;
        if (action == ACTION_TIMEOUT) {
            startNoGatewayPage(activity);
        } else if (action == ACTION_NO_GATEWAY) {
            startNoGatewayActivity(activity);
        } else if (action == ACTION_GATEWAY_FOUND) {
            startNormalActivity(activity, extras);
        }
    }

    /**
     * 搜索网关并根据其配置状态提示用户
     */
    private void searchGatewayStatus(UIActivity activity, UiCallbacks.StateCallback callback) {
        // Only the first gateway in the bound-network result is used; a null result leads to the
        // error toast below.
        MobileNetworkBinder.getInstance().bindMobileNetwork(activity, new UiCallbacks.DefaultCallback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> result) {
                if (result != null) {
                    SearchedUserGateway gateway = result.get(0);
                    handleStatus(activity, gateway.getInitConfigStatus(), gateway.getPlatConnStatus(), new UiCallbacks.ActionCallback() {
                        @Override
                        public void execute() {
                            activity.showLoadingDialog();
                            // Pending gateways skip login and go straight to onChanged with
                            // isPending true. Any other status tries local login with the
                            // gateway's MAC and hands the same StateCallback to LoginHelper.
                            if ("Pending".equals(result.get(0).getInitConfigStatus())) {
                                callback.onChanged(gateway.isOnlyPwdAuth(), true);
                            } else {
                                LoginHelper.loginLocally(activity, gateway.getDeviceMac(), gateway.isOnlyPwdAuth(), callback);
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast(activity, R.string.error__3);
                    Logger2.error(TAG, "searchGateway isEmpty");
                }
            }
        });
    }

    /**
     * 获取单例实例
     */
    public static synchronized GatewayConnector getInstance() {
        if (instance == null) {
            instance = new GatewayConnector();
        }
        return instance;
    }

    /**
     * 跳转到仅连接页面
     */
    private void startNoGatewayPage(Activity activity) {
        activity.startActivity(new Intent(activity, OnlyConnectNoActivity.class));
    }

    /**
     * 云端场景下，查询网关配置状态
     */
    private void handleCloudGateway(UIActivity activity) {
        // The cloud path stores the first gateway's MAC under three preference keys and loads its
        // Wi-Fi info before choosing a page.
        MobileNetworkBinder.getInstance().bindMobileNetwork(activity, new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> result) {
                if (result != null) {
                    SearchedUserGateway gateway = result.get(0);
                    String address = gateway.getDeviceMac();
                    AppPreferences.setString("mac", address);
                    AppPreferences.setString("last_cloud_mac", address);
                    AppPreferences.setString("LOCAL_ONT_MAC", address);
                    WifiDeviceUtils.loadWifiInfo(address);
                    // A pending gateway also sets the application-wide init status to "Pending"
                    // before the configuration page opens; every other status goes to
                    // registration.
                    if ("Pending".equals(gateway.getInitConfigStatus())) {
                        BaseApplication.getInstance().setInitConfigStatus("Pending");
                        Intent intent = new Intent(activity, ConfigurationRouterVtActivity.class);
                        activity.startActivity(intent);
                    } else {
                        ActivityNavigator.navigateToRegister(activity);
                    }
                } else {
                    // A null result only shows a toast and opens no page, unlike an exception,
                    // which goes to registration.
                    ToastUtils.showToast(activity, R.string.check_local_tip);
                }
            }

            @Override
            public void exception(ActionException exception) {
                ActivityNavigator.navigateToRegister(activity);
            }
        });
    }

    /**
     * 搜索局域网网关
     */
    private void searchLocalGateway(UIActivity activity) {
        // Without Wi-Fi the search is skipped and handled at once as a timeout, so no timer starts
        // and no loading dialog is shown.
        if (!NetworkUtils2.isWifiNetwork(activity)) {
            handleSearchAction(activity, ACTION_TIMEOUT, null);
            return;
        }
        // The timer starts before the SDK call and is not cancelled when a result comes back. The
        // navigating flag keeps its later timeout from opening a second page, though it still
        // dismisses the loading dialog.
        startSearchTimer(activity);
        activity.showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> gateways) {
                // An empty result and a failed search are both treated as "no gateway", code 2.
                if (gateways.isEmpty()) {
                    handleSearchAction(activity, ACTION_NO_GATEWAY, null);
                    Logger2.error(TAG, "searchGateway isEmpty");
                } else {
                    // The first gateway with a non-empty MAC wins, and the return stops the loop.
                    // If every entry lacks a MAC, the code after the loop reports no gateway. For
                    // example, [no MAC, "A", "B"] picks "A".
                    for (SearchedUserGateway gateway : gateways) {
                        if (!StringUtils.isEmpty(gateway.getDeviceMac())) {
                            // Both preference keys are set to the found MAC, so later code that
                            // reads "last_cloud_mac", such as WpsManager and SystemInfoCache,
                            // targets this gateway.
                            AppPreferences.setString("LOCAL_ONT_MAC", gateway.getDeviceMac());
                            AppPreferences.setString("last_cloud_mac", gateway.getDeviceMac());
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isWiFiConnect", true);
                            bundle.putString("ontType", gateway.getModel());
                            bundle.putString("initConfigStatus;", gateway.getInitConfigStatus());
                            bundle.putString("PlatConnStatus", gateway.getPlatConnStatus());
                            BaseApplication.getInstance().setMultiPack(gateway.isMultiPack());
                            handleSearchAction(activity, ACTION_GATEWAY_FOUND, bundle);
                            return;
                        }
                    }
                    handleSearchAction(activity, ACTION_NO_GATEWAY, null);
                }
            }

            @Override
            public void exception(ActionException exception) {
                handleSearchAction(activity, ACTION_NO_GATEWAY, null);
                Logger2.error(TAG, "searchGateway," + exception.toString());
            }
        });
    }

    /**
     * 启动搜索超时倒计时
     */
    private void startSearchTimer(final UIActivity activity) {
        // A call made while a timer is still pending reuses that timer, so its original 3-second
        // deadline stands.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(SEARCH_DELAY_MS, TICK_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The field is cleared before the timeout is handled, so the next search can
                    // create a new timer.
                    if (countDownTimer != null) {
                        countDownTimer = null;
                    }
                    handleSearchAction(activity, ACTION_TIMEOUT, null);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 连接网关
     */
    public void connectGateway(UIActivity activity) {
        // The push setting alone chooses between the cloud lookup and the LAN search.
        if (BaseApplication.getInstance().isPushEnabled()) {
            handleCloudGateway(activity);
        } else {
            searchLocalGateway(activity);
        }
    }

    /**
     * Passing false lets the next search outcome navigate again.
     */
    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    /**
     * 连接本地网关
     */
    public void connectLocal(final UIActivity activity) {
        // The Wi-Fi check runs first; without Wi-Fi the loading dialog is dismissed and the error
        // message for code "-3" is shown.
        if (NetworkUtils2.isWifiNetwork(activity)) {
            searchGatewayStatus(activity, new UiCallbacks.StateCallback() {
                @Override
                public void onDone() {
                    activity.dismissLoadingDialog();
                    ActivityNavigator.navigateToMain(activity);
                }

                @Override
                public void onChanged(boolean onlyPwdAuth, boolean isPending) {
                    activity.dismissLoadingDialog();
                    ActivityNavigator.navigateToLocalLogin(activity, onlyPwdAuth, isPending);
                }
            });
        } else {
            activity.dismissLoadingDialog();
            ToastUtils.showToast(activity, ErrorCodes.getErrorMessage("-3"));
        }
    }
}
