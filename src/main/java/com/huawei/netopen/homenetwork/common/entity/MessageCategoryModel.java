/*
 * Parcelable record of a category with ids, names, description, type, icon and image URLs, a
 * count, an extra string and a status. Instances are built empty, from an id, name id and two
 * URLs, or from a Parcel. writeToParcel and the Parcel constructor must process the eleven fields
 * in the same order: nine strings and two ints.
 */
package com.huawei.netopen.homenetwork.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息通知Category类
 */
public class MessageCategoryModel implements Parcelable
{
    private String categoryId;
    
    private String name;
    
    private String nameId;
    
    private String description;
    
    private String type;
    
    private String typeName;
    
    private String iconUrl;
    
    private String imageUrl;
    
    private int count;
    
    private String extra;
    
    private int status;
    
    /**
     * Leaves every field null or 0, to be filled through the setters.
     */
    public MessageCategoryModel()
    {
        
    }
    
    public MessageCategoryModel(Parcel parcel)
    {
        // Reads in the writeToParcel order: eight strings, count, extra, then status. Swapping any
        // two reads would put values into the wrong fields or misread the int positions.
        this.categoryId = parcel.readString();
        this.name = parcel.readString();
        this.nameId = parcel.readString();
        this.description = parcel.readString();
        this.type = parcel.readString();
        this.typeName = parcel.readString();
        this.iconUrl = parcel.readString();
        this.imageUrl = parcel.readString();
        this.count = parcel.readInt();
        this.extra = parcel.readString();
        this.status = parcel.readInt();
    }
    
    /**
     * Sets only the id, name id and the two URLs. name, description, type, typeName and extra stay
     * null, and count and status stay 0.
     */
    public MessageCategoryModel(String categoryId, String nameId, String iconUrl, String imageUrl)
    {
        this.categoryId = categoryId;
        this.nameId = nameId;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    public void setNameId(String nameId)
    {
        this.nameId = nameId;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    public void setCount(int count)
    {
        this.count = count;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }
    
    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }
    
    @Override
    public int describeContents()
    {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
    
    public String getNameId()
    {
        return nameId;
    }
    
    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public String getCategoryId()
    {
        return categoryId;
    }
    
    public void setExtra(String extra)
    {
        this.extra = extra;
    }
    
    public int getCount()
    {
        return count;
    }
    
    public String getIconUrl()
    {
        return iconUrl;
    }
    
    public String getImageUrl()
    {
        return imageUrl;
    }
    
    public String getType()
    {
        return type;
    }
    
    public String getTypeName()
    {
        return typeName;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getExtra()
    {
        return extra;
    }
    
    /**
     * Android finds this field by name when unparcelling; createFromParcel hands the Parcel to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<MessageCategoryModel> CREATOR = new Parcelable.Creator<MessageCategoryModel>()
    {
        @Override
        public MessageCategoryModel createFromParcel(Parcel parcel)
        {
            return new MessageCategoryModel(parcel);
        }
        
        @Override
        public MessageCategoryModel[] newArray(int size)
        {
            return new MessageCategoryModel[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(categoryId);
        dest.writeString(name);
        dest.writeString(nameId);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(typeName);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        // count sits between imageUrl and extra, matching the read side; a null string is written
        // and read back as null.
        dest.writeInt(count);
        dest.writeString(extra);
        dest.writeInt(status);
    }
}
