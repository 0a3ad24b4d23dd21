/*
 * Checks whether the phone's Wi-Fi leads to a gateway and, once one is found, routes the user to
 * the next setup step. On each resume, unless the caller said Wi-Fi is already connected, it shows
 * a detecting screen and asks the SDK to search for gateways. The search callback records
 * connectState and the gateway's model, MAC and config fields, and updateStateView redraws one of
 * three states. The next button reads those same fields, and the Wi-Fi name row is filled
 * separately by the location check.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.AppPreferences;
import app.log.Logger2;
import permission.PermissionManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.login.regist.CheckGatewayRegisterStatusActivity;
import com.huawei.netopen.homenetwork.login.regist.ConfigurationRouterActivity;
import com.huawei.netopen.homenetwork.login.regist.RegisterByPhoneActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 手动连接ONT界面
 **/
public class OnlyConnectNormalActivity extends UIActivity {
    /**
     * 是否已连接WiFi的参数键
     */
    public static final String IS_WIFI_CONNECT_KEY = "isWiFiConnect";

    /**
     * ONT型号的参数键
     */
    public static final String ONT_TYPE_KEY = "ontType";

    /**
     * These three values are used for connectState and as the argument to updateStateView. Only
     * STATE_GATEWAY_FOUND lets the next button go on to a setup screen.
     */
    private static final int STATE_WIFI_DISCONNECTED = 1;

    private static final int STATE_NO_GATEWAY = 2;

    private static final int STATE_GATEWAY_FOUND = 3;

    private static final String FROM_WHERE_KEY = "fromWhere";

    /**
     * Request code for the Wi-Fi settings screen. onActivityResult does not check it; the new
     * search after returning comes from onResume.
     */
    private static final int REQUEST_WIFI_SETTINGS = 1;

    private TextView titleText;

    private TextView descriptionText;

    private ImageView statusImage;

    private LinearLayout bottomLayout;

    private TextView nextButton;

    /**
     * Starts at 0, which matches none of the states. Until a search or the isWiFiConnect extra
     * sets it, the next button opens Wi-Fi settings.
     */
    private int connectState;

    private LinearLayout wifiNameLayout;

    private LinearLayout ontTypeLayout;

    private LinearLayout ontMacLayout;

    private TextView wifiNameText;

    private TextView ontTypeText;

    private TextView ontMacText;

    private ImageView helpImage;

    private TextView preButton;

    private boolean fromWhere;

    private TextView maybeText;

    private TextView reasonFirstText;

    private TextView reasonSecondText;

    private TextView modifyWifiText;

    /**
     * Gateway model shown in the ONT type row. It is set from the start extras and overwritten by
     * a successful search.
     */
    private String ontType;

    private boolean isWiFiConnect;

    /**
     * The next button compares this with "Done" and "Pending", and compares platConnStatus with
     * "Connected".
     */
    private String initConfigStatus;

    private String platConnStatus;

    /**
     * At start this is copied from BaseApplication, then replaced by the searched gateway's value.
     * Each press of next writes it back to BaseApplication.
     */
    private boolean isMultiPack;

    /**
     * Runs after the user returns with location enabled. On grant the row shows the current SSID
     * without quotes; on denial the row is hidden.
     */
    private void requestLocationPermission() {
        PermissionManager.getInstance().requestPermission(OnlyConnectNormalActivity.this, PermissionManager.LOCATION,
            new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    wifiNameText.setText(NetworkUtils2.getSsidWithoutQuotes(OnlyConnectNormalActivity.this));
                    wifiNameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDenied() {
                    wifiNameLayout.setVisibility(View.GONE);
                }
            });

    }

    /**
     * Without a Wi-Fi network the search is skipped and the disconnected state is shown at once.
     * Otherwise the SDK result decides the state: an empty list or an exception gives
     * STATE_NO_GATEWAY, and a gateway with a non-empty MAC gives STATE_GATEWAY_FOUND.
     */
    private void searchGateway() {
        if (!NetworkUtils2.isWifiNetwork(this)) {
            connectState = STATE_WIFI_DISCONNECTED;
            updateStateView(STATE_WIFI_DISCONNECTED);
            return;
        }
        HwNetopenMobileSDK.getService(IUserService.class).searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> searchedUserGateways) {
                if (searchedUserGateways.isEmpty()) {
                    connectState = STATE_NO_GATEWAY;
                    updateStateView(STATE_NO_GATEWAY);
                    Logger2.warn(TAG, "searchGateway isEmpty");
                    return;
                }

                // Only the first gateway with a MAC is used. For example, for [gateway without
                // MAC, A, B] all fields come from A. The MAC is saved under both keys;
                // LOCAL_ONT_MAC is read back by showGatewayFoundView and by the success screen
                // when it submits the config status.
                for (SearchedUserGateway searchedUserGateway : searchedUserGateways) {
                    if (!StringUtils.isEmpty(searchedUserGateway.getDeviceMac())) {
                        AppPreferences.setString("LOCAL_ONT_MAC",
                            searchedUserGateway.getDeviceMac());
                        // 保存云端返回的Mac
                        AppPreferences.setString("last_cloud_mac", searchedUserGateway.getDeviceMac());
                        connectState = STATE_GATEWAY_FOUND;
                        ontType = searchedUserGateway.getModel();
                        initConfigStatus = searchedUserGateway.getInitConfigStatus();
                        platConnStatus = searchedUserGateway.getPlatConnStatus();
                        isMultiPack = searchedUserGateway.isMultiPack();
                        updateStateView(STATE_GATEWAY_FOUND);
                        return;
                    }
                }

                // Reached when no entry has a MAC, which is handled the same way as an empty list.
                connectState = STATE_NO_GATEWAY;
                updateStateView(STATE_NO_GATEWAY);
            }

            @Override
            public void exception(ActionException e) {
                connectState = STATE_NO_GATEWAY;
                updateStateView(STATE_NO_GATEWAY);
              Logger2.warn(TAG,"searchGateway,"+ e.getErrorCode()
                    + "----" + e.getErrorMessage());
            }
        });

    }

    private void initView() {
        ImageView topBackImg = findViewById(R.id.iv_top_leftbutton);
        topBackImg.setOnClickListener(view -> finish());
        titleText = findViewById(R.id.tv_title);
        descriptionText = findViewById(R.id.tv_description);
        helpImage = findViewById(R.id.iv_help);
        maybeText = findViewById(R.id.tv_maybe);
        reasonFirstText = findViewById(R.id.tv_reason_first);
        reasonSecondText = findViewById(R.id.tv_reason_second);
        modifyWifiText = findViewById(R.id.tv_if_modify_wifi);
        statusImage = findViewById(R.id.iv_status);
        bottomLayout = findViewById(R.id.ll_bottom);
        nextButton = findViewById(R.id.tv_next);
        wifiNameLayout = findViewById(R.id.ll_wifi_name);
        ontTypeLayout = findViewById(R.id.ll_ont_type);
        ontMacLayout = findViewById(R.id.ll_ont_mac);
        wifiNameText = findViewById(R.id.tv_wifi_name);
        ontTypeText = findViewById(R.id.tv_ont_type);
        ontMacText = findViewById(R.id.tv_ont_mac);
        preButton = findViewById(R.id.tv_pre);
        // The multi-pack flag is stored before branching, so it is written even when the button
        // only opens Wi-Fi settings.
        nextButton.setOnClickListener(view -> {
            BaseApplication.getInstance().setMultiPack(isMultiPack);
            if (connectState != STATE_GATEWAY_FOUND) {
                openWifiSettings();
                return;
            }
            Intent intent;
            // Example: "Done" with "Disconnected" stores Done and opens the register-status check
            // with the faild extra. "Pending" opens router configuration. Any other value,
            // including an empty string, opens phone registration without changing the
            // application's config status.
            if ("Done".equals(initConfigStatus)) {
                if ("Connected".equals(platConnStatus)) {
                    // setInitConfigStatus stores the config status value here.
                    // OnlyConnectWifiSuccessActivity only checks whether it is empty.
                    BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Done.getValue());
                    intent = new Intent(OnlyConnectNormalActivity.this, RegisterByPhoneActivity.class);
                } else {
                    BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Done.getValue());
                    intent = new Intent(OnlyConnectNormalActivity.this, CheckGatewayRegisterStatusActivity.class);
                    intent.putExtra("faild", "faild");
                }
            } else if ("Pending".equals(initConfigStatus)) {
                // 网关还没有配置过，跳转上网方式配置。
                BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Pending.getValue());
                intent = new Intent(OnlyConnectNormalActivity.this, ConfigurationRouterActivity.class);
            } else {
                // 未知情况，跳转到手机注册页面。
                intent = new Intent(OnlyConnectNormalActivity.this, RegisterByPhoneActivity.class);
            }
            startActivity(intent);
        });
        preButton.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Same as in the cannot-connect screen: if no settings activity exists, the error is logged
     * and nothing else happens.
     */
    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try {
            startActivityForResult(intent, REQUEST_WIFI_SETTINGS);
        } catch (ActivityNotFoundException e) {
            Logger2.error(TAG, "ActivityNotFoundException ", e);
        }
    }

    /**
     * This is the only state that shows the possible-reason texts. updateStateView has just hidden
     * them, so they must be made visible again here.
     */
    private void showNoGatewayView() {
        titleText.setText(getString(R.string.connect_gateway_failed_title));
        descriptionText.setText(R.string.register_second_gateway_content);
        nextButton.setText(getString(R.string.register_second_connected_wireless_network));
        statusImage.setImageResource(R.drawable.wifi_connect_error);
        helpImage.setVisibility(View.GONE);
        maybeText.setVisibility(View.VISIBLE);
        reasonFirstText.setVisibility(View.VISIBLE);
        reasonSecondText.setVisibility(View.VISIBLE);
        modifyWifiText.setVisibility(View.VISIBLE);
    }

    private void showWifiDisconnectedView() {
        titleText.setText(getString(R.string.no_connect_wifi));
        descriptionText.setText(R.string.register_second_gateway_content);
        nextButton.setText(getString(R.string.register_second_connected_wireless_network));
        statusImage.setImageResource(R.drawable.wifi_connect_error);
        helpImage.setVisibility(View.GONE);
    }

    /**
     * The MAC shown comes from preferences, so when the isWiFiConnect extra skips the search it is
     * whatever an earlier search stored. A null or empty model hides the type row. The previous
     * button is made visible only here, when the screen was opened with fromWhere true.
     */
    private void showGatewayFoundView() {
        titleText.setText(getString(R.string.connect_hw_wifi_tip));
        descriptionText.setText(getString(R.string.register_second_result_content));
        nextButton.setText(getString(R.string.next));
        statusImage.setImageResource(R.drawable.wifi_normal_connect);
        helpImage.setVisibility(View.GONE);
        ontMacText.setText(AppPreferences.getString("LOCAL_ONT_MAC"));
        if (TextUtils.isEmpty(ontType)) {
            ontTypeLayout.setVisibility(View.GONE);
        } else {
            ontTypeText.setText(ontType);
            ontTypeLayout.setVisibility(View.VISIBLE);
        }
        ontMacLayout.setVisibility(View.VISIBLE);
        if (fromWhere) {
            preButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the screen before each search and hides every detail row. The bottom bar is set to
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void showDetectingView() {
        titleText.setText(getResources().getString(R.string.register_network_detection));
        descriptionText.setText(getString(R.string.regist_app_must_conncet_hwwifi));
        statusImage.setImageResource(R.drawable.checking_network);

        bottomLayout.setVisibility(View.INVISIBLE);
        helpImage.setVisibility(View.GONE);
        wifiNameLayout.setVisibility(View.GONE);
        ontMacLayout.setVisibility(View.GONE);
        ontTypeLayout.setVisibility(View.GONE);
        preButton.setVisibility(View.GONE);
        maybeText.setVisibility(View.GONE);
        reasonFirstText.setVisibility(View.GONE);
        reasonSecondText.setVisibility(View.GONE);
        modifyWifiText.setVisibility(View.GONE);
    }

    /**
     * Clears the reason texts and shows the bottom bar before handing off, so each state view
     * starts from the same base. An unknown state changes only these shared views.
     */
    private void updateStateView(final int state) {
        maybeText.setVisibility(View.GONE);
        reasonFirstText.setVisibility(View.GONE);
        reasonSecondText.setVisibility(View.GONE);
        modifyWifiText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_WIFI_DISCONNECTED:
                showWifiDisconnectedView();
                break;
            case STATE_NO_GATEWAY:
                showNoGatewayView();
                break;
            case STATE_GATEWAY_FOUND:
                showGatewayFoundView();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_connect_normal;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    /**
     * Extras are read only when present. Without them isWiFiConnect stays false and onResume runs
     * the search; when it is true, the found state is drawn here and onResume never searches.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setImmersive(false);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isWiFiConnect = bundle.getBoolean(IS_WIFI_CONNECT_KEY, false);
            ontType = bundle.getString(ONT_TYPE_KEY);
            initConfigStatus = bundle.getString("initConfigStatus;", "");
            platConnStatus = bundle.getString("PlatConnStatus", "");
            isMultiPack = BaseApplication.getInstance().isMultiPack();
            fromWhere = bundle.getBoolean(FROM_WHERE_KEY, false);
        }
        initView();
        if (isWiFiConnect) {
            connectState = STATE_GATEWAY_FOUND;
            updateStateView(STATE_GATEWAY_FOUND);
        }
        // The name row stays hidden until the location check calls back. The request code 49 links
        // that check to onActivityResult.
        wifiNameLayout.setVisibility(View.GONE);
        // 判断位置权限是否允许
        NetworkUtils2.checkLocationEnabled(OnlyConnectNormalActivity.this, 49,
            new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    wifiNameText.setText(NetworkUtils2.getSsidWithoutQuotes(OnlyConnectNormalActivity.this));
                    wifiNameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDenied() {
                    wifiNameLayout.setVisibility(View.GONE);
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 49 is the code passed to checkLocationEnabled. If location is still off when the user
        // returns, the name row stays hidden and no permission is requested.
        if (49 == requestCode) {
            if (NetworkUtils2.isLocationEnabled(OnlyConnectNormalActivity.this)) {
                requestLocationPermission();
            } else {
                wifiNameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant results are not inspected here; only the request code and permissions are passed
        // to PermissionManager.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }

    /**
     * Runs each time the screen comes to the front, including after returning from Wi-Fi settings,
     * so the network is searched again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isWiFiConnect) {
            showDetectingView();
            searchGateway();
        }
    }
}
