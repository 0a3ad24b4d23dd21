package com.huawei.netopen.mobile.sdk.impl.service.message;

import com.huawei.netopen.mobile.sdk.service.message.IMessageService;

/**
 * The SDK-side view of the message service: the transport and the controller service use it to
 * look at and drive the error handler registered through IMessageService.
 */
public interface BaseMessageService extends IMessageService {
    boolean isErrorMessageRegistered();

    void unregisterErrorMessageHandle();

    /**
     * Hands a notice with the given error code (e.g. "403") to the registered error handler.
     */
    void callbackHandleNotificationMessage(String errorCode);
}
