/*
 * Pairs the gateway home screen's view callbacks with the presenter calls that feed them. The
 * presenter fetches traffic, topology, speed history, station ranking, tool items and LAN devices,
 * and pushes each result to the matching show method. attachView must come first, since the
 * implementation stores its view and controller service there.
 */
package app.homenetwork.contract;

import android.content.Context;

import com.huawei.netopen.homenetwork.common.entity.Speed;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gateway presenter/view contract.
 */
public interface GatewayContract {

    interface GatewayView {
        void showGatewayTraffic(GatewayTraffic trafficInfo);

        /**
         * In the implementation the argument is a getTopoInfo object holding either data with
         * errorCode 0 or only an errorCode, or null when system info failed without a reportable
         * code.
         */
        void showTopoInfo(JSONObject data);

        void showSpeed(Speed speed);

        void showStaRanking(List<DeviceTraffic> deviceNameMaps, String time);

        void showToolItems(List<ToolItem> toolItems);

        void showLanDevices(Map<String, LanDevice> lanDeviceMap);
    }

    interface GatewayPresenter {
        void attachView(Context context, GatewayView homeView);

        void loadGatewayTraffic();

        void loadDevFlowStats();

        void loadData();

        void loadOntStats();

        void refreshTopoInfo();
    }
}
