/*
 * Connects the LAN device list screen to its presenter. The presenter loads grouped and flat
 * device lists and per-MAC traffic and delivers results to the view, with null values on failure.
 * detachView drops the view so that late callbacks are ignored.
 */
package app.homenetwork.contract;

import android.content.Context;

import com.huawei.netopen.homenetwork.dataservice.bo.DeviceGroup;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;

import java.util.List;
import java.util.Map;

/**
 * LAN device list presenter/view contract.
 */
public interface LanDeviceContract {

    interface LanDeviceView {
        void showWrappedDevices(List<DeviceGroup> deviceGroups);

        /**
         * The implementation passes either a null error with the non-AP devices, or an error code
         * with a null list.
         */
        void showLanDevices(String error, List<LanDevice> lanDevices);

        void showDeviceTraffic(Map<String, LanDeviceTraffic> deviceTraffic);
    }

    interface LanDevicePresenter {
        void attachView(Context context, LanDeviceView lanDeviceView);

        void detachView();

        void loadDeviceTraffic(List<String> macs);

        void loadLanDevices();
    }
}
