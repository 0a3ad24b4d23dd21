package com.huawei.netopen.homenetwork.message.service;

import app.homenetwork.presenter.ContentPresenter;

import com.huawei.netopen.homenetwork.common.entity.MessageCategoryModel;

/**
 * Contract for the service message list presenter: paging older messages, sending the user's
 * messages, and choosing the category to show.
 */
public interface MessageListContract extends ContentPresenter {

    /**
     * load message
     */
    void loadMoreMessages();

    /**
     * send message
     *
     * @param content  text typed by the user
     * @param receiver the conversation's sender (the category's type)
     */
    void sendMessage(String content, String receiver);

    /**
     * set models
     *
     * @param categoryModel category model
     */
    void setModel(MessageCategoryModel categoryModel);
}
