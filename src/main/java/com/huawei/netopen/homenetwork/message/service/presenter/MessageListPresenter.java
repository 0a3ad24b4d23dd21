/*
 * Presents one service-message conversation. start creates the list and the handler and registers
 * with MessageNotifier. setModel then picks the category and derives the source key, and
 * loadMoreMessages pages older messages from MessageManager on a worker thread. Worker threads and
 * the notifier callback change the shared copy-on-write list and then post a what code to the
 * WeakHandler, and its onMessage is the only place the view is told to redraw. refreshAll
 * unregisters from the notifier and broadcasts a summary of the newest message. start must run
 * before the other methods, since it creates the list and handler they use.
 */
package com.huawei.netopen.homenetwork.message.service.presenter;

import android.content.Intent;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.log.Logger2;
import app.config2.AppPreferences;
import app.message.MessageManager;
import app.wifi.listener.WifiListener;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.MessageCategoryModel;
import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.message.MessageNotifier;
import com.huawei.netopen.homenetwork.message.service.MessageListContract;
import com.huawei.netopen.homenetwork.message.service.view.MessageListView;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.message.IMessageService;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息详情
 */
public class MessageListPresenter extends WifiListener
        implements MessageListContract, WeakHandler.MessageListener, Observer {

    private static final String TAG = MessageListPresenter.class.getName();

    /**
     * Handler what codes; each one selects a branch of onMessage, and MSG_RELOAD redraws the whole
     * list.
     */
    private static final int MSG_RELOAD = 1000;

    /**
     * MSG_UPDATE carries a changed MessageModel in obj.
     */
    private static final int MSG_UPDATE = 800;

    /**
     * MSG_LOAD_MORE carries in arg1 the position handed to appendMessages, which is 0 when nothing
     * more was found.
     */
    private static final int MSG_LOAD_MORE = 600;

    private static final int MSG_REFRESH = 400;

    private final MessageListView view;

    /**
     * Created in start as a CopyOnWriteArrayList because worker threads add to it while onMessage
     * passes it to the view. It is kept oldest first by putting sorted pages in front and adding
     * new messages at the end.
     */
    private List<MessageModel> messages;

    private WeakHandler<WeakHandler.MessageListener> handler;

    /**
     * Last four characters of the category type followed by the account id; loadMoreMessages uses
     * it as the query key.
     */
    private String msgSrcType;

    private MessageCategoryModel categoryModel;

    private MessageNotifier messageNotifier;

    public MessageListPresenter(MessageListView view) {
        this.view = view;
    }

    /**
     * Sorts ascending by msgTime compared as text, so "0930" comes before "1015". A message with
     * an empty time is moved ahead of the message it is compared with.
     */
    private static void sortMessages(List<MessageModel> messages) {
        Collections.sort(messages,
                (lhs, rhs) -> {
                    if (StringUtils.isEmpty(rhs.getMsgTime())) {
                        return 1;
                    }

                    if (StringUtils.isEmpty(lhs.getMsgTime())) {
                        return -1;
                    }

                    return lhs.getMsgTime().compareTo(rhs.getMsgTime());
                }
        );
    }

    @Override
    public void start() {
        super.start();
        messages = new CopyOnWriteArrayList<>();
        handler = new WeakHandler<>(this);
        // Changes reported by MessageNotifier arrive in update; refreshAll removes this
        // registration.
        messageNotifier = MessageNotifier.getInstance();
        messageNotifier.addObserver(this);
    }

    @Override
    public void setModel(MessageCategoryModel categoryModel) {
        // Clears the previous category's messages, so the next loadMoreMessages starts from an
        // empty list.
        messages.clear();
        this.categoryModel = categoryModel;
        // Example: type "ab" and account id "123456" give "ab123456", which is cut to its last
        // four characters, "3456". A key of four or fewer characters is kept whole.
        msgSrcType = categoryModel.getType() + AppPreferences.getString("accountID");
        if (msgSrcType.length() > 4) {
            msgSrcType = msgSrcType.substring(msgSrcType.length() - 4);
        }
        Logger2.info(TAG, "dev--setModel--curMsgSrcType: *** %s", msgSrcType);
        // The unread count is updated off the calling thread.
        ThreadUtils.execute(() -> MessageManager.getInstance().updateUnreadCount(categoryModel));
    }

    @Override
    public void loadMoreMessages() {
        // Runs on a worker thread. Each call asks MessageManager for up to 20 service messages
        // keyed by msgSrcType, starting from the id of the first (oldest) shown message.
        ThreadUtils.execute(
                () -> {
                    // With an empty list the cursor is the decimal text of Integer.MAX_VALUE;
                    // otherwise it is the id at index 0.
                    String lastMessageId = "2147483647";
                    if (!messages.isEmpty()) {
                        lastMessageId = messages.get(0).getMsgId();
                    }
                    List<MessageModel> newMessages =
                            MessageManager.queryMessages(
                                    "SERVICE_MESSAGE",
                                    "SERVICE_MESSAGE",
                                    msgSrcType,
                                    lastMessageId,
                                    true,
                                    20);
                    // 无更多消息记录
                    if (newMessages.isEmpty()) {
                        // An arg1 of 0 tells the view there is nothing new to append.
                        handler.obtainMessage(MSG_LOAD_MORE, 0, 0).sendToTarget();
                        return;
                    }
                    // The page is sorted before it goes in front of the older list, so the whole
                    // list stays ordered by time.
                    sortMessages(newMessages);
                    messages.addAll(0, newMessages);
                    // A list larger than the page means some messages were already shown. For
                    // example, 5 shown and 20 fetched gives 25, and arg1 21 goes to
                    // appendMessages. When the page is the whole list it is a first load, and the
                    // full list is shown instead.
                    if (messages.size() > newMessages.size()) {
                        handler.obtainMessage(MSG_LOAD_MORE, newMessages.size() + 1, 0)
                                .sendToTarget();
                    } else {
                        handler.sendEmptyMessage(MSG_RELOAD);
                    }
                });
    }

    @Override
    public void refreshAll() {
        // After super.refreshAll the observer registration is removed, so update no longer touches
        // this list.
        super.refreshAll();
        if (null != messageNotifier) {
            messageNotifier.deleteObserver(this);
        }
        // 发送消息通知最新消息更新
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
        Intent intent = new Intent();
        intent.setAction(MessageManager.REFRESH_ACTION);
        // The summary comes from the last list entry, which is the newest message; categoryModel
        // must already have been set by setModel.
        if (messages != null && !messages.isEmpty()) {
            MessageModel msgModel = messages.get(messages.size() - 1);
            categoryModel.setDescription(msgModel.getMsgSrcType());
            categoryModel.setType(msgModel.getMsgSrc());
            categoryModel.setTypeName(msgModel.getMsgSrcName());
            // 存放最后一条消息的 msgTime
            categoryModel.setImageUrl(msgModel.getMsgTime());
            // 存放最后一条消息的 Content
            categoryModel.setIconUrl(msgModel.getContent());
        } else {
            // An empty list blanks every summary field, so receivers see no latest message.
            categoryModel.setDescription("");
            categoryModel.setType("");
            categoryModel.setTypeName("");
            categoryModel.setImageUrl("");
            categoryModel.setIconUrl("");
        }
        // The updated category travels as the "model" extra of a local broadcast with action
        // MessageManager.REFRESH_ACTION.
        intent.putExtra("model", categoryModel);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifier payloads other than a Map are ignored; a Map carries operateType, msgId and
        // familyId.
        if (o instanceof Map) {
            Map map = (Map) o;
            boolean isAdd = "add".equals(map.get("operateType"));
            String msgId = (String) map.get("msgId");
            String familyId = (String) map.get("familyId");

            if (StringUtils.isEmpty(msgId)) {
                return;
            }

            // The full message is read back from MessageManager by id and family. Only messages
            // whose msgSrc equals the category type touch this list.
            MessageModel model = MessageManager.getMessage(msgId, familyId);
            Logger2.error(TAG, "dev----update----MessageModel title: " + model.getTitle());
            Logger2.error(TAG, "dev----update----model.getMsgSrc: " + categoryModel.getTypeName());
            if (model.getMsgSrc().equals(categoryModel.getType())) {
                // Any operation other than "add" replaces the shown entry through MSG_UPDATE. An
                // add puts the message at the newest end and redraws everything.
                if (!isAdd) {
                    handler.obtainMessage(MSG_UPDATE, model).sendToTarget();
                } else {
                    messages.add(model);
                    handler.sendEmptyMessage(MSG_RELOAD);
                }
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Runs on the handler, so view calls happen here in the order they were posted.
        switch (msg.what) {
            case MSG_REFRESH:
                // For MSG_REFRESH, arg2 equal to 1 shows the loading indicator first, and arg1 is
                // the position passed to refreshMessages.
                if (1 == msg.arg2) {
                    view.showLoading();
                }
                view.refreshMessages(messages, msg.arg1);
                view.hideLoading();
                break;
            case MSG_RELOAD:
                view.showMessages(messages);
                view.hideLoading();
                break;
            case MSG_LOAD_MORE:
                view.appendMessages(messages, msg.arg1);
                break;
            case MSG_UPDATE:
                if (msg.obj != null && msg.obj instanceof MessageModel) {
                    view.updateMessage((MessageModel) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the typed text to the conversation's sender (receiver). It is stored and shown at once as
     * the user's own message (msgSrc is the signed-in account, msgCount 0 while it is sent), then
     * marked sent (1) or failed (2). An empty text sends nothing.
     */
    @Override
    public void sendMessage(String content, String receiver) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        MessageModel message = new MessageModel();
        message.setCategoryType("SERVICE_MESSAGE");
        message.setCategoryNameId("SERVICE_MESSAGE");
        // Keyed as MessageNotifier keys the sender's messages, so that this conversation's query finds it.
        message.setMsgSrcType(receiver + AppPreferences.getString("accountID"));
        message.setMsgSrc(AppPreferences.getString("account"));
        message.setMsgTime(Util.getTime());
        message.setContent(content);
        message.setMsgCount(0);
        // The message is stored, added to the list and redrawn before the network call, so it
        // appears at once whatever the outcome. The SDK callback then reports through onSent.
        ThreadUtils.execute(() -> {
            MessageManager.insertOwnMessage(message);
            messages.add(message);
            handler.sendEmptyMessage(MSG_RELOAD);
            HwNetopenMobileSDK.getService(IMessageService.class).sendMessage(receiver, content,
                    new Callback<MessageData>() {
                        @Override
                        public void handle(MessageData result) {
                            onSent(message, 1);
                        }

                        @Override
                        public void exception(ActionException exception) {
                            Logger2.error(TAG, "sendMessage: " + exception.getErrorCode());
                            onSent(message, 2);
                        }
                    });
        });
    }

    /**
     * Changes the state on the same object held in the list, then stores it and redraws on a
     * worker thread so the shown entry follows.
     */
    private void onSent(MessageModel message, int sendState) {
        message.setMsgCount(sendState);
        ThreadUtils.execute(() -> {
            MessageManager.updateSendState(message);
            handler.sendEmptyMessage(MSG_RELOAD);
        });
    }
}
