package com.huawei.netopen.homenetwork.ontmanage.contract;

import android.content.Context;

import com.huawei.netopen.homenetwork.common.entity.Speed;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;

import java.util.List;
import java.util.Map;

/**
 * ap详情页面
 *
 */
public interface ApDetailContract {
    /**
     * Receives results pushed by the presenter. The implementation shown passes null to
     * showLanDevices, showDeviceTraffics and showSpeed when a request fails or data is incomplete,
     * so these methods must accept null.
     */
    interface ApManageView {
        /**
         * 刷新连接设备列表
         *
         * @param devices
         */
        void showLanDevices(List<LanDevice> devices);

        /**
         * 刷新设备流量
         *
         * @param stats
         */
        void showDeviceTraffic(LanDeviceTraffic stats);

        /**
         * 刷新设备流量的列表
         *
         * @param stats
         */
        void showDeviceTraffics(Map<String, LanDeviceTraffic> stats);

        /**
         * 刷新终端在网络设备上的速率
         */
        void showSpeed(Speed speed);
    }

    /**
     * Every method returns void; results arrive later through ApManageView. init must be called
     * before any other method.
     */
    interface ApManagePresenter {

        /**
         * 初始化
         *
         * @param context
         * @param view
         */
        void init(Context context, ApManageView view);

        /**
         * 获取设备列表
         *
         * @param apMac
         * @param groupType
         */
        void loadLanDevices(String apMac, int groupType);

        /**
         * 获取ap下对应设备流量
         *
         * @param mac      终端MAC
         * @param peerMacs 列表
         */
        void loadTrafficWithPeers(String mac, List<String> peerMacs);

        /**
         * 获取AP下设备流量
         *
         * @param macs
         */
        void loadTraffic(List<String> macs);

        /**
         * 获取AP下设备流量
         *
         * @param apMac
         * @param groupType
         */
        void loadDeviceTraffic(String apMac, int groupType);

        /**
         * 获取设备的日周统计
         *
         * @param mac
         */
        void loadSpeedStats(String mac);

        /**
         * 重启ap
         *
         * @param apMac
         */
        void rebootAp(String apMac);
    }
}
