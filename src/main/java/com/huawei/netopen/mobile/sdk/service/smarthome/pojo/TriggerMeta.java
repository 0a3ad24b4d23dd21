package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * Trigger metadata of a smart-home scene. Only its value type is referenced, by
 * ConditionAlarmParameter.
 */
public class TriggerMeta {
    /**
     * Type of a trigger's value. No code in the app names a constant, so none is declared.
     */
    public enum ValueType {
    }
}
