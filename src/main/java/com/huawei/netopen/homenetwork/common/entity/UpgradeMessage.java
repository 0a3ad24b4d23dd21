/*
 * Holds one upgrade notice received for an account, keeping every attribute as a string: plan id,
 * times, Android SDK range, content, and read and deleted flags. compared() decides whether two
 * notices match using only the end time, the SDK bounds and the content, so notices that differ in
 * plan id, receive time or read state still count as equal. It implements Serializable with a
 * fixed serialVersionUID, so instances can be stored or passed as serialized objects.
 */
package com.huawei.netopen.homenetwork.common.entity;

import com.huawei.netopen.common.util.StringUtils;

import java.io.Serializable;

/**
 * 升级
 *
 */
public class UpgradeMessage implements Serializable {
    /**
     * Fields are package-private, so classes in the same package can read and write them without
     * the accessors.
     */
    String accountId;

    String content;

    String deleted;

    String endTime;

    String hasRead;

    String maxAndroidSdk;

    String minAndroidSdk;

    String name;

    String planId;

    String receiveTime;

    String startTime;

    /**
     * Keeps the serialized form compatible while it stays the same; changing it makes stored
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -4211449776975163975L;

    /**
     * 与{@link UpgradeMessage}比较结束时间、SDK范围和内容是否一致
     *
     * @param upgradeMessage 待比较的消息
     * @return 是否一致
     */
    public boolean compared(UpgradeMessage upgradeMessage) {
        // Returns false for a null argument; otherwise all four string comparisons must hold. For
        // example, two notices that differ only in planId and hasRead compare as the same.
        return upgradeMessage != null && StringUtils.isEqual(endTime, upgradeMessage.getEndTime())
                && StringUtils.isEqual(minAndroidSdk, upgradeMessage.getMinAndroidSdk())
                && StringUtils.isEqual(maxAndroidSdk, upgradeMessage.getMaxAndroidSdk())
                && StringUtils.isEqual(content, upgradeMessage.getContent());
    }

    public String getAccountId() {
        return accountId;
    }

    public String getContent() {
        return content;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHasRead() {
        return hasRead;
    }

    public String getMaxAndroidSdk() {
        return maxAndroidSdk;
    }

    public String getMinAndroidSdk() {
        return minAndroidSdk;
    }

    public String getName() {
        return name;
    }

    public String getPlanId() {
        return planId;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public void setMaxAndroidSdk(String maxAndroidSdk) {
        this.maxAndroidSdk = maxAndroidSdk;
    }

    public void setMinAndroidSdk(String minAndroidSdk) {
        this.minAndroidSdk = minAndroidSdk;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Leaves out accountId, name and startTime, so two notices that differ only in those
        // fields print the same.
        return "UpgradeMessage{" +
                "planId='" + planId + '\'' +
                ", endTime='" + endTime + '\'' +
                ", receiveTime='" + receiveTime + '\'' +
                ", minAndroidSdk='" + minAndroidSdk + '\'' +
                ", maxAndroidSdk='" + maxAndroidSdk + '\'' +
                ", content='" + content + '\'' +
                ", deleted='" + deleted + '\'' +
                ", hasRead='" + hasRead + '\'' +
                '}';
    }
}
