/*
 * Declares queries on a gateway, each keyed by a device id. None returns a value: each passes its
 * result list to a Callback typed for that query. Three quality queries share a StatTimeRange
 * argument, and two acceleration queries each take their own parameter object.
 */
package com.huawei.netopen.mobile.sdk.impl.service.dpi;

import com.huawei.netopen.homenetwork.dataservice.bo.StatTimeRange;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.AccelerateInfo;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HistoryAccelerateRecord;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HomeNetworkEQ;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.QueryAccelerationParam;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.QueryUserHistoryAccelerationParam;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.TerminalNetEQ;

import java.util.List;

/**
 * Network quality statistics and application acceleration of one gateway. The quality calls take
 * the time range that StatTimeRange (and NetQualityRequest) build.
 */
public interface DPIService {
    /**
     * Has the same parameters and result type as getApOrSTANetQuality, so only the method name
     * tells the two calls apart.
     */
    void getAllApOrSTANetQuality(String deviceId, StatTimeRange timeRange, Callback<List<TerminalNetEQ>> callback);

    void getApOrSTANetQuality(String deviceId, StatTimeRange timeRange, Callback<List<TerminalNetEQ>> callback);

    /**
     * Yields HomeNetworkEQ entries rather than the per-terminal TerminalNetEQ lists of the two
     * calls above.
     */
    void getGatewayNetQuality(String deviceId, StatTimeRange timeRange, Callback<List<HomeNetworkEQ>> callback);

    /**
     * Takes its query criteria from the param object instead of a StatTimeRange.
     */
    void queryAcceleration(String deviceId, QueryAccelerationParam param, Callback<List<AccelerateInfo>> callback);

    void queryUserHistoryAcceleration(String deviceId, QueryUserHistoryAccelerationParam param,
            Callback<List<HistoryAccelerateRecord>> callback);
}
