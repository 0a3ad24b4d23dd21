package com.huawei.netopen.homenetwork.message.service;

import app.homenetwork.presenter.ContentPresenter;

import com.huawei.netopen.homenetwork.common.entity.MessageCategoryModel;

/**
 * Contract for the service message list presenter: paging older messages, reacting to message
 * changes, and choosing the category to show.
 */
public interface MessageListContract extends ContentPresenter {

    /**
     * load message
     */
    void loadMoreMessages();

    /**
     * change listener
     *
     * @param msgId  message id
     * @param action type
     */
    void onMessageChanged(String msgId, String action);

    /**
     * set models
     *
     * @param categoryModel category model
     */
    void setModel(MessageCategoryModel categoryModel);
}
