/*
 * Holds the wireless optimization ScenarioType that the caller chooses through the setter.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 无线优化场景配置
 */
public class ScenarioConfig {
    private ScenarioType scenarioType;

    public void setScenarioType(ScenarioType scenarioType) {
        this.scenarioType = scenarioType;
    }
}
