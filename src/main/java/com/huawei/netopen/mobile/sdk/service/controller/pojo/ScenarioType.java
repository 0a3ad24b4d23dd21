package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 无线优化场景。ControllerService 以 getValue() 发出 "ScenarioType"，并用 createScenarioTypeByValue 解析回来
 */
public enum ScenarioType {
    ;

    private String value;

    ScenarioType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Exact match on the value. Null or an unknown value gives null.
     */
    public static ScenarioType createScenarioTypeByValue(String value) {
        for (ScenarioType item : values()) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }
}
