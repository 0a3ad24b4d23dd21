/*
 * Adds a sceneId to BaseResult and parcels it together with the inherited success flag.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.mobile.sdk.BaseResult;

public class ModifySceneResult extends BaseResult implements Parcelable {
    public static final Parcelable.Creator<ModifySceneResult> CREATOR = new Parcelable.Creator<ModifySceneResult>() {
        @Override
        public final ModifySceneResult createFromParcel(Parcel parcel) {
            ModifySceneResult modifySceneResult = new ModifySceneResult();
            modifySceneResult.setSceneId(parcel.readString());
            // The inherited success flag comes from a byte, and any nonzero value means true.
            modifySceneResult.setSuccess(parcel.readByte() != 0);
            return modifySceneResult;
        }

        @Override
        public final ModifySceneResult[] newArray(int size) {
            return new ModifySceneResult[size];
        }
    };
    private String sceneId;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only sceneId and the success flag are written, sceneId first; no other BaseResult state
        // is parcelled by this method.
        parcel.writeString(this.sceneId);
        parcel.writeByte(isSuccess() ? (byte) 1 : (byte) 0);
    }
}
