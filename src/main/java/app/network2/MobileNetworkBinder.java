/*
 * When mobile data is the active network, requests a Wi-Fi network, binds the process to it once
 * available, and then runs a caller action. A handler runs the action 100 ms after the request and
 * withdraws the request. With no active network, or an active one that is not mobile, the action
 * runs at once with no binding. unbindProcess clears a binding made by onAvailable.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

public final class MobileNetworkBinder {
    private static final String logTag = "c.b.a.c.c.k.b";

    private static final String MOBILE_TYPE_NAME = "MOBILE";

    private static final int unbindDelayMs = 100;

    private static MobileNetworkBinder instance;

    /**
     * Saved by bindMobileNetwork for later use by unbindProcess and unregisterCallback; null
     * before the first bind.
     */
    private ConnectivityManager connectivityManager;

    private boolean bound;

    private ConnectivityManager.NetworkCallback networkCallback;

    private MobileNetworkBinder() {
    }

    private void notifyAfterDelay(final UiCallbacks.SimpleCallback simpleCallback) {
        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one.
        Handler handler = new Handler();
        // The action runs after 100 ms whether or not Wi-Fi has come up. It then withdraws the
        // request, so Wi-Fi appearing later no longer binds the process.
        handler.postDelayed(() -> {
            simpleCallback.callback();
            unregisterCallback();
        }, unbindDelayMs); // 延迟发送消息
    }

    public static synchronized MobileNetworkBinder getInstance() {
        if (instance == null) {
            instance = new MobileNetworkBinder();
        }
        return instance;
    }

    private void unregisterCallback() {
        if (connectivityManager != null && networkCallback != null) {
            try {
                // onAvailable and the delayed task may both unregister the same callback. The
                // second call throws IllegalArgumentException, which is caught and logged.
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                Logger2.error(logTag, "unregisterNetworkCallback IllegalArgumentException");
            }
        }
    }

    public void unbindProcess() {
        if (bound && connectivityManager != null) {
            bound = false;
            // bindProcessToNetwork exists from API 23, and older releases use the static
            // setProcessDefaultNetwork. Passing null returns the process to the default network.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        }
    }

    public void bindMobileNetwork(final UIActivity activity, final UiCallbacks.SimpleCallback simpleCallback) {
        // 获取ConnectivityManager
        connectivityManager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            simpleCallback.callback();
        } else {
            // 判断当前手机的可用网络是否是移动网络
            if (!activeNetworkInfo.getTypeName().equals(MOBILE_TYPE_NAME)) {
                simpleCallback.callback();
                return;
            }
            // Scheduled before networkCallback is assigned. The task reads the field when it runs
            // 100 ms later, so it unregisters the callback created below.
            notifyAfterDelay(simpleCallback);
            final NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //设置为WIFI
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    bound = true;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    unregisterCallback();
                }
            };
            connectivityManager.requestNetwork(builder.build(), networkCallback);
        }
    }

    /**
     * Binds to Wi-Fi as above, then searches the gateways of the local network.
     */
    public void bindMobileNetwork(final UIActivity activity,
                                  final Callback<List<SearchedUserGateway>> callback) {
        // The gateway search is the action, so it starts after the bind attempt, or at once when
        // no bind is needed.
        bindMobileNetwork(activity, () -> searchGateways(activity, callback));
    }

    public void searchGateways(final UIActivity activity,
                               final Callback<List<SearchedUserGateway>> callback) {
        activity.showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class)
                .searchGateway(new Callback<List<SearchedUserGateway>>() {
                    @Override public void handle(List<SearchedUserGateway> searchedUserGateways) {
                        activity.dismissLoadingDialog();
                        // The answer counts as empty when the list is null or empty, its first
                        // entry is null, or that entry has no device MAC. The caller then gets
                        // handle(null), and only the first entry is checked.
                        if (searchedUserGateways == null || searchedUserGateways.isEmpty()
                                || searchedUserGateways.get(0) == null || TextUtils.isEmpty(
                                searchedUserGateways.get(0).getDeviceMac())) {
                            Logger2.error(logTag, "searchGateway isEmpty");
                            callback.handle(null);
                            return;
                        }
                        callback.handle(searchedUserGateways);
                    }

                    @Override public void exception(ActionException e) {
                        activity.dismissLoadingDialog();
                        Logger2.error(logTag, "searchGateway," + e.toString());
                        callback.exception(e);
                    }
                });
    }
}
