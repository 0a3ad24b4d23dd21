package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * Wi-Fi评估的阈值。
 * The app hands it to the plug-in page as JSON, unchanged.
 */
public class EvaluationThreshold
{
}
