/*
 * Lets the user switch to another gateway (family) of the logged-in account, or add one. The list
 * comes from LoginHelper's LoginInfo and keeps only gateways that have a FamilyBean in the cached
 * LoginBean; the gateway matching the saved "mac" preference is shown as the current family
 * instead of as a row. Choosing a row clears TaskManager's queues, rewrites the saved mac, family
 * and manager preferences, clears DeviceCache and runs a login check, which IsLoginedCallback then
 * completes or sends back to login. The create-family button searches for a gateway on the current
 * Wi-Fi and opens the matching setup screen.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.common.adapter.DeviceInfoAdapter;
import app.config2.AppPreferences;
import app.config2.MemberRepository;
import app.log.Logger2;
import app.transfer.task.TaskManager;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.FamilyBean;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.OntItem;
import com.huawei.netopen.homenetwork.common.enums.user.UserManagerType;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.ont.device.DeviceCache;
import com.huawei.netopen.homenetwork.ont.person_center.PersonCenterActivity;
import com.huawei.netopen.homenetwork.versiontwo.OnlyConnectNormalVtActivity;
import com.huawei.netopen.homenetwork.versiontwo.PrepareGatewayActivity;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GatewayInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 切换家庭
 */
public class SwitchOntActivity extends UIActivity {

    /**
     * The three search outcomes handled by handleSearchState are not on Wi-Fi, no usable gateway,
     * and a gateway with a MAC found.
     */
    private static final int STATE_PREPARE = 1;

    private static final int STATE_NO_GATEWAY = 2;

    private static final int STATE_FOUND_GATEWAY = 3;

    /**
     * Package-visible so that IsLoginedCallback logs under the same tag.
     */
    static final String TAG = SwitchOntActivity.class.getName();

    private View backView;

    private ListView ontListView;

    private List<OntItem> ontItems;

    private DeviceInfoAdapter ontAdapter;

    private TextView currentFamilyView;

    private Button createFamilyButton;

    private TextView familyCountView;

    private TextView familyNameView;

    /**
     * Last search outcome; handleSearchState gets it as an argument rather than reading this
     * field.
     */
    private int connectState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_account;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        // The requested colour and lightStatusBar flag are ignored. This screen always uses the theme
        // colour with lightStatusBar false, and only fullScreen is passed through.
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        findViews();
        initAdapter();
        bindListeners();
        loadOntList();
        loadFamilyCount();
    }

    private void searchGateway() {
        // Without Wi-Fi no search is made; handleSearchState still dismisses the loading dialog,
        // although none was shown on this path.
        if (!NetworkUtils2.isWifiNetwork(this)) {
            connectState = STATE_PREPARE;
            handleSearchState(STATE_PREPARE, null);
            return;
        }
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> searchedUserGatewayList) {
                // An empty list, a list with no MAC, or an exception all lead to STATE_NO_GATEWAY.
                if (searchedUserGatewayList.isEmpty()) {
                    connectState = STATE_NO_GATEWAY;
                    handleSearchState(connectState, null);
                    Logger2.info(TAG, "searchGateway isEmpty");
                } else {
                    // Only the first gateway with a non-blank MAC is used. Its MAC is saved as
                    // "LOCAL_ONT_MAC" and its details go to the next screen as extras, and later
                    // entries are ignored.
                    for (SearchedUserGateway searchedUserGateway : searchedUserGatewayList) {
                        if (!StringUtils.isBlank(searchedUserGateway.getDeviceMac())) {
                            AppPreferences.setString("LOCAL_ONT_MAC", searchedUserGateway.getDeviceMac());
                            connectState = STATE_FOUND_GATEWAY;
                            Bundle extras = new Bundle();
                            extras.putBoolean("isWiFiConnect", true);
                            extras.putString("ontType", searchedUserGateway.getModel());
                            extras.putString("initConfigStatus;", searchedUserGateway.getInitConfigStatus());
                            extras.putString("PlatConnStatus", searchedUserGateway.getPlatConnStatus());
                            extras.putBoolean("isNeedAccountAuth", searchedUserGateway.isOnlyPwdAuth());
                            extras.putBoolean("isSupportNoVerifyBindOnt", searchedUserGateway.isSupportNoVerifyBindOnt());
                            BaseApplication.getInstance().setMultiPack(searchedUserGateway.isMultiPack());
                            handleSearchState(connectState, extras);
                            return;
                        }
                    }
                    connectState = STATE_NO_GATEWAY;
                    handleSearchState(connectState, null);
                }
            }

            @Override
            public void exception(ActionException e) {
                connectState = STATE_NO_GATEWAY;
                handleSearchState(connectState, null);
                Logger2.info(TAG, "searchGateway," + e.getErrorCode() + "----" + e.getErrorMessage());
            }
        });
    }

    private void loadFamilyCount() {
        showLoadingDialog();
        MemberRepository.getInstance()
                .loadMembers(
                        (members, success) -> {
                            dismissLoadingDialog();
                            // On failure the count view keeps its previous text.
                            if (success) {
                                familyCountView.setText(
                                        String.format(getString(R.string.family_members_account), String.valueOf(members.size())));
                            }
                        });
    }

    private void openPrepareGateway() {
        startActivity(new Intent(this, PrepareGatewayActivity.class));
    }

    private void openPrepareGatewayAgain() {
        startActivity(new Intent(this, PrepareGatewayActivity.class));
    }

    private void initAdapter() {
        ontItems = new ArrayList<>();
        // The adapter is built on ontItems itself, so loadOntList fills that list and then
        // notifies the adapter.
        ontAdapter = new DeviceInfoAdapter(this, ontItems);
        ontListView.setAdapter(ontAdapter);
    }

    private void findViews() {
        backView = findViewById(R.id.switch_imgBack);
        ontListView = findViewById(R.id.switch_ListView);
        familyCountView = findViewById(R.id.tv_current_family_count);
        familyNameView = findViewById(R.id.tv_current_family_name);
        currentFamilyView = findViewById(R.id.tv_current_family);
        // The create-family view is added as a list footer, so the button
        // scrolls below the gateway entries.
        View footerView = LayoutInflater.from(this).inflate(R.layout.header_list_create_family, null);
        createFamilyButton = footerView.findViewById(R.id.header_btn_create_new_family);
        ontListView.addFooterView(footerView);
    }

    private void loadOntList() {
        LoginInfo loginInfo = LoginHelper.getInstance().getLoginInfo();
        String currentMac = AppPreferences.getString("mac");
        Logger2.info(TAG, "ontList current mac= %s", currentMac);
        // With no login info or no gateway list, the list stays empty and the adapter is not
        // notified.
        if (loginInfo == null || loginInfo.getGatewayInfoList() == null) return;
        for (GatewayInfo gatewayInfo : loginInfo.getGatewayInfoList()) {
            String deviceID = gatewayInfo.getDeviceId();
            Logger2.info(TAG, "DeviceMAC= %s", deviceID);
            FamilyBean familyBean = MobileSDKInitalCache.getInstance().getLoginBean().getFamilyBean(deviceID);
            String currentAccount = AppPreferences.getString("userAccount");
            OntItem item;
            // True when the gateway's manager account equals the saved "userAccount". The switch
            // handler maps this to IS_SUPER, and otherwise to IS_COMMON.
            boolean isLocked = StringUtils.isEqual(gatewayInfo.getManagerAccount(), currentAccount);
            // Gateways with no FamilyBean for their device id get no row at all.
            if (familyBean != null) {
                String familyID = familyBean.getFamilyId();
                item =
                        new OntItem(
                                deviceID,
                                gatewayInfo.getGatewayNickname(),
                                familyID,
                                false,
                                isLocked);
                // The switch handler saves the chosen item's name as "mac", so after a switch that
                // gateway is the one shown as current. If no name matches, every gateway appears
                // as a row.
                if (TextUtils.equals(item.getName(), currentMac)) {
                    showCurrentFamily(item);
                } else {
                    ontItems.add(item);
                }
            }
        }
        // Posted through runOnUiThread so the list refresh runs on the UI thread whichever thread
        // calls this method.
        runOnUiThread(() -> ontAdapter.notifyDataSetChanged());
    }

    private void bindListeners() {
        backView.setOnClickListener(v -> finish());
        createFamilyButton.setOnClickListener(
                v -> {
                    // In the trial version the button does nothing.
                    if (!HomeNetworkUtils.isTrialVersion(this)) {
                        searchGateway();
                    }
                });
        ontAdapter.setOnSwitchClickListener(
                item -> {

                    // 清空TaskManager的等待队列
                    TaskManager taskManager = TaskManager.getInstance();
                    // Tasks in state 2 are set back to 0 before the queues are emptied, the
                    // pending queue first and then the running one.
                    for (int i = 0; i < taskManager.pendingTasks.size(); i++) {
                        if (2 == taskManager.pendingTasks.get(i).getState()) {
                            taskManager.pendingTasks.get(i).setState(0);
                        }
                    }
                    taskManager.pendingTasks.clear();
                    for (int i = 0; i < taskManager.runningTasks.size(); i++) {
                        if (2 == taskManager.runningTasks.get(i).getState()) {
                            taskManager.runningTasks.get(i).setState(0);
                        }
                    }
                    taskManager.runningTasks.clear();
                    // 更新一些必要的数据
                    String currentMac = item.getName();
                    AppPreferences.setString("mac", currentMac);
                    AppPreferences.setString("last_cloud_mac", currentMac);
                    WifiDeviceUtils.loadWifiInfo(currentMac);
                    AppPreferences.setString("familyName", item.getDisplayName());
                    LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
                    // getDescription supplies the family id that is written to the cached
                    // LoginBean and to the "familyID" preference.
                    String familyID = item.getDescription();
                    loginBean.setFamilyId(familyID);
                    MobileSDKInitalCache.getInstance().setLoginBean(loginBean);
                    AppPreferences.setString("familyID", familyID);
                    AppPreferences.setString(
                            "isUserManger",
                            (item.isLocked() ? UserManagerType.IS_SUPER : UserManagerType.IS_COMMON).getValue());
                    // Device data cached for the previous gateway is dropped before the login
                    // check runs.
                    DeviceCache.clearAll();

                    showLoadingDialog();
                    // IsLoginedCallback closes this dialog on every outcome.
                    HwNetopenMobileSDK.isLogined(new IsLoginedCallback(SwitchOntActivity.this));
                });
    }

    private void handleSearchState(int connectState, Bundle extras) {
        // Closes the dialog opened in searchGateway before any screen opens.
        dismissLoadingDialog();
        switch (connectState) {
            case STATE_FOUND_GATEWAY:
                openOnlyConnectActivity(extras);
                break;
            case STATE_NO_GATEWAY:
                openPrepareGateway();
                break;
            case STATE_PREPARE:
                openPrepareGatewayAgain();
                break;
            default:
                break;
        }
    }

    private void openOnlyConnectActivity(Bundle extras) {
        Intent onlyConnectIntent = new Intent(this, OnlyConnectNormalVtActivity.class);
        onlyConnectIntent.putExtras(extras);
        startActivity(onlyConnectIntent);
    }

    private void showCurrentFamily(OntItem item) {
        familyNameView.setText(item.getDisplayName());
        // Tapping the current-family view opens PersonCenterActivity.
        currentFamilyView.setOnClickListener(
                view ->
                        startActivity(
                                new Intent(this, PersonCenterActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty saved family name overrides the current-family name each time the screen
        // resumes.
        String nickName = AppPreferences.getString("familyName");
        if (nickName != null && !nickName.isEmpty()) {
            familyNameView.setText(nickName);
        }
        BaseApplication.getInstance().setCloudEnabled(true);
    }
}
