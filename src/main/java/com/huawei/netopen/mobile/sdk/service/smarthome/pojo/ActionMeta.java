/*
 * Carries the metadata of one action (type, name, title, deviceClass and rendered) and moves it
 * between Android components as a Parcelable. writeToParcel and CREATOR form a pair that must list
 * the five fields in the same order.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionMeta implements Parcelable {
    public static final Parcelable.Creator<ActionMeta> CREATOR = new Parcelable.Creator<ActionMeta>() {
        @Override
        public final ActionMeta createFromParcel(Parcel parcel) {
            // Reads type, name, title, deviceClass and rendered in exactly the order writeToParcel
            // writes them; reordering one side alone shifts every later field.
            ActionMeta actionMeta = new ActionMeta();
            actionMeta.setType((ActionType) parcel.readValue(ActionType.class.getClassLoader()));
            actionMeta.setName(parcel.readString());
            actionMeta.setTitle(parcel.readString());
            actionMeta.setDeviceClass(parcel.readString());
            actionMeta.setRendered(parcel.readString());
            return actionMeta;
        }

        @Override
        public final ActionMeta[] newArray(int size) {
            return new ActionMeta[size];
        }
    };
    /**
     * The empty-string defaults here and on rendered hold only until a setter or CREATOR stores
     * something else, which may be null.
     */
    private String deviceClass = "";
    private String name;
    private String rendered = "";
    private String title;
    private ActionType type;

    public enum ActionType {
        ACTION
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceClass() {
        return this.deviceClass;
    }

    public String getName() {
        return this.name;
    }

    public String getRendered() {
        return this.rendered;
    }

    public String getTitle() {
        return this.title;
    }

    public ActionType getType() {
        return this.type;
    }

    public void setDeviceClass(String deviceClass) {
        this.deviceClass = deviceClass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRendered(String rendered) {
        this.rendered = rendered;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(ActionType actionType) {
        this.type = actionType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // type goes through writeValue, not writeString, so the enum or a null type is restored by
        // readValue in CREATOR.
        parcel.writeValue(this.type);
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeString(this.deviceClass);
        parcel.writeString(this.rendered);
    }
}
