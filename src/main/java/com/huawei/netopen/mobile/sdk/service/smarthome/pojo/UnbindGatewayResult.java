package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * Result of unbinding a gateway (dissolving the family); only the success flag.
 */
public class UnbindGatewayResult extends BaseResult {
}
