package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

/**
 * Group of a Wi-Fi evaluation: the test done before the network was optimised and the one done
 * after. The constant names are the JSON keys and the cloud "group" values.
 */
public enum WiFiTestGroup {
    DONE_BEFORE,
    DONE_AFTER
}
