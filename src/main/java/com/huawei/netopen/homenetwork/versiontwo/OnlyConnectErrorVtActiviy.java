/*
 * Shows the screen for when the phone is not on a gateway's Wi-Fi or no gateway was found, and
 * keeps checking until one is. The first onResume starts a gateway search through the SDK user
 * service at once. Later resumes start it after a delay posted to the handler. detectGateway turns
 * the outcome into one of three states, and updateStateUi redraws the text for that state. When an
 * entry with a MAC comes back, its details are kept in fields and preferences and
 * OnlyConnectNormalVtActivity is opened with them as extras, while the location and GPS prompts
 * only decide which SSID tip is shown.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.AppPreferences;
import app.log.Logger2;
import permission.PermissionManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.LoadingDialog;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class OnlyConnectErrorVtActiviy extends UIActivity
{
    /**
     * Tag for every Logger2 call here; holds the fully qualified class name.
     */
    private static final String CLASS_TAG = OnlyConnectErrorVtActiviy.class.getName();

    /**
     * Built on first use by showDetectingDialog and then reused; stays null until a later resume
     * asks for a recheck, which is why dismissDetectingDialog checks for null.
     */
    private LoadingDialog detectingDialog;

    /**
     * Runs detectGateway on the main thread when a delayed MSG_RECHECK from onResume arrives; any
     * other message code is ignored. onDestroy clears its queue.
     */
    private final Handler handler = new Handler(msg -> {
        switch (msg.what)
        {
            case MSG_RECHECK :
                detectGateway();
                break;
            default :
                break;
        }
        return false;
    });

    private IUserService userService;

    /**
     * The only message code the handler acts on; onResume removes a pending one before posting a
     * new one, so rechecks never stack up.
     */
    private static final int MSG_RECHECK = 1;

    private static final String FROM_WHERE_EXTRA = "fromWhere";

    /**
     * STATE_WIFI_DISCONNECTED, STATE_GATEWAY_NOT_FOUND and STATE_GATEWAY_FOUND are the values
     * updateStateUi switches on; they only need to differ from each other.
     */
    private static final int STATE_WIFI_DISCONNECTED = 0X101;

    private static final int STATE_GATEWAY_NOT_FOUND = 0X102;

    private static final int STATE_GATEWAY_FOUND = 0X103;

    /**
     * True until the first onResume, which runs the search at once with the loading dialog instead
     * of the delayed recheck.
     */
    private boolean firstResume = true;

    /**
     * Set by openNormalActivity so that the resume after coming back from the next page skips the
     * automatic recheck; onResume clears it again.
     */
    private boolean navigatingAway;

    /**
     * ontType and the three fields after it are copied from the found gateway and forwarded as
     * extras; they keep their defaults until a gateway with a MAC is found.
     */
    private String ontType;

    private String initConfigStatus;

    private String platConnStatus;

    private boolean needAccountAuth;

    private boolean supportNoVerifyBindOnt;

    /**
     * Read from the starting intent's "replace" extra and handed on unchanged to the next page.
     */
    private String replaceValue;

    /**
     * Set when the user confirms the GPS dialog, so the resume after returning from location
     * settings skips the recheck; onResume clears it.
     */
    private boolean permissionRequested;

    private TextView preButton;

    private TextView nextButton;

    private TextView descriptionView;

    /**
     * Last state set by detectGateway; the next button opens Wi-Fi settings for any value other
     * than STATE_GATEWAY_FOUND.
     */
    private int state;

    private ImageView topLeftButton;

    /**
     * On Android P and later with location services off, the GPS dialog comes first. Otherwise
     * location permission is requested, and both grant and denial end in updateSsidTip, so the tip
     * is refreshed either way.
     */
    private void refreshSsidTip()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !NetworkUtils2.isLocationEnabled(this))
        {
            showGpsDialog();
        }
        else
        {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission()
    {
        PermissionManager.getInstance().requestPermission(this, PermissionManager.LOCATION, new PermissionManager.PermissionCallback()
        {
            @Override
            public void onGranted()
            {
                updateSsidTip();
            }

            @Override
            public void onDenied()
            {
                updateSsidTip();
            }
        });
    }

    /**
     * 检测网关，网关在WiFi 环境下
     */
    private void detectGateway()
    {
        // Without Wi-Fi there is nothing to search, so the state is set and both dialogs are
        // closed without calling the SDK.
        if (!NetworkUtils2.isWifiNetwork(this))
        {
            state = STATE_WIFI_DISCONNECTED;
            updateStateUi(state);
            dismissLoadingDialog();
            dismissDetectingDialog();
            return;
        }

        // Fetched again from the SDK on every search and kept in the field.
        userService = HwNetopenMobileSDK.getService(IUserService.class);
        this.userService.searchGateway(new Callback<List<SearchedUserGateway>>()
        {
            @Override
            public void handle(List<SearchedUserGateway> searchGatewayUserResp)
            {
                // An empty result means not found; updateStateUi then runs refreshSsidTip to fill
                // the description.
                if (searchGatewayUserResp.isEmpty())
                {
                    state = STATE_GATEWAY_NOT_FOUND;
                    updateStateUi(state);
                    Logger2.warn(CLASS_TAG, "searchGateway isEmpty");
                }
                else
                {
                    // Entries without a MAC are skipped, and the first entry with one wins and
                    // returns. For example, [no MAC, MAC A, MAC B] stores A and opens the next
                    // page with A's details; B is never looked at.
                    for (SearchedUserGateway searchedUserGateway : searchGatewayUserResp)
                    {
                        if (StringUtils.isEmpty(searchedUserGateway.getDeviceMac()))
                        {
                            continue;
                        }
                        // Saved under LOCAL_ONT_MAC, which OnlyConnectNormalVtActivity reads back
                        // to show the gateway MAC.
                        AppPreferences.setString("LOCAL_ONT_MAC", searchedUserGateway.getDeviceMac());

                        state = STATE_GATEWAY_FOUND;
                        updateStateUi(state);
                        dismissLoadingDialog();
                        dismissDetectingDialog();
                        // OnlyConnectNormalVtActivity reads this flag back through isMultiPack as
                        // its multiPack value, so it must be set before openNormalActivity runs.
                        BaseApplication.getInstance().setMultiPack(searchedUserGateway.isMultiPack());
                        // These fields must be filled before openNormalActivity, which builds its
                        // bundle from them.
                        ontType = searchedUserGateway.getModel();
                        initConfigStatus = searchedUserGateway.getInitConfigStatus();
                        platConnStatus = searchedUserGateway.getPlatConnStatus();
                        needAccountAuth = searchedUserGateway.isOnlyPwdAuth();
                        supportNoVerifyBindOnt = searchedUserGateway.isSupportNoVerifyBindOnt();
                        openNormalActivity();
                        return;
                    }
                    // Reached only when every entry lacked a MAC.
                    state = STATE_GATEWAY_NOT_FOUND;
                    updateStateUi(state);
                }
                // Closes the dialogs on both not-found paths; the found path closed them before
                // returning.
                dismissLoadingDialog();
                dismissDetectingDialog();
            }

            @Override
            public void exception(ActionException e)
            {
                // An SDK failure is shown the same way as finding no gateway; the error code and
                // message only go to the log.
                state = STATE_GATEWAY_NOT_FOUND;
                updateStateUi(state);
                dismissLoadingDialog();
                dismissDetectingDialog();
                Logger2.warn(CLASS_TAG, "searchGateway," + e.getErrorCode() + "----" + e.getErrorMessage());
            }
        });

    }

    private void dismissDetectingDialog()
    {
        // This guard lets every search path call it, even when the dialog was never built or is
        // already closed.
        if (detectingDialog != null && detectingDialog.isShowing())
        {
            detectingDialog.dismiss();
        }
    }

    private void initViews()
    {
        topLeftButton = (ImageView) findViewById(R.id.iv_top_leftbutton);
        preButton = (TextView) findViewById(R.id.tv_pre);
        nextButton = (TextView) findViewById(R.id.tv_next);
        descriptionView = (TextView) findViewById(R.id.tv_description);

        topLeftButton.setOnClickListener(v -> finish());
        topLeftButton.setOnClickListener(v -> finish());
        preButton.setOnClickListener(v -> finish());

        // After a found gateway, the next button reopens the next page with the details from the
        // last search; in every other state it sends the user to Wi-Fi settings.
        nextButton.setOnClickListener(view -> {
            if (state != STATE_GATEWAY_FOUND)
            {
                openWifiSettings();
            }
            else
            {
                openNormalActivity();
            }
        });
    }

    /**
     * 携带网关信息，跳转到连接正常页面
     */
    private void openNormalActivity()
    {
        // Set before startActivity so that the onResume on return from the next page does not
        // schedule a recheck.
        navigatingAway = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean(OnlyConnectNormalVtActivity.IS_WIFI_CONNECT_EXTRA, true);
        bundle.putString(OnlyConnectNormalVtActivity.ONT_TYPE_EXTRA, ontType);
        // These keys must match what OnlyConnectNormalVtActivity.onInitView reads, including the
        // trailing semicolon in "initConfigStatus;".
        bundle.putString("initConfigStatus;", initConfigStatus);
        bundle.putString("PlatConnStatus", platConnStatus);
        bundle.putBoolean("isNeedAccountAuth", needAccountAuth);
        bundle.putBoolean("isSupportNoVerifyBindOnt", supportNoVerifyBindOnt);
        bundle.putString("replace", replaceValue);
        // fromWhere set to true makes the next page show its back button in the found state.
        bundle.putBoolean(FROM_WHERE_EXTRA, true);

        Intent intent = new Intent(this, OnlyConnectNormalVtActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 打开wifi设置
     */
    private void openWifiSettings()
    {
        // Opened with plain startActivity; coming back triggers onResume, which schedules a
        // recheck.
        Intent settingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try
        {
            startActivity(settingsIntent);
        }
        catch (ActivityNotFoundException e)
        {
            // If no Wi-Fi settings screen exists, the error is only logged and the page stays as
            // it was.
            Logger2.error(CLASS_TAG, "ActivityNotFoundException ", e);
        }
    }

    private void updateSsidTip()
    {
        // An empty SSID or a single space counts as none and gives the generic no_ssid_tip.
        // Otherwise the SSID is put into the no_connect_hw_wifi_tip format string; for example,
        // "Home" fills its placeholder.
        String ssid = NetworkUtils2.getSsidWithoutQuotes(this);
        if (!StringUtils.isEmpty(ssid) && !ssid.equals(" "))
        {
            descriptionView.setText(String.format(getString(R.string.no_connect_hw_wifi_tip), ssid));
        }
        else
        {
            descriptionView.setText(getString(R.string.no_ssid_tip));
        }
    }

    private void showDetectingDialog()
    {
        // Nothing is shown once the activity is finishing or destroyed.
        if (isDestroyed() || isFinishing())
        {
            return;
        }

        // The dialog is created once with the re-detecting message and cannot be cancelled by
        // touching outside. A call made while it is already showing returns without showing it
        // again.
        if (detectingDialog == null)
        {
            detectingDialog = new LoadingDialog.LoadingBuilder(this).setMessage(R.string.re_detecting).create();
            detectingDialog.setCanceledOnTouchOutside(false);
        }
        else if (detectingDialog.isShowing())
        {
            return;
        }
        detectingDialog.show();
    }

    private void showGpsDialog()
    {
        DialogUtils.showOpenGpsDialog(this, new BaseDialog.ActionCallback()
        {
            @Override
            public void onConfirm()
            {
                // Marked before leaving so the resume after location settings starts no recheck;
                // the result comes back to onActivityResult with request code 49.
                permissionRequested = true;
                NetworkUtils2.openLocationSettings(OnlyConnectErrorVtActiviy.this, 49);
            }

            @Override
            public void cancel()
            {
                // Without location services the SSID can't be shown, so the generic tip is used.
                descriptionView.setText(getString(R.string.no_ssid_tip));
            }
        });
    }

    /**
     * 更新页面显示
     */
    private void updateStateUi(int state)
    {
        // For not found, the description comes from refreshSsidTip, which may prompt first; the
        // other two states set it here directly.
        switch (state)
        {
            case STATE_WIFI_DISCONNECTED :
                descriptionView.setText(getString(R.string.no_connect_wifi_tip));
                nextButton.setText(getString(R.string.register_second_connected_wireless_network));
                break;
            case STATE_GATEWAY_NOT_FOUND :
                nextButton.setText(getString(R.string.register_second_connected_wireless_network));
                this.refreshSsidTip();
                break;
            case STATE_GATEWAY_FOUND :
                descriptionView.setText(getString(R.string.connect_hw_wifi_tip));
                nextButton.setText(getString(R.string.next));
                break;
            default :
                break;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_only_connect_error_vt;
    }

    @Override
    protected void applyStatusBarStyle(int color, boolean darkText, boolean isTransparent)
    {
        // Ignores the colour and text-style arguments: always the theme colour with light text,
        // keeping only the caller's transparency flag.
        super.applyStatusBarStyle(R.color.theme_color, false, isTransparent);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        // Stays null when the starting intent has no "replace" extra.
        replaceValue = getIntent().getStringExtra("replace");
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 49 is the request code used by showGpsDialog. The description changes only if location
        // is now on and an SSID can be read; otherwise the earlier text stays.
        if (requestCode == 49)
        {
            String ssid = NetworkUtils2.getSsidWithoutQuotes(this);
            if (NetworkUtils2.isLocationEnabled(this) && !StringUtils.isEmpty(ssid) && !ssid.equals(" "))
            {
                descriptionView.setText(String.format(getString(R.string.no_connect_hw_wifi_tip), ssid));
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops a pending recheck so detectGateway cannot run on a destroyed page.
        handler.removeCallbacksAndMessages(null);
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
        // Later resumes that are not returns from the next page or from location settings recheck
        // after 3000 ms when not on Wi-Fi and after 1000 ms when on it. firstResume is still true
        // on the first resume here, so that resume never takes this branch.
        if (!navigatingAway && !permissionRequested && !firstResume)
        {
            showDetectingDialog();
            descriptionView.setText(getString(R.string.on_detecting));
            handler.removeMessages(MSG_RECHECK);
            if (!NetworkUtils2.isWifiNetwork(this))
            {
                handler.sendEmptyMessageDelayed(MSG_RECHECK, 3000);
            }
            else
            {
                handler.sendEmptyMessageDelayed(MSG_RECHECK, 1000);
            }
        }

        if (firstResume)
        {
            showLoadingDialog();
            detectGateway();
            firstResume = false;
        }
        // Both flags are cleared on every resume, so each one covers only a single return.
        navigatingAway = false;
        permissionRequested = false;
    }
}
