/*
 * Walks the user through checking an access point's Wi-Fi before installation. On each resume it
 * fetches all Wi-Fi settings for the device MAC stored in preferences, works out whether the 2.4G
 * band (SSID index 1) and the 5G band (the index chosen by WifiDeviceUtils) are enabled and
 * encrypted, and shows the result. The user can switch radios on or set a password; both end in
 * applyWifi5G, which writes the 5G entry first, or the 2.4G entry when no 5G entry needs a change.
 * After a successful 5G write the result callback can schedule the 2.4G write 2000 ms later
 * through the handler, with pendingAction carrying the kind of change from the request to its
 * callback. Shared flags such as enable24G, encrypted5G and enabledBandEncrypted drive the status
 * views and the start button, which opens ChooseInstallDeviceType after a system info query.
 */
package com.huawei.netopen.homenetwork.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.Logger2;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.main.view.PasswordInputDialog;
import com.huawei.netopen.homenetwork.ontmanage.ChooseInstallDeviceType;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWiFiRadioSwtichResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WiFiInfoAll;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * AP检测网络界面
 */
public class ApCheckNetWorkActivity extends UIActivity
{
    /**
     * handler延时消息
     */
    private static final int MSG_DELAYED_CHECK = 0x31;
    
    private ImageView ivBackButton;
    
    private ImageView ivRightButton;
    
    private TextView titleText;
    
    private TextView txtWifi24G;
    
    private TextView txtWifi5G;
    
    private TextView txtStartWifi; 
    
    private TextView txtWifiState; 
    
    private TextView txtWifiPwd; 
    
    private TextView txtSetPwd; 
    
    private TextView txtWifiRecover; 
    
    private TextView txtSetRecover; 
    
    private TextView txtRestartWifiNote; 
    
    private Button btnStart; 
    
    private ImageView imgWifiNormal; 
    
    private ImageView imgModeNormal; 
    
    private ImageView imgWifi; 
    
    private ImageView imgPwd; 
    
    private IControllerService controllerService;

    private String deviceMac;
    
    /**
     * Set by parseWifiInfoAll to the SSID index 1 entry only when that band is off, unencrypted or
     * has an empty password. Null means there is nothing to write, and applyWifi24G then sends no
     * request. onResume clears it before each reload.
     */
    private WifiInfo wifiInfo24G;// 2.4G
    
    /**
     * Follows the same rule as wifiInfo24G for the entry at the current 5G SSID index. When it is
     * null, applyWifi5G hands the action to applyWifi24G instead.
     */
    private WifiInfo wifiInfo5G;// 5G
    
    private WiFiInfoAll wifiInfoAll;
    
    /**
     * Holds the radio hardware switches startWifi must turn on: ALL when both are off, a single
     * band when only that one is off, and null when both are already on.
     */
    private RadioType radioType;
    
    private PasswordInputDialog passwordDialog;
    
    private String password;
    
    private RelativeLayout layoutWifi;
    
    private RelativeLayout layoutPwd;
    
    private ImageView imgIconDevice;
    
    /**
     * Read in the setWifiInfo callback and again when the delayed message fires, so it has to
     * describe the request most recently sent.
     */
    private int pendingAction; // 待执行的延时操作 0:无 1:加密 2:开启无线网络
    
    private boolean encrypted24G; // 是否加密
    
    private boolean encrypted5G; // 是否加密
    
    private boolean enable24G;// 启用
    
    private boolean enable5G;// 启用
    
    /**
     * True when at least one band is both enabled and encrypted. It decides which encryption state
     * is shown and whether the start button is enabled.
     */
    private boolean enabledBandEncrypted;
    
    private boolean hasEmptyPassword; // 密码为空
    
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it uses
     * the main thread's looper and the delayed 2.4G write runs on the UI thread.
     */
    private final Handler handler = new DelayedCheckHandler();
    
    private class DelayedCheckHandler extends Handler
    {
        @Override
        public void handleMessage(final Message msg)
        {
            switch (msg.what)
            {
                case MSG_DELAYED_CHECK:
                    // Passes pendingAction as it is when the message arrives, not as it was when
                    // the message was scheduled. A request sent during the 2000 ms gap therefore
                    // changes which action the 2.4G write performs.
                    applyWifi24G(pendingAction);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_check_net_work;
    }
    
    @Override
    protected void onInitView(final Bundle savedInstanceState)
    {
        findViews();
        bindListeners();
        // Listeners and data both need the views, so findViews runs first.
        initData();
    }
    
    @Override
    protected void onDestroy()
    {
        // 对话框
        if (null != passwordDialog)
        {
            // Dismissing the password and loading dialogs here keeps either from outliving the
            // activity's window.
            passwordDialog.dismiss();
        }
        dismissLoadingDialog();
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume starts from a blank state and reloads, so changes made on other screens or
        // on the device are picked up. parseWifiInfoAll assigns the band entries only when a band
        // needs a change, so stale entries have to be cleared here.
        wifiInfo24G = null;
        wifiInfo5G = null;
        wifiInfoAll = null;
        enabledBandEncrypted = false;
        hasEmptyPassword = false;
        enable24G = false;
        enable5G = false;
        loadWifiInfoAll();
    }
    
    private void initData()
    {
        titleText.setText(R.string.ap_install);
        titleText.setTextColor(getResources().getColor(R.color.text_gray));
        // The MAC is read from the preferences key "mac". Every SDK request in this activity
        // addresses that device, so loadWifiInfoAll depends on this read having happened.
        deviceMac = AppPreferences.getString("mac");
        // Until the first load finishes, the screen shows Wi-Fi enabled on both bands and
        // encryption matching. The start button stays disabled from findViews, so nothing can
        // proceed on these defaults.
        updateWifiStatus(true, true, true);
        updateEncryptStatus(false, false);
    }
    
    // 找到对应控件
    private void findViews()
    {
        ivBackButton = (ImageView)findViewById(R.id.iv_top_white_leftbutton);
        ivRightButton = (ImageView)findViewById(R.id.iv_top_white_rightfirstbutton);
        ivRightButton.setVisibility(View.INVISIBLE);
        titleText = (TextView)findViewById(R.id.tv_topwhite_centertitle);
        txtWifi24G = (TextView)findViewById(R.id.Check_txtWiFi2_4G);
        txtWifi5G = (TextView)findViewById(R.id.Check_txtWiFi5G);
        txtStartWifi = (TextView)findViewById(R.id.Check_txtStartWiFi);
        txtWifiState = (TextView)findViewById(R.id.Check_txtWifiState);
        txtWifiPwd = (TextView)findViewById(R.id.Check_txtWifiPwd);
        txtSetPwd = (TextView)findViewById(R.id.Check_txtSetPwd);
        txtWifiRecover = (TextView)findViewById(R.id.Check_txtWifiRecover);
        txtSetRecover = (TextView)findViewById(R.id.Check_txtSetRecover);
        txtRestartWifiNote = (TextView)findViewById(R.id.Check_txtRestartWifiNote);
        btnStart = (Button)findViewById(R.id.Check_btnStart);
        imgWifiNormal = (ImageView)findViewById(R.id.Check_imgWiFiNormal);
        imgModeNormal = (ImageView)findViewById(R.id.Check_imgModeNormal);
        imgWifi = (ImageView)findViewById(R.id.Check_imgWifi);
        imgPwd = (ImageView)findViewById(R.id.Check_imgPwd);
        layoutWifi = (RelativeLayout)findViewById(R.id.ap_rlLayoutWiFi);
        layoutPwd = (RelativeLayout)findViewById(R.id.ap_rlLayoutPwd);
        imgIconDevice = (ImageView)findViewById(R.id.ap_imgIconDevice);
        // Stays disabled until a load or a write reports a band that is both enabled and
        // encrypted.
        setStartButtonEnabled(false);
    }
    
    // 绑定监听器
    private void bindListeners()
    {
        // 点击事件监听
        View.OnClickListener listener = new View.OnClickListener()
        {
            
            @Override
            public void onClick(final View v)
            {
                switch (v.getId())
                {
                    case R.id.iv_top_white_leftbutton:
                        finish();
                        break;
                    case R.id.Check_txtStartWiFi:
                        startWifi();
                        break;
                    case R.id.Check_txtSetPwd:
                        showPasswordDialog();
                        break;
                    case R.id.Check_txtSetRecover:
                        applyWifi5G(3);
                        break;
                    case R.id.Check_btnStart:
                        // The next screen opens whatever the system info query returns; only the
                        // OKC flag passed to it depends on the answer.
                        checkDeviceType();
                        break;
                    default:
                        break;
                }
            }
        };
        // 返回键
        ivBackButton.setOnClickListener(listener);
        txtStartWifi.setOnClickListener(listener);
        txtSetPwd.setOnClickListener(listener);
        txtSetRecover.setOnClickListener(listener);
        btnStart.setOnClickListener(listener);
    }
    
    // 查询设备能力后进入安装设备类型选择
    private void checkDeviceType()
    {
        if (controllerService == null)
        {
            // The SDK service is fetched lazily. The same null check comes before each SDK call,
            // so any of them can be the first.
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        // The loading dialog covers the query and is dismissed on both the result and the error
        // path before the next screen opens.
        showLoadingDialog();
        controllerService.getSystemInfo(deviceMac, new Callback<SystemInfo>()
        {
            
            @Override
            public void handle(final SystemInfo systemInfo)
            {
                dismissLoadingDialog();
                Logger2.debug(TAG, "getSystemInfo:systemInfo=" + systemInfo);
                if (null != systemInfo && !TextUtils.isEmpty(systemInfo.getOkcCapability()))
                {
                    String okcCapability = systemInfo.getOkcCapability();
                    Logger2.debug(TAG, "getSystemInfo:okcCapability=" + okcCapability);
                    // Only the exact string "1" counts as OKC capable. Any other non-empty value
                    // passes false.
                    ChooseInstallDeviceType.start(ApCheckNetWorkActivity.this, TextUtils.equals("1", okcCapability));
                }
                else
                {
                    // A null result or an empty capability string is treated as not capable.
                    ChooseInstallDeviceType.start(ApCheckNetWorkActivity.this, false);
                }
            }
            
            @Override
            public void exception(final ActionException error)
            {
                Logger2.info(TAG, "getSystemInfo:error=" + error.getErrorCode());
                Logger2.error(TAG, "getSystemInfo:", error);
                ToastUtils.showToast(ApCheckNetWorkActivity.this, ErrorCodes.getErrorMessage(error.getErrorCode()));
                dismissLoadingDialog();
                // On failure the error is shown, but the flow still continues as not capable.
                ChooseInstallDeviceType.start(ApCheckNetWorkActivity.this, false);
            }
        });
    }
    
    private void showPasswordDialog()
    {
        // The dialog is built once and kept, so onDestroy can dismiss it. The listener is set
        // again on every show and replaces the previous one.
        if (passwordDialog == null)
        {
            // 对话框
            passwordDialog = new PasswordInputDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true);
        }
        // 设置监听
        passwordDialog.setListener(new PasswordInputDialog.PasswordConfirmListener()
        {
            
            @Override
            public void onConfirm(final String newPassword)
            {
                // Confirming passes the raw text on to the complexity check; nothing is stored
                // yet.
                confirmPassword(newPassword);
            }
        });
        // 显示对话框
        passwordDialog.show();
    }
    
    private void confirmPassword(final String newPassword)
    {
        // The complexity dialog from DialogUtils sits between typing and writing. Cancelling it
        // drops the typed text and leaves the devices unchanged.
        DialogUtils.showPwdComplexDialog(this, newPassword, new BaseDialog.ActionCallback()
        {
            
            @Override
            public void onConfirm()
            {
                password = newPassword; // 点击确定才获得密码
                // Starts with the 5G entry and goes on to 2.4G through the callback chain in
                // setWifiInfo. If no 5G entry needs a change, applyWifi5G writes 2.4G directly.
                // The same password is used for both bands.
                applyWifi5G(1); // 设置密码
            }
            
            @Override
            public void cancel()
            {
            }
        });
    }
    
    private void startWifi()
    {
        // Does nothing until loadWifiInfoAll has stored a result, so a click before the first
        // load, or after a failed one, is ignored.
        if (null != wifiInfoAll)
        {
            radioType = null;
            // A hardware switch counts as on only when the SDK reports the string "true"; null or
            // any other text counts as off.
            boolean status24G = TextUtils.equals("true", wifiInfoAll.getGet2P4GHardwareSwitch());
            boolean status5G = TextUtils.equals("true", wifiInfoAll.getGet5GHardwareSwitch());
            // 根据硬件开关确定需要开启的频段
            if (!status24G && !status5G)
            {
                radioType = RadioType.ALL;
            }
            else
            {
                // In this branch at most one switch is off, so at most one assignment below runs
                // and radioType stays null when both are on. For example, 2.4G "true" and 5G
                // "false" gives G5.
                if (!status24G)
                {
                    radioType = RadioType.G2P4;
                }
                if (!status5G)
                {
                    radioType = RadioType.G5;
                }
            }
            Logger2.debug(TAG, "startWiFi:mRadioType=" + radioType);
            // 开启无线网络
            if (controllerService == null)
            {
                controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
            }
            if (null != radioType && radioType == RadioType.ALL)
            {
                // With both radios off, 5G is switched on first and 2.4G only after that succeeds.
                // A false result or an error at either step dismisses this loading dialog and
                // stops the flow.
                showLoadingDialog();
                controllerService.setWifiHardwareSwitch(deviceMac,
                    RadioType.G5.getValue(),
                    true,
                    new Callback<SetWiFiRadioSwtichResult>()
                    {
                        
                        @Override
                        public void handle(final SetWiFiRadioSwtichResult setWiFiRadioSwtichResult)
                        {
                            Logger2.info(TAG, "setWiFiInfo:setWiFiRadioSwtichResult="
                                + setWiFiRadioSwtichResult.isSuccess());
                            if (setWiFiRadioSwtichResult.isSuccess())
                            {
                                controllerService.setWifiHardwareSwitch(deviceMac,
                                    RadioType.G2P4.getValue(),
                                    true,
                                    new Callback<SetWiFiRadioSwtichResult>()
                                    {
                                        
                                        @Override
                                        public void handle(final SetWiFiRadioSwtichResult setWiFiRadioSwtichResult)
                                        {
                                            Logger2.info(TAG, "setWiFiInfo:setWiFiRadioSwtichResult="
                                                + setWiFiRadioSwtichResult.isSuccess());
                                            if (setWiFiRadioSwtichResult.isSuccess())
                                            {
                                                // Both radios are now on, so the SSID enable step
                                                // follows.
                                                applyWifi5G(2);
                                            }
                                            else
                                            {
                                                dismissLoadingDialog();
                                            }
                                        }
                                        
                                        @Override
                                        public void exception(final ActionException error)
                                        {
                                            Logger2.info(TAG, "startWiFi:error=" + error.getErrorCode());
                                            Logger2.error(TAG, "startWiFi:", error);
                                            ToastUtils.showToast(ApCheckNetWorkActivity.this,
                                                ErrorCodes.getErrorMessage(error.getErrorCode()));
                                            dismissLoadingDialog();
                                        }
                                    });
                            }
                            else
                            {
                                dismissLoadingDialog();
                            }
                        }
                        
                        @Override
                        public void exception(final ActionException error)
                        {
                            Logger2.info(TAG, "startWiFi:error=" + error.getErrorCode());
                            Logger2.error(TAG, "startWiFi:", error);
                            ToastUtils.showToast(ApCheckNetWorkActivity.this,
                                ErrorCodes.getErrorMessage(error.getErrorCode()));
                            dismissLoadingDialog();
                        }
                    });
            }
            else if (null != radioType && (radioType == RadioType.G2P4 || radioType == RadioType.G5))
            {
                // Only one band needs its radio switched on. The SSID enable step runs only when
                // the switch result reports success.
                controllerService.setWifiHardwareSwitch(deviceMac,
                    radioType.getValue(),
                    true,
                    new Callback<SetWiFiRadioSwtichResult>()
                    {
                        
                        @Override
                        public void handle(final SetWiFiRadioSwtichResult setWiFiRadioSwtichResult)
                        {
                            Logger2.info(TAG, "setWiFiInfo:setWiFiRadioSwtichResult="
                                + setWiFiRadioSwtichResult.isSuccess());
                            if (setWiFiRadioSwtichResult.isSuccess())
                            {
                                applyWifi5G(2);
                            }
                        }
                        
                        @Override
                        public void exception(final ActionException error)
                        {
                            Logger2.info(TAG, "startWiFi:error=" + error.getErrorCode());
                            Logger2.error(TAG, "startWiFi:", error);
                            ToastUtils.showToast(ApCheckNetWorkActivity.this,
                                ErrorCodes.getErrorMessage(error.getErrorCode()));
                            dismissLoadingDialog();
                        }
                    });
            }
            else
            {
                // Both radios already report on, so only the SSID enable flags may need changing.
                applyWifi5G(2);
            }
        }
    }
    
    /**
     * Same contract as applyWifi5G, but it always writes SSID index 1. Nothing is sent when
     * wifiInfo24G is null, or when action is 2 and 2.4G is already enabled.
     */
    private void applyWifi24G(final int action)
    {
        if (null != wifiInfo24G)
        {
            if (action == 1)
            {
                // 修改2.4G密码
                wifiInfo24G.setPassword(password);
                // The encryption mode is forced together with the password, so an open network
                // becomes encrypted by the same write.
                wifiInfo24G.setEncrypt(EncryptMode.MIXD_WPA2_WPA_PSK);
                setWifiInfo(1, wifiInfo24G); // 2.4G
                // Set after the request is issued. The setWifiInfo callback reads it when the
                // result comes back to decide which flags to update.
                pendingAction = 1;
            }
            else if (action == 2 && !enable24G)
            {
                // Sent only when 2.4G is not yet enabled. Otherwise nothing is written and
                // pendingAction keeps its previous value, because this method, unlike applyWifi5G,
                // does not clear it.
                wifiInfo24G.setEnable(true);
                setWifiInfo(1, wifiInfo24G); // 2.4G
                pendingAction = 2;
            }
        }
    }
    
    /**
     * Picks the band to write: the 5G entry if parseWifiInfoAll kept one, otherwise the 2.4G entry
     * through applyWifi24G. Action 1 writes the password and action 2 enables the SSID.
     */
    private void applyWifi5G(final int action)
    {
        // Cleared first so that a call that sends no request leaves no stale action for the next
        // result. That happens when wifiInfo5G is set but action matches neither branch, for
        // example 2 with 5G already enabled, or 3. Only 1 (set password) and 2 (enable) lead to a
        // request.
        pendingAction = 0;
        Logger2.debug(TAG, "setWiFiInfo:mWifiInfo5G=" + wifiInfo5G + "  isSetPwd=" + action);
        if (null != wifiInfo5G)
        {
            if (action == 1)
            {
                // 修改5G密码
                wifiInfo5G.setPassword(password);
                wifiInfo5G.setEncrypt(EncryptMode.MIXD_WPA2_WPA_PSK);
                // The 5G index comes from WifiDeviceUtils.getCurrentSsidIndex at write time. The
                // callback compares against the same call to tell a 5G result from a 2.4G one.
                setWifiInfo(WifiDeviceUtils.getCurrentSsidIndex(), wifiInfo5G);
                pendingAction = 1;
            }
            else if (action == 2 && !enable5G)
            {
                // 开启5G网络
                wifiInfo5G.setEnable(true);
                setWifiInfo(WifiDeviceUtils.getCurrentSsidIndex(), wifiInfo5G);
                pendingAction = 2;
            }
        }
        else
        {
            // No 5G entry needs a change, so the same action goes to 2.4G at once, without the
            // 2000 ms delay.
            applyWifi24G(action);
        }
    }
    
    // 修改无线配置
    private void setWifiInfo(final int ssidIndex, final WifiInfo wifiInfo)
    {
        if (controllerService == null)
        {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        // Each request gets its own loading dialog, which both the result and the error path
        // dismiss.
        showLoadingDialog();
        Logger2.debug(TAG, "setWifiInfo:i=" + ssidIndex);
        controllerService.setWifiInfo(deviceMac, ssidIndex, wifiInfo, new Callback<SetWifiInfoResult>()
        {
            
            @Override
            public void handle(final SetWifiInfoResult setWifiInfoResult)
            {
                Logger2.info(TAG, "setWiFiInfo:setWifiInfoResult=" + setWifiInfoResult.isSuccess());
                if (setWifiInfoResult.isSuccess())
                {
                    // The success toast appears only for SSID index 1. That is the last write when
                    // a chain reaches 2.4G, or the only write when there is no 5G entry.
                    if (ssidIndex == 1)
                    {
                        ToastUtils.showToast(ApCheckNetWorkActivity.this,
                            getResources().getString(R.string.operate_sucess));
                    }
                    switch (pendingAction)
                    {
                        case 1: // 加密
                            if (ssidIndex == 1)
                            {
                                encrypted24G = true;
                            }
                            if (ssidIndex == WifiDeviceUtils.getCurrentSsidIndex())
                            {
                                encrypted5G = true;
                            }
                            // This is true when at least one band is both
                            // enabled and encrypted. For example, 2.4G on and encrypted with 5G
                            // off gives true.
                            enabledBandEncrypted = (enable24G && encrypted24G) || (enable5G && encrypted5G);
                            hasEmptyPassword = false;
                            // Right after a password write, the encryption row shows the match
                            // state when any band is enabled. With both bands off it keeps the
                            // mismatch state and its set-password link.
                            if(!enable24G && !enable5G)
                            {
                                updateEncryptStatus(true, true);
                            }
                            else
                            {
                                updateEncryptStatus(false, false);
                            }
                            // 2.4G未加密或密码为空，延时设置2.4G密码
                            if (!encrypted24G || (null != wifiInfo24G && TextUtils.isEmpty(wifiInfo24G.getPassword())))
                            {
                                // Chains the 2.4G password write 2000 ms after the 5G one. Once
                                // the 2.4G write succeeds, encrypted24G is true and its password
                                // is set, so the chain stops. A failed write goes to exception()
                                // and does not retry.
                                handler.sendEmptyMessageDelayed(MSG_DELAYED_CHECK, 2000);
                            }
                            break;
                        case 2: // 开启无线网络
                            if (ssidIndex == 1)
                            {
                                enable24G = true;
                            }
                            if (ssidIndex == WifiDeviceUtils.getCurrentSsidIndex())
                            {
                                // Only a 5G enable result schedules the 2.4G step. applyWifi24G(2)
                                // then sends nothing when wifiInfo24G is null or 2.4G is already
                                // on, so an enable chain ends after at most one 2.4G write.
                                enable5G = true;
                                // 2.4G未开启，再开启2.4G网络
                                handler.sendEmptyMessageDelayed(MSG_DELAYED_CHECK, 2000);
                            }
                            enabledBandEncrypted = (enable24G && encrypted24G) || (enable5G && encrypted5G);
                            // After any successful enable write the Wi-Fi row shows as enabled,
                            // with the band labels following the flags. For example, if 2.4G was
                            // off, only the 5G label shows until the delayed 2.4G write succeeds.
                            updateWifiStatus(true, enable24G, enable5G);
                            updateEncryptStatus(!enabledBandEncrypted, !enabledBandEncrypted);
                            break;
                        default:
                            break;
                    }
                    // Evaluated after every successful write, whatever pendingAction was. A false
                    // result skips all flag updates and leaves the button as it was, but still
                    // dismisses the dialog below.
                    setStartButtonEnabled((enable24G || enable5G) && enabledBandEncrypted);
                }
                dismissLoadingDialog();
            }
            
            @Override
            public void exception(final ActionException error)
            {
                Logger2.info(TAG, "setWiFiInfo:error=" + error.getErrorCode());
                Logger2.error(TAG, "setWiFiInfo:", error);
                // Errors change no flags and schedule no further step, so a chain stops at the
                // band that failed.
                ToastUtils.showToast(ApCheckNetWorkActivity.this, ErrorCodes.getErrorMessage(error.getErrorCode()));
                dismissLoadingDialog();
            }
        });
    }
    
    /**
     * 更新加密状态
     */
    private void updateEncryptStatus(final boolean showChange, final boolean showNormal)
    {
        // Encrpty
        if (!showChange)
        {
            // showChange false means encryption is acceptable: the match text and normal icon show
            // and the set-password link is hidden. true shows the mismatch text and the link that
            // opens showPasswordDialog.
            txtWifiPwd.setText(R.string.ap_install_check_wifi_encrypt_match);
            txtWifiPwd.setTextColor(getResources().getColor(R.color.gray_b3));
            imgModeNormal.setVisibility(View.VISIBLE);
            txtSetPwd.setVisibility(View.GONE);
        }
        else
        {
            txtWifiPwd.setTextColor(getResources().getColor(R.color.storage_progress_median));
            txtWifiPwd.setText(R.string.ap_install_check_wifi_encrypt_notmatch);
            imgModeNormal.setVisibility(View.GONE);
            txtSetPwd.setVisibility(View.VISIBLE);
        }
        // Recover
        if (showNormal)
        {
            // Both branches leave txtWifiRecover hidden, and txtSetRecover is hidden on every
            // call.
            txtWifiRecover.setVisibility(View.GONE);
            txtWifiRecover.setTextColor(getResources().getColor(R.color.storage_progress_median));
        }
        else
        {
            txtWifiRecover.setVisibility(View.GONE);
        }
        txtSetRecover.setVisibility(View.GONE);
        // 最下方icon
        if (!showChange && !showNormal)
        {
            // The bottom icon and restart note switch to the problem state unless both arguments
            // are false. Every call in this class passes the same value for both arguments.
            txtRestartWifiNote.setVisibility(View.GONE);
            imgPwd.setImageResource(R.drawable.icon_mode_nomal);
        }
        else
        {
            imgPwd.setImageResource(R.drawable.icon_mode_unomal);
            txtRestartWifiNote.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 更新无线状态
     */
    private void updateWifiStatus(final boolean wifiStatus, final boolean status24G, final boolean status5G)
    {
        // true hides the start-Wi-Fi link and shows one label per enabled band. false hides both
        // band labels and shows the link that runs startWifi.
        if (wifiStatus)
        {
            txtWifiState.setText(R.string.ap_install_check_wifi_enable);
            txtWifiState.setTextColor(getResources().getColor(R.color.gray_b3));
            txtStartWifi.setVisibility(View.GONE);
            imgWifiNormal.setVisibility(View.VISIBLE);
            imgWifi.setImageResource(R.drawable.icon_wifi_offline);
            if (status24G)
            {
                txtWifi24G.setVisibility(View.VISIBLE);
            }
            else
            {
                txtWifi24G.setVisibility(View.GONE);
            }
            if (status5G)
            {
                txtWifi5G.setVisibility(View.VISIBLE);
            }
            else
            {
                txtWifi5G.setVisibility(View.GONE);
            }
        }
        else
        {
            imgWifi.setImageResource(R.drawable.icon_wifi_unomal);
            txtWifiState.setText(R.string.ap_install_wifi_disable);
            txtWifiState.setTextColor(getResources().getColor(R.color.storage_progress_median));
            txtWifi24G.setVisibility(View.GONE);
            txtWifi5G.setVisibility(View.GONE);
            txtStartWifi.setVisibility(View.VISIBLE);
            imgWifiNormal.setVisibility(View.GONE);
        }
    }
    
    private void setStartButtonEnabled(final boolean enable)
    {
        btnStart.setEnabled(enable ? true : false);
        // The enabled and selected states always move together.
        btnStart.setSelected(enable ? true : false);
    }
    
    private void loadWifiInfoAll()
    {
        // The loading dialog is dismissed on both the result and the error path.
        showLoadingDialog();
        if (controllerService == null)
        {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.getWiFiInfoAll(deviceMac, new Callback<WiFiInfoAll>()
        {
            
            @Override
            public void handle(final WiFiInfoAll wifiInfoAllResult)
            {
                Logger2.debug(TAG, "getWiFiInfoAll:wiFiInfoAll=" + wifiInfoAllResult);
                // The flags are cleared before parsing because parseWifiInfoAll only ever sets the
                // encryption and empty-password flags to true. Without this step, true values from
                // a previous load would survive.
                enable24G = false;
                enable5G = false;
                enabledBandEncrypted = false;
                hasEmptyPassword = false;
                encrypted5G = false;
                encrypted24G = false;
                // A null result or a null list hides the check layouts but leaves the start button
                // as it was.
                if (null != wifiInfoAllResult && null != wifiInfoAllResult.getWifiInfoList())
                {
                    wifiInfoAll = wifiInfoAllResult;
                    parseWifiInfoAll(wifiInfoAll);
                    showWifiLayouts(true);
                    // For example, with 2.4G on and encrypted and 5G off, the Wi-Fi row shows
                    // enabled with only the 2.4G label, the encryption row shows the match state,
                    // and the start button is enabled.
                    updateWifiStatus(enable24G || enable5G, enable24G, enable5G);
                    if(!enable24G && !enable5G)
                    {
                        // With both bands off, the encryption row shows the mismatch state
                        // whatever the encryption flags say.
                        updateEncryptStatus(true, true);
                    }
                    else
                    {
                        updateEncryptStatus(!enabledBandEncrypted, !enabledBandEncrypted);
                    }
                    setStartButtonEnabled((enable24G || enable5G) && enabledBandEncrypted);
                }
                else
                {
                    showWifiLayouts(false);
                }
                dismissLoadingDialog();
            }
            
            @Override
            public void exception(final ActionException error)
            {
                ToastUtils.showToast(ApCheckNetWorkActivity.this, ErrorCodes.getErrorMessage(error.getErrorCode()));
                Logger2.info(TAG, "getWiFiInfoAll:error=" + error.getErrorCode());
                Logger2.error(TAG, "getWiFiInfoAll:", error);
                // A failed load hides the layouts and also disables the start button.
                showWifiLayouts(false);
                setStartButtonEnabled(false);
                dismissLoadingDialog();
            }
        });
    }
    
    private void showWifiLayouts(final boolean show)
    {
        if (show)
        {
            layoutWifi.setVisibility(View.VISIBLE);
            layoutPwd.setVisibility(View.VISIBLE);
            imgIconDevice.setVisibility(View.VISIBLE);
            txtRestartWifiNote.setVisibility(View.VISIBLE);
            btnStart.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the two rows and the device icon holding their space in the layout,
            // while the note and the button are GONE and collapse.
            layoutWifi.setVisibility(View.INVISIBLE);
            layoutPwd.setVisibility(View.INVISIBLE);
            imgIconDevice.setVisibility(View.INVISIBLE);
            txtRestartWifiNote.setVisibility(View.GONE);
            btnStart.setVisibility(View.GONE);
        }
    }
    
    /**
     * 解析2.4G和5G的启用、加密和密码状态
     */
    private void parseWifiInfoAll(final WiFiInfoAll wiFiInfoAll)
    {
        List<WifiInfo> wifiInfos = wiFiInfoAll.getWifiInfoList();
        boolean status24G = TextUtils.equals("true", wiFiInfoAll.getGet2P4GHardwareSwitch());
        boolean status5G = TextUtils.equals("true", wiFiInfoAll.getGet5GHardwareSwitch());
        // currentSsidIndex is the index WifiDeviceUtils picks from this list as the 5G SSID. Index
        // 1 is always treated as 2.4G, and because of the else-if an entry at index 1 is never
        // treated as 5G.
        int currentSsidIndex = WifiDeviceUtils.fetchSsidIndex(wifiInfos);
        for (int i = 0; i < wifiInfos.size(); i++)
        {
            final WifiInfo item = wifiInfos.get(i);
            // 启用
            if (item.getSsidIndex() == 1)
            {
                // A band counts as enabled only when its radio hardware switch reports "true" and
                // its SSID entry is enabled. A disabled band's entry is kept so startWifi can
                // enable it.
                enable24G = status24G ? item.isEnable() : false;
                if (!enable24G)
                {
                    wifiInfo24G = item;
                }
            }
            else if (item.getSsidIndex() == currentSsidIndex)
            {
                enable5G = status5G ? item.isEnable() : false;
                if (!enable5G)
                {
                    wifiInfo5G = item;
                }
            }
            // 加密
            final String encrypt = item.getEncrypt().name();
            if (TextUtils.equals("MIXD_WPA2_WPA_PSK", encrypt) || TextUtils.equals("WPA_PSK2", encrypt)
                || TextUtils.equals("MIXED-WPAPSK2", encrypt))
            {
                if (item.getSsidIndex() == 1)
                {
                    encrypted24G = true;
                }
                else if (item.getSsidIndex() == currentSsidIndex)
                {
                    encrypted5G = true;
                }
            }
            else
            {
                // 2.4G
                if (item.getSsidIndex() == 1)
                {
                    wifiInfo24G = item;
                }
                // 5G
                else if (item.getSsidIndex() == currentSsidIndex)
                {
                    wifiInfo5G = item;
                }
            }
            // Recomputed after each entry, so callers see the value for the whole list once the
            // loop ends.
            enabledBandEncrypted = (enable24G && encrypted24G) || (enable5G && encrypted5G);
            // 密码
            String password = item.getPassword();
            // An empty password on any entry, including SSIDs that are neither the 2.4G nor the 5G
            // index, sets hasEmptyPassword. For the two bands it also keeps the entry so a
            // password write can target it.
            if (TextUtils.isEmpty(password))
            {
                hasEmptyPassword = true;
                // 2.4G
                if (item.getSsidIndex() == 1)
                {
                    wifiInfo24G = item;
                }
                // 5G
                else if (item.getSsidIndex() == currentSsidIndex)
                {
                    wifiInfo5G = item;
                }
            }
        }
    }
    
}
