/*
 * Holds a reply's text and time and is Parcelable so that UserFeedback can carry it inside its own
 * parcel. writeToParcel writes content and then dateTime, and CREATOR reads them back in that
 * order into a new object. The Date goes through Java serialization, so it comes back as a
 * separate instance with the same time.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 用户反馈的回复
 */
public class UserFeedbackReply implements Parcelable
{
    /**
     * 回复内容<br/>
     * 限制：无
     */
    private String content;

    /**
     * 回复时间<br/>
     * 限制：无
     */
    private Date dateTime;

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

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue tags the date, so a null date is read back as null.
        dest.writeString(content);
        dest.writeValue(dateTime);
    }

    public static final Parcelable.Creator<UserFeedbackReply> CREATOR = new Parcelable.Creator<UserFeedbackReply>()
    {
        public UserFeedbackReply createFromParcel(Parcel in)
        {
            UserFeedbackReply userFeedbackReply = new UserFeedbackReply();
            userFeedbackReply.setContent(in.readString());
            // The cast to Date matches the writeValue call at the same position; any other type
            // written there would throw ClassCastException.
            userFeedbackReply.setDateTime((Date) in.readValue(Date.class.getClassLoader()));
            return userFeedbackReply;
        }

        public UserFeedbackReply[] newArray(int size)
        {
            return new UserFeedbackReply[size];
        }
    };

}
