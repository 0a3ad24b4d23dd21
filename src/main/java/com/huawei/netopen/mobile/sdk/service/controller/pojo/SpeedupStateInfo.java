/*
 * Wraps a single SpeedupState value so it can travel in an Android Parcel. writeToParcel stores it
 * with writeValue, and the CREATOR reads it back with SpeedupState's class loader, so a null state
 * survives the round trip as null.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeedupStateInfo implements Parcelable {
    /**
     * 加速状态
     */
    private SpeedupState speedupState;

    public SpeedupStateInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化以便Android Parcel传递对象
     */
    public static final Creator<SpeedupStateInfo> CREATOR = new Creator<SpeedupStateInfo>() {
        @Override
        public SpeedupStateInfo createFromParcel(Parcel source) {
            SpeedupStateInfo info = new SpeedupStateInfo();
            // The cast depends on writeToParcel having written a SpeedupState or null at this
            // position.
            info.setSpeedupState((SpeedupState) source.readValue(SpeedupState.class.getClassLoader()));
            return info;
        }

        @Override
        public SpeedupStateInfo[] newArray(int size) {
            return new SpeedupStateInfo[size];
        }
    };

    public SpeedupState getSpeedupState() {
        return speedupState;
    }

    public void setSpeedupState(SpeedupState speedupState) {
        this.speedupState = speedupState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.speedupState);
    }
}
