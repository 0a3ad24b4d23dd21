/*
 * Extends IBaseControllerService with the full set of asynchronous gateway operations: Wi-Fi and
 * SSIDs, LAN and Wi-Fi devices, APs, LEDs, ports, parental-control templates, internet control,
 * traffic statistics, login and reboot. Every method returns void and hands its outcome to the
 * Callback, typed either to the data read or to a result object, so nothing is available on
 * return. Every call except loginGateway takes the gateway id first, named deviceId or gwDeviceId.
 * Writes usually pair with a read of the same type, such as getWifiInfo and setWifiInfo on
 * WifiInfo.
 */
package com.huawei.netopen.mobile.sdk.service.controller;

import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeleteInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeviceOnlineTimeInfo;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeviceTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetVipSTAResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.APSystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddWlanSsidResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApStbModel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApUplinkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeletParentControlTemplateListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteWlanSsidResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EaiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EnableWifiWpsResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GetHomeNetworkTrafficInfoListConfig;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GetWlanHardwareSwitchParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.HomeNetworkDayTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.InternetWanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanPONPhysicalInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LocalNetworkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PortProperty;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.QueryApChannelInfoParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioOptimizeResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RebootApResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RebootResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ScenarioConfig;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ScenarioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetInternetWanInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLedStatusResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetRadioOptimizeResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetSteeringSensitivityResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWebUserPasswordParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWebUserPasswordResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWiFiRadioSwtichResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTimerResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTransmitPowerLevelResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SteeringSensitivity;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UpLinkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WebPwdAndWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WebPwdAndWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WiFiInfoAll;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiWpsStateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WirelessAccessPoint;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanHardwareSwitchInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanRadioInfo;

import java.util.List;
import java.util.Map;

/**
 * Gateway control service. Every call is addressed to one gateway by its device id (the gateway
 * MAC the app keeps as "mac" / "last_cloud_mac") and reports through its callback.
 * The boolean "flag" of the WAN, config-status and web-password calls is false from the gateway
 * setup screens and true from the network settings screen.
 */
public interface IControllerService extends IBaseControllerService {
    /**
     * The callback receives an InternetControlConfig, the same type getInternetControlConfig
     * returns and setInternetControlConfig takes.
     */
    void addDeviceToInternetControl(String gwDeviceId, String devMac, Callback<InternetControlConfig> callback);

    /**
     * Single-device form; setLanDeviceToBlackList takes a list and both directions, with the same
     * result type.
     */
    void addLanDeviceToBlackList(String deviceId, LanDevice lanDevice,
            Callback<AddLanDeviceToBlackListResult> callback);

    /**
     * Adds several OKCWhiteInfo entries in one call; deleteOKCList reports through the same
     * OKCWhiteListResult type.
     */
    void addOKCWhiteList(String deviceId, List<OKCWhiteInfo> whiteList, Callback<OKCWhiteListResult> callback);

    /**
     * Creates an SSID from a WifiInfo; deleteWlanSsid removes one by int index instead.
     */
    void addWlanSsid(String gwDeviceId, WifiInfo wifi, Callback<AddWlanSsidResult> callback);

    /**
     * Counterpart of addDeviceToInternetControl, keyed by the same gateway id and device MAC pair.
     */
    void deleteInternetControlConfig(String gwDeviceId, String devMac,
            Callback<DeleteInternetControlConfigResult> callback);

    /**
     * Takes the same LanDevice type that getLanDeviceBlackList lists.
     */
    void deleteLanDeviceFromBlackList(String deviceId, LanDevice lanDevice,
            Callback<DeleteLanDeviceFromBlackListResult> callback);

    /**
     * Removes OKC entries by MAC strings in an array, unlike addOKCWhiteList, which takes
     * OKCWhiteInfo objects.
     */
    void deleteOKCList(String deviceId, String[] macs, Callback<OKCWhiteListResult> callback);

    /**
     * Templates are named by strings, the same form getParentControlTemplateDetailList accepts.
     */
    void deleteParentControlTemplateList(String deviceId, List<String> templateNames,
            Callback<DeletParentControlTemplateListResult> callback);

    /**
     * The SSID is picked by its int index, the same kind of index getWifiInfo and setWifiInfo take
     * as ssidIndex.
     */
    void deleteWlanSsid(String gwDeviceId, int index, Callback<DeleteWlanSsidResult> callback);

    /**
     * Starts WPS on the SSID at ssidIndex; getWifiWpsStatus reads the state for the same index.
     */
    void enableWifiWps(String deviceId, int ssidIndex, Callback<EnableWifiWpsResult> callback);

    /**
     * Queries the APs named in apMacList; each APSystemInfo carries its own mac, so results can be
     * matched back to requests.
     */
    void getAPSystemInfo(String deviceId, List<String> apMacList, Callback<List<APSystemInfo>> callback);

    /**
     * getValidApStbPort returns the same ApStbModel type, and setApStbPort writes a list of them
     * back.
     */
    void getAllApStbPort(String deviceId, Callback<List<ApStbModel>> callback);

    /**
     * No AP list is passed; each ApLanInfo names its AP by mac.
     */
    void getApLanInfo(String deviceId, Callback<List<ApLanInfo>> callback);

    /**
     * Reads LED state for the APs in apMacList as a list, while setApLedStatus writes one
     * ApLedInfo at a time.
     */
    void getApLedStatus(String deviceId, List<String> apMacList, Callback<List<ApLedInfo>> callback);

    /**
     * Per-device call keyed by gateway id and device MAC, like getDeviceTrafficStatistics.
     */
    void getDeviceOnlineTimeStatistics(String gwDeviceId, String devMac, Callback<DeviceOnlineTimeInfo> callback);

    /**
     * Traffic per LAN device, keyed by MAC. macList may be null (AbstractDeviceModel passes null).
     */
    void getDeviceTraffic(String deviceId, List<String> macList, Callback<Map<String, LanDeviceTraffic>> callback);

    /**
     * Statistics for one device MAC, while getDeviceTraffic returns a map covering many devices at
     * once.
     */
    void getDeviceTrafficStatistics(String gwDeviceId, String devMac, Callback<DeviceTrafficInfo> callback);

    void getEaiInfo(String gwDeviceId, Callback<EaiInfo> callback);

    /**
     * Gateway LAN side as a list of LanInfo; getApLanInfo covers the APs.
     */
    void getGatewayLanInfo(String gwDeviceId, Callback<List<LanInfo>> callback);

    /**
     * The name arrives as a bare String rather than a result object.
     */
    void getGatewayName(String deviceId, Callback<String> callback);

    /**
     * Whole-gateway traffic, unlike the per-device map from getDeviceTraffic.
     */
    void getGatewayTraffic(String deviceId, Callback<GatewayTraffic> callback);

    /**
     * Reads the GuestWifiInfo type that setGuestWifiInfo in IBaseControllerService writes.
     */
    void getGuestWifiInfo(String deviceId, Callback<GuestWifiInfo> callback);

    /**
     * config shapes the query; results come back as a list of HomeNetworkDayTrafficInfo.
     */
    void getHomeNetworkTrafficInfoList(String gwDeviceId, GetHomeNetworkTrafficInfoListConfig config,
            Callback<List<HomeNetworkDayTrafficInfo>> callback);

    /**
     * Reads one device's internet control settings, keyed by devMac under the gateway.
     */
    void getInternetControlConfig(String gwDeviceId, String devMac, Callback<InternetControlConfig> callback);

    /**
     * Lists controlled devices in their base form; getInternetControlConfig fetches the full
     * InternetControlConfig for one MAC.
     */
    void getInternetControlDeviceList(String gwDeviceId, Callback<List<BaseInternetControlConfig>> callback);

    /**
     * setInternetWanInfo writes the same InternetWanInfo type back, with its own flag.
     */
    void getInternetWanInfo(String deviceId, boolean flag, Callback<InternetWanInfo> callback);

    /**
     * The LanDevice picks whose limit is read; the write side is setLanDeviceBandWidthLimit in
     * IBaseControllerService.
     */
    void getLanDeviceBandWidthLimit(String deviceId, LanDevice lanDevice, Callback<LanDeviceBandWidth> callback);

    /**
     * Returns blocked devices as LanDevice objects, the type the add and delete black-list calls
     * take.
     */
    void getLanDeviceBlackList(String deviceId, Callback<List<LanDevice>> callback);

    /**
     * setLedStatus writes the same LedInfo type back; AP LEDs use getApLedStatus instead.
     */
    void getLedStatus(String deviceId, Callback<LedInfo> callback);

    /**
     * Fetches full templates for the given names; setAttachParentControlTemplate writes one back.
     */
    void getParentControlTemplateDetailList(String deviceId, List<String> templateNames,
            Callback<List<AttachParentControlTemplate>> callback);

    /**
     * setPortProperty writes the same PortProperty type back.
     */
    void getPortProperty(String deviceId, Callback<PortProperty> callback);

    /**
     * withChannelInfo is a boolean switch passed together with the AP MAC list; the result is a
     * list of WirelessAccessPoint.
     */
    void getSpecifiedAPList(String deviceId, boolean withChannelInfo, List<String> apMacList,
            Callback<List<WirelessAccessPoint>> callback);

    /**
     * Gateway-level system info; APs use getAPSystemInfo instead.
     */
    void getSystemInfo(String deviceId, Callback<SystemInfo> callback);

    /**
     * Gateway uplink only; queryApUplinkInfo covers APs by MAC.
     */
    void getUplinkInfo(String deviceId, Callback<UpLinkInfo> callback);

    /**
     * Same ApStbModel result type as getAllApStbPort.
     */
    void getValidApStbPort(String deviceId, Callback<List<ApStbModel>> callback);

    /**
     * VIP stations come back as plain strings, the same form setVipSta takes.
     */
    void getVipSta(String deviceId, Callback<List<String>> callback);

    /**
     * getWiFiInfoAllWithoutLogin returns the same WiFiInfoAll type through a separate entry point.
     */
    void getWiFiInfoAll(String deviceId, Callback<WiFiInfoAll> callback);

    void getWiFiInfoAllWithoutLogin(String deviceId, Callback<WiFiInfoAll> callback);

    /**
     * Reads one SSID by ssidIndex; setWifiInfo writes back at the same index.
     */
    void getWifiInfo(String deviceId, int ssidIndex, Callback<WifiInfo> callback);

    /**
     * setWifiTimer writes the same WifiTimer type back.
     */
    void getWifiTimer(String deviceId, Callback<WifiTimer> callback);

    /**
     * setWifiTransmitPowerLevel writes the same type back.
     */
    void getWifiTransmitPowerLevel(String deviceId, Callback<WifiTransmitPowerLevel> callback);

    /**
     * Reads the WPS state for the SSID index that enableWifiWps was given.
     */
    void getWifiWpsStatus(String deviceId, int ssidIndex, Callback<WifiWpsStateResult> callback);

    /**
     * param narrows the query; setWifiHardwareSwitch changes one radio per call.
     */
    void getWlanHardwareSwitch(String deviceId, GetWlanHardwareSwitchParam param,
            Callback<List<WlanHardwareSwitchInfo>> callback);

    /**
     * Reports through LoginGatewayResult, the same type loginGateway returns.
     */
    void isLocalLogin(String gwDeviceId, Callback<LoginGatewayResult> callback);

    void judgeLocalNetwork(String deviceId, Callback<LocalNetworkInfo> callback);

    /**
     * The only call without a leading gateway id; everything it needs travels in
     * LoginGatewayParam.
     */
    void loginGateway(LoginGatewayParam param, Callback<LoginGatewayResult> callback);

    /**
     * Returns ApChannelInfo entries, the type getApWlanNeighborInfo takes as its query input.
     */
    void queryApChannel(String deviceId, QueryApChannelInfoParam queryApChannelInfoParam,
            Callback<List<ApChannelInfo>> callback);

    /**
     * Each ApUplinkInfo holds its AP mac and, where present, optical readings.
     */
    void queryApUplinkInfo(String deviceId, List<String> apMacList, Callback<List<ApUplinkInfo>> callback);

    /**
     * Returns LanDevice objects, the type the rename, black-list and bandwidth calls take.
     */
    void queryLanDeviceListEx(String deviceId, Callback<List<LanDevice>> callback);

    void queryLanDeviceManufacturingInfoList(String deviceId, List<String> macList,
            Callback<List<DeviceTypeInfo>> callback);

    /**
     * portId is a list of Integer port ids; results come back as LanPONPhysicalInfo.
     */
    void queryLanPONPhysicalInfo(String deviceId, List<Integer> portId, Callback<List<LanPONPhysicalInfo>> callback);

    /**
     * Reads a ScenarioConfig, while setRadioOptimize takes a ScenarioType instead.
     */
    void queryRadioOptimize(String deviceId, Callback<ScenarioConfig> callback);

    /**
     * Separate read returning RadioOptimizeResult, distinct from the ScenarioConfig of
     * queryRadioOptimize.
     */
    void queryRadioOptimizeResult(String deviceId, Callback<RadioOptimizeResult> callback);

    /**
     * setSteeringSensitivity writes the same SteeringSensitivity type back.
     */
    void querySteeringSensitivity(String deviceId, Callback<SteeringSensitivity> callback);

    /**
     * Wireless clients as WifiDevice, separate from the LanDevice list of queryLanDeviceListEx.
     */
    void queryWifiDeviceList(String deviceId, Callback<List<WifiDevice>> callback);

    void queryWlanRadioList(String deviceId, Callback<List<WlanRadioInfo>> callback);

    /**
     * Reboots the gateway itself; rebootAp targets one AP by MAC.
     */
    void reboot(String deviceId, Callback<RebootResult> callback);

    void rebootAp(String deviceId, String apMac, Callback<RebootApResult> callback);

    /**
     * Reports through SetAttachParentControlResult, a parental-control result type.
     */
    void removeOfflineDevList(String deviceId, List<LanDevice> lanDevices,
            Callback<SetAttachParentControlResult> callback);

    /**
     * The new name travels inside lanDevice; there is no separate name argument.
     */
    void renameLanDevice(String deviceId, LanDevice lanDevice, Callback<RenameLanDeviceResult> callback);

    /**
     * Writes a single ApLedInfo, while getApLedStatus reads a list.
     */
    void setApLedStatus(String deviceId, ApLedInfo apLedInfo, Callback<BaseResult> callback);

    /**
     * Writes a list of ApStbModel, the type both STB port reads return.
     */
    void setApStbPort(String deviceId, List<ApStbModel> apStbModel, Callback<BaseResult> callback);

    /**
     * One template per call; deleteParentControlTemplateList removes templates by name.
     */
    void setAttachParentControlTemplate(String deviceId, AttachParentControlTemplate template,
            Callback<SetAttachParentControlTemplateResult> callback);

    void setGatewayConfigStatus(String deviceId, boolean flag, SetGatewayConfigStatusParam param,
            Callback<SetGatewayConfigStatusResult> callback);

    /**
     * Writes the InternetControlConfig type that getInternetControlConfig and
     * addDeviceToInternetControl return.
     */
    void setInternetControlConfig(String gwDeviceId, InternetControlConfig config,
            Callback<SetInternetControlConfigResult> callback);

    void setInternetWanInfo(String deviceId, boolean flag, InternetWanInfo internetWanInfo,
            Callback<SetInternetWanInfoResult> callback);

    /**
     * isAdd chooses the direction for the whole list; the result type is
     * AddLanDeviceToBlackListResult either way.
     */
    void setLanDeviceToBlackList(String deviceId, List<LanDevice> lanDevices, boolean isAdd,
            Callback<AddLanDeviceToBlackListResult> callback);

    /**
     * Gateway LED only; AP LEDs go through setApLedStatus.
     */
    void setLedStatus(String deviceId, LedInfo ledInfo, Callback<SetLedStatusResult> callback);

    /**
     * Reports a bare BaseResult rather than a dedicated result type.
     */
    void setPortProperty(String deviceId, PortProperty property, Callback<BaseResult> callback);

    /**
     * Takes a ScenarioType, while queryRadioOptimize reads back a ScenarioConfig.
     */
    void setRadioOptimize(String deviceId, ScenarioType scenarioType, Callback<SetRadioOptimizeResult> callback);

    void setSteeringSensitivity(String deviceId, SteeringSensitivity steeringSensitivity,
            Callback<SetSteeringSensitivityResult> callback);

    /**
     * Sends staList in the same string form getVipSta returns.
     */
    void setVipSta(String deviceId, List<String> staList, Callback<SetVipSTAResult> callback);

    /**
     * Unlike the flag-taking calls, this one takes isTR069 as its boolean.
     */
    void setWebUserPassword(String deviceId, boolean isTR069, SetWebUserPasswordParam param,
            Callback<SetWebUserPasswordResult> callback);

    /**
     * Web password and Wi-Fi settings travel together in one WebPwdAndWifiInfo.
     */
    void setWebpwdAndWifiInfo(String deviceId, boolean flag, WebPwdAndWifiInfo webPwdAndWifiInfo,
            Callback<WebPwdAndWifiInfoResult> callback);

    /**
     * radioType is a RadioType value string, e.g. RadioType.G5.getValue().
     */
    void setWifiHardwareSwitch(String deviceId, String radioType, boolean enable,
            Callback<SetWiFiRadioSwtichResult> callback);

    /**
     * Writes the SSID at ssidIndex, the same index getWifiInfo reads.
     */
    void setWifiInfo(String deviceId, int ssidIndex, WifiInfo wifiInfo, Callback<SetWifiInfoResult> callback);

    void setWifiTimer(String deviceId, WifiTimer wifiTimer, Callback<SetWifiTimerResult> callback);

    void setWifiTransmitPowerLevel(String deviceId, WifiTransmitPowerLevel wifiTransmitPowerLevel,
            Callback<SetWifiTransmitPowerLevelResult> callback);
}
