/*
 * Parcelable row model for one region: letter header text, name, id, description, code, header
 * flag and selected flag. writeToParcel writes five strings and then two flag bytes, and the
 * Parcel constructor reads them back in the same order, so both must change together.
 * RegionAdapter.selectItem sets the selected flag, and bindData reads it along with the header
 * flag.
 */
package com.huawei.netopen.homenetwork.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RegionEntiry implements Parcelable {
    public static final Creator<RegionEntiry> CREATOR = new Creator<RegionEntiry>() {
        @Override
        public RegionEntiry createFromParcel(Parcel parcel) {
            return new RegionEntiry(parcel);
        }

        @Override
        public RegionEntiry[] newArray(int size) {
            return new RegionEntiry[size];
        }
    };
    private String letter;
    private String regionName;
    private String regionId;
    private String description;
    private String code;
    private boolean showLetter;
    /**
     * At most one entry is left selected after RegionAdapter.selectItem, though direct setSelected
     * calls are not restricted.
     */
    private boolean selected;

    public RegionEntiry() {
    }

    /**
     * Booleans are read back as true for any nonzero byte.
     */
    protected RegionEntiry(Parcel parcel) {
        this.letter = parcel.readString();
        this.regionName = parcel.readString();
        this.regionId = parcel.readString();
        this.description = parcel.readString();
        this.code = parcel.readString();
        this.showLetter = parcel.readByte() != 0;
        this.selected = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.letter);
        parcel.writeString(this.regionName);
        parcel.writeString(this.regionId);
        parcel.writeString(this.description);
        parcel.writeString(this.code);
        parcel.writeByte((byte)(this.showLetter ? 1 : 0));
        parcel.writeByte((byte)(this.selected ? 1 : 0));
    }

    public String getRegionId() {
        return this.regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
