/*
 * Implements the DeviceService operations for the local mode, reported under the name "near".
 * Device-type queries are answered from cached manufacturing info through the DeviceInfoHelper
 * singleton. The message, upgrade, unread-count and parental-control operations only write a debug
 * log and never invoke their callbacks. On a network change it searches for the gateway and
 * compares its MAC with the one stored at login, stopping the fragment's polling on a match and
 * asking the user to log in again otherwise.
 */
package network.local;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.network.DeviceService;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.mainpage.MyFamilyNetworkFragmentNew;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

import org.json.JSONObject;

public class LocalStatusHandler extends DeviceService {
    private static final String tag = "a";

    /**
     * Value returned by getName to identify this mode.
     */
    private static final String nearType = "near";

    /**
     * Skipped when the login status already equals the exit flag, so no dialog appears after
     * logout. The dialog is attached to the top activity, while the strings and the login intent
     * use the passed context.
     */
    private void promptRelogin(Context context) {
        if (UIActivity.LOGIN_FLAG_EXIT == BaseApplication.getInstance().getLoginStatus()) {
            return;
        }
        DialogUtils.showYesDialog(BaseApplication.getInstance().getTopActivity(),
                context.getString(R.string.notice),
                context.getString(R.string.wifi_change_loginout),
                context.getString(R.string.confirm), new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a login activity already in the task
                        // and removes activities stacked above it, instead of opening a second
                        // one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                        // ignore
                    }
                });
    }

    @Override
    public String getName() {
        return nearType;
    }

    /**
     * 网关MAC与登录时不一致时提示重新登录
     */
    @Override
    public void onNetworkChange(Context context, MyFamilyNetworkFragmentNew fragment,
            WeakHandler<WeakHandler.MessageListener> handler) {
        // The first gateway in the search result is taken as the one the phone is now on.
        HwNetopenMobileSDK.getService(IUserService.class).searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> searchedUserGateways) {
                // A null or empty list, or a first entry without a MAC, ends silently: polling is
                // not stopped and no prompt is shown.
                if (searchedUserGateways != null && !searchedUserGateways.isEmpty()
                        && !TextUtils.isEmpty(searchedUserGateways.get(0).getDeviceMac())) {
                    String searchGatewayMac = searchedUserGateways.get(0).getDeviceMac();
                    String loginGatewayMac = AppPreferences.getString("mac");
                    Logger2.debug(tag, "onNetworkChange mac is no change");
                    // Exact, case-sensitive comparison with the MAC saved under "mac"; a missing
                    // saved MAC counts as a mismatch and leads to the prompt.
                    if (searchGatewayMac != null && searchGatewayMac.equals(loginGatewayMac)) {
                        fragment.stopPolling();
                    } else {
                        promptRelogin(context);
                    }
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.warn(tag, "onNetworkChange searchGateway = %s", e.toString());
                // A failed search is treated like a changed gateway, so the user is also asked to
                // log in again.
                promptRelogin(context);
            }
        });

    }

    @Override
    public void isNewParentControlSupported(Context context, boolean showError, final UiCallbacks.DefaultCallback<Boolean> callback) {
        // The callback is never called, so callers in local mode get no answer.
        Logger2.debug(tag, "Local status isSupportNewControl");
    }


    @Override
    public void addUpgradeMessage(Context context, UiCallbacks.DefaultCallback<Boolean> callback) {
        Logger2.debug(tag, "Local status addUpgradeMessage");
    }

    @Override
    public void queryPlatformMessage(UiCallbacks.DefaultCallback<Boolean> callback) {
        Logger2.debug(tag, "Local status queryPlatformMessage");
    }

    /**
     * Left empty: no message handler is registered and the handler gets no refresh message in this
     * mode.
     */
    @Override
    public void fetchMessages(UiCallbacks.DefaultCallback<MessageData> callback,
            WeakHandler<WeakHandler.MessageListener> handler) {

    }

    @Override
    public void queryDeviceTypes(List<String> macs, Callback<List<DeviceTypeInfo>> callback) {
        // Answered from the local cache; the callback runs before this call returns.
        DeviceInfoHelper.getInstance().matchDeviceTypes(macs, callback);
    }

    @Override
    public void fillDeviceInfo(Map<String, JSONObject> apCfgMap, Map<String, JSONObject> staCfgMap,
            JSONObject onCfgMap, UiCallbacks.DefaultCallback<JSONObject> callback) {
        DeviceInfoHelper.getInstance().fillDeviceInfo(apCfgMap, staCfgMap, onCfgMap, callback);
    }


    @Override
    public void getUnreadCount(final UiCallbacks.DefaultCallback<Integer> callback) {
        // No count is ever delivered in local mode.
        Logger2.debug(tag, "Local status refreshNotReadCount");
    }


    /**
     * 本地模式需要查询所有lanDevice的设备型号
     */
    @Override
    public void queryLanDevices(List<LanDevice> wholeLanDevices, Callback<LanDeviceWrap> callback) {
        // The devices are updated in place and come back wrapped in a LanDeviceWrap.
        DeviceInfoHelper.getInstance().fillApDeviceType(wholeLanDevices, callback);
    }
}
