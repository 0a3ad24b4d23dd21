/*
 * Implements DeviceService for the remote mode, reported as "remote". Device-type work is
 * forwarded to DeviceInfoSource, message work to MessageHandler, and the parental-control
 * capability check to FeatureCapabilityPresenter. Its own logic handles network changes: when an
 * active network is available, it syncs messages on a background thread and then asks the handler
 * to refresh.
 */
package network.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.message.MessageManager;
import app.network.DeviceService;

import app.log.Logger2;
import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.presenter.FeatureCapabilityPresenter;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.mainpage.MyFamilyNetworkFragmentNew;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteStatusHandler extends DeviceService {
    private static final String tag = "g";

    private static final String remoteType = "remote";

    /**
     * Refresh code sent to the handler; MessageHandler posts the same value.
     */
    private static final int MSG_REFRESH = 888;

    @Override
    public String getName() {
        return remoteType;
    }

    /**
     * 网络可用时同步消息并通知刷新
     */
    @Override
    public void onNetworkChange(Context context, MyFamilyNetworkFragmentNew fragment,
            WeakHandler<WeakHandler.MessageListener> handler) {
        Logger2.debug(tag, "onNetworkChange");
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that is not available, nothing is synced; the fragment
        // parameter is not used in this mode.
        if (networkinfo == null || !networkinfo.isAvailable()) {
            // 没网络，直接返回。
            return;
        }
        // The sync runs off the calling thread, and the refresh is sent right after syncMessage
        // returns, without the 2000 ms delay used at registration.
        ThreadUtils.execute(() -> {
            MessageManager.getInstance().syncMessage();
            handler.sendEmptyMessage(MSG_REFRESH);
        });

    }

    @Override
    public void isNewParentControlSupported(Context context, boolean showError, final UiCallbacks.DefaultCallback<Boolean> callback) {
        // The capability check is made by the shared presenter, which also decides whether to show
        // errors.
        FeatureCapabilityPresenter.getInstance().isNewParentControlSupported(context, showError, callback);
    }


    @Override
    public void addUpgradeMessage(Context context, UiCallbacks.DefaultCallback<Boolean> callback) {
        // Adds the version notice at most once per version string; see MessageHandler.
        MessageHandler.getInstance().addVersionUpdateMessage(context, callback);
    }


    @Override
    public void queryPlatformMessage(UiCallbacks.DefaultCallback<Boolean> callback) {
        // Pulls the first page of operator messages into local storage.
        MessageHandler.getInstance().queryOmMessages(callback);
    }


    @Override
    public void fetchMessages(UiCallbacks.DefaultCallback<MessageData> callback,
            WeakHandler<WeakHandler.MessageListener> handler) {
        // Registers for pushed messages and starts the background sync that later refreshes the
        // handler.
        MessageHandler.getInstance().registerMessageHandler(callback, handler);
    }

    @Override
    public void queryDeviceTypes(List<String> macs, Callback<List<DeviceTypeInfo>> callback) {
        DeviceInfoSource.getInstance().queryDeviceTypes(macs, callback);
    }

    @Override
    public void fillDeviceInfo(Map<String, JSONObject> apCfgMap, Map<String, JSONObject> staCfgMap,
            JSONObject onCfgMap, UiCallbacks.DefaultCallback<JSONObject> callback) {
        // Queries types asynchronously, then returns the combined ONT, AP and station object
        // through the callback.
        DeviceInfoSource.getInstance().fillDeviceInfo(apCfgMap, staCfgMap, onCfgMap, callback);
    }

    @Override
    public void getUnreadCount(final UiCallbacks.DefaultCallback<Integer> callback) {
        // Counts unread upgrade messages from local storage.
        MessageHandler.getInstance().countUnreadMessages(callback);
    }

    @Override
    public void queryLanDevices(List<LanDevice> wholeLanDevices, Callback<LanDeviceWrap> callback) {
        // LanDeviceManager attaches the types and calls the callback.
        DeviceInfoSource.getInstance().fillApDeviceType(wholeLanDevices, callback);
    }
}
