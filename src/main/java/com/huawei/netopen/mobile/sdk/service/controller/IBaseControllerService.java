/*
 * Declares six asynchronous gateway operations, each taking the gateway's device id first and
 * reporting through a Callback typed to its result. IControllerService extends this interface, so
 * any implementation of that service also provides these calls. Three read data (AP neighbour
 * info, the OKC device list, the OKC white list) and three write settings (ACS start, guest Wi-Fi,
 * per-device bandwidth limit).
 */
package com.huawei.netopen.mobile.sdk.service.controller;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApWlanNeighborInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCDevInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayAcsStartParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayAcsStartResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGuestWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceBandWidthLimitResult;

import java.util.List;

/**
 * Gateway calls that screens also reach through an IBaseControllerService reference; the
 * instance behind it is the one registered for IControllerService.
 */
public interface IBaseControllerService {
    /**
     * apChannelInfo is the query input here, the same type queryApChannel returns in its list, so
     * one of those entries can be passed straight back.
     */
    void getApWlanNeighborInfo(String deviceId, ApChannelInfo apChannelInfo, Callback<ApWlanNeighborInfo> callback);

    void getOKCList(String deviceId, Callback<List<OKCDevInfo>> callback);

    void getOKCWhiteList(String deviceId, Callback<List<OKCWhiteInfo>> callback);

    void setGatewayAcsStart(String deviceId, SetGatewayAcsStartParam param, Callback<SetGatewayAcsStartResult> callback);

    void setGuestWifiInfo(String deviceId, GuestWifiInfo guestWifiInfo, Callback<SetGuestWifiInfoResult> callback);

    /**
     * Writes the limit carried in lanDeviceBandWidth; getLanDeviceBandWidthLimit in
     * IControllerService reads the same type back for one LanDevice.
     */
    void setLanDeviceBandWidthLimit(String deviceId, LanDeviceBandWidth lanDeviceBandWidth,
            Callback<SetLanDeviceBandWidthLimitResult> callback);
}
