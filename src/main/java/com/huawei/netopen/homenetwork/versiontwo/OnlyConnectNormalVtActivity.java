/*
 * Shows the result of looking for a gateway on the current Wi-Fi and sends the user onward from
 * it. When started with isWiFiConnect set to true, it shows the found state from the extras at
 * once and never searches. Otherwise every onResume switches to the detecting layout and runs
 * detectGateway, whose SDK result picks one of three states for updateStateUi. The next button
 * then opens Wi-Fi settings, the router configuration page or the registration-status page,
 * depending on that state and the gateway's init config status. Location checks decide separately
 * whether the Wi-Fi name row is shown.
 */
package com.huawei.netopen.homenetwork.versiontwo;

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
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class OnlyConnectNormalVtActivity extends UIActivity
{
    /**
     * These extra keys are written by OnlyConnectErrorVtActiviy when it opens this page.
     */
    public static final String IS_WIFI_CONNECT_EXTRA = "isWiFiConnect";

    public static final String ONT_TYPE_EXTRA = "ontType";

    private static final String FROM_WHERE_EXTRA = "fromWhere";

    /**
     * onActivityResult acts only on 49, not on this code; the return from Wi-Fi settings is
     * handled by onResume, which searches again when wifiConnectedFlag is false.
     */
    private static final int REQUEST_WIFI_SETTINGS = 1;

    private TextView titleView;

    private TextView descriptionView;

    private ImageView statusImage;

    private ImageView helpButton;

    private TextView maybeView;

    private TextView reasonFirstView;

    private TextView reasonSecondView;

    private TextView modifyWifiView;

    private LinearLayout bottomLayout;

    private TextView preButton;

    private TextView nextButton;

    private LinearLayout wifiNameLayout;

    private LinearLayout ontTypeLayout;

    private LinearLayout ontMacLayout;

    private TextView wifiNameView;

    private TextView ontTypeView;

    private TextView ontMacView;

    private int state;

    /**
     * These state values are local to this page and are used only by updateStateUi and the next
     * button.
     */
    private static final int STATE_WIFI_DISCONNECTED = 1;

    private static final int STATE_GATEWAY_NOT_FOUND = 2;

    private static final int STATE_GATEWAY_FOUND = 3;

    /**
     * True only when the caller passed isWiFiConnect; the found state then comes from the extras,
     * and onResume never searches.
     */
    private boolean wifiConnectedFlag;

    private String ontType;

    private String initConfigStatus;

    private String platConnStatus;

    /**
     * Read from BaseApplication at start, replaced by each found gateway, and written back to
     * BaseApplication when next is pressed.
     */
    private boolean multiPack;

    private String replaceValue;

    /**
     * From the fromWhere extra; it only decides whether the back button shows in the found state.
     */
    private boolean cameFromErrorPage;

    private ImageView topLeftButton;

    /**
     * Used after location services are switched on: on grant, the current SSID fills its row and
     * the row is shown; on denial, the row is hidden.
     */
    private void requestLocationPermission()
    {
        PermissionManager.getInstance().requestPermission(this, PermissionManager.LOCATION, new PermissionManager.PermissionCallback()
        {
            @Override
            public void onGranted()
            {
                wifiNameView.setText(NetworkUtils2.getSsidWithoutQuotes(OnlyConnectNormalVtActivity.this));
                wifiNameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied()
            {
                wifiNameLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 检测网关，网关在WiFi 环境下
     */
    private void detectGateway()
    {
        // Without Wi-Fi the page shows the no-Wi-Fi state and makes no SDK call.
        if (!NetworkUtils2.isWifiNetwork(this))
        {
            state = STATE_WIFI_DISCONNECTED;
            updateStateUi(state);
            return;
        }

        // Unlike the error page, a found gateway only updates this page; nothing opens until next
        // is pressed.
        IUserService userService = HwNetopenMobileSDK.getService(IUserService.class);
        userService.searchGateway(new Callback<List<SearchedUserGateway>>()
        {
            @Override
            public void handle(List<SearchedUserGateway> searchGatewayUserResp)
            {
                if (searchGatewayUserResp.isEmpty())
                {
                    state = STATE_GATEWAY_NOT_FOUND;
                    updateStateUi(state);
                    Logger2.warn(TAG, "searchGateway isEmpty");
                }
                else
                {
                    // Same rule as the error page: entries without a MAC are skipped and the first
                    // one with a MAC is used. For example, [no MAC, MAC A] stores A.
                    for (SearchedUserGateway searchedUserGateway : searchGatewayUserResp)
                    {
                        if (StringUtils.isEmpty(searchedUserGateway.getDeviceMac()))
                        {
                            continue;
                        }
                        // Must be saved before updateStateUi, because showWifiConnectedUi reads
                        // the MAC back from preferences.
                        AppPreferences.setString("LOCAL_ONT_MAC", searchedUserGateway.getDeviceMac());

                        state = STATE_GATEWAY_FOUND;
                        ontType = searchedUserGateway.getModel();
                        initConfigStatus = searchedUserGateway.getInitConfigStatus();
                        platConnStatus = searchedUserGateway.getPlatConnStatus();
                        multiPack = searchedUserGateway.isMultiPack();
                        updateStateUi(state);
                        return;
                    }
                    // Reached only when every entry lacked a MAC.
                    state = STATE_GATEWAY_NOT_FOUND;
                    updateStateUi(state);
                }
            }

            @Override
            public void exception(ActionException e)
            {
                // An SDK failure is shown as not found; the error details only go to the log.
                state = STATE_GATEWAY_NOT_FOUND;
                updateStateUi(state);
                Logger2.warn(TAG, "searchGateway," + e.getErrorCode() + "----" + e.getErrorMessage());
            }
        });

    }

    private void initViews()
    {
        topLeftButton = (ImageView) findViewById(R.id.iv_top_leftbutton);
        titleView = (TextView) findViewById(R.id.tv_title);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        maybeView = (TextView) findViewById(R.id.tv_maybe);
        reasonFirstView = (TextView) findViewById(R.id.tv_reason_first);
        reasonSecondView = (TextView) findViewById(R.id.tv_reason_second);
        modifyWifiView = (TextView) findViewById(R.id.tv_if_modify_wifi);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        nextButton = (TextView) findViewById(R.id.tv_next);
        wifiNameLayout = (LinearLayout) findViewById(R.id.ll_wifi_name);
        ontTypeLayout = (LinearLayout) findViewById(R.id.ll_ont_type);
        ontMacLayout = (LinearLayout) findViewById(R.id.ll_ont_mac);
        wifiNameView = (TextView) findViewById(R.id.tv_wifi_name);
        ontTypeView = (TextView) findViewById(R.id.tv_ont_type);
        ontMacView = (TextView) findViewById(R.id.tv_ont_mac);
        preButton = (TextView) findViewById(R.id.tv_pre);

        nextButton.setOnClickListener(view -> {
            // Done before any branch, so the application holds this gateway's multiPack value
            // whichever page opens next.
            BaseApplication.getInstance().setMultiPack(multiPack);
            if (state != STATE_GATEWAY_FOUND)
            {
                openWifiSettings();
            }
            else if (("Done".equals(initConfigStatus)
                    && "Connected".equals(platConnStatus))
                    || ("Done".equals(initConfigStatus)
                            && !"Connected".equals(platConnStatus)))
            {
                BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Done.getValue());
                openRegisterStatus("faild");
            }
            else if ("Pending".equals(initConfigStatus))
            {
                BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Pending.getValue());
                startActivity(new Intent(this, ConfigurationRouterVtActivity.class));
            }
            else
            {
                openRegisterStatus("");
            }
        });

        helpButton.setOnClickListener(view -> {
        });

        topLeftButton.setOnClickListener(v -> finish());
        preButton.setOnClickListener(v -> finish());
    }

    /**
     * 打开wifi设置
     */
    private void openWifiSettings()
    {
        Intent settingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try
        {
            // Opened for a result with REQUEST_WIFI_SETTINGS; if no settings screen exists, the
            // error is only logged.
            startActivityForResult(settingsIntent, REQUEST_WIFI_SETTINGS);
        }
        catch (ActivityNotFoundException e)
        {
            Logger2.error(TAG, "ActivityNotFoundException ", e);
        }
    }

    /**
     * 显示连接网关失败UI
     */
    private void showConnectGatewayFailed()
    {
        // The only state that shows the four failure reason views; updateStateUi hides them first,
        // so they stay hidden in the other states.
        titleView.setText(getString(R.string.connect_gateway_failed_title));
        descriptionView.setText(R.string.register_second_gateway_content);
        nextButton.setText(getString(R.string.register_second_connected_wireless_network));
        statusImage.setImageResource(R.drawable.wifi_connect_error);
        helpButton.setVisibility(View.GONE);
        maybeView.setVisibility(View.VISIBLE);
        reasonFirstView.setVisibility(View.VISIBLE);
        reasonSecondView.setVisibility(View.VISIBLE);
        modifyWifiView.setVisibility(View.VISIBLE);
    }

    /**
     * 未连接wifi时的ui展示，隐藏帮助按钮
     */
    private void showNoWifiUi()
    {
        titleView.setText(getString(R.string.no_connect_wifi));
        descriptionView.setText(R.string.register_second_gateway_content);
        nextButton.setText(getString(R.string.register_second_connected_wireless_network));
        statusImage.setImageResource(R.drawable.wifi_connect_error);
        helpButton.setVisibility(View.GONE);
    }

    /**
     * 已连接wifi时的ui展示
     */
    private void showWifiConnectedUi()
    {
        titleView.setText(getString(R.string.connect_hw_wifi_tip));
        descriptionView.setText(getString(R.string.register_second_result_content));
        nextButton.setText(getString(R.string.next));
        statusImage.setImageResource(R.drawable.wifi_normal_connect);
        helpButton.setVisibility(View.GONE);
        // The MAC comes from preferences written by detectGateway on this page or on the error
        // page. An empty ontType hides the type row, while the MAC row is always shown here.
        ontMacView.setText(AppPreferences.getString("LOCAL_ONT_MAC"));
        if (TextUtils.isEmpty(ontType))
        {
            ontTypeLayout.setVisibility(View.GONE);
        }
        else
        {
            ontTypeView.setText(ontType);
            ontTypeLayout.setVisibility(View.VISIBLE);
        }
        ontMacLayout.setVisibility(View.VISIBLE);
        // The back button is only ever shown here; showDetectingUi hides it again at the start of
        // each detection.
        if (cameFromErrorPage)
        {
            preButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监测过程中的ui展示
     */
    private void showDetectingUi()
    {
        titleView.setText(getResources().getString(R.string.register_network_detection));
        descriptionView.setText(getString(R.string.regist_app_must_conncet_hwwifi));
        statusImage.setImageResource(R.drawable.checking_network);
        // INVISIBLE hides the buttons but keeps the bar's space in the layout; updateStateUi makes
        // it visible again once a result is shown.
        bottomLayout.setVisibility(View.INVISIBLE);
        helpButton.setVisibility(View.GONE);
        wifiNameLayout.setVisibility(View.GONE);
        ontMacLayout.setVisibility(View.GONE);
        ontTypeLayout.setVisibility(View.GONE);
        preButton.setVisibility(View.GONE);

        // 连接网关失败
        maybeView.setVisibility(View.GONE);
        reasonFirstView.setVisibility(View.GONE);
        reasonSecondView.setVisibility(View.GONE);
        modifyWifiView.setVisibility(View.GONE);
    }

    private void openRegisterStatus(String faild)
    {
        // The argument becomes the "faild" extra only when it is non-empty, so
        // openRegisterStatus("") sends only "replace".
        Intent intent = new Intent(this, CheckGatewayRegisterStatusVtActivity.class);
        if (!TextUtils.isEmpty(faild))
        {
            intent.putExtra("faild", faild);
        }
        intent.putExtra("replace", replaceValue);
        startActivity(intent);
    }

    /**
     * 更新页面显示
     */
    private void updateStateUi(int state)
    {
        // 连接网关失败
        maybeView.setVisibility(View.GONE);
        // Reset on every update, so that only showConnectGatewayFailed brings these views back.
        reasonFirstView.setVisibility(View.GONE);
        reasonSecondView.setVisibility(View.GONE);
        modifyWifiView.setVisibility(View.GONE);

        // Undoes the INVISIBLE set by showDetectingUi.
        bottomLayout.setVisibility(View.VISIBLE);

        switch (state)
        {
            case STATE_WIFI_DISCONNECTED :
                showNoWifiUi();
                break;
            case STATE_GATEWAY_NOT_FOUND :
                showConnectGatewayFailed();
                break;
            case STATE_GATEWAY_FOUND :
                showWifiConnectedUi();
                break;
            default :
                break;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_only_connect_normal;
    }

    @Override
    protected void applyStatusBarStyle(int color, boolean darkText, boolean isTransparent)
    {
        // Ignores the colour and text-style arguments and keeps only the transparency flag, as the
        // error page does.
        super.applyStatusBarStyle(R.color.theme_color, false, isTransparent);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);

        // Without extras every field keeps its default, so wifiConnectedFlag stays false and
        // onResume runs a search.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            wifiConnectedFlag = bundle.getBoolean(IS_WIFI_CONNECT_EXTRA, false);
            ontType = bundle.getString(ONT_TYPE_EXTRA);
            // The key with the trailing semicolon matches what the error page writes. The ""
            // defaults make the next button's status checks fall through to the last branch.
            initConfigStatus = bundle.getString("initConfigStatus;", "");
            platConnStatus = bundle.getString("PlatConnStatus", "");
            // Taken from the application rather than the bundle; the error page sets it there
            // before starting this page.
            multiPack = BaseApplication.getInstance().isMultiPack();
            replaceValue = bundle.getString("replace");
            cameFromErrorPage = bundle.getBoolean(FROM_WHERE_EXTRA, false);
        }
        initViews();
        if (wifiConnectedFlag)
        {
            state = STATE_GATEWAY_FOUND;
            updateStateUi(state);
        }
        // The row stays hidden until the callback reports a grant; 49 is the request code
        // onActivityResult checks.
        wifiNameLayout.setVisibility(View.GONE);
        NetworkUtils2.checkLocationEnabled(this, 49, new PermissionManager.PermissionCallback()
        {
            @Override
            public void onGranted()
            {
                wifiNameView.setText(NetworkUtils2.getSsidWithoutQuotes(OnlyConnectNormalVtActivity.this));
                wifiNameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied()
            {
                wifiNameLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 49)
        {
            // If location is on after returning, permission is requested to fill the SSID row;
            // otherwise the row stays hidden.
            if (NetworkUtils2.isLocationEnabled(this))
            {
                requestLocationPermission();
            }
            else
            {
                wifiNameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Hands the result to PermissionManager, which calls the callback registered in
        // requestLocationPermission.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs a search on every resume, including after Wi-Fi settings, unless the caller already
        // supplied a found gateway.
        if (!wifiConnectedFlag)
        { // 先把UI显示为检测状态
            showDetectingUi();
            detectGateway();
        }
    }
}
