package com.huawei.netopen.common.webviewbridge;

import app.log.Logger2;
import com.huawei.netopen.common.util.QueryDeviceInfoUtil;
import com.huawei.netopen.homenetwork.common.entity.DeviceInfo;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a device-query reply into an online-device count for the web page and replaces the
 * bridge's shared netDeviceList. It reports through the bridge's callBack with the callback name
 * and id it was built with, and on success follows up with processNetDeviceList using the same
 * pair.
 */
final class AttachedDeviceCountCallback implements Callback<JSONObject> {
    final BaseJSBridge bridge;
    final String callbackName;
    final String callbackId;

    AttachedDeviceCountCallback(BaseJSBridge bridge, String callbackName, String callbackId) {
        this.bridge = bridge;
        this.callbackName = callbackName;
        this.callbackId = callbackId;
    }

    /**
     * The error details are ignored; the page only learns {"networkStatus":"disconnect"}.
     */
    @Override
    public void exception(ActionException e) {
        JSONObject result;
        try {
            result = new JSONObject();
            result.put("networkStatus", "disconnect");
            this.bridge.callBack(this.callbackName, this.callbackId, result.toString());
        } catch (JSONException jsonException) {
            Logger2.error(this.bridge.logTag, "queryOntNetDevice onResponseJSONException err", jsonException);
        }

    }

    /**
     * Example: if AttachDevInfo parses to three devices and two are online, the page gets
     * {"netDeviceCount":"2","networkStatus":"connect"}. The count is sent as a string, and a
     * missing AttachDevInfo is passed on as "".
     */
    @Override
    public void handle(JSONObject jsonObject) {
        try {
            Logger2.debug("deviceInfo", jsonObject.toString());
            String attachDevInfo = jsonObject.optString("AttachDevInfo", "");
            this.bridge.netDeviceList = QueryDeviceInfoUtil.dealAttachDevInfo(attachDevInfo);
            int onlineNum = 0;
            for (DeviceInfo deviceInfo : this.bridge.netDeviceList) {
                if (deviceInfo.isOnline()) {
                    ++onlineNum;
                }
            }

            JSONObject result = new JSONObject();
            result.put("netDeviceCount", String.valueOf(onlineNum));
            result.put("networkStatus", "connect");
            this.bridge.callBack(this.callbackName, this.callbackId, result.toString());
            // Runs only after netDeviceList has been replaced and the count reply sent, and it is
            // skipped if building the reply throws.
            this.bridge.processNetDeviceList(this.callbackName, this.callbackId);
        } catch (JSONException e) {
            Logger2.error(this.bridge.logTag, "queryOntNetDevice onResponseJSONException err", e);
        }

    }
}
