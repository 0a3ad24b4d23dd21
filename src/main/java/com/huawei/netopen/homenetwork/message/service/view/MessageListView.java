package com.huawei.netopen.homenetwork.message.service.view;

import com.huawei.netopen.homenetwork.common.entity.MessageModel;

import java.util.List;

/**
 * Implemented by the list screen. The presenter always passes its whole list. current is the
 * number it computes, or 0 when no older messages were found.
 */
public interface MessageListView {
    /**
     * show message
     *
     * @param messages message model
     */
    void showMessages(List<MessageModel> messages);

    /**
     * append message
     *
     * @param newData message model
     * @param current current count
     */
    void appendMessages(List<MessageModel> newData, int current);

    /**
     * refresh messages
     *
     * @param newData message model
     * @param current current count
     */
    void refreshMessages(List<MessageModel> newData, int current);

    /**
     * update message
     *
     * @param newMessage message model
     */
    void updateMessage(MessageModel newMessage);

    /**
     * show loading
     */
    void showLoading();

    /**
     * hide loading
     */
    void hideLoading();

}
