package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 家长控制时间段的重复方式
 */
public enum RepeatMode {
    /**
     * 只生效一次
     */
    NO_REPEAT,

    /**
     * 按周重复
     */
    WEEKLY
}
