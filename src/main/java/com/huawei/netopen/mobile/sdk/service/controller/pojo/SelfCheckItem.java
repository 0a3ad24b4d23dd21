/*
 * Holds three string identifiers for one self-check item and offers two ways out. It goes into a
 * Parcel through writeToParcel, and the CREATOR rebuilds it with the protected Parcel constructor.
 * It goes into a JSONObject through toJSONObject. The parcel side writes and reads checkItemId,
 * optimizedItemId and descriptionId in that order.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * self check item
 */
public class SelfCheckItem implements Parcelable, IJSONObject {

    /**
     * logTag
     */
    private static final String logTag = SelfCheckItem.class.getSimpleName();

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<SelfCheckItem> CREATOR = new Parcelable.Creator<SelfCheckItem>() {

        @Override
        public SelfCheckItem createFromParcel(Parcel source) {
            return new SelfCheckItem(source);
        }

        @Override
        public SelfCheckItem[] newArray(int size) {
            return new SelfCheckItem[size];
        }
    };

    private String checkItemId;
    private String optimizedItemId;
    private String descriptionId;

    /**
     * construct
     */
    public SelfCheckItem() {
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them; reordering either side would
     * swap the identifiers.
     */
    protected SelfCheckItem(Parcel from) {
        this.checkItemId = from.readString();
        this.optimizedItemId = from.readString();
        this.descriptionId = from.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.checkItemId);
        dest.writeString(this.optimizedItemId);
        dest.writeString(this.descriptionId);
    }

    public String getCheckItemId() {
        return checkItemId;
    }

    public String getOptimizedItemId() {
        return optimizedItemId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public void setOptimizedItemId(String optimizedItemId) {
        this.optimizedItemId = optimizedItemId;
    }

    public void setDescriptionId(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject res = new JSONObject();
        // A null field removes its key from the JSONObject, so the result holds only the
        // identifiers that are set.
        try {
            res.put("checkItemId", checkItemId);
            res.put("optimizedItemId", optimizedItemId);
            res.put("descriptionId", descriptionId);
        } catch (JSONException exception) {
            // On a JSONException the error is logged under the class's simple name, and the partly
            // filled object is still returned, so callers never receive null.
            Logger2.error(logTag, String.valueOf(exception));
        }
        return res;
    }
}
