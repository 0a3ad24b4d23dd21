/*
 * Parcelable row model for one area: letter header text, name, id, whether the header shows, and
 * whether the row is selected. writeToParcel writes three strings and then two flag bytes, and the
 * Parcel constructor reads them back in that same order. Any added or reordered field must change
 * both sides together. AreaAdapter toggles the selected flag and reads the header flag.
 */
package com.huawei.netopen.homenetwork.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaEntity implements Parcelable {
    /**
     * Lets Android rebuild AreaEntity objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<AreaEntity> CREATOR = new Creator<AreaEntity>() {
        @Override
        public AreaEntity createFromParcel(Parcel parcel) {
            return new AreaEntity(parcel);
        }

        @Override
        public AreaEntity[] newArray(int size) {
            return new AreaEntity[size];
        }
    };
    private String letter;
    private String areaName;
    private String areaId;
    private boolean showLetter;
    private boolean selected;

    public AreaEntity() {
    }

    protected AreaEntity(Parcel parcel) {
        this.letter = parcel.readString();
        this.areaName = parcel.readString();
        this.areaId = parcel.readString();
        // Only a byte of 1 reads back as true; writeToParcel writes only 0 or 1.
        this.showLetter = parcel.readByte() == 1;
        this.selected = parcel.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.letter);
        parcel.writeString(this.areaName);
        parcel.writeString(this.areaId);
        parcel.writeByte((byte)(this.showLetter ? 1 : 0));
        parcel.writeByte((byte)(this.selected ? 1 : 0));
    }

    public String getAreaId() {
        return this.areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLetter() {
        return this.letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isShowLetter() {
        return this.showLetter;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
