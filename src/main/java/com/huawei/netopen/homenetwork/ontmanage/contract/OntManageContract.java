package com.huawei.netopen.homenetwork.ontmanage.contract;

import android.content.Context;

import com.huawei.netopen.homenetwork.common.entity.DayAndWeekFlow;
import com.huawei.netopen.homenetwork.ontmanage.model.Ont;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanHardwareSwitchInfo;

import java.util.List;
import java.util.Map;

/**
 * ont管理页面的数据服务
 *
 */
public interface OntManageContract {
    /**
     * Redraws parts of the ONT page. showWifiSwitch names one switch by id, so several wireless
     * switches can be updated one at a time.
     */
    interface OntView {

        /**
         * 刷新ont概览
         *
         * @param ont
         */
        void showOnt(Ont ont);

        /**
         * 设置无线状态
         *
         * @param id
         * @param enabled
         */
        void showWifiSwitch(String id, boolean enabled);

        /**
         * 刷新灯状态开关
         */
        void showLedSwitch(boolean enabled);

        /**
         * 刷新连接设备列表
         *
         * @param devices
         */
        void showLanDevices(List<LanDevice> devices);

        /**
         * 刷新设备流量的列表
         *
         * @param stats
         */
        void showDeviceTraffics(Map<String, LanDeviceTraffic> stats);

        /**
         * 刷新网关的速率
         *
         * @param gatewayTraffic 网关的端口速率
         */
        void showGatewayTraffic(GatewayTraffic gatewayTraffic);

        /**
         * 刷新无线硬件开关的状态
         *
         * @param switches
         */
        void showWlanSwitches(List<WlanHardwareSwitchInfo> switches);

        /**
         * 刷新日，周流量
         *
         * @param flows
         */
        void showDayWeekFlow(DayAndWeekFlow flows);
    }

    /**
     * Counterpart of OntView. All methods return void, so results of the load and set calls reach
     * the page only through the OntView methods. init supplies the view those results go to, and
     * loadDeviceTraffic takes a list of MACs so several devices are handled in one call.
     */
    interface OntPresenter {

        /**
         * 初始化
         *
         * @param context
         * @param view
         */
        void init(Context context, OntView view);

        /**
         * 加载Ont概要信息
         */
        void loadOnt();

        /**
         * 设置wifi开关
         *
         * @param id
         * @param isOpen
         */
        void setWifiSwitch(String id, boolean isOpen);

        /**
         * 设置ont的灯开关状态
         *
         * @param isOpen
         */
        void setLedEnabled(boolean isOpen);

        /**
         * 加载无线开关状态
         */
        void loadWlanSwitches();

        /**
         * 重启网关
         */
        void reboot();

        /**
         * 加载网关速率
         */
        void loadGatewayTraffic();

        /**
         * 加载连接的设备列表
         */
        void loadLanDevices();

        /**
         * 刷新页面
         */
        void refresh();

        /**
         * 加载设备流量
         *
         * @param macs
         */
        void loadDeviceTraffic(List<String> macs);


    }
}
