/*
 * Lists detected devices waiting for installation and lets the user start installing one. The list
 * is reloaded from NetStatManager on entry and on pull-down. Entries pushed through
 * MessageNotifier with the "device_install" tag are added at the top. Choosing a row adds that
 * device to the controller's OKC white list, removes it from NetStatManager, opens the
 * waiting-installation screen for a result, and closes this one. Observer registration in
 * onInitView is paired with deleteObserver in onDestroy.
 */
package com.huawei.netopen.homenetwork.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.message.model.MessageNotifier;
import app.message.model.ValueHolder;
import app.data.NetStatManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.RefreshListView;
import com.huawei.netopen.homenetwork.message.adapter.InstallMessageAdapter;
import com.huawei.netopen.homenetwork.main.WaitingInstallationActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCDevInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteListResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import jo.zain.zfiberwifi.R;

/**
 * 安装提示  拿子设备来显示
 */
public class InstallMessageActivity extends UIActivity implements View.OnClickListener, Observer {

    /**
     * The only message code the handler acts on. It triggers an adapter refresh.
     */
    private static final int WHAT_REFRESH = 100;
    private static final String TAG = InstallMessageActivity.class.getName();
    /**
     * 返回键
     */
    private ImageView backButton;
    private RefreshListView refreshListView;
    /**
     * Shared by the adapter, the refresh callback and update(). It is final, so it is always
     * filled or cleared in place.
     */
    private final List<OKCDevInfo> devices = new ArrayList<>();
    private InstallMessageAdapter adapter;
    /**
     * Bound to the looper of the thread that creates the activity. update() goes through it so the
     * adapter is refreshed on that thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_REFRESH:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_install_message;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Registered before the views and data are set up, so a pushed device can arrive while the
        // first refresh is still pending.
        MessageNotifier.getInstance().addObserver(this);
        findViews();
        setListeners();
        initData();
    }

    private void initData() {
        adapter = new InstallMessageAdapter(this, devices);
        adapter.setListener((mac, type, position) -> {
            Logger2.info(TAG, "to install device,mac:" + mac + ",type:" + type + ",position:" + position);
            // The listener's position indexes devices directly. The white-list entry takes type
            // and kind from that device but its MAC from the listener argument.
            OKCDevInfo okcDevInfo = devices.get(position);
            final OKCWhiteInfo whiteInfo = new OKCWhiteInfo();
            whiteInfo.setMacAddr(mac);
            whiteInfo.setBind(okcDevInfo.getRssi());
            whiteInfo.setType(okcDevInfo.getType());
            whiteInfo.setBind(okcDevInfo.getBind());
            whiteInfo.setKind(okcDevInfo.getKind());
            addDeviceToWhiteList(whiteInfo, type);
        });

        refreshListView.setAdapter(adapter);

        //进入页面的时候刷新一把
        refreshDevices();
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.topdefault_leftbutton);
        refreshListView = (RefreshListView) findViewById(R.id.lv_hiostroy_message);

        // Pull-down reloads the whole list. The load-more callback is left empty.
        refreshListView.setEnablePullDownRefresh(true);
        refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDevices();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    private void refreshDevices() {
        showLoadingDialog();
        // The loading dialog is shown before the request and dismissed first thing in the
        // callback.
        NetStatManager.getInstance().refreshOkcDevices(okcDevInfos -> {
            dismissLoadingDialog();
            // The list is cleared even when the new result is empty, so stale devices vanish after
            // a refresh.
            devices.clear();
            if (!okcDevInfos.isEmpty()) {
                devices.addAll(okcDevInfos);
            }
            adapter.notifyDataSetChanged();
            // Ends the pull-down animation whether the refresh came from the gesture or from
            // initData.
            refreshListView.onRefreshComplete();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topdefault_leftbutton:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all pending handler messages, then unregisters from MessageNotifier, so no more
        // pushes reach this destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        MessageNotifier.getInstance().deleteObserver(this);
    }

    /**
     * Sends a one-entry white list to the gateway named by last_cloud_mac. The loading dialog
     * stays up until either callback runs.
     */
    private void addDeviceToWhiteList(final OKCWhiteInfo whiteInfo, final String deviceType) {
        List<OKCWhiteInfo> whiteLists = new ArrayList<>();
        whiteLists.add(whiteInfo);
        String lastCloudMac = AppPreferences.getString("last_cloud_mac");
        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        showLoadingDialog();
        service.addOKCWhiteList(lastCloudMac, whiteLists, new Callback<OKCWhiteListResult>() {
            @Override
            public void handle(OKCWhiteListResult result) {
                dismissLoadingDialog();
                // On success the device is removed from NetStatManager's list before
                // WaitingInstallationActivity starts with "3" and request code 3. Then this screen
                // finishes.
                NetStatManager.getInstance().removeOkcDevice(whiteInfo.getMacAddr());
                WaitingInstallationActivity.launchForResult(InstallMessageActivity.this, deviceType, whiteInfo, "3", 3);
                finish();
            }

            @Override
            public void exception(ActionException exception) {
                // On error the dialog is dismissed and the error code is shown as a toast. The
                // screen stays open with its list unchanged.
                dismissLoadingDialog();
                Logger2.info(TAG, "addToWhiteList ErrorCode=:%s", exception, new Object[]{exception.getErrorCode()});
                ToastUtils.showToast(InstallMessageActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
            }
        });
    }

    @Override
    public void update(Observable observable, Object object) {

        // The notifier argument is cast to ValueHolder without a check. Only the "device_install"
        // tag is handled.
        ValueHolder holder = (ValueHolder) object;
        String tag = holder.getTag();
        if ("device_install".equals(tag)) {
            // The map keys "type", "mac", "bind", "kind" and "rssi" fill the new OKCDevInfo. A
            // missing key leaves that field null.
            Map<String, String> map = (Map<String, String>) holder.getValue();
            OKCDevInfo info = new OKCDevInfo();
            info.setType(map.get("type"));
            info.setMacAddr(map.get("mac"));
            info.setBind(map.get("bind"));
            info.setKind(map.get("kind"));
            info.setRssi(map.get("rssi"));
            if (devices != null) {
                // The new device goes to index 0, so the latest push shows at the top. It is not
                // checked for duplicates, so a MAC already in the list appears twice.
                devices.add(0, info);
            }
            handler.sendEmptyMessage(WHAT_REFRESH);
        }

    }
}
