/*
 * Checks whether the user's gateway finished initial setup and is connected to the platform, then
 * either moves on to phone registration or shows a failure message with a path back to login.
 * Without the intent flag, onInitView first asks the controller service to mark the gateway config
 * status as Done and then searches. With the flag, it searches right away. Both paths end in the
 * same search callback, which picks the first gateway with a MAC and stores that MAC in
 * preferences. The views must be bound before any callback runs, since the result handlers write
 * to them.
 */
package com.huawei.netopen.homenetwork.login.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusResult;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 检查网关注册状态
 */
public class CheckGatewayRegisterStatusActivity extends UIActivity {

    /**
     * Intent 额外参数的键；值非空时直接查询网关，否则先将网关配置状态设置为 Done
     */
    public static final String FAILED_EXTRA_KEY = "faild";

    /**
     * Raw extra read in onInitView; only whether it is empty matters, and null or "" both take the
     * set-status-first path.
     */
    private String failedFlag;

    private ImageView topLeftButton;

    private TextView descriptionText;

    private LinearLayout bottomLayout;

    private TextView previousButton;

    private TextView nextButton;

    /**
     * Copied from the chosen gateway in the search callback, along with the two status strings
     * below.
     */
    private boolean onlyPwdAuth;

    private String initConfigStatus;

    private String platConnStatus;

    /**
     * Looked up from the SDK the first time markGatewayConfigured runs and reused after that.
     */
    private IControllerService controllerService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_gateway_register_status;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        failedFlag = getIntent().getStringExtra(FAILED_EXTRA_KEY);
        // Must come before either branch, because both search outcomes write to descriptionText
        // and nextButton.
        bindViews();
        if (TextUtils.isEmpty(failedFlag)) {
            markGatewayConfigured();
        } else {
            searchRegisteredGateway();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading dialog and dismisses it in both the result and exception callbacks, so
     * every outcome clears it before the UI changes.
     */
    private void searchRegisteredGateway() {
        IUserService userService = HwNetopenMobileSDK.getService(IUserService.class);
        showLoadingDialog();
        userService.searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> result) {
                dismissLoadingDialog();
                // An empty list is logged and shows the failure text and next button.
                if (result.isEmpty()) {
                    Logger2.error(TAG, "searchGateway isEmpty");
                    showRegisterFailed();
                    return;
                }

                // Covers a non-empty list where every entry has an empty MAC, which still ends in
                // the failure view.
                boolean foundGateway = false;
                // 只处理第一个 MAC 非空的网关
                for (SearchedUserGateway gateway : result) {
                    if (StringUtils.isEmpty(gateway.getDeviceMac())) {
                        continue;
                    } else {
                        // markGatewayConfigured reads this stored MAC as its gateway identifier on
                        // a later run.
                        AppPreferences.setString("LOCAL_ONT_MAC", gateway.getDeviceMac());
                        initConfigStatus = gateway.getInitConfigStatus();
                        platConnStatus = gateway.getPlatConnStatus();
                        onlyPwdAuth = gateway.isOnlyPwdAuth();
                        // Both exact strings are required, so "Done" with any other connection
                        // status still counts as a failure.
                        if ("Done".equals(initConfigStatus) && "Connected".equals(platConnStatus)) {
                            onRegisterSucceeded();
                        } else {
                            showRegisterFailed();
                        }
                        // Written whether or not registration succeeded, but only for the gateway
                        // chosen here.
                        AppPreferences.setString("last_cloud_mac", gateway.getDeviceMac());
                        foundGateway = true;
                        break;
                    }
                }
                if (!foundGateway) {
                    showRegisterFailed();
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                showRegisterFailed();
                Logger2.error(TAG, "searchGateway," + e.getErrorCode() + "----" + e.getErrorMessage());
            }
        });
    }

    private void bindViews() {
        topLeftButton = (ImageView) findViewById(R.id.iv_top_leftbutton);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        previousButton = (TextView) findViewById(R.id.tv_pre);
        nextButton = (TextView) findViewById(R.id.tv_next);

        // The top-left button and "previous" both just close this screen; only "next" goes back to
        // login.
        topLeftButton.setOnClickListener(v -> finish());

        previousButton.setOnClickListener(v -> finish());

        nextButton.setOnClickListener(v -> {
            LoginHelper.navigateToLogin(CheckGatewayRegisterStatusActivity.this);
            finish();
        });
    }

    /**
     * Shows the hidden next button and replaces the description with the failure tip; bottomLayout
     * is left unchanged.
     */
    private void showRegisterFailed() {
        nextButton.setVisibility(View.VISIBLE);
        descriptionText.setText(getString(R.string.register_gateway_failed_tips));
    }

    /**
     * Records Done on the application object, then opens RegisterByPhoneActivity and finishes so
     * Back does not return here.
     */
    private void onRegisterSucceeded() {
        BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Done.getValue());

        startActivity(new Intent(CheckGatewayRegisterStatusActivity.this, RegisterByPhoneActivity.class));
        finish();
    }

    /**
     * Sends a Done config status for the MAC stored under LOCAL_ONT_MAC. Whether that call
     * succeeds or fails, the gateway search runs next, so the screen always reaches a result; a
     * failure is only logged.
     */
    private void markGatewayConfigured() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        String gatewaySN = AppPreferences.getString("LOCAL_ONT_MAC");
        SetGatewayConfigStatusParam param = new SetGatewayConfigStatusParam();
        param.setConfigStatus(GatewayConfigStatus.Done);
        controllerService.setGatewayConfigStatus(gatewaySN, false, param, new Callback<SetGatewayConfigStatusResult>() {
            @Override
            public void handle(SetGatewayConfigStatusResult result) {
                searchRegisteredGateway();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, e.toString());
                searchRegisteredGateway();
            }
        });

    }

}
