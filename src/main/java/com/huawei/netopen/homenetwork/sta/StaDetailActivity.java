/*
 * Shows one LAN device, chosen by the MAC in the launching intent, and lets the user rename it,
 * blacklist it, flag it for online/offline messages, limit its speed, open parental control, view
 * traffic, run a segment speed test and delete it while offline. onInitView binds the views, reads
 * the MAC and fetches the device list without cache; showDevice then fills the screen from the
 * matching LanDevice and starts the bandwidth-limit load, plus traffic polling and the speed-test
 * check for online devices. Two self-repeating messages on messageHandler refresh the online time
 * every second and the traffic every ten seconds, until onDestroy clears them. Gateway feature
 * checks decide whether the message and speed-test rows appear, and onResume re-reads the control
 * state. Each network action reports back through an SDK callback that updates the views and, on
 * failure, sets the matching switch back to its earlier state.
 */
package com.huawei.netopen.homenetwork.sta;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.LanDeviceManager;
import app.network.NetworkServiceFactory;
import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.presenter.FeatureCapabilityPresenter;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.DialogText;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.controlv2.ControlDetailActivity;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.login.PluginEntryActivity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ont.devicedetail.DeviceLimitSpeedActivity;
import com.huawei.netopen.homenetwork.ont.parentscontrol.DevicesControlActitivty;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetVipSTAResult;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * The activity is its own click listener, so every tappable row registered in initListeners is
 * routed through the single onClick switch on view id.
 */
public class StaDetailActivity extends UIActivity implements View.OnClickListener
{
    
    /**
     * Intent extra key holding the device MAC. readDeviceMac stores it in deviceMac, which is then
     * the key for the device lookup, the traffic map, the control lists and the VIP list.
     */
    public static final String TRANSLATE_MAC_EXTRA = "translate_mac";
    
    /**
     * Upper bound for a new device name in showRenameDialog; for example, a 33-character input is
     * rejected with the too-long toast, while 32 characters are accepted.
     */
    private static final int MAX_NAME_LENGTH = 32;
    
    /**
     * Message.what value for the online-time tick; arg1 carries the count from the previous tick.
     */
    private static final int MSG_UPDATE_ONLINE_TIME = 1;
    
    /**
     * Message.what value that makes messageHandler call loadTraffic again.
     */
    private static final int MSG_LOAD_TRAFFIC = 2;
    
    /**
     * Delay between online-time ticks. Each tick adds one to the count, so the shown time advances
     * one unit per second.
     */
    private static final int ONLINE_TIME_DELAY_MS = 1000;
    
    /**
     * Delay before the next traffic load. It is counted from the moment a response or error
     * arrives, so the real period is this delay plus the request time.
     */
    private static final int TRAFFIC_REFRESH_DELAY_MS = 10000;
    
    /**
     * Request code passed to startActivityForResult by onClick for the limit screen and by
     * openParentalControl, and matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 18;
    
    /**
     * Log tag for every Logger2 call here; it is the fully qualified class name.
     */
    public static final String TAG = StaDetailActivity.class.getName();
    
    // top_bar
    private ImageView backButton;
    
    /**
     * Top bar's right button, hidden in initViews and given no listener.
     */
    private ImageView rightButton;
    
    private Dialog dialog;
    
    // 设备图标
    private ImageView deviceImage;
    
    // 设备名称
    private TextView nameView;
    
    // 修改按钮
    private ImageView modifyButton;
    
    // 设备状态
    private TextView statusView;
    
    // 设备下载速度
    private TextView downloadSpeedView;
    
    // 设备上传速度
    private TextView uploadSpeedView;
    
    /**
     * Unit label next to the download value; loadTraffic sets it from the same down speed that
     * fills downloadSpeedView.
     */
    private TextView downUnitView;
    
    /**
     * Unit label next to the upload value, set from the up speed on each traffic response.
     */
    private TextView upUnitView;
    
    // 连接方式
    private TextView connectTypeView;
    
    // mac地址
    private TextView macView;
    
    // 控制状态
    private TextView controlStateView;
    
    // 限速状态
    private TextView limitStateView;
    
    // 在线时长
    private TextView onlineTimeView;
    
    // 分段测速
    private LinearLayout segmentationLayout;
    
    /**
     * Tapping it calls startSegmentSpeedTest, which does something only once segmentationIntent
     * exists.
     */
    private TextView segmentationButton;
    
    /**
     * Stays null until prepareSegmentSpeedTest finds the speed-test app; the segmentation row is
     * hidden until the same moment.
     */
    private Intent segmentationIntent;
    
    // 家庭黑名单
    private LinearLayout blacklistLayout;
    
    /**
     * Checked state mirrors device.isBlackList() after showDevice. Its listener sends add or
     * remove requests, and failures set it back.
     */
    private SwitchButton blacklistSwitch;
    
    /**
     * Divider hidden together with the blacklist row when the device is a router.
     */
    private View blacklistLine;
    
    // 家长控制
    private LinearLayout controlLayout;
    
    // 设备限速
    private LinearLayout limitLayout;
    
    /**
     * Divider hidden together with the limit row when the device is a router.
     */
    private View limitLine;
    
    // 流量统计
    private TextView trafficView;
    
    // 客户端详情
    private TextView detailView;
    
    // 在线离线消息
    private LinearLayout onOffMsgLayout;
    
    /**
     * Reflects whether deviceMac is in the gateway's VIP list; user toggles go to setVip, and
     * loadVipState sets it from the list.
     */
    private SwitchButton vipSwitch;
    
    /**
     * Divider shown or hidden together with onOffMsgLayout, following the SUPPORT_VIP_STA answer.
     */
    private View onOffMsgLine;
    
    /**
     * Set by onVipSupportChecked once the capability is known, and read in onResume.
     */
    private boolean vipSupported;
    
    /**
     * Created lazily by finishAfterDelete to post the delayed close after a successful delete.
     */
    private Handler delayHandler;
    
    /**
     * Visible only for offline devices; showDevice hides it when the device is online.
     */
    private Button deleteButton;
    
    /**
     * Controller service used for all gateway calls. onInitView fetches it first; several methods
     * fetch it again if it is still null.
     */
    private IControllerService controllerService;
    
    /**
     * Fetched lazily in prepareSegmentSpeedTest to read the installed app list.
     */
    private IDeviceMetaService deviceMetaService;
    
    /**
     * Null until loadDevice finds a device matching deviceMac. The click handlers and blacklist,
     * rename and delete paths check it before use.
     */
    private LanDevice device;
    
    // set when the user confirmed adding this phone itself to the blacklist
    private boolean addingBlacklist;
    
    /**
     * Each message type keeps itself running. An online-time tick posts the next tick through scheduleOnlineTimeTick(),
     * and every traffic response (success or failure) posts the next reload. Both loops run until
     * onDestroy clears this handler.
     */
    @SuppressLint("SetTextI18n")
    private final Handler messageHandler = new Handler(message -> {
        switch (message.what) {
            case MSG_UPDATE_ONLINE_TIME:
                // arg1 holds the value shown on the previous tick. It grows by one every 1000 ms
                // tick, so it counts seconds. For example, a device reported at 3600 shows 3601
                // one second after showDevice runs, then 3602, and so on.
                int onlineTime = message.arg1 + 1;
                // An offline device shows zero here, but the count in arg1 keeps growing, so the
                // loop does not stop while the screen is open.
                onlineTimeView.setText(getResources().getString(R.string.online_time) + ":"
                    + (device.isOnline()
                        ? DeviceFormatter.formatRunningTime(this, onlineTime)
                        : DeviceFormatter.formatRunningTime(this,
                            0)));
                // Re-posting from inside the tick is what keeps the once-per-second loop going.
                scheduleOnlineTimeTick(onlineTime);
                break;
            case MSG_LOAD_TRAFFIC:
                // The next MSG_LOAD_TRAFFIC is posted from loadTraffic's callbacks, not from here,
                // so only one traffic request is in flight at a time.
                loadTraffic();
                break;
            default:
                break;
        }
        // Returning false tells Handler that the callback did not consume the message, so
        // Handler.handleMessage also runs; on a plain Handler that method does nothing.
        return false;
    });
    
    /**
     * Name shown in the header: the device name, or its MAC when the name is empty, with the
     * this-device prefix when the phone's IP matches.
     */
    private String displayName;
    
    /**
     * MAC from the intent, used as the lookup key throughout; it is set once in readDeviceMac and
     * never changes afterwards.
     */
    private String deviceMac;

    
    /**
     * Adds the device to the gateway's internet-control list and, once the gateway returns a
     * config, opens ControlDetailActivity. openParentalControl calls it when the label reads
     * "uncontrolled".
     */
    private void addToInternetControlAndOpen()
    {
        showLoadingDialog();
        // Control and VIP calls read the gateway MAC from the "mac" preference, while blacklist,
        // traffic, limit, rename and delete calls use "last_cloud_mac".
        String cloudMac = AppPreferences.getString("mac");
        if (null == controllerService)
        {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.addDeviceToInternetControl(cloudMac, device.getMac(), new Callback<InternetControlConfig>()
        {
            
            @Override
            public void handle(InternetControlConfig data)
            {
                dismissLoadingDialog();
                // A null config only closes the loading dialog; no screen opens and no message is
                // shown.
                if (null == data)
                {
                    return;
                }
                // This launch uses startActivity, so unlike the controlled-device path in
                // openParentalControl no result comes back to onActivityResult.
                Intent intent = new Intent(StaDetailActivity.this, ControlDetailActivity.class);
                intent.putExtra("mac", device.getMac());
                intent.putExtra("name", device.getName());
                intent.putExtra("isOnline", device.isOnline());
                startActivity(intent);
            }
            
            @Override
            public void exception(ActionException e)
            {
                dismissLoadingDialog();
                // Error code -5 gets its own message string; every other code is turned into text
                // by ErrorCodes.getErrorMessage.
                if ("-5".equals(e.getErrorCode()))
                {
                    ToastUtils.showToast(StaDetailActivity.this, R.string.error_049);
                }
                else
                {
                    ToastUtils.showToast(StaDetailActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                }
                Logger2.info(TAG, "addDeviceToInternetControl,exception=" + e.toString());
            }
        });
    }
    
    /**
     * Looks for the app named "segmentTestSpeed" and prepares an intent for the first match. The
     * row is shown only when that app is found, so startSegmentSpeedTest has something to start.
     */
    private void prepareSegmentSpeedTest()
    {
        // The meta service is fetched only on first use, because this runs only after the gateway
        // reports SUPPORT_SEG_SPEED.
        if (deviceMetaService == null)
        {
            deviceMetaService = HwNetopenMobileSDK.getService(DeviceMetaService.class);
        }
        List<AppMeta> apps = deviceMetaService.getAppList();
        for (AppMeta appMeta : apps)
        {
            if (!"segmentTestSpeed".equals(appMeta.getName()))
            {
                continue;
            }
            
            segmentationIntent = new Intent(StaDetailActivity.this, PluginEntryActivity.class);
            Bundle intentParams = new Bundle();
            String ontMac = AppPreferences.getString("mac");
            String url = "file://" + appMeta.getEntry() + "?ontMac=" + ontMac + "&loginMode="
                + NetworkServiceFactory.create().getName() + "&isThisPhone="
                + NetworkUtils2.getIpAddress(StaDetailActivity.this).equals(device.getIp()) + "&staMac="
                + device.getMac();
            intentParams.putString("URL", url);
            intentParams.putString("title", appMeta.getTitle());
            intentParams.putString("name", appMeta.getName());
            segmentationIntent.putExtras(intentParams);
            // Making the row visible here, and nowhere else, keeps the button hidden whenever no
            // intent was built.
            segmentationLayout.setVisibility(View.VISIBLE);
            // Returning on the first match means later apps with the same name are ignored.
            return;
        }
    }
    
    /**
     * Shows the online/offline message row and its divider only when the gateway reports the
     * feature. The answer is passed to onVipSupportChecked, which records it and loads the current state.
     */
    private void checkVipSupport()
    {
        FeatureCapabilityPresenter.getInstance().checkFeatureSupport("SUPPORT_VIP_STA",
            new UiCallbacks.DefaultCallback<Boolean>()
            {
                
                @Override
                public void handle(Boolean supported)
                {
                    onOffMsgLayout.setVisibility(supported ? View.VISIBLE : View.GONE);
                    onOffMsgLine.setVisibility(supported ? View.VISIBLE : View.GONE);
                    onVipSupportChecked(supported);
                }
            });
    }
    
    /**
     * The segment speed test is looked up only when the gateway supports it. showDevice calls this for
     * online devices only.
     */
    private void checkSegmentSpeedSupport()
    {
        FeatureCapabilityPresenter.getInstance().checkFeatureSupport("SUPPORT_SEG_SPEED",
            new UiCallbacks.DefaultCallback<Boolean>()
            {
                
                @Override
                public void handle(Boolean status)
                {
                    // Only a true answer leads to the app lookup; false leaves the segmentation
                    // row at its layout default.
                    if (status)
                    {
                        prepareSegmentSpeedTest();
                    }
                }
            });
    }
    
    /**
     * With checkLoginMode true, an uncontrolled device is first added to internet control through
     * addToInternetControlAndOpen. A controlled device opens ControlDetailActivity directly. Otherwise
     * DevicesControlActitivty is opened. The choice compares the shown label, so it follows the
     * last queryParentControlState or queryInternetControlState result.
     */
    private void openParentalControl()
    {
        // The answer picks the control screen. The true flag here differs from the false flag that
        // refreshControlState passes for the same check.
        NetworkServiceFactory.create().isNewParentControlSupported(StaDetailActivity.this, true,
            new UiCallbacks.DefaultCallback<Boolean>()
            {
                
                @Override
                public void handle(Boolean result)
                {
                    Intent intent;
                    if (result)
                    {
                        // The branch reads the label text rather than a stored flag, so it depends
                        // on the query having finished; before that, the label still holds its
                        // layout text.
                        String controlText = controlStateView.getText().toString();
                        if (getString(R.string.uncontrolled).equals(controlText))
                        {
                            addToInternetControlAndOpen();
                            return;
                        }
                        
                        intent = new Intent(StaDetailActivity.this, ControlDetailActivity.class);
                        // The name extra gets the this-device prefix when the device's IP is the
                        // phone's own, matching the header built in showDevice.
                        intent.putExtra("name",
                            NetworkUtils2.isCurrentIp(StaDetailActivity.this, device.getIp())
                                ? getString(R.string.this_device_) + device.getName()
                                : device.getName());
                        intent.putExtra("isOnline", device.isOnline());
                        
                    }
                    else
                    {
                        // The older control screen receives only the MAC extra added below.
                        intent = new Intent(StaDetailActivity.this, DevicesControlActitivty.class);
                    }
                    intent.putExtra("mac", device.getMac());
                    // The result comes back through onActivityResult under the same REQUEST_CODE
                    // as the limit screen.
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
    }
    
    /**
     * Reads the device's current bandwidth limit so the limit row and the stored speeds are right
     * before the limit screen opens. An error is shown as "no limit".
     */
    private void loadBandwidthLimit()
    {
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService.getLanDeviceBandWidthLimit(cloudMac, device, new Callback<LanDeviceBandWidth>()
        {
            
            @Override
            public void handle(LanDeviceBandWidth data)
            {
                showBandwidthLimit(data);
            }
            
            @Override
            public void exception(ActionException e)
            {
                // Passing null makes showBandwidthLimit use zero for both directions.
                showBandwidthLimit(null);
                Logger2.info(TAG, e.toString());
            }
        });
    }
    
    /**
     * Picks the same way openParentalControl does. The true branch checks the internet-control list (queryInternetControlState), and the
     * false branch checks the parental-control templates (queryParentControlState).
     */
    private void refreshControlState()
    {
        // After the support check, the label is refilled from one of the two control sources;
        // until then it keeps its previous text.
        NetworkServiceFactory.create().isNewParentControlSupported(StaDetailActivity.this, false,
            new UiCallbacks.DefaultCallback<Boolean>()
            {
                
                @Override
                public void handle(Boolean result)
                {
                    if (result)
                    {
                        queryInternetControlState();
                    }
                    else
                    {
                        queryParentControlState();
                    }
                }
            });
    }
    
    /**
     * Requests traffic for this device alone and updates the speed values and units. Both
     * callbacks post the next load, which keeps polling going until onDestroy removes the message.
     */
    private void loadTraffic()
    {
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        List<String> macList = new ArrayList<String>();
        macList.add(deviceMac);
        controllerService.getDeviceTraffic(cloudMac, macList, new Callback<Map<String, LanDeviceTraffic>>()
        {
            
            @Override
            public void handle(Map<String, LanDeviceTraffic> data)
            {
                // The result map is keyed by MAC, so the entry is read back with deviceMac; a
                // missing entry leaves the earlier values on screen.
                LanDeviceTraffic lanDeviceTraffic = data.get(deviceMac);
                if (null != lanDeviceTraffic)
                {
                    // Speeds are formatted by NetworkUtils2.formatSpeedValue, and the unit comes
                    // separately from HomeNetworkUtils.getSpeedUnit for the same raw value.
                    downloadSpeedView
                        .setText(NetworkUtils2.formatSpeedValue(lanDeviceTraffic.getDownSpeed(), 2));
                    uploadSpeedView
                        .setText(NetworkUtils2.formatSpeedValue(lanDeviceTraffic.getUpSpeed(), 2));
                    upUnitView.setText(HomeNetworkUtils.getSpeedUnit(lanDeviceTraffic.getUpSpeed()));
                    downUnitView.setText(HomeNetworkUtils.getSpeedUnit(lanDeviceTraffic.getDownSpeed()));
                }
                // 使用handler来更新流量，延时10秒
                messageHandler.sendEmptyMessageDelayed(MSG_LOAD_TRAFFIC, TRAFFIC_REFRESH_DELAY_MS);
            }
            
            @Override
            public void exception(ActionException e)
            {
                Logger2.info(TAG, "getDeviceTraffic," + e.toString());
                // Failures also reschedule, so one failed request delays the next try by ten
                // seconds but does not end polling.
                messageHandler.sendEmptyMessageDelayed(MSG_LOAD_TRAFFIC, TRAFFIC_REFRESH_DELAY_MS);
            }
        });
        
    }
    
    /**
     * Stores the MAC from the intent and writes it into the MAC label. The label is made visible
     * only when the MAC is non-empty and isLegacyFeatureDisabled is true; otherwise it keeps its
     * layout visibility.
     */
    private void readDeviceMac()
    {
        deviceMac = getIntent().getStringExtra(TRANSLATE_MAC_EXTRA);
        if (!TextUtils.isEmpty(deviceMac))
        {
            macView.setText(String.format(getResources().getString(R.string.mac_addr),
                DeviceFormatter.formatMac(deviceMac)));
            if (HomeNetworkUtils.isLegacyFeatureDisabled())
            {
                macView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Wires every tappable view to onClick, and the two switches to their own listeners. Must run
     * after initViews, which assigns these fields.
     */
    private void initListeners()
    {
        backButton.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        limitLayout.setOnClickListener(this);
        trafficView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        segmentationButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Checking the switch for the phone running this app first asks for confirmation through
        // confirmBlacklistThisPhone. Any other device is added at once. Unchecking removes the device from the blacklist.
        blacklistSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
            {
                if (null != device && NetworkUtils2.isCurrentIp(this, device.getIp()))
                {
                    confirmBlacklistThisPhone();
                }
                else
                {
                    addToBlacklist();
                }
            }
            else
            {
                removeFromBlacklist();
            }
        });
        // Each toggle of the VIP switch sends the new state straight to setVip.
        vipSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setVip(isChecked));
    }
    
    /**
     * Binds all views, sets the initial online-time text, and hides rows that depend on login mode
     * before any device data arrives.
     */
    private void initViews()
    {
        segmentationLayout = (LinearLayout) findViewById(R.id.ll_segmentation);
        backButton = (ImageView) findViewById(R.id.iv_top_white_leftbutton);
        rightButton = (ImageView) findViewById(R.id.iv_top_white_rightfirstbutton);
        rightButton.setVisibility(View.GONE);
        downUnitView = (TextView) findViewById(R.id.tv_download_unit);
        upUnitView = (TextView) findViewById(R.id.tv_upload_unit);
        deviceImage = (ImageView) findViewById(R.id.img_sta_pic);
        nameView = (TextView) findViewById(R.id.tv_sta_name);
        modifyButton = (ImageView) findViewById(R.id.img_sta_modify);
        statusView = (TextView) findViewById(R.id.tv_sta_status);
        downloadSpeedView = (TextView) findViewById(R.id.tv_sta_download_speed);
        uploadSpeedView = (TextView) findViewById(R.id.tv_sta_upload_speed);
        connectTypeView = (TextView) findViewById(R.id.tv_sta_connect_type);
        macView = (TextView) findViewById(R.id.tv_sta_mac);
        controlStateView = (TextView) findViewById(R.id.tv_sta_control_state);
        limitStateView = (TextView) findViewById(R.id.tv_sta_limit_state);
        onlineTimeView = (TextView) findViewById(R.id.tv_sta_online_time);
        
        // The online time starts at zero until showDevice writes the device's real value.
        String onlineTimeStr = DeviceFormatter.formatRunningTime(this, 0);
        onlineTimeView.setText(getResources().getString(R.string.online_time) + ":" + onlineTimeStr);
        
        segmentationButton = (TextView) findViewById(R.id.btn_segmentation);
        if (HomeNetworkUtils.isFeatureDisabled())
        {
            segmentationButton.setText(R.string.segment_test_speed);
        }
        else
        {
            segmentationButton.setText(R.string.segment_test_speed);
        }
        blacklistSwitch = (SwitchButton) findViewById(R.id.switch_sta_join_blacklists);
        blacklistLayout = (LinearLayout) findViewById(R.id.ll_sta_join_blacklists);
        blacklistLine = findViewById(R.id.line_sta_join_blacklists);
        
        vipSwitch = (SwitchButton) findViewById(R.id.on_off_msg_switch);
        onOffMsgLine = findViewById(R.id.on_off_msg_line);
        onOffMsgLayout = (LinearLayout) findViewById(R.id.ll_on_off_msg);
        
        limitLayout = (LinearLayout) findViewById(R.id.ll_sta_limit);
        limitLine = findViewById(R.id.line_sta_limit);
        controlLayout = (LinearLayout) findViewById(R.id.ll_sta_control);
        trafficView = (TextView) findViewById(R.id.tv_sta_traffic);
        detailView = (TextView) findViewById(R.id.tv_sta_detail);
        // The traffic statistics row is hidden under local login and shown otherwise.
        trafficView.setVisibility(HomeNetworkUtils.isLocalLogin() ? View.GONE : View.VISIBLE);
        // 设备删除按钮
        deleteButton = (Button) findViewById(R.id.btn_device_detail_delete);
        
        // The control row is hidden when the legacy feature flag is disabled or under local login.
        final boolean isOldVersion =
            HomeNetworkUtils.isLegacyFeatureDisabled() || HomeNetworkUtils.isLocalLogin();
        setControlRowHidden(isOldVersion);
        
    }
    
    /**
     * Runs the speed-test page prepared by prepareSegmentSpeedTest; before that, the tap is
     * ignored.
     */
    private void startSegmentSpeedTest()
    {
        if (null != segmentationIntent)
        {
            startActivity(segmentationIntent);
        }
    }
    
    /**
     * Closes the screen one second after a successful delete. The loading dialog stays up during
     * the wait, then the success toast shows and RESULT_OK is set so the caller can tell that a
     * device was removed.
     */
    private void finishAfterDelete()
    {
        if (null == delayHandler)
        {
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(() -> {
            dismissLoadingDialog();
            ToastUtils.showToast(this, getString(R.string.delete_success));
            setResult(RESULT_OK);
            finish();
        }, 1000);
    }
    
    /**
     * Marks the device as controlled if its MAC appears in any parental-control template. An empty
     * filter list is passed in the request; on error the label keeps its previous text.
     */
    private void queryParentControlState()
    {
        final String cloudMac = AppPreferences.getString("mac");
        if (null == controllerService)
        {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.getParentControlTemplateDetailList(cloudMac, new ArrayList<String>(),
            new Callback<List<AttachParentControlTemplate>>()
            {
                @Override
                public void handle(List<AttachParentControlTemplate> data)
                {
                    boolean isCurrentDevice = false;
                    // For example, templates with MAC lists [m1] and [m2, deviceMac] end with the
                    // flag set on the second template, and the label reads "in control".
                    for (AttachParentControlTemplate templateInfo : data)
                    {
                        List<String> macList = templateInfo.getMacList();
                        if (null != macList)
                        {
                            for (String devMac : macList)
                            {
                                // TextUtils.equals compares exact strings, so a MAC that differs
                                // only in letter case does not count as a match.
                                if (TextUtils.equals(devMac, deviceMac))
                                {
                                    isCurrentDevice = true;
                                    break;
                                }
                            }
                        }
                        
                        // The flag from the inner loop also ends the outer loop, so later
                        // templates are not scanned.
                        if (isCurrentDevice)
                        {
                            break;
                        }
                    }
                    controlStateView.setText(
                        isCurrentDevice ? R.string.in_controll : R.string.uncontrolled);
                }
                
                @Override
                public void exception(ActionException e)
                {
                    Logger2.info(TAG,
                        "getParentControlTemplateDetailList,exception: " + e.toString());
                }
            });
    }
    
    /**
     * Marks the device as controlled if its MAC is in the gateway's internet-control device list;
     * a null list or an error leaves the label unchanged.
     */
    private void queryInternetControlState()
    {
        final String cloudMac = AppPreferences.getString("mac");
        if (null == controllerService)
        {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.getInternetControlDeviceList(cloudMac, new Callback<List<BaseInternetControlConfig>>()
        {
            
            @Override
            public void handle(List<BaseInternetControlConfig> listInternetControlDevice)
            {
                if (null == listInternetControlDevice)
                {
                    return;
                }
                boolean isInternetControl = false;
                for (BaseInternetControlConfig temp : listInternetControlDevice)
                {
                    if (TextUtils.equals(temp.getMac(), deviceMac))
                    {
                        isInternetControl = true;
                        break;
                    }
                }
                controlStateView
                    .setText(isInternetControl ? R.string.in_controll : R.string.uncontrolled);
            }
            
            @Override
            public void exception(ActionException exception)
            {
                Logger2.info(TAG, "queryControlDevStatus,exception=" + exception.toString());
            }
        });
    }
    
    /**
     * Asks the gateway to remove the device from the blacklist. The switch is already off when
     * this runs, so on failure it is set back on to match the real state.
     */
    private void removeFromBlacklist()
    {
        showLoadingDialog();
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        if (null != device)
        {
            controllerService.deleteLanDeviceFromBlackList(cloudMac, device,
                new Callback<DeleteLanDeviceFromBlackListResult>()
                {
                    @Override
                    public void handle(DeleteLanDeviceFromBlackListResult data)
                    {
                        dismissLoadingDialog();
                        if (data.isSuccess())
                        {
                            ToastUtils.showToast(StaDetailActivity.this,
                                getString(R.string.operate_sucess));
                        }
                        else
                        {
                            ToastUtils.showToast(StaDetailActivity.this,
                                getString(R.string.operate_falied));
                            blacklistSwitch.setChecked(true);
                        }
                        
                    }
                    
                    @Override
                    public void exception(ActionException e)
                    {
                        dismissLoadingDialog();
                        ToastUtils.showToast(StaDetailActivity.this,
                            getString(R.string.operate_falied));
                        blacklistSwitch.setChecked(true);
                    }
                });
        }
        else
        {
            dismissLoadingDialog();
            Logger2.info(TAG, "removeDeviceFromBlackList:mDevice is null !");
        }
    }
    
    /**
     * Deletes an offline device by sending it as a one-element list to removeOfflineDevList.
     * Success goes on to finishAfterDelete; a null result or a false success flag shows the
     * delete-failed toast and keeps the screen open.
     */
    private void deleteOfflineDevice()
    {
        showLoadingDialog();
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        List<LanDevice> listDevice = new ArrayList<>();
        if (null != device)
        {
            listDevice.add(device);
            
            controllerService.removeOfflineDevList(cloudMac, listDevice,
                new Callback<SetAttachParentControlResult>()
                {
                    
                    @Override
                    public void handle(SetAttachParentControlResult data)
                    {
                        if (null == data || !data.isSuccess())
                        {
                            dismissLoadingDialog();
                            ToastUtils.showToast(StaDetailActivity.this,
                                getString(R.string.delete_failed));
                            return;
                        }
                        finishAfterDelete();
                    }
                    
                    @Override
                    public void exception(ActionException e)
                    {
                        // The exception branch shows the mapped error text rather than the fixed
                        // delete-failed string.
                        Logger2.error(TAG, "removeOfflineDevList", e);
                        dismissLoadingDialog();
                        ToastUtils.showToast(StaDetailActivity.this,
                            ErrorCodes.getErrorMessage(e.getErrorCode()));
                    }
                });
        }
        else
        {
            Logger2.info(TAG, "requestDeleteDevice:mDevice is null !");
        }
    }
    
    /**
     * Fetches the device list without cache, so the screen reflects the gateway's current state
     * rather than an earlier copy, then looks up this MAC.
     */
    private void loadDevice()
    {
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>()
        {
            @Override
            public void handle(LanDeviceWrap sta)
            {
                dismissLoadingDialog();
                // This is null when no device with deviceMac is in the list. showDevice then returns at
                // once, and the views keep their initial values.
                device = sta.getDeviceByMac(deviceMac);
                showDevice();
            }
            
            @Override
            public void exception(ActionException e)
            {
                dismissLoadingDialog();
                Logger2.error(TAG, "requestDeviceDetailFromNet ActionException ", e);
            }
        });
    }
    
    /**
     * Puts a drawable before the text. The bounds are fixed at 35 by 35 pixels, and for an Arabic
     * locale the icon goes in the right-hand slot so it stays at the start of right-to-left text.
     */
    private void setStartIcon(TextView textView, int drawable)
    {
        // From Lollipop on, the overload with an explicit theme is used; null means no theme is
        // applied.
        Drawable img = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ? getResources().getDrawable(drawable, null) : getResources().getDrawable(drawable);
        img.setBounds(0, 0, 35, 35);
        if (LocaleUtils.isArabic())
        {
            textView.setCompoundDrawables(null, null, img, null);
        }
        else
        {
            textView.setCompoundDrawables(img, null, null, null);
        }
    }
    
    /**
     * Turns a bandwidth result into the limit row. A null result stands for no data and becomes
     * zero in both directions.
     */
    private void showBandwidthLimit(LanDeviceBandWidth bandwidth)
    {
        int dsRate = 0;
        int usRate = 0;
        if (null != bandwidth)
        {
            dsRate = bandwidth.getDsBandwidth();
            usRate = bandwidth.getUsBandwidth();
        }
        applySpeedLimit(dsRate, usRate);
    }
    
    /**
     * Asks the gateway to blacklist the device. The switch is already checked when this runs, so
     * failures uncheck it. addingBlacklist is reset on every path, so it only affects the single
     * request started from confirmBlacklistThisPhone.
     */
    private void addToBlacklist()
    {
        showLoadingDialog();
        // Without a device, the switch is unchecked right away and no request is sent.
        if (null == device)
        {
            Logger2.info(TAG, "requetsAddBlackListFromNet:mDevice is null !");
            dismissLoadingDialog();
            addingBlacklist = false;
            blacklistSwitch.setChecked(false);
            return;
        }
        
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService.addLanDeviceToBlackList(cloudMac, device,
            new Callback<AddLanDeviceToBlackListResult>()
            {
                @Override
                public void handle(AddLanDeviceToBlackListResult data)
                {
                    dismissLoadingDialog();
                    if (data.isSuccess())
                    {
                        ToastUtils.showToast(StaDetailActivity.this,
                            getString(R.string.operate_sucess));
                    }
                    else
                    {
                        ToastUtils.showToast(StaDetailActivity.this,
                            getString(R.string.operate_falied));
                        blacklistSwitch.setChecked(false);
                    }
                    addingBlacklist = false;
                }
                
                @Override
                public void exception(ActionException e)
                {
                    Logger2.info(TAG, e.getErrorCode() + ":" + e.getErrorMessage());
                    // When the request came from confirming the phone itself, error codes -2 and
                    // -3 are shown as success and the switch stays checked.
                    if (addingBlacklist && ("-2".equals(e.getErrorCode())
                        || "-3".equals(e.getErrorCode())))
                    {
                        dismissLoadingDialog();
                        ToastUtils.showToast(StaDetailActivity.this,
                            getString(R.string.operate_sucess));
                    }
                    else
                    {
                        // The limit message is matched on the error message, ignoring case, not on
                        // the code; other failures use the mapped error text.
                        if ("BLACKLIST_UPPER_LIMIT"
                            .equalsIgnoreCase(e.getErrorMessage()))
                        {
                            ToastUtils.showToast(StaDetailActivity.this,
                                getString(R.string.maximum_of_8_blacklist));
                        }
                        else
                        {
                            ToastUtils.showToast(StaDetailActivity.this,
                                ErrorCodes.getErrorMessage(e.getErrorCode()));
                        }
                        dismissLoadingDialog();
                        blacklistSwitch.setChecked(false);
                    }
                    
                    addingBlacklist = false;
                }
            });
        
    }
    
    /**
     * Stores the limits on the device so the limit screen opens with the current values, then sets
     * the row text. Only when both are zero does it read "no limit"; for example (0, 512) shows
     * the limited text.
     */
    private void applySpeedLimit(int dsRate, int usRate)
    {
        device.setDownLimitSpeed(dsRate);
        device.setUpLimitSpeed(usRate);
        if (0 == dsRate && 0 == usRate)
        {
            limitStateView.setText(R.string.limit_nolimit);
        }
        else
        {
            limitStateView.setText(R.string.limit_rate_start);
        }
    }
    
    /**
     * Sets the VIP switch from the gateway's VIP list. It is called only after support was
     * reported, from onVipSupportChecked or onResume.
     */
    private void loadVipState()
    {
        if (null == controllerService)
        {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        final String cloudMac = AppPreferences.getString("mac");
        controllerService.getVipSta(cloudMac, new Callback<List<String>>()
        {
            @Override
            public void handle(List<String> vipMacs)
            {
                // Clearing first means the switch ends up checked only if deviceMac is found in
                // the fresh list.
                vipSwitch.setChecked(false);
                for (String mac : vipMacs)
                {
                    if (deviceMac.equals(mac))
                    {
                        vipSwitch.setChecked(true);
                        break;
                    }
                }
                
            }
            
            @Override
            public void exception(ActionException e)
            {
                Logger2.info(TAG,
                    "setOnlineOfflineMessageSwitchStatus, errorCode: " + e.getErrorCode()
                        + "    errorMsg: " + e.getErrorMessage());
                // A failed read leaves the switch off rather than in its earlier state.
                vipSwitch.setChecked(false);
            }
        });
    }
    
    /**
     * Hides or shows the control row together with its separator view, so no stray divider remains
     * when the row is gone.
     */
    private void setControlRowHidden(boolean onlyBasicInfo)
    {
        controlLayout.setVisibility(onlyBasicInfo ? View.GONE : View.VISIBLE);
        findViewById(R.id.view_sta_control).setVisibility(onlyBasicInfo ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Fills the screen from the loaded device and starts the follow-up requests. loadDevice is the
     * only caller, so the online-time loop and traffic polling are started once per screen.
     */
    private void showDevice()
    {
        if (null == device)
        {
            return;
        }
        // Routers get the AP icon and lose the limit and blacklist rows, which are also made
        // non-interactive.
        boolean isRouter = HomeNetworkUtils.isRouterType(device.isAp(), device.getApDeviceType());
        deviceImage.setImageResource(isRouter ? R.drawable.sta_ap : R.drawable.top_sta);
        limitLayout.setVisibility(isRouter ? View.GONE : View.VISIBLE);
        limitLine.setVisibility(isRouter ? View.GONE : View.VISIBLE);
        limitLayout.setClickable(!isRouter);
        blacklistLayout.setVisibility(isRouter ? View.GONE : View.VISIBLE);
        blacklistLine.setVisibility(isRouter ? View.GONE : View.VISIBLE);
        blacklistSwitch.setEnabled(!isRouter);
        // An unnamed device falls back to its MAC, and the phone itself gets the this-device
        // prefix, e.g. an unnamed device with MAC m shown on that phone reads as the prefix
        // followed by m.
        displayName = !TextUtils.isEmpty(device.getName()) ? device.getName() : device.getMac();
        if (NetworkUtils2.isCurrentIp(this, device.getIp()))
        {
            displayName = getString(R.string.this_device_) + displayName;
        }
        nameView.setText(displayName);
        blacklistSwitch.setChecked(device.isBlackList());
        String onlineTimeStr = device.isOnline()
            ? DeviceFormatter.formatRunningTime(this, (int) device.getOnlineTime())
            : DeviceFormatter.formatRunningTime(this, 0);
        
        onlineTimeView
            .setText(getResources().getString(R.string.online_time) + ":" + onlineTimeStr);
        
        // The tick is scheduled for offline devices too; the handler shows zero for them while the
        // count keeps running.
        scheduleOnlineTimeTick((int) device.getOnlineTime());
        
        connectTypeView.setVisibility(device.isOnline() ? View.VISIBLE : View.GONE);
        // The connect-type icon comes from WifiDeviceUtils for this device before the text is
        // resolved.
        setStartIcon(connectTypeView, WifiDeviceUtils.getDeviceIconRes(device, false));
        
        // The connect-type text may be replaced later by showWifiConnectType's callback for Wi-Fi
        // interfaces.
        showConnectType(device.getConnectInterface());
        // An offline router gets the unmanageable suffix after "offline"; an offline client shows
        // "offline" alone.
        statusView.setText(device.isOnline() ? getString(R.string.online)
            : (isRouter ? getString(R.string.offline) + getString(R.string.device_unmanageable)
                : getString(R.string.offline)));
        int resId =
            device.isOnline() ? R.drawable.green_circle : R.drawable.red_round_shape;
        setStartIcon(statusView, resId);
        
        deleteButton.setVisibility(device.isOnline() ? View.GONE : View.VISIBLE);
        // Online devices show 0.00 until the first traffic response; offline ones show dashes, and
        // no traffic request is sent for them.
        downloadSpeedView.setText(device.isOnline() ? "0.00" : "--");
        uploadSpeedView.setText(device.isOnline() ? "0.00" : "--");
        // The bandwidth limit is loaded for online and offline devices alike.
        loadBandwidthLimit();
        if (device.isOnline())
        {
            loadTraffic();
            checkSegmentSpeedSupport();
        }
    }
    
    /**
     * Remembers the support answer for onResume and loads the VIP state right away when supported.
     */
    private void onVipSupportChecked(boolean isSupported)
    {
        vipSupported = isSupported;
        if (isSupported)
        {
            loadVipState();
        }
    }
    
    /**
     * Confirms before blacklisting the phone running the app. Cancel unchecks the switch; confirm
     * sets addingBlacklist so addToBlacklist treats codes -2 and -3 as success.
     */
    private void confirmBlacklistThisPhone()
    {
        DialogUtils.showDialogByResIds(StaDetailActivity.this, R.string.notice,
            R.string.tip_add_blacklist, new BaseDialog.ActionCallback()
            {
                @Override
                public void cancel()
                {
                    blacklistSwitch.setChecked(false);
                }
                
                @Override
                public void onConfirm()
                {
                    addingBlacklist = true;
                    StaDetailActivity.this.addToBlacklist();
                }
            });
    }
    
    /**
     * Sets or clears the VIP flag by reading the whole VIP list, changing this MAC's entry, and
     * writing the list back. For example, [a, b] with flag true becomes [a, b, deviceMac]. Any
     * failure sets the switch back to !flag.
     */
    private void setVip(final boolean flag)
    {
        showLoadingDialog();
        if (null == controllerService)
        {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        
        final String cloudMac = AppPreferences.getString("mac");
        controllerService.getVipSta(cloudMac, new Callback<List<String>>()
        {
            @Override
            public void handle(List<String> vipMacs)
            {
                if (flag)
                {
                    // The contains check stops a second copy of the MAC from being written when it
                    // is already in the list.
                    if (!vipMacs.contains(deviceMac))
                    {
                        vipMacs.add(deviceMac);
                    }
                }
                else
                {
                    if (vipMacs.contains(deviceMac))
                    {
                        // List.remove(Object) drops the first matching entry, which is enough
                        // because the add path never writes duplicates.
                        vipMacs.remove(deviceMac);
                    }
                }
                controllerService.setVipSta(cloudMac, vipMacs, new Callback<SetVipSTAResult>()
                {
                    @Override
                    public void handle(SetVipSTAResult data)
                    {
                        if (data.isSuccess())
                        {
                            ToastUtils.showToast(StaDetailActivity.this, R.string.operate_sucess);
                        }
                        else
                        {
                            ToastUtils.showToast(StaDetailActivity.this, R.string.operate_falied);
                            vipSwitch.setChecked(!flag);
                        }
                        dismissLoadingDialog();
                    }
                    
                    @Override
                    public void exception(ActionException e)
                    {
                        dismissLoadingDialog();
                        Logger2.info(TAG,
                            "setVipSta exception, errorCode: " + e.getErrorCode() + "    errorMsg: "
                                + e.getErrorMessage());
                        ToastUtils.showToast(StaDetailActivity.this, R.string.operate_falied);
                        vipSwitch.setChecked(!flag);
                    }
                });
                
            }
            
            @Override
            public void exception(ActionException e)
            {
                dismissLoadingDialog();
                vipSwitch.setChecked(!flag);
                // This specific error code shows the platform-not-supported message instead of the
                // generic failure.
                if ("HomeGatewayService.cmdtype.invalid".equals(e.getErrorCode()))
                {
                    ToastUtils.showToast(StaDetailActivity.this, R.string.platform_not_support);
                }
                else
                {
                    ToastUtils.showToast(StaDetailActivity.this, R.string.operate_falied);
                }
                Logger2.info(TAG,
                    "setOnlineOfflineMessageSwitchStatus,e: " + e.toString());
            }
        });
        
    }
    
    /**
     * Asks for confirmation before deleting. On a trial version, confirming does nothing. The
     * delete button is visible only for offline devices, as set in showDevice.
     */
    private void confirmDeleteDevice()
    {
        DialogUtils.showDialogByResIds(StaDetailActivity.this, R.string.notice,
            R.string.delete_device_tip, new BaseDialog.ActionCallback()
            {
                @Override
                public void cancel()
                {
                }
                
                @Override
                public void onConfirm()
                {
                    // On a trial version the confirmation closes without any request.
                    if (HomeNetworkUtils.isTrialVersion(StaDetailActivity.this))
                    {
                        return;
                    }
                    deleteOfflineDevice();
                }
            });
    }
    
    /**
     * Renames the device on the gateway. The new name is set on the local device first, because
     * renameLanDevice sends the whole device object.
     */
    private void renameDevice(String name)
    {
        showLoadingDialog();
        
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        if (null != device)
        {
            device.setName(name);
        }
        else
        {
            Logger2.info(TAG, "requestModifyDeviceName:mDevice is null !");
            return;
        }
        controllerService.renameLanDevice(cloudMac, device, new Callback<RenameLanDeviceResult>()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void handle(RenameLanDeviceResult data)
            {
                if (data.isSuccess())
                {
                    ToastUtils.showToast(StaDetailActivity.this, getString(R.string.operate_sucess));
                    // On success the header is rebuilt with the this-device prefix rule used in
                    // showDevice.
                    nameView
                        .setText(NetworkUtils2.isCurrentIp(StaDetailActivity.this, device.getIp())
                            ? getString(R.string.this_device_) + device.getName() : device.getName());
                }
                else
                {
                    ToastUtils.showToast(StaDetailActivity.this, getString(R.string.operate_falied));
                }
                dismissLoadingDialog();
            }
            
            @Override
            public void exception(ActionException e)
            {
                Logger2.info(TAG, e.getErrorCode() + ":" + e.getErrorMessage());
                ToastUtils.showToast(StaDetailActivity.this,
                    ErrorCodes.getErrorMessage(e.getErrorCode()));
                dismissLoadingDialog();
            }
        });
    }
    
    /**
     * Opens a text dialog filled with the current name, or the MAC when unnamed. The
     * character-class pattern is handed to the dialog together with the title.
     */
    private void showRenameDialog()
    {
        String deviceName = TextUtils.isEmpty(device.getName()) ? device.getMac()
            : device.getName();
        DialogText dialogText = new DialogText(deviceName, null);
        DialogUtils.showCustomDialog(StaDetailActivity.this,
            "[<>\\[\\]()/\\\\\".*|:&]", getString(R.string.cloud_rename),
            dialogText, new BaseDialog.StringCallback()
            {
                @Override
                public void cancel()
                {
                }
                
                @Override
                public void onInput(String input)
                {
                    // A blank input is rejected, and so is one over MAX_NAME_LENGTH, each with its
                    // own toast.
                    if (StringUtils.isBlank(input))
                    {
                        ToastUtils.showToast(StaDetailActivity.this,
                            R.string.new_device_name_not_null);
                        return;
                    }
                    if (input.length() > MAX_NAME_LENGTH)
                    {
                        ToastUtils.showToast(StaDetailActivity.this,
                            R.string.wifi_setting_ssid_too_length);
                        return;
                    }
                    // No request is sent when the input equals the header text or on a trial
                    // version.
                    if (!nameView.getText().toString().equals(input)
                        && !HomeNetworkUtils.isTrialVersion(StaDetailActivity.this))
                    {
                        renameDevice(input);
                    }
                }
            });
    }
    
    /**
     * Maps the connect interface to a label. "LAN" is checked before "PON". Anything else goes to
     * showOtherConnectType(String).
     */
    private void showConnectType(String connectwayName)
    {
        // Containment is used, so any interface name with "LAN" anywhere in it counts as wired,
        // even if it also contains "PON".
        if (connectwayName.contains("LAN"))
        {
            connectTypeView.setText(getString(R.string.ethernet_cable));
        }
        else if (connectwayName.contains("PON"))
        {
            connectTypeView.setText(getString(R.string.optical_fiber_access));
        }
        else
        {
            // Names with neither marker fall through to the Wi-Fi or raw-text handling.
            showOtherConnectType(connectwayName);
        }
    }
    
    /**
     * Looks up the SSID for a Wi-Fi interface index and labels the band. An index below
     * WifiDeviceUtils.getSsidIndexFor(apMac) counts as 2.4G, otherwise 5G; if that method returned
     * 5, index 3 reads 2.4G and index 5 reads 5G.
     */
    private void showWifiConnectType(final int ifIndex)
    {
        if (null == controllerService)
        {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        
        final String cloudMac = AppPreferences.getString("mac");
        controllerService.getWifiInfo(cloudMac, ifIndex, new Callback<WifiInfo>()
        {
            @Override
            public void handle(WifiInfo wifiInfo)
            {
                Logger2.info(TAG, "wifiInfo: " + wifiInfo.getSsid());
                if (ifIndex < WifiDeviceUtils.getSsidIndexFor(device.getApMac()))
                {
                    connectTypeView.setText(
                        wifiInfo.getSsid() + " @" + StaDetailActivity.this.getString(R.string.wifi_24g));
                }
                else
                {
                    connectTypeView
                        .setText(wifiInfo.getSsid() + " @" + StaDetailActivity.this.getString(R.string.wifi_5g));
                }
                dismissLoadingDialog();
            }
            
            @Override
            public void exception(ActionException e)
            {
                Logger2.info(TAG, "wifiInfo ActionException, errorMsg: " + e.getErrorMessage());
                // On error the same index rule picks a band-only label without the SSID.
                if (ifIndex < WifiDeviceUtils.getSsidIndexFor(device.getApMac()))
                {
                    connectTypeView.setText(getString(R.string.access_24g));
                }
                else
                {
                    connectTypeView.setText(getString(R.string.access_5g));
                }
                dismissLoadingDialog();
            }
        });
    }
    
    private void showOtherConnectType(String connectwayName)
    {
        // For example "SSID3" yields the tail "3" and index 3; the tail is parsed by
        // HomeNetworkUtils.parseIntOrDefault.
        if (connectwayName.contains("SSID"))
        {
            // the interface index follows the "SSID" prefix
            showWifiConnectType(HomeNetworkUtils.parseIntOrDefault(connectwayName.substring(4)));
        }
        else
        {
            // Interface names with no known marker are shown unchanged.
            connectTypeView.setText(connectwayName);
        }
    }
    
    /**
     * Posts the next online-time tick carrying the current count in arg1; Message.obtain takes the
     * message from the shared pool instead of allocating a new one.
     */
    private void scheduleOnlineTimeTick(int onlineTime)
    {
        Message message = Message.obtain();
        message.what = MSG_UPDATE_ONLINE_TIME;
        message.arg1 = onlineTime;
        messageHandler.sendMessageDelayed(message, ONLINE_TIME_DELAY_MS);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE is shared by the limit screen and the control screen. A result without data
        // is ignored. Missing extras default to 0, which applySpeedLimit shows as "no limit".
        if (REQUEST_CODE == requestCode && null != data)
        {
            // These keys are the same ones onClick sends to the limit screen, so the values
            // round-trip back into applySpeedLimit.
            int downLimitSpeed = data.getIntExtra("downloadSpeed", 0);
            int upLimitSpeed = data.getIntExtra("uoLoadSpeed", 0);
            applySpeedLimit(downLimitSpeed, upLimitSpeed);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.iv_top_white_leftbutton:
                finish();
                break;
            case R.id.ll_sta_limit:
                // Before the device loads, tapping the limit row does nothing, because its current
                // values are needed for the extras.
                if (null == device)
                {
                    break;
                }
                intent = new Intent(this, DeviceLimitSpeedActivity.class);
                intent.putExtra("mac", device.getMac());
                intent.putExtra("downloadSpeed", device.getDownLimitSpeed());
                intent.putExtra("uoLoadSpeed", device.getUpLimitSpeed());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.ll_sta_control:
                openParentalControl();
                break;
            case R.id.tv_sta_traffic:
                intent = new Intent(this, StaTrafficStatisticsActivity.class);
                // The traffic screen still opens when no device is loaded, just without the MAC
                // extra.
                if (null != device)
                {
                    intent.putExtra("mac", device.getMac());
                }
                startActivity(intent);
                break;
            case R.id.tv_sta_detail:
                // Name, address, antenna count and both negotiated link rates are passed only when
                // a device is loaded.
                intent = new Intent(this, StaDeviceDetailActivity.class);
                if (null != device)
                {
                    intent.putExtra("name", device.getName());
                    intent.putExtra("mac", device.getMac());
                    intent.putExtra("ip", device.getIp());
                    intent.putExtra("number", device.getAntennaNumber());
                    intent.putExtra("uplink", device.getUpLinkNegotiationRate());
                    intent.putExtra("downlink", device.getDownLinkNegotiationRate());
                }
                startActivity(intent);
                break;
            case R.id.img_sta_modify:
                showRenameDialog();
                break;
            case R.id.btn_segmentation:
                startSegmentSpeedTest();
                break;
            case R.id.btn_device_detail_delete:
                confirmDeleteDevice();
                break;
            default:
                break;
        }
        
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_sta_detail;
    }
    
    @Override
    protected void onDestroy()
    {
        // The field is dismissed and cleared only when a dialog is showing.
        if (null != dialog && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }
        // Removing every pending message stops both the online-time loop and traffic polling;
        // without it they would keep posting work for a destroyed screen.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    /**
     * controllerService is fetched before anything else, because loadBandwidthLimit, loadTraffic, removeFromBlacklist, deleteOfflineDevice, addToBlacklist and renameDevice use it
     * without a null check. initViews must bind the views before readDeviceMac and initListeners touch them. readDeviceMac must set deviceMac
     * before loadDevice looks the device up by it. The loading dialog shown here is dismissed in loadDevice's
     * callbacks.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        initViews();
        readDeviceMac();
        initListeners();
        showLoadingDialog();
        loadDevice();
        // The VIP support check runs alongside the device load, so the VIP row can appear before
        // or after the device data.
        checkVipSupport();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The control state is re-queried on every resume, because the control screens opened from
        // here can change it. The VIP state is re-read only after checkVipSupport has reported support. On the
        // first resume, checkVipSupport's own callback does the initial load.
        refreshControlState();
        if (vipSupported)
        {
            loadVipState();
        }
    }
    
}
