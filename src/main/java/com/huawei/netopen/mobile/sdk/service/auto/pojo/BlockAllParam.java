package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * BlockAll policy parameters ("remainTime").
 */
public class BlockAllParam {

    /**
     * 剩余禁用时间, in minutes as text. "0" means no time limit is running.
     */
    private String remainTime;

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }
}
