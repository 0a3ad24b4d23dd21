package com.huawei.netopen.mobile.sdk.service.message;

import com.huawei.netopen.mobile.sdk.Callback;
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
     * Sends the signed-in account's text to the sender of its service messages (their msgSrc). The
     * callback gets the message as the cloud keeps it (data: msgId, msgTime), or the cloud's refusal.
     */
    void sendMessage(String receiver, String content, Callback<MessageData> callback);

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
