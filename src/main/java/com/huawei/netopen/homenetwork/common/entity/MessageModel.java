/*
 * Parcelable record of one message: identifiers, category data, source, time, event, title,
 * content, attachment and recipient lists, display details, parameters, state, count and a read
 * flag. Instances start empty through the no-arg constructor and setters, or are rebuilt from a
 * Parcel through CREATOR. writeToParcel writes the int id, eighteen strings, two ints, two string
 * lists and a read byte, and the Parcel constructor reads them back in the same sequence. The
 * lists go last on both sides, after the scalar fields, not in their declaration order.
 */
package com.huawei.netopen.homenetwork.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageModel implements Parcelable
{
    /**
     * Numeric id, separate from the string ids msgId and familyMsgId; it is the first value in the
     * parcel.
     */
    private int id;
    
    private String familyId;
    
    private String familyMsgId;
    
    private String msgId;
    
    private String categoryType;
    
    private String categoryNameId;
    
    private String categoryName;
    
    private String categoryIcon;
    
    private String msgSrcType;
    
    private String msgSrc;
    
    private String msgSrcName;
    
    private String msgTime;
    
    private String msgEvent;
    
    private String title;
    
    private String content;
    
    /**
     * Parcelled after msgCount, not at its declared position.
     */
    private List<String> attachments;
    
    private String symbolicName;
    
    private String detailView;
    
    private String appName;
    
    /**
     * Parcelled after attachments and before the read byte.
     */
    private List<String> recipients;
    
    private String params;
    
    private int msgState;
    
    private int msgCount;
    
    private boolean read;

    /**
     * Must mirror writeToParcel exactly: id, the eighteen strings from familyId to params,
     * msgState, msgCount, then attachments, recipients and the read byte. The lists are declared
     * between other fields but read last, so new fields must follow the write order, not the
     * declaration order.
     */
    public MessageModel(Parcel parcel)
    {
        this.id = parcel.readInt();
        this.familyId = parcel.readString();
        this.familyMsgId = parcel.readString();
        this.msgId = parcel.readString();
        this.categoryType = parcel.readString();
        this.categoryNameId = parcel.readString();
        this.categoryName = parcel.readString();
        this.categoryIcon = parcel.readString();
        this.msgSrcType = parcel.readString();
        this.msgSrc = parcel.readString();
        this.msgSrcName = parcel.readString();
        this.msgTime = parcel.readString();
        this.msgEvent = parcel.readString();
        this.title = parcel.readString();
        this.content = parcel.readString();
        this.symbolicName = parcel.readString();
        this.detailView = parcel.readString();
        this.appName = parcel.readString();
        this.params = parcel.readString();
        this.msgState = parcel.readInt();
        this.msgCount = parcel.readInt();
        // createStringArrayList pairs with writeStringList: a null list comes back as null, and an
        // empty one as an empty ArrayList.
        this.attachments = parcel.createStringArrayList();
        this.recipients = parcel.createStringArrayList();
        // The read flag travels as one byte; any non-zero value reads back as true.
        this.read = parcel.readByte() != 0;
    }
    
    public List<String> getAttachments()
    {
        return attachments;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public boolean isRead()
    {
        return read;
    }
    
    public String getAppName()
    {
        return appName;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public void setAppName(String appName)
    {
        this.appName = appName;
    }
    
    public void setRecipients(List<String> recipients)
    {
        this.recipients = recipients;
    }
    
    public void setRead(boolean isRead)
    {
        this.read = isRead;
    }
    
    public void setMsgState(int msgState)
    {
        this.msgState = msgState;
    }
    
    public void setCategoryIcon(String categoryIcon)
    {
        this.categoryIcon = categoryIcon;
    }
    
    public void setAttachments(List<String> attachments)
    {
        this.attachments = attachments;
    }
    
    public void setMsgCount(int msgCount)
    {
        this.msgCount = msgCount;
    }
    
    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }
    
    public void setCategoryNameId(String categoryNameId)
    {
        this.categoryNameId = categoryNameId;
    }
    
    @Override
    public int describeContents()
    {
        // 0 since no file descriptors are written.
        return 0;
    }
    
    public String getCategoryIcon()
    {
        return categoryIcon;
    }
    
    public void setCategoryType(String categoryType)
    {
        this.categoryType = categoryType;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    
    public void setDetailView(String detailView)
    {
        this.detailView = detailView;
    }
    
    public String getCategoryName()
    {
        return categoryName;
    }
    
    public void setFamilyId(String familyId)
    {
        this.familyId = familyId;
    }
    
    public String getCategoryNameId()
    {
        return categoryNameId;
    }
    
    public void setFamilyMsgId(String familyMsgId)
    {
        this.familyMsgId = familyMsgId;
    }
    
    public String getCategoryType()
    {
        return categoryType;
    }
    
    public void setMsgEvent(String msgEvent)
    {
        this.msgEvent = msgEvent;
    }
    
    public String getContent()
    {
        return content;
    }
    
    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }
    
    public String getDetailView()
    {
        return detailView;
    }
    
    public void setMsgSrc(String msgSrc)
    {
        this.msgSrc = msgSrc;
    }
    
    public String getFamilyId()
    {
        return familyId;
    }
    
    public void setMsgSrcName(String msgSrcName)
    {
        this.msgSrcName = msgSrcName;
    }
    
    public String getFamilyMsgId()
    {
        return familyMsgId;
    }
    
    public void setMsgSrcType(String msgSrcType)
    {
        this.msgSrcType = msgSrcType;
    }
    
    public int getId()
    {
        return id;
    }
    
    public void setMsgTime(String msgTime)
    {
        this.msgTime = msgTime;
    }
    
    public List<String> getRecipients()
    {
        return recipients;
    }
    
    public void setParams(String params)
    {
        this.params = params;
    }
    
    public String getMsgEvent()
    {
        return msgEvent;
    }
    
    public void setSymbolicName(String symbolicName)
    {
        this.symbolicName = symbolicName;
    }
    
    public String getMsgId()
    {
        return msgId;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getMsgSrc()
    {
        return msgSrc;
    }
    
    public String getMsgSrcName()
    {
        return msgSrcName;
    }
    
    public String getMsgSrcType()
    {
        return msgSrcType;
    }
    
    public int getMsgState()
    {
        return msgState;
    }
    
    public String getMsgTime()
    {
        return msgTime;
    }
    
    public String getParams()
    {
        return params;
    }
    
    public int getMsgCount()
    {
        return msgCount;
    }
    
    public String getSymbolicName()
    {
        return symbolicName;
    }
    
    @Override
    public String toString()
    {
        // Lists most fields. categoryIcon, msgCount, attachments, recipients and the read flag are
        // left out, and categoryNameId appears under the label categoryNameID.
        return "MessageModel [id=" + id + ", familyId=" + familyId + ", familyMsgId=" + familyMsgId + ", msgId=" + msgId + ", categoryType="
            + categoryType + ", categoryNameID=" + categoryNameId + ", categoryName=" + categoryName + ", msgSrcType=" + msgSrcType + ", msgSrc="
            + msgSrc + ", msgSrcName=" + msgSrcName + ", msgTime=" + msgTime + ", msgEvent=" + msgEvent + ", title=" + title + ", content="
            + content + ", symbolicName=" + symbolicName + ", detailView=" + detailView + ", appName=" + appName + ", params=" + params
            + ", msgState=" + msgState + "]";
    }
    
    /**
     * Android locates this field by name. createFromParcel hands the Parcel to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<MessageModel> CREATOR = new Parcelable.Creator<MessageModel>()
    {
        @Override
        public MessageModel createFromParcel(Parcel parcel)
        {
            return new MessageModel(parcel);
        }
        
        @Override
        public MessageModel[] newArray(int size)
        {
            return new MessageModel[size];
        }
    };
    
    /**
     * Leaves every field null, 0 or false, to be filled through the setters.
     */
    public MessageModel()
    {
        
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // id leads the parcel as an int, so the reader's first readInt must stay assigned to id.
        dest.writeInt(this.id);
        dest.writeString(this.familyId);
        dest.writeString(this.familyMsgId);
        dest.writeString(this.msgId);
        dest.writeString(this.categoryType);
        dest.writeString(this.categoryNameId);
        dest.writeString(this.categoryName);
        dest.writeString(this.categoryIcon);
        dest.writeString(this.msgSrcType);
        dest.writeString(this.msgSrc);
        dest.writeString(this.msgSrcName);
        dest.writeString(this.msgTime);
        dest.writeString(this.msgEvent);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.symbolicName);
        dest.writeString(this.detailView);
        dest.writeString(this.appName);
        dest.writeString(this.params);
        // The two ints follow the last string, params, and the read side expects msgState before
        // msgCount.
        dest.writeInt(this.msgState);
        dest.writeInt(this.msgCount);
        // writeStringList writes the size and then each string; a null list gets a marker that the
        // reader turns back into null.
        dest.writeStringList(this.attachments);
        dest.writeStringList(this.recipients);
        // Encodes read as 1 or 0 in the final byte.
        dest.writeByte((byte) (this.read ? 1 : 0));
    }
}
