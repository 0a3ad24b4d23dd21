/*
 * Drives the gateway registration check during setup. It searches for gateways through the mobile
 * SDK user service and stores the first MAC found under several preference keys. It then queries
 * the ONT register status and the family registration info on the cloud, and moves on to the
 * create-family, join-family, bind, replace or upgrade screens based on the answers. While the
 * gateway is not ready, a 120-second CountDownTimer and 5-second polls on a shared executor repeat
 * the search or the status query; the polls stop once remainingSeconds reaches zero, and when the
 * timer expires an error dialog is shown. The MAC held before the screen opened is kept in
 * localOntMac and written back when the user leaves.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.Logger2;

import app.config2.AppPreferences;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.FamilyBean;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.enums.user.UserManagerType;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.CountdownDialog;
import com.huawei.netopen.homenetwork.login.FamilyNetworkStatusActivity;
import com.huawei.netopen.homenetwork.login.OnlyJoinFamilyActivity;
import com.huawei.netopen.homenetwork.login.regist.RegisterByUserNameActivity;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.login.welcome.WelcomeActivity;
import com.huawei.netopen.homenetwork.ont.device.DeviceCache;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FamilyResigterInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.IsLoginedResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.JoinFamilyParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.JoinFamilyResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ONTRegisterStatus;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ReplaceGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ReplaceGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UdpStatus;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserBindedGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserNameTpye;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * UIActivity supplies getLayoutId, applyStatusBarStyle and onInitView, which this screen
 * overrides, and the showLoadingDialog and dismissLoadingDialog helpers that bracket its SDK
 * requests.
 */
public class CheckGatewayRegisterStatusVtActivity extends UIActivity {

    public static final String REPLACE_STATUS = "replace";
    public static final String FAILED_STATUS = "faild";
    /**
     * Total wait for the gateway is 120 * 1000 = 120,000 ms; divided by TICK_INTERVAL_MS this
     * gives the 120 countdown steps shown in the registering dialog and loaded into
     * remainingSeconds.
     */
    private static final long TIMEOUT_MS = 120 * 1000L;
    private static final long TICK_INTERVAL_MS = 1000L;
    /**
     * A platform connection value of Connected together with an init config status of Done counts
     * as ready in searchGateway, and only that pair unlocks the detailed branches of
     * showGatewayErrorDialog.
     */
    private static final String CONNECTED_STATUS = "Connected";
    /**
     * Copied from the first search result that has a MAC; package-private, so other code in the
     * package can also read or set them. They keep their null or false defaults if the search
     * fails or finds nothing.
     */
    String initConfigStatus;
    String platConnStatus;
    boolean onlyPwdAuth;
    boolean supportNoVerifyBindOnt;
    final String logTag = CheckGatewayRegisterStatusVtActivity.class.getSimpleName();
    /**
     * Most recent failure of an ONT register status query; it is cleared when a non-normal status
     * arrives, so after such a reply it no longer decides the timeout dialog until another query
     * fails.
     */
    private ActionException lastException;
    private ImageView backButton;
    private TextView descriptionView;
    private TextView previousButton;
    private TextView nextButton;
    private CountDownTimer countDownTimer;
    /**
     * Countdown steps left, read by the polling tasks on the executor thread to decide whether to
     * query again; it is 0 before any countdown starts, after the timer finishes and after
     * onDestroy.
     */
    private int remainingSeconds;
    private CountdownDialog registeringDialog;
    private String localOntMac;
    /**
     * Selects the replace branches instead of the create and join branches once the family lookup
     * answers.
     */
    private boolean isReplaceMode;
    private IUserService userService;
    private IControllerService controllerService;
    /**
     * Last non-normal UDP status from a register status reply; it stays NORMAL until such a reply
     * arrives and is never set back, and showGatewayErrorDialog branches on it.
     */
    private UdpStatus udpStatus = UdpStatus.NORMAL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_gateway_register_status;
    }

    @Override
    protected void applyStatusBarStyle(int statusBarColorResId, boolean useLightStatusBarContent,
                                       boolean showStatusBat) {
        // Ignores the requested color and light-content flag and always passes theme_color with
        // false; only showStatusBat is passed through.
        super.applyStatusBarStyle(R.color.theme_color, false, showStatusBat);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Swipe-back is off, so the screen is left through the back button, the previous button or
        // the back key, and each of these restores the saved MAC via clearGatewayMacCache.
        setSwipeBackEnable(false);
        // Replace mode follows isReplaceMode() and is fixed for this screen's lifetime.
        isReplaceMode = BaseApplication.getInstance().isReplaceMode();
        // localOntMac is captured here, before searchGateway overwrites last_cloud_mac, so it
        // keeps the value from before this screen. clearGatewayMacCache and resetGatewayMac write
        // this value back.
        localOntMac = AppPreferences.getString("last_cloud_mac");
        // Points the app at the pre-screen MAC and turns cloud mode off before the search;
        // initViews runs first so descriptionView is assigned before any callback or timer writes
        // to it.
        BaseApplication.getInstance().setGatewayMac(localOntMac);
        BaseApplication.getInstance().setCloudEnabled(false);
        initViews();
        searchGateway();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and zeroing remainingSeconds makes a poll still sleeping on the
        // executor return after its 5-second wait instead of querying for a destroyed screen.
        cancelCountDown();
        remainingSeconds = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key restores the saved MAC keys, then the superclass handles the key as
            // usual.
            clearGatewayMacCache();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the first register status query behind the loading dialog. A reply goes to
     * handleOntRegisterStatus; a failure starts the countdown and the 5-second polling instead of
     * giving up, and keeps the exception for the timeout dialog.
     */
    private void queryOntRegisterStatus() {
        showLoadingDialog();
        // Reads the MAC stored by searchGateway. This is not localOntMac, which holds the value
        // from before the search.
        String ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
        HwNetopenMobileSDK.getService(IUserService.class).getONTRegisterStatus(ontMac, new Callback<ONTRegisterStatus>() {
            @Override
            public void handle(ONTRegisterStatus status) {
                handleOntRegisterStatus(status, ontMac);
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.error(logTag, "getONTRegisterStatus," + e.toString());
                // startCountDown must come before showRegisteringDialog, which returns early while
                // remainingSeconds is still 0; the poll also continues only while the countdown is
                // running.
                startCountDown();
                showRegisteringDialog();
                recurrenceGetOntRegisterStatus();
                lastException = e;
            }
        });
    }

    // Handles a successful ONT register status response
    private void handleOntRegisterStatus(ONTRegisterStatus registerStatus, String ontMac) {
        // Shared by the first query and every poll, so all replies take the same decision path.
        dismissLoadingDialog();
        // A reply with no UDP status ends this round: the dialogs stay as they are and no further
        // poll is scheduled, though a countdown that is already running still reaches its timeout
        // dialog.
        if (registerStatus.getUdpStatus() == null) {
            return;
        }
        if (registerStatus.getUdpStatus() == UdpStatus.NORMAL) {
            // NORMAL means the gateway is registered: the countdown is stopped so its timeout
            // dialog can't fire, and the flow moves on to the family lookup.
            dismissRegisteringDialog();
            cancelCountDown();
            getFamilyRegisterInfo(ontMac);
        } else {
            // Any other status is kept for the timeout dialog. startCountDown does nothing once a
            // timer exists, so repeated non-normal replies keep the original 120-second deadline
            // instead of restarting it.
            udpStatus = registerStatus.getUdpStatus();
            lastException = null;
            startCountDown();
            showRegisteringDialog();
            recurrenceGetOntRegisterStatus();
        }
    }

    // Polls the ONT register status, exit recursion when the countdown is over
    private void recurrenceGetOntRegisterStatus() {
        // Each round waits 5 seconds on the shared executor, then queries with the current
        // LOCAL_ONT_MAC. A 120-second countdown allows at most about 120 / 5 = 24 rounds, and
        // fewer when requests are slow. An interrupted sleep is only logged and the round goes on.
        ThreadUtils.getSingleExecutorservice().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000L);
                } catch (InterruptedException e) {
                    Logger2.error(logTag, "recurrenceGetONTRegisterStatus" + e.toString());
                }
                // After the countdown is over, exit the recursive function
                if (remainingSeconds <= 0) {
                    return;
                }
                String ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
                HwNetopenMobileSDK.getService(IUserService.class).getONTRegisterStatus(ontMac, new Callback<ONTRegisterStatus>() {
                    @Override
                    public void handle(ONTRegisterStatus status) {
                        handleOntRegisterStatus(status, ontMac);
                    }

                    @Override
                    public void exception(ActionException e) {
                        Logger2.error(logTag, "getONTRegisterStatus," + e.toString());
                        lastException = e;
                        // A failed query schedules the next round directly; a reply reschedules
                        // through handleOntRegisterStatus only when its status is non-normal.
                        recurrenceGetOntRegisterStatus();
                    }
                });
            }
        });
    }

    /**
     * Same 5-second loop as the status poll but repeats the gateway search; inside the lambda,
     * this is the activity, which is handed to GatewaySearchCallback to receive the results.
     */
    final void recurrenceSearchGateway() {
        ThreadUtils.getSingleExecutorservice().execute(() -> {
            try {
                Thread.sleep(5 * 1000L);
            } catch (InterruptedException e) {
                Logger2.error(logTag, "recurrenceSeachGateWay" + e.toString());
            }

            // After the countdown is over, exit the recursive function
            if (remainingSeconds <= 0) {
                return;
            }

            // Fetched only if no service is set yet, otherwise the instance stored by
            // searchGateway is reused.
            if (userService == null) {
                userService = HwNetopenMobileSDK.getService(IUserService.class);
            }

            userService.searchGateway(new GatewaySearchCallback(this));
        });
    }

    private void searchGateway() {
        // Marks the app's init config status as Done before searching; it is overwritten with the
        // gateway's own value only on the branch that goes on to the register status check.
        BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Done.getValue());
        if (userService == null) {
            userService = HwNetopenMobileSDK.getService(IUserService.class);
        }
        showLoadingDialog();
        userService.searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> output) {
                dismissLoadingDialog();
                // Only the first gateway with a non-empty MAC is used (see the break). An empty
                // list is only logged and leaves the screen waiting with no countdown, and a list
                // whose entries all lack a MAC does nothing.
                if (!output.isEmpty()) {
                    for (SearchedUserGateway gateway : output) {
                        if (!StringUtils.isEmpty(gateway.getDeviceMac())) {
                            // The found MAC is written to LOCAL_ONT_MAC, last_cloud_mac and mac,
                            // so localOntMac, read earlier, is now the only copy of the previous
                            // value.
                            AppPreferences.setString("LOCAL_ONT_MAC", gateway.getDeviceMac());
                            AppPreferences.setString("last_cloud_mac", gateway.getDeviceMac());
                            AppPreferences.setString("mac", gateway.getDeviceMac());
                            WifiDeviceUtils.loadWifiInfo(gateway.getDeviceMac());

                            initConfigStatus = gateway.getInitConfigStatus();
                            platConnStatus = gateway.getPlatConnStatus();
                            onlyPwdAuth = gateway.isOnlyPwdAuth();
                            supportNoVerifyBindOnt = gateway.isSupportNoVerifyBindOnt();
                            // Three outcomes, checked in order. For example, with the SDK not
                            // initialized, status Pending and Connected, the second test holds
                            // because the status is not Done, so countdown and search polling
                            // start. With Done and Connected, or an empty status, the register
                            // status is checked at once.
                            if (BaseApplication.getInstance().isSdkInitialized()) {
                                // This screen is not finished here and stays in the back stack
                                // behind the user-name registration.
                                goToRegisterByUserName();
                            } else if (!TextUtils.isEmpty(initConfigStatus)
                                    && (!"Done".equals(initConfigStatus) || !CONNECTED_STATUS.equals(platConnStatus))) {
                                startCountDown();
                                showRegisteringDialog();
                                recurrenceSearchGateway();
                            } else {
                                BaseApplication.getInstance().setInitConfigStatus(initConfigStatus);
                                recheckOntRegisterStatus();
                            }
                            break;
                        }
                    }
                } else {
                    Logger2.error(logTag, "searchGateway isEmpty");
                }
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.error(logTag, "searchGateway," + exception.getErrorCode() + "----" + exception.getErrorMessage());

                // A failed search splits the same way: registration by user name if the SDK is
                // initialized, otherwise countdown and search polling.
                if (BaseApplication.getInstance().isSdkInitialized()) {
                    goToRegisterByUserName();
                } else {
                    startCountDown();
                    showRegisteringDialog();
                    recurrenceSearchGateway();
                }
            }

        });
    }

    /**
     * Package-private entry point that reruns the register status query, which shows the loading
     * dialog again each time.
     */
    final void recheckOntRegisterStatus() {
        queryOntRegisterStatus();
    }

    /**
     * Unlike the other navigation helpers, this one does not finish the screen.
     */
    private void goToRegisterByUserName() {
        Intent intent = new Intent(CheckGatewayRegisterStatusVtActivity.this, RegisterByUserNameActivity.class);
        startActivity(intent);
    }

    /**
     * CLEAR_TOP removes any screens above an existing CheckUpgradeActivity in the task; this
     * screen finishes either way.
     */
    private void goToCheckUpgrade() {
        Intent intent = new Intent(this, CheckUpgradeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Passes localOntMac, the MAC from before this screen rather than the one the search stored,
     * together with the search's onlyPwdAuth flag as isNeedAccountAuth.
     */
    private void goToReplaceGateway() {
        Intent intent = new Intent(this, ReplaceGatewayActivity.class);
        intent.putExtra("isNeedAccountAuth", onlyPwdAuth);
        intent.putExtra("LOCAL_ONT_MAC", localOntMac);
        startActivity(intent);
        finish();
    }

    /**
     * Carries the search's onlyPwdAuth flag as isNeedAccountAuth and closes this screen.
     */
    private void goToCreateFamily() {
        Intent intent = new Intent(this, CreateFamilyVtActivity.class);
        intent.putExtra("isNeedAccountAuth", onlyPwdAuth);
        startActivity(intent);
        finish();
    }

    /**
     * Back and previous both restore the saved MAC keys before closing; next goes home without
     * restoring them.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_top_leftbutton);
        descriptionView = findViewById(R.id.tv_description);
        previousButton = findViewById(R.id.tv_pre);
        nextButton = findViewById(R.id.tv_next);
        backButton.setOnClickListener(v -> {
            clearGatewayMacCache();
            finish();
        });
        previousButton.setOnClickListener(v -> {
            clearGatewayMacCache();
            finish();
        });
        nextButton.setOnClickListener(v -> {
            goToHomepage();
            finish();
        });
    }

    /**
     * Drops the timer so a later startCountDown can create a new one. remainingSeconds is left
     * unchanged, so an already scheduled poll still runs unless onDestroy or the timeout has
     * zeroed it.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only updates a dialog that is on screen; ticks that arrive while it is hidden are dropped.
     */
    private void updateCountDownText(String time) {
        if (registeringDialog != null && registeringDialog.isShowing()) {
            registeringDialog.setCount(time);
        }
    }

    private void dismissRegisteringDialog() {
        if (registeringDialog != null && registeringDialog.isShowing()) {
            registeringDialog.dismiss();
        }
    }

    private void showGatewayErrorDialog() {

        // Only when the gateway reported Done and Connected do the finer cases apply, in order:
        // UDP NOT_EXIST, AUTH_FAIL, then a last exception whose code matches no_permission
        // ignoring case. For example, Done, Connected, udpStatus NORMAL and an exception with
        // another code give gateway_error, while AUTH_FAIL gives no_permission_manage_ont. Any
        // status other than Done gives gateway_error.
        if ("Done".equals(initConfigStatus) && CONNECTED_STATUS.equals(platConnStatus)) {
            if (udpStatus == UdpStatus.NOT_EXIST) {
                showErrorDialog(getString(jo.zain.zfiberwifi.R.string.ont_connot_management),
                        new String[]{getString(jo.zain.zfiberwifi.R.string.search_gateway_locallogin_manager), getString(jo.zain.zfiberwifi.R.string.back_to_homepage)});
            } else if (udpStatus == UdpStatus.AUTH_FAIL) {
                showErrorDialog(getString(jo.zain.zfiberwifi.R.string.no_permission_manage_ont),
                        new String[]{getString(jo.zain.zfiberwifi.R.string.search_gateway_locallogin_manager), getString(jo.zain.zfiberwifi.R.string.back_to_homepage)});
            } else {
                if (lastException != null) {
                    if (lastException.getErrorCode().equalsIgnoreCase("HomeGatewayService.homegateway.no_permission")) {
                        showErrorDialog(getString(jo.zain.zfiberwifi.R.string.no_permission_manage_ont),
                                new String[]{getString(jo.zain.zfiberwifi.R.string.search_gateway_locallogin_manager), getString(jo.zain.zfiberwifi.R.string.back_to_homepage)});
                    } else {
                        showErrorDialog(getString(jo.zain.zfiberwifi.R.string.gateway_error),
                                new String[]{getString(jo.zain.zfiberwifi.R.string.local_login_checking_gateway), getString(jo.zain.zfiberwifi.R.string.back_to_homepage)});
                    }
                } else {
                    showErrorDialog(getString(jo.zain.zfiberwifi.R.string.gateway_error),
                            new String[]{getString(jo.zain.zfiberwifi.R.string.local_login_checking_gateway), getString(jo.zain.zfiberwifi.R.string.back_to_homepage)});
                }
            }
        } else {
            showErrorDialog(getString(jo.zain.zfiberwifi.R.string.gateway_error),
                    new String[]{getString(jo.zain.zfiberwifi.R.string.local_login_checking_gateway), getString(jo.zain.zfiberwifi.R.string.back_to_homepage)});
        }
    }

    private void showErrorDialog(String title, String[] options) {
        // Reached from the timer and from SDK callbacks, so it shows nothing on a finishing or
        // destroyed screen. Index 0, the first option string, calls goToHomepage and index 1 calls
        // resetGatewayMac; dismissing leaves the user here.
        if (!isDestroyed() && !isFinishing()) {
            DialogUtils.showNoticeChoiceDialog(this, title, options, new BaseDialog.IntCallback() {
                @Override
                public void onSelected(int index) {
                    if (0 == index) {
                        goToHomepage();
                    } else if (1 == index) {
                        resetGatewayMac();
                    }
                }

                @Override
                public void cancel() {
                    // task has no action
                }
            });
        }
    }

    private void goToHomepage() {
        // This LoginHelper comes from the common utils package; the completeLogin calls in this
        // class use a separate LoginHelper from the login.v1 package.
        LoginHelper.navigateToHome(CheckGatewayRegisterStatusVtActivity.this);
    }

    private void resetGatewayMac() {
        // Unlike clearGatewayMacCache, this also restores LOCAL_ONT_MAC, and it then finishes
        // login through queryUserBindGateway instead of closing the screen.
        AppPreferences.setString("last_cloud_mac", localOntMac);
        AppPreferences.setString("mac", localOntMac);
        AppPreferences.setString("LOCAL_ONT_MAC", localOntMac);
        WifiDeviceUtils.loadWifiInfo(localOntMac);
        queryUserBindGateway(CheckGatewayRegisterStatusVtActivity.this);
    }

    // Sets the login status from the bound gateways, then completes the login
    private void queryUserBindGateway(UIActivity activity) {
        // The login status is 3 when at least one bound gateway comes back, and 2 for a null or
        // empty list or a failure; both callback branches then call completeLogin with null login
        // info.
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).queryUserBindGateway(new Callback<List<UserBindedGateway>>() {
            @Override
            public void handle(List<UserBindedGateway> gatewayList) {
                dismissLoadingDialog();
                if (gatewayList != null && gatewayList.size() != 0) {
                    BaseApplication.getInstance().setLoginStatus(3);
                } else {
                    BaseApplication.getInstance().setLoginStatus(2);
                }
                com.huawei.netopen.homenetwork.login.v1.LoginHelper.getInstance().completeLogin(activity, null);
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                BaseApplication.getInstance().setLoginStatus(2);
                com.huawei.netopen.homenetwork.login.v1.LoginHelper.getInstance().completeLogin(activity, null);
            }
        });
    }

    private void clearGatewayMacCache() {
        // Restores last_cloud_mac and mac to the pre-screen value but leaves LOCAL_ONT_MAC holding
        // the searched gateway's MAC, then calls loadWifiInfo for the restored MAC.
        AppPreferences.setString("last_cloud_mac", localOntMac);
        AppPreferences.setString("mac", localOntMac);
        WifiDeviceUtils.loadWifiInfo(localOntMac);
    }

    // Get family registration information
    private void getFamilyRegisterInfo(String ontMac) {
        // Replace mode hands the reply to handleFamilyRegisterInfo. Otherwise, isJoinFamily true
        // offers a switch to that family. An empty family ID leads to family creation, or to a
        // direct bind when the search reported supportNoVerifyBindOnt. A family ID with
        // isJoinFamily false opens the join screen with the family's name, ID and creator account.
        HwNetopenMobileSDK.getService(IUserService.class).getFamilyRegisterInfoOnCloud(ontMac, new Callback<FamilyResigterInfo>() {
            @Override
            public void handle(FamilyResigterInfo familyResigterInfo) {
                dismissLoadingDialog();
                if (isReplaceMode) {
                    handleFamilyRegisterInfo(familyResigterInfo);
                    return;
                }
                if (familyResigterInfo.isJoinFamily()) {
                    descriptionView.setText(getString(R.string.register_gateway_status_had_registered));
                    showHasAddedGatewayDialog(familyResigterInfo);
                } else if (StringUtils.isEmpty(familyResigterInfo.getFamilyId())) {
                    if (!supportNoVerifyBindOnt) {
                        goToCreateFamily();
                    } else {
                        bindGatewayToFamily();
                    }
                } else {
                    Intent intent = new Intent(CheckGatewayRegisterStatusVtActivity.this, OnlyJoinFamilyActivity.class);
                    intent.putExtra("familyName", familyResigterInfo.getFamilyName());
                    intent.putExtra("familyID", familyResigterInfo.getFamilyId());
                    intent.putExtra("createUserAccount", familyResigterInfo.getCreatorAccount());
                    intent.putExtra("isSupportNoVerifyBindOnt", supportNoVerifyBindOnt);
                    intent.putExtra("isNeedAccountAuth", onlyPwdAuth);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.error(logTag, e.toString());
                // Error code 032 is treated like an empty family ID: the replace screen in replace
                // mode, otherwise family creation. Any other code only shows a toast and the user
                // stays on this screen.
                if ("032".equals(e.getErrorCode())) {
                    if (isReplaceMode) {
                        goToReplaceGateway();
                    } else {
                        goToCreateFamily();
                    }
                } else {
                    ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                }
            }
        });
    }

    // try joining the family
    private void joinFamily(final FamilyResigterInfo registerInfo) {
        // Builds the join request from the saved account, the saved nickName and LOCAL_ONT_MAC.
        showLoadingDialog();
        final JoinFamilyParam joinParam = new JoinFamilyParam();
        joinParam.setFamilyId(registerInfo.getFamilyId());
        String username = AppPreferences.getString("account");
        joinParam.setAccount(username);
        joinParam.setNickName(AppPreferences.getString("nickName"));
        // The login type string from RestUtil is matched against each UserNameTpye value; with no
        // match the type falls back to PHONE_NUMBER.
        String loginType = RestUtil.getLoginTypeValue(username);
        UserNameTpye type = null;
        for (UserNameTpye t : UserNameTpye.values()) {
            if (t.getValue().equals(loginType)) {
                type = t;
                break;
            }
        }
        joinParam.setUserNameTpye(type == null ? UserNameTpye.PHONE_NUMBER : type);
        joinParam.setDeviceMac(AppPreferences.getString("LOCAL_ONT_MAC"));
        HwNetopenMobileSDK.getService(IUserService.class).joinFamily(joinParam, new Callback<JoinFamilyResult>() {
            @Override
            public void handle(JoinFamilyResult output) {
                dismissLoadingDialog();
                if (output.isSuccess()) {
                    // On success the joined gateway becomes the current one in mac and
                    // last_cloud_mac before the welcome screen replaces this one.
                    AppPreferences.setString("mac", joinParam.getDeviceMac());
                    AppPreferences.setString("last_cloud_mac", joinParam.getDeviceMac());
                    WifiDeviceUtils.loadWifiInfo(joinParam.getDeviceMac());
                    Intent intent = new Intent(CheckGatewayRegisterStatusVtActivity.this, WelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, R.string.operate_falied);
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                // Codes -1 and 1 show the wrong account or password text. For -97 the error
                // message sits between the lock text and the seconds label, so a message of 30
                // reads as the lock text, then 30, then the seconds label.
                if (StringUtils.isEqual("-1", e.getErrorCode()) || StringUtils.isEqual("1", e.getErrorCode())) {
                    ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, jo.zain.zfiberwifi.R.string.account_pwd_wrong);
                } else if (StringUtils.isEqual("-97", e.getErrorCode())) {
                    String message = getString(R.string.account_locked_remain_lock_time) + e.getErrorMessage() + getResources().getString(R.string.second);
                    ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, message);
                } else {
                    ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                }
            }
        });
    }

    // family registration information processing
    private void handleFamilyRegisterInfo(FamilyResigterInfo familyRegInfo) {
        // Replace-mode counterpart of the branches in getFamilyRegisterInfo. An empty family ID is
        // replaced directly or through ReplaceGatewayActivity. A family ID with isJoinFamily false
        // only shows ont_isused and leaves the screen idle with no countdown or poll.
        if (familyRegInfo.isJoinFamily()) {
            descriptionView.setText(getString(R.string.register_gateway_status_had_registered));
            showHasAddedGatewayDialog(familyRegInfo);
        } else if (StringUtils.isEmpty(familyRegInfo.getFamilyId())) {
            if (!supportNoVerifyBindOnt) {
                goToReplaceGateway();
            } else {
                replaceGateway();
            }
        } else {
            descriptionView.setText(getString(R.string.register_gateway_status_had_registered));
            ToastUtils.showToast(this, getResources().getString(R.string.ont_isused));
        }
    }

    private void showHasAddedGatewayDialog(final FamilyResigterInfo familyResigterInfo) {
        if (!isDestroyed() && !isFinishing()) {
            // The family name fills both formatted strings. Index 0 switches to that family; index
            // 1 restores the saved MAC and finishes login.
            DialogUtils.showNoticeChoiceDialog(this,
                    String.format(getString(R.string.has_add_gateway), familyResigterInfo.getFamilyName()),
                    new String[]{String.format(getString(R.string.change_to_family), familyResigterInfo.getFamilyName()),
                            getString(R.string.back_to_homepage)}, new BaseDialog.IntCallback() {
                @Override
                public void onSelected(int index) {
                    if (0 == index) {
                        changeToFamily(familyResigterInfo);
                    } else if (1 == index) {
                        resetGatewayMac();
                    }
                }

                @Override
                public void cancel() {
                    // task has no action
                }
            });
        }
    }

    private void changeToFamily(final FamilyResigterInfo familyResigterInfo) {
        AppPreferences.setString("familyName", familyResigterInfo.getFamilyName());
        AppPreferences.setString("familyID", familyResigterInfo.getFamilyId());
        String loginAccount = AppPreferences.getString("account");
        UserManagerType userType = UserManagerType.IS_COMMON;
        // The user is marked IS_SUPER only when the saved account equals the creator account;
        // TextUtils.equals also counts two nulls as equal.
        if (TextUtils.equals(loginAccount, familyResigterInfo.getCreatorAccount())) {
            userType = UserManagerType.IS_SUPER;
        }
        AppPreferences.setString("isUserManger", userType.getValue());
        DeviceCache.clearAll();
        showLoadingDialog();
        // DeviceCache is cleared and the family keys are written before this check. A successful
        // session completes login with the returned login info, while a false result or an error
        // sends the user to the login screen.
        HwNetopenMobileSDK.isLogined(new Callback<IsLoginedResult>() {
            @Override
            public void handle(IsLoginedResult result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    Logger2.debug(logTag, "gatewayList size = " + (result.getLoginInfo().getGatewayInfoList() == null
                            ? 0 : result.getLoginInfo().getGatewayInfoList().size()));
                    com.huawei.netopen.homenetwork.login.v1.LoginHelper.getInstance().completeLogin(CheckGatewayRegisterStatusVtActivity.this,
                            result.getLoginInfo());
                } else {
                    Logger2.info(logTag, "isLogined false");
                    LoginHelper.navigateToLogin(CheckGatewayRegisterStatusVtActivity.this);
                }
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.error(logTag, exception.toString());
                LoginHelper.navigateToLogin(CheckGatewayRegisterStatusVtActivity.this);
            }
        });
    }

    //start countdown
    private void startCountDown() {
        // Creates a timer only when none exists and the screen is alive, so calls during a running
        // countdown keep the first deadline; remainingSeconds starts at 120000 / 1000 = 120.
        if (countDownTimer == null && !isDestroyed()) {
            remainingSeconds = (int) (TIMEOUT_MS / TICK_INTERVAL_MS);
            countDownTimer = new CountDownTimer(TIMEOUT_MS, TICK_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left; for example, 45300 ms remaining displays 45.
                    // remainingSeconds counts down with each tick.
                    updateCountDownText(String.valueOf(millisUntilFinished / TICK_INTERVAL_MS));
                    remainingSeconds--;
                }

                @Override
                public void onFinish() {
                    // Zeroing here stops the polls however many ticks actually ran; the failure
                    // text and the error dialog are posted with runOnUiThread.
                    remainingSeconds = 0;
                    dismissRegisteringDialog();
                    runOnUiThread(() -> {
                        descriptionView.setText(getString(jo.zain.zfiberwifi.R.string.register_gateway_failed_tips));
                        showGatewayErrorDialog();
                    });
                }
            };
            countDownTimer.start();
        }
    }

    private void showRegisteringDialog() {
        // Returns while remainingSeconds is 0, so it shows only after startCountDown has run. The
        // dialog is built once with the full 120 count, is not dismissed by an outside touch, and
        // is never shown twice.
        if (isDestroyed() || isFinishing() || remainingSeconds == 0) {
            return;
        }
        if (registeringDialog == null) {
            registeringDialog = new CountdownDialog.CountdownBuilder(this)
                    .setCount(String.valueOf(TIMEOUT_MS / TICK_INTERVAL_MS))
                    .setMessage(R.string.registering_gateway)
                    .create();
            registeringDialog.setCanceledOnTouchOutside(false);
        } else if (registeringDialog.isShowing()) {
            return;
        }
        registeringDialog.show();
    }

    private void bindGatewayToFamily() {
        BindGatewayParam bindGatewayParam = new BindGatewayParam();
        // The nickname is the userAccount value plus "'s gateway"; for example, user1 gives
        // "user1's gateway". The bound device is LOCAL_ONT_MAC.
        bindGatewayParam.setGatewayNickName(AppPreferences.getString("userAccount") + "'s gateway");
        bindGatewayParam.setDeviceMac(AppPreferences.getString("LOCAL_ONT_MAC"));
        showLoadingDialog();

        HwNetopenMobileSDK.getService(IUserService.class).bindGateway(bindGatewayParam, new Callback<BindGatewayResult>() {
            @Override
            public void handle(BindGatewayResult output) {
                dismissLoadingDialog();
                if (output.isSuccess()) {
                    // After a successful bind the family comes from the cached login bean. A
                    // missing family ID, or a family absent from its bind map, is only logged and
                    // the screen stays as it is.
                    LoginBean result = MobileSDKInitalCache.getInstance().getLoginBean();
                    String familyCode = result.getFamilyId();
                    if (StringUtils.isEmpty(familyCode)) {
                        Logger2.error(logTag, "getBindONTMap is null");
                        return;
                    }
                    if (result.getBindFamilyMap() == null || result.getBindFamilyMap().get(familyCode) == null) {
                        Logger2.error(logTag, "getBindFamilyMap is null");
                        return;
                    }

                    FamilyBean bindFamily = result.getBindFamilyMap().get(familyCode);
                    BaseApplication.getInstance().setLanguageIndex(0);
                    AppPreferences.setString("mac", output.getDeviceId());
                    AppPreferences.setString("last_cloud_mac", output.getDeviceId());
                    WifiDeviceUtils.loadWifiInfo(output.getDeviceId());
                    AppPreferences.setString("familyID", familyCode);
                    AppPreferences.setString("beforeFamilyID", familyCode);
                    AppPreferences.setString("familyName", bindFamily.getFamilyName());
                    AppPreferences.setString("ontName", bindFamily.getFamilyName());
                    AppPreferences.setString("isUserManger", UserManagerType.IS_SUPER.getValue());
                    Intent intent = null;
                    // Done or Pending opens FamilyNetworkStatusActivity, and any other value opens
                    // OnlySettingWifiVtActivity. On the path through searchGateway's last branch
                    // with an empty gateway status, that empty value was stored and leads to the
                    // Wi-Fi settings screen.
                    if (GatewayConfigStatus.Done.getValue().equals(BaseApplication.getInstance().getInitConfigStatus()) || GatewayConfigStatus.Pending.getValue().equals(BaseApplication.getInstance().getInitConfigStatus())) {
                        intent = new Intent(CheckGatewayRegisterStatusVtActivity.this, FamilyNetworkStatusActivity.class);
                    } else {
                        intent = new Intent(CheckGatewayRegisterStatusVtActivity.this, OnlySettingWifiVtActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, R.string.huawei_ont_create_family_error);
                }
            }


            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.error(logTag, "bindGateway," + exception.toString());
                // Listed bind error codes map to specific toasts; 094, 251 and any unlisted code
                // log the code and show the ErrorCodes message.
                switch (exception.getErrorCode()) {
                    case "070":
                        ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, jo.zain.zfiberwifi.R.string.pppoe_acount_error);
                        break;
                    case "030":
                        ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, jo.zain.zfiberwifi.R.string.ont_bind_by_this_account);
                        break;
                    case "014":
                        ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, jo.zain.zfiberwifi.R.string.family_already_bind_ont);
                        break;
                    case "016":
                        ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, jo.zain.zfiberwifi.R.string.invalid_mac);
                        break;
                    case "079":
                        ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, jo.zain.zfiberwifi.R.string.invalid_family_id);
                        break;
                    case "080":
                        ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, jo.zain.zfiberwifi.R.string.error_null_family);
                        break;
                    case "-1":
                        ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, jo.zain.zfiberwifi.R.string.account_pwd_wrong);
                        break;
                    case "094":
                    case "251":
                    default:
                        Logger2.error(logTag, exception.getErrorCode());
                        ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
                }
            }
        });
    }

    private void replaceGateway() {
        showLoadingDialog();
        //here the old mac will be the LAST_CLOUD_MAC
        final String oldDeviceMac = AppPreferences.getString("last_cloud_mac");
        ReplaceGatewayParam param = new ReplaceGatewayParam();
        param.setDeviceMac(oldDeviceMac);
        // The MAC sent as the new device is localOntMac, the pre-screen value, while
        // last_cloud_mac above holds the gateway stored by searchGateway.
        final String newDeviceMac = localOntMac;
        HwNetopenMobileSDK.getService(IUserService.class).replaceGateway(newDeviceMac, param, new Callback<ReplaceGatewayResult>() {
            @Override
            public void handle(final ReplaceGatewayResult output) {
                Logger2.info(logTag, "replaceGateway:isSuccess=" + output.isSuccess());
                dismissLoadingDialog();
                // A failed result, like an exception, shows the generic gateway error dialog. On
                // success the returned new device ID becomes the current MAC and the upgrade check
                // screen replaces this one.
                if (!output.isSuccess()) {
                    showErrorDialog(getString(jo.zain.zfiberwifi.R.string.gateway_error),
                            new String[]{getString(jo.zain.zfiberwifi.R.string.local_login_checking_gateway), getString(jo.zain.zfiberwifi.R.string.back_to_homepage)});
                    return;
                }
                ToastUtils.showToast(CheckGatewayRegisterStatusVtActivity.this,
                        getResources().getString(jo.zain.zfiberwifi.R.string.ont_replace_success));
                AppPreferences.setString("mac", output.getNewDeviceId());
                AppPreferences.setString("last_cloud_mac", output.getNewDeviceId());
                WifiDeviceUtils.loadWifiInfo(output.getNewDeviceId());
                goToCheckUpgrade();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(logTag, "replaceGateway:" + e.toString(), e);
                dismissLoadingDialog();
                showErrorDialog(getString(jo.zain.zfiberwifi.R.string.gateway_error),
                        new String[]{getString(jo.zain.zfiberwifi.R.string.local_login_checking_gateway), getString(jo.zain.zfiberwifi.R.string.back_to_homepage)});
            }
        });
    }
}
