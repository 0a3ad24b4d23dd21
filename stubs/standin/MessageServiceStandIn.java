/*
 * Stand-in for the cloud platform's push messages (IMessageService and the SDK's BaseMessageService): a registered
 * handler gets the signed-in account's messages of the stand-in model; a text the account sends to a sender of its
 * service messages is kept there; error notices go to the error handler.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.impl.service.message.BaseMessageService;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;
import com.huawei.netopen.mobile.sdk.service.message.pojo.NotificationMessage;
import com.huawei.netopen.mobile.sdk.service.message.pojo.UnregisterMessageResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.ServiceSupport.INVALID_PARAMETER;
import static standin.ServiceSupport.answer;
import static standin.ServiceSupport.currentAccount;
import static standin.ServiceSupport.fail;
import static standin.ServiceSupport.isEmpty;
import static standin.ServiceSupport.nextId;
import static standin.ServiceSupport.now;
import static standin.ServiceSupport.onMain;
import static standin.ServiceSupport.signedIn;
import static standin.ServiceSupport.succeed;

/**
 * The messages are delivered when the handler registers, one MessageData each: msgEvent is the message's type,
 * categoryType its "categoryType" (a family message when it has none), and data holds the message's fields with
 * the ids of its family.
 */
final class MessageServiceStandIn implements BaseMessageService {

    private static final String FAMILY_MESSAGE = "FAMILYMESSAGE";

    private static final String SERVICE_MESSAGE = "SERVICE_MESSAGE";

    /** The receiver of a sent message is no sender of the account's service messages. */
    private static final String UNKNOWN_SENDER = "-1";

    private volatile MessageHandler messageHandler;

    private volatile ErrorMessageHandler errorMessageHandler;

    @Override
    public void registerMessageHandle(final MessageHandler handler) {
        messageHandler = handler;
        if (handler == null) {
            return;
        }
        final List<MessageData> messages = new ArrayList<>();
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = currentAccount(model);
            if (account == null) {
                return;
            }
            JSONObject family = model.familyOf(account.getString("accountId"));
            for (JSONObject message : model.list(model.cloud(), "messages")) {
                if (account.getString("accountId").equals(message.getString("accountId"))) {
                    messages.add(messageData(model, message, account, family));
                }
            }
        }
        onMain(() -> {
            for (MessageData message : messages) {
                // a handler unregistered meanwhile gets no more
                if (messageHandler != handler) {
                    return;
                }
                handler.handle(message);
            }
        });
    }

    private static MessageData messageData(HomeNetwork model, JSONObject message, JSONObject account, JSONObject family) {
        String categoryType = isEmpty(message.getString("categoryType")) ? FAMILY_MESSAGE
                : message.getString("categoryType");
        Map<String, Object> data = new HashMap<>(message);
        data.put("msgId", message.getString("messageId"));
        data.put("familyMsgId", message.getString("messageId"));
        // a message of another family of the account names it; the others are of the account's family
        data.put("familyId", !isEmpty(message.getString("familyId")) ? message.getString("familyId")
                : family == null ? "" : family.getString("familyId"));
        data.put("accountId", account.getString("accountId"));
        data.put("categoryType", categoryType);
        data.put("msgEvent", message.getString("type"));
        data.put("msgTime", message.getString("time"));
        data.put("msgSrc", message.getString("deviceMac"));
        Map<String, Object> content = new HashMap<>();
        content.put("title", message.getString("title"));
        content.put("content", message.getString("content"));
        data.put("msgContent", content);
        // a one-key-connect notice of the gateway names the device waiting to join, as its white list knows it
        JSONObject waiting = message.getString("type").startsWith("WLAN_OKC")
                ? model.find(model.object(model.gateway(), "okc"), "pendingList", "mac", message.getString("deviceMac"))
                : null;
        if (waiting != null) {
            JSONObject params = new JSONObject();
            params.put("MacAddr", waiting.getString("mac"));
            params.put("Type", waiting.getString("model"));
            params.put("Band", waiting.getString("band"));
            params.put("RSSI", waiting.getString("rssi"));
            params.put("Kind", waiting.getString("kind"));
            JSONObject okc = new JSONObject();
            okc.put("params", params);
            data.put("msgContent", okc.toJSONString());
            data.put("familyID", data.get("familyId"));
        }
        MessageData messageData = new MessageData();
        messageData.setMsgEvent(message.getString("type"));
        messageData.setCategoryType(categoryType);
        messageData.setData(data);
        return messageData;
    }

    /**
     * Keeps the signed-in account's text in the model's messages, from the account ("fromAccountId") to the
     * receiver ("deviceMac"), so it is not pushed back to the account. The cloud takes it only for a sender that has
     * a service message for the account in the model; a sender it no longer knows is refused.
     */
    @Override
    public void sendMessage(String receiver, String content, Callback<MessageData> callback) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            if (isEmpty(content)) {
                fail(callback, INVALID_PARAMETER);
                return;
            }
            if (!isServiceSender(model, account, receiver)) {
                fail(callback, UNKNOWN_SENDER);
                return;
            }
            JSONObject message = new JSONObject();
            message.put("messageId", nextId(model, model.cloud(), "messages", "messageId", 1));
            message.put("fromAccountId", account.getString("accountId"));
            message.put("deviceMac", receiver);
            message.put("content", content);
            message.put("time", now());
            message.put("categoryType", SERVICE_MESSAGE);
            model.array(model.cloud(), "messages").add(message);
            Map<String, Object> data = new HashMap<>(message);
            data.put("msgId", message.getString("messageId"));
            data.put("msgTime", message.getString("time"));
            MessageData sent = new MessageData();
            sent.setCategoryType(SERVICE_MESSAGE);
            sent.setData(data);
            answer(callback, sent);
        }
    }

    private static boolean isServiceSender(HomeNetwork model, JSONObject account, String sender) {
        for (JSONObject message : model.list(model.cloud(), "messages")) {
            if (account.getString("accountId").equals(message.getString("accountId"))
                    && SERVICE_MESSAGE.equals(message.getString("categoryType"))
                    && !isEmpty(sender) && sender.equals(message.getString("deviceMac"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void unregisterMessageHandle(Callback<UnregisterMessageResult> callback) {
        messageHandler = null;
        succeed(callback, new UnregisterMessageResult());
    }

    @Override
    public void registerErrorMessageHandle(ErrorMessageHandler handler) {
        errorMessageHandler = handler;
    }

    @Override
    public boolean isErrorMessageRegistered() {
        return errorMessageHandler != null;
    }

    @Override
    public void unregisterErrorMessageHandle() {
        errorMessageHandler = null;
    }

    @Override
    public void callbackHandleNotificationMessage(String errorCode) {
        final ErrorMessageHandler handler = errorMessageHandler;
        if (handler == null) {
            return;
        }
        final NotificationMessage message = new NotificationMessage();
        message.setErrorCode(errorCode);
        message.setErrorMessage("");
        onMain(() -> handler.handle(message));
    }
}
