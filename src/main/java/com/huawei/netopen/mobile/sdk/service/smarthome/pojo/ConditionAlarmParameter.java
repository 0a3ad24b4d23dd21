/*
 * Holds one alarm condition as strings (propertyName, operator, threshold and unit) plus a
 * TriggerMeta.ValueType, and passes it between Android components as a Parcelable. The threshold
 * stays text, with valueType kept alongside it. CREATOR must read the fields in the order
 * writeToParcel writes them.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ConditionAlarmParameter implements Parcelable {
    public static final Parcelable.Creator<ConditionAlarmParameter> CREATOR = new Parcelable.Creator<ConditionAlarmParameter>() {
        @Override
        public final ConditionAlarmParameter createFromParcel(Parcel parcel) {
            // Order is propertyName, operator, threshold, valueType, unit, mirroring
            // writeToParcel; valueType sits fourth, between two strings, so moving it on one side
            // only breaks every later read.
            ConditionAlarmParameter conditionAlarmParameter = new ConditionAlarmParameter();
            conditionAlarmParameter.setPropertyName(parcel.readString());
            conditionAlarmParameter.setOperator(parcel.readString());
            conditionAlarmParameter.setThreshold(parcel.readString());
            conditionAlarmParameter.setValueType((TriggerMeta.ValueType) parcel.readValue(TriggerMeta.ValueType.class.getClassLoader()));
            conditionAlarmParameter.setUnit(parcel.readString());
            return conditionAlarmParameter;
        }

        @Override
        public final ConditionAlarmParameter[] newArray(int size) {
            return new ConditionAlarmParameter[size];
        }
    };
    private String operator;
    private String propertyName;
    private String threshold;
    private String unit;
    private TriggerMeta.ValueType valueType;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getPropertyName() {
        return this.propertyName;
    }

    public String getThreshold() {
        return this.threshold;
    }

    public String getUnit() {
        return this.unit;
    }

    public TriggerMeta.ValueType getValueType() {
        return this.valueType;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValueType(TriggerMeta.ValueType valueType) {
        this.valueType = valueType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.propertyName);
        parcel.writeString(this.operator);
        parcel.writeString(this.threshold);
        // valueType goes through writeValue so the enum, or null, comes back through readValue
        // with TriggerMeta.ValueType's class loader.
        parcel.writeValue(this.valueType);
        parcel.writeString(this.unit);
    }
}
