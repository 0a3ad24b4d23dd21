/*
 * Models a submitted feedback ticket: its ID, category, text, submission time, handling status,
 * picture URLs and an optional reply. writeToParcel and CREATOR form one round trip over all seven
 * fields in the same order. The two text fields go as plain strings, the picture URLs as a string
 * list, and the enums, the Date and the nested UserFeedbackReply through writeValue and readValue.
 * Getters and setters store and return references without copying, so the Date and the list stay
 * shared with the caller.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户反馈（问题单）。The support screens pass it between activities as a parcel, so every field
 * crosses the parcel.
 */
public class UserFeedback implements Parcelable
{
    /**
     * 反馈ID<br/>
     * 限制：无
     */
    private String feedbackId;

    /**
     * 问题类型<br/>
     * 限制：无
     */
    private UserFeedbackCategory feedbackCategory;

    /**
     * 问题描述<br/>
     * 限制：无
     */
    private String content;

    /**
     * 提交时间<br/>
     * 限制：无
     */
    private Date dateTime;

    /**
     * 处理状态<br/>
     * 限制：无
     */
    private UserFeedbackStatus status;

    /**
     * 附带图片的地址列表<br/>
     * 限制：无
     */
    private List<String> picUrlList;

    /**
     * 回复，未回复时为空<br/>
     * 限制：无
     */
    private UserFeedbackReply reply;

    public String getFeedbackId()
    {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId)
    {
        this.feedbackId = feedbackId;
    }

    public UserFeedbackCategory getFeedbackCategory()
    {
        return feedbackCategory;
    }

    public void setFeedbackCategory(UserFeedbackCategory feedbackCategory)
    {
        this.feedbackCategory = feedbackCategory;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public Date getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(Date dateTime)
    {
        this.dateTime = dateTime;
    }

    public UserFeedbackStatus getStatus()
    {
        return status;
    }

    public void setStatus(UserFeedbackStatus status)
    {
        this.status = status;
    }

    public List<String> getPicUrlList()
    {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList)
    {
        this.picUrlList = picUrlList;
    }

    public UserFeedbackReply getReply()
    {
        return reply;
    }

    public void setReply(UserFeedbackReply reply)
    {
        this.reply = reply;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order here must match createFromParcel. The enums and the date go through
        // writeValue, so null values come back as null.
        dest.writeString(feedbackId);
        // writeValue sends an enum as a Serializable object, so the value read back is the same
        // constant that was written.
        dest.writeValue(feedbackCategory);
        dest.writeString(content);
        dest.writeValue(dateTime);
        dest.writeValue(status);
        dest.writeStringList(picUrlList);
        // reply is a Parcelable, so writeValue records its class name and then calls
        // UserFeedbackReply.writeToParcel; a null reply is written as a null tag only.
        dest.writeValue(reply);
    }

    public static final Parcelable.Creator<UserFeedback> CREATOR = new Parcelable.Creator<UserFeedback>()
    {
        public UserFeedback createFromParcel(Parcel in)
        {
            UserFeedback userFeedback = new UserFeedback();
            userFeedback.setFeedbackId(in.readString());
            // readValue needs a class loader that can find the expected type in order to rebuild
            // Serializable and Parcelable values, so each call passes the loader of the type it
            // casts to. Each cast matches the type written at the same position.
            userFeedback.setFeedbackCategory((UserFeedbackCategory) in.readValue(UserFeedbackCategory.class.getClassLoader()));
            userFeedback.setContent(in.readString());
            userFeedback.setDateTime((Date) in.readValue(Date.class.getClassLoader()));
            userFeedback.setStatus((UserFeedbackStatus) in.readValue(UserFeedbackStatus.class.getClassLoader()));
            // writeStringList writes a null list as length -1, and createStringArrayList gives it
            // back as null.
            ArrayList<String> picUrls = in.createStringArrayList();
            userFeedback.setPicUrlList(picUrls);
            // Reading the reply runs UserFeedbackReply.CREATOR, which consumes its own content and
            // date. This is the last value written, so nothing follows it.
            userFeedback.setReply((UserFeedbackReply) in.readValue(UserFeedbackReply.class.getClassLoader()));
            return userFeedback;
        }

        public UserFeedback[] newArray(int size)
        {
            return new UserFeedback[size];
        }
    };

}
