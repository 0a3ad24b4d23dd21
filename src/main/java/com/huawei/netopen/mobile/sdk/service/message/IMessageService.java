package com.huawei.netopen.mobile.sdk.service.message;

import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;
import com.huawei.netopen.mobile.sdk.service.message.pojo.NotificationMessage;

/**
 * Push messages of the cloud platform. A registered handler is called for every message that
 * arrives until it is unregistered.
 */
public interface IMessageService extends IBaseMessageService {
    void registerMessageHandle(MessageHandler handler);

    /**
     * The error handler receives notices such as an invalidated session.
     */
    void registerErrorMessageHandle(ErrorMessageHandler handler);

    /**
     * Receives the pushed messages.
     */
    interface MessageHandler {
        void handle(MessageData messageData);
    }

    /**
     * Receives the error notices.
     */
    interface ErrorMessageHandler {
        void handle(NotificationMessage message);
    }
}
