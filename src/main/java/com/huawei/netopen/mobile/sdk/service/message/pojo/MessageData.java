package com.huawei.netopen.mobile.sdk.service.message.pojo;

import java.util.Map;

/**
 * 平台推送的消息。
 * msgEvent names the event (for example WLAN_OKC_FOUND, NEW_APP_TERMINAL_LOGIN, FAMILY_DEACTIVED);
 * data holds the message fields, among them "msgContent", a JSON string.
 */
public class MessageData
{
    /**
     * 消息事件<br/>
     * 限制：无
     */
    private String msgEvent;

    /**
     * 消息分类<br/>
     * 限制：无
     */
    private String categoryType;

    /**
     * 消息内容<br/>
     * 限制：无
     */
    private Map<String, Object> data;

    public String getMsgEvent()
    {
        return msgEvent;
    }

    public void setMsgEvent(String msgEvent)
    {
        this.msgEvent = msgEvent;
    }

    public String getCategoryType()
    {
        return categoryType;
    }

    public void setCategoryType(String categoryType)
    {
        this.categoryType = categoryType;
    }

    public Map<String, Object> getData()
    {
        return data;
    }

    public void setData(Map<String, Object> data)
    {
        this.data = data;
    }
}
