/*
 * Saved view state that adds a checked flag to the superclass state. The flag is written as one
 * int, 1 or 0, after the base fields, and the Parcel constructor that CREATOR calls reads it back
 * in that same order.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 控件（按钮）自定义状态
 */
public class ButtonSavedState extends View.BaseSavedState {

    public static final Creator<ButtonSavedState> CREATOR =
            new Creator<ButtonSavedState>() {
                @Override
                public ButtonSavedState createFromParcel(Parcel parcel) {
                    return new ButtonSavedState(parcel);
                }

                @Override
                public ButtonSavedState[] newArray(int size) {
                    return new ButtonSavedState[size];
                }
            };

    private boolean checked;

    private ButtonSavedState(Parcel in) {
        super(in);
        // Any value other than 1 reads as unchecked, and this read must follow super(in) to match
        // the order used by writeToParcel.
        this.checked = 1 == in.readInt();
    }

    /**
     * Wraps a parent state; checked starts as false until setChecked is called.
     */
    public ButtonSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(checked ? 1 : 0);
    }

}
