/*
 * Lists OKC devices waiting to be installed and APs already installed, with count headers, an
 * empty-state layout and a polling refresh. onResume turns polling on and reloads the OKC list
 * through NetStatManager. onOkcListLoaded rebuilds okcDevices and calls fetchApList, which
 * replaces apDevices, updates counts and the empty layout, schedules the next MSG_REFRESH ten
 * seconds later, and queries traffic so applyTraffic can copy speeds onto the AP entries. Each
 * MSG_REFRESH reruns only fetchApList, so the OKC list reloads only from onResume or after
 * returning from WaitingInstallationActivity. onPause clears refreshActive and the pending
 * message, which stops the loop.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.data.LanDeviceManager;
import app.data.NetStatManager;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.setting.view.ScrollListView;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.main.WaitingInstallationActivity;
import com.huawei.netopen.homenetwork.main.entity.OkcDeviceEntity;
import com.huawei.netopen.homenetwork.ontmanage.adapter.ApDeviceAdapter;
import com.huawei.netopen.homenetwork.ontmanage.adapter.OkcDeviceAdapter;
import com.huawei.netopen.homenetwork.sta.StaDetailActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCDevInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteListResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jo.zain.zfiberwifi.R;

public class ApListActivity extends UIActivity {

    /**
     * Starts the screen with no extras; all data is loaded from onResume.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,ApListActivity.class);
        context.startActivity(intent);
    }

    private ImageView backButton;
    private ImageView addButton;

    private ScrollView scrollView;

    private ScrollListView okcListView;
    private TextView apCountText;
    private ScrollListView apListView;
    private TextView okcCountText;

    private LinearLayout emptyLayout;

    private TextView installButton;

    private ApDeviceAdapter apAdapter;
    private OkcDeviceAdapter okcAdapter;

    /**
     * Both lists are created once in setupAdapters and handed to the adapter constructors. After
     * that they are only cleared and refilled, never reassigned.
     */
    private List<OkcDeviceEntity> okcDevices;
    private List<LanDevice> apDevices;

    private IControllerService controllerService;
    /**
     * Read from the "mac" preference in setupAdapters and reused for every whitelist call.
     */
    private String cloudMac;

    /**
     * Counts failed AP fetches. It is only ever incremented, so the limit of three covers every
     * failure since the activity was created.
     */
    private int retryCount = 0;
    /**
     * True from onResume to onPause. scheduleRefresh checks it, so a fetch that completes after
     * onPause does not restart the timer.
     */
    private boolean refreshActive = false;
    private static final int MSG_REFRESH = 1;
    /**
     * 10000 ms, so each completed AP fetch queues the next poll ten seconds later.
     */
    private static final int REFRESH_DELAY_MS = 10000;
    /**
     * A result with this code only re-notifies both adapters when the "changed" extra is true; no
     * data is fetched again.
     */
    private static final int REQUEST_EDIT_AP = 100;
    private static final int REQUEST_ADD_WHITELIST = 101;
    @SuppressLint("HandlerLeak")
    private final Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                fetchApList();
            }
        }
    };
  @Override
        protected int getLayoutId() {
            return R.layout.activity_ap_detail_list;
        }

        @Override
        protected void onInitView(Bundle savedInstanceState) {
            // Order matters: setupAdapters needs the list views bound here, and setListeners needs
            // the adapters created next.
            bindViews();

            setupAdapters();

            setListeners();
            // Stays up until the first AP fetch finishes; the fetch callbacks and onPause dismiss
            // it.
            showLoadingDialog();
        }

    private void setListeners() {
        backButton.setOnClickListener(v -> finish());

        addButton.setOnClickListener(v -> {
            // The add button and the install button on the empty layout both open
            // ActivityNavigator's default activity class.
            ActivityNavigator.startActivity(this, ActivityNavigator.getDefaultActivityClass());
        });
        installButton.setOnClickListener(v -> {
            ActivityNavigator.startActivity(this, ActivityNavigator.getDefaultActivityClass());
        });

        okcAdapter.setInstallListener(deviceEntity -> addToWhiteList(deviceEntity));

        // A long click only logs the device's online state; nothing is deleted here.
        apAdapter.setItemLongClickListener((lanDevice, id) -> {
            if (lanDevice != null) {
                Logger2.info(TAG, "isOnline:requestDeleteDevice" + lanDevice.isOnline());
            }
        });
    }

    private void addToWhiteList(final OkcDeviceEntity okcDeviceEntity) {
        // Both callbacks dismiss this dialog before acting on the result.
        showLoadingDialog();
        final List<OKCWhiteInfo> whiteList = new ArrayList<>();
        final OKCWhiteInfo whiteInfo = new OKCWhiteInfo();
        // Mapping is the reverse of onOkcListLoaded: mac to MacAddr, wifi to Bind, type to Type
        // and deviceName to Kind, so the entry matches what the OKC list reported.
        whiteInfo.setMacAddr(okcDeviceEntity.getMac());
        whiteInfo.setBind(okcDeviceEntity.getWifi());
        whiteInfo.setType(okcDeviceEntity.getType());
        whiteInfo.setKind(okcDeviceEntity.getDeviceName());
        whiteList.add(whiteInfo);
        // Sends a one-entry whitelist for the gateway identified by cloudMac.
        HwNetopenMobileSDK.getService(IControllerService.class).addOKCWhiteList(cloudMac, whiteList, new Callback<OKCWhiteListResult>() {
            @Override
            public void handle(OKCWhiteListResult okcWhiteListResult) {
                dismissLoadingDialog();
                Logger2.debug(TAG, "addOKCWhiteList:isSuccess=" + okcWhiteListResult.isSuccess());
                if (okcWhiteListResult.isSuccess()) {
                    // whiteInfo is the same entry sent to the whitelist call. "3" is passed through as
                    // is.
                    WaitingInstallationActivity.launchForResult(ApListActivity.this, okcDeviceEntity.getType(), whiteInfo, "3", REQUEST_ADD_WHITELIST);
                } else {
                    ToastUtils.showToast(ApListActivity.this, R.string.operate_falied);
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.debug(TAG, "addToWhiteList ErrorCode=:%s", e, e.getErrorCode());
                // The SDK error code is turned into a user message by ErrorCodes.
                ToastUtils.showToast(ApListActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    private void bindViews() {
        backButton = findViewById(R.id.topdefault_leftbutton);
        addButton = findViewById(R.id.topdefault_rightbutton);

        scrollView = findViewById(R.id.aplist_scroller);
        okcListView = findViewById(R.id.okclist);
        okcCountText = findViewById(R.id.tv_okclist);
        // Count headers and the empty layout start hidden; fetchApList and the count helpers show
        // them once data arrives.
        okcCountText.setVisibility(View.GONE);
        apListView = findViewById(R.id.aplist);
        apCountText = findViewById(R.id.tv_aplist);
        apCountText.setVisibility(View.GONE);

        emptyLayout = findViewById(R.id.rl_no_device);
        emptyLayout.setVisibility(View.GONE);
        installButton = findViewById(R.id.btn_ap_install);


    }

    private void setupAdapters() {
        okcDevices = new ArrayList<>();
        okcAdapter = new OkcDeviceAdapter(this, okcDevices, R.layout.item_okc_list_new_layout);
        okcListView.setAdapter(okcAdapter);

        apDevices = new ArrayList<>();
        apAdapter = new ApDeviceAdapter(this, apDevices, R.layout.item_aplist_new);
        apListView.setAdapter(apAdapter);
        apAdapter.setItemClickListener(lanDevice -> {

            openDeviceDetail(lanDevice);
        });
        cloudMac = AppPreferences.getString("mac");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_AP) {
            // A missing Intent, or a false or absent "changed" extra, leaves the lists untouched.
            if (data != null && data.getBooleanExtra("changed", false)) {
                okcAdapter.notifyDataSetChanged();
                apAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_ADD_WHITELIST) {
            // Runs for any result code from the install screen, and the OKC reload chains into
            // fetchApList.
            fetchOkcList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null){
            // Drops any MSG_REFRESH still queued, so fetchApList cannot run from the handler after
            // destruction.
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoadingDialog();
        // The flag is cleared as well as the message removed; otherwise a fetch still in flight
        // would queue a new refresh from its callback.
        refreshActive = false;
        refreshHandler.removeMessages(MSG_REFRESH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before fetchOkcList so that the chained fetchApList can arm the polling timer.
        refreshActive = true;
        fetchOkcList();
    }

    private void fetchOkcList() {
        // The loaded entries go to onOkcListLoaded, which always continues with fetchApList.
        NetStatManager.getInstance().refreshOkcDevices(okcDeviceEntities -> {
           onOkcListLoaded(okcDeviceEntities);
        });
    }

    private void fetchApList() {
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap lanDeviceWrap) {
                // A null wrap returns without scheduling the next refresh or dismissing the
                // loading dialog, so polling stops until the next onResume.
                if (lanDeviceWrap == null) {
                    Logger2.info(TAG, "getAPList: lanDeviceWrap = null");
                    apAdapter.notifyDataSetChanged();
                    return;
                }
                List<LanDevice> lanDevices = lanDeviceWrap.getApDevices();
                // The previous AP list is replaced, not merged.
                apDevices.clear();
                // addAll throws if getApDevices returns null.
                apDevices.addAll(lanDevices);
                // The two branches differ only in the empty layout. apAdapter is not notified here
                // but by the traffic query callbacks that follow.
                if (apDevices.size() + okcDevices.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    updateOkcCount();
                    updateApCount();
                    okcAdapter.notifyDataSetChanged();

                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    updateOkcCount();
                    updateApCount();
                    okcAdapter.notifyDataSetChanged();
                }
                // The next poll is armed only while refreshActive is true.
                scheduleRefresh();
                queryTrafficForApDevices();
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                // Polling keeps going only for the first three failures
                if (retryCount < 3) {
                    Logger2.error(TAG, "getAPList:", e);
                    apAdapter.notifyDataSetChanged();
                    scheduleRefresh();
                    retryCount++;
                }
                // apDevices is not cleared on failure, so the last successful AP list and its
                // counts stay on screen.
                if (apDevices.size() + okcDevices.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    updateOkcCount();
                    updateApCount();
                    okcAdapter.notifyDataSetChanged();

                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                dismissLoadingDialog();
            }
        });
    }

    private void queryTrafficForApDevices() {
        ArrayList<String> macs = new ArrayList<>();
        // Collects the AP MACs in list order and hands them to queryDeviceTraffic.
        for (LanDevice apDevice : apDevices) {
            macs.add(apDevice.getMac());
        }
        queryDeviceTraffic(macs);
    }

    private void updateOkcCount() {
        if (okcDevices.size() > 0) {
            okcCountText.setVisibility(View.VISIBLE);
            // The OKC count goes into the ap_wait_install_list text as a string; for example, two
            // devices give "2".
            okcCountText.setText(String.format(getResources().getString(R.string.ap_wait_install_list), "" + okcDevices.size()));
        } else {
            okcCountText.setVisibility(View.GONE);
        }

    }
    private void updateApCount() {
        if (apDevices.size() > 0) {
            // Worked example: three APs with two online give "2/3" in the ap_installed text.
            int onlineSize = 0;
            for (LanDevice lanDevice : apDevices) {
                if (lanDevice.isOnline()) {
                    onlineSize++;
                }
            }
            apCountText.setVisibility(View.VISIBLE);
            apCountText.setText(String.format(getResources().getString(R.string.ap_installed), onlineSize + "/" + apDevices.size()));
        } else {
            apCountText.setVisibility(View.GONE);
        }
    }

    private void scheduleRefresh() {
        // A paused screen never schedules, which ends the polling chain until onResume starts it
        // again.
        if (!refreshActive) {
            return;
        }
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
    }

    private void openDeviceDetail(LanDevice lanDevice) {
        Intent intent = null;
        // Devices that isRouterType selects open the STA detail screen by MAC. Others open
        // ApManageActivity with the whole device as an extra.
        if(HomeNetworkUtils.isRouterType(lanDevice.isAp(), lanDevice.getApDeviceType())){
            intent = new Intent(this,StaDetailActivity.class);
            intent.putExtra("translate_mac",lanDevice.getMac());
        }else {
            intent = new Intent(this,ApManageActivity.class);
            intent.putExtra("lanDevice",lanDevice);
        }
        startActivity(intent);
    }


    private void queryDeviceTraffic(List<String> macAddrs) {
        // This local shadows the cloudMac field and reads the "last_cloud_mac" preference instead
        // of "mac".
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        ArrayList<String> macList = new ArrayList<>();
        if (controllerService == null) {
            // Looked up once and kept in the field for later traffic queries.
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.getDeviceTraffic(cloudMac, macList, new Callback<Map<String, LanDeviceTraffic>>() {
            @Override
            public void handle(Map<String, LanDeviceTraffic> trafficMap) {
                // Speeds are copied onto the AP entries before the list is redrawn; on an
                // exception the list is redrawn with its current speeds.
                applyTraffic(trafficMap);
                apAdapter.notifyDataSetChanged();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "getDeviceTraffic," + e.toString());
                apAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onOkcListLoaded(List<OKCDevInfo> okcList) {
        // A null list keeps the previous OKC entries but still goes on to the AP fetch.
        if (okcList != null) {
            okcDevices.clear();
            int okcSize = okcList.size();
            for (int i = 0; i < okcSize; i++) {
                OKCDevInfo okcDevInfo = okcList.get(i);
                final OkcDeviceEntity okcDeviceEntity = new OkcDeviceEntity();
                // Maps getMacAddr, getType, getBind, getKind and getRssi into the entity;
                // addToWhiteList maps the same fields back.
                okcDeviceEntity.setMac(okcDevInfo.getMacAddr());
                okcDeviceEntity.setType(okcDevInfo.getType());
                okcDeviceEntity.setWifi(okcDevInfo.getBind());
                okcDeviceEntity.setDeviceName(okcDevInfo.getKind());
                okcDeviceEntity.setRssi(okcDevInfo.getRssi());
                okcDevices.add(okcDeviceEntity);
            }
            Logger2.info(TAG, "getOKCList->size = " + okcList.size());
        }

        // Runs even when okcList is null, so counts and the empty layout are always recomputed
        // against the AP list.
        fetchApList();
    }


    private void applyTraffic(Map<String, LanDeviceTraffic> deviceTraffic) {
        if(deviceTraffic!=null){
            Set<Map.Entry<String, LanDeviceTraffic>> flows = deviceTraffic.entrySet();

            // For each AP, the first map entry whose key matches its MAC supplies both speeds. APs
            // without an entry keep their previous speeds.
            for (LanDevice device: apDevices) {
                for (Map.Entry<String, LanDeviceTraffic> device_flow : flows) {
                    if (StringUtils.isEqual(device.getMac(), device_flow.getKey())) {
                        // The (int) cast narrows the reported speed; if it is a floating value,
                        // any fraction is dropped, so 12.9 becomes 12.
                        device.setDownSpeed((int) device_flow.getValue().getDownSpeed());
                        device.setUpSpeed((int) device_flow.getValue().getUpSpeed());
                        break;
                    }
                }
            }
            // queryDeviceTraffic notifies the adapter again right after this call returns.
            apAdapter.notifyDataSetChanged();
        }
    }

}
