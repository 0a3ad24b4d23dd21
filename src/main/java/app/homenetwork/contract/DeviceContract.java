/*
 * Declares two view callback interfaces for device screens: one for loading, showing, refreshing
 * and clearing device info or errors, and one for a device's on/off switch, its band switch
 * states, and its loading and online flags.
 */
package app.homenetwork.contract;

import com.huawei.netopen.homenetwork.common.entity.DeviceInfo;

/**
 * Device view contract.
 */
public interface DeviceContract {

    interface DeviceView {
        void showLoading();

        void showDeviceInfo(DeviceInfo deviceInfo);

        void showError(String msg);

        void showEmpty();

        void onRefresh();

        void clearDevices();
    }

    interface DeviceSwitchView {
        void setSwitchEnabled(boolean enabled);

        void setDeviceState(boolean isON, DeviceInfo deviceInfo, String switchValue);

        void setSwitchStates(boolean fiveGEnabled,boolean twoPoint4GEnabled);

        void setLoading(boolean isLoading);

        void setOnline(boolean isOnline);
    }
}
