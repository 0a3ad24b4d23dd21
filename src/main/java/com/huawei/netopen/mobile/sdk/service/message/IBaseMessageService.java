package com.huawei.netopen.mobile.sdk.service.message;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.message.pojo.UnregisterMessageResult;

/**
 * Message calls that screens also reach through an IBaseMessageService reference; the instance
 * behind it is the one registered for IMessageService.
 */
public interface IBaseMessageService {
    /**
     * Drops the handler given to IMessageService.registerMessageHandle.
     */
    void unregisterMessageHandle(Callback<UnregisterMessageResult> callback);
}
