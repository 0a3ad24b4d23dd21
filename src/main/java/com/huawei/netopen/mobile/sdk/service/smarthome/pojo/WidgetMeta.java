package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * Metadata of a plug-in widget. AppJSBridge only holds a list of them.
 */
public class WidgetMeta {
}
