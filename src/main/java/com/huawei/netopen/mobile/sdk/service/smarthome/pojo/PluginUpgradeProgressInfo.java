package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * Progress of a plug-in upgrade, reported step by step: which kind of plug-in is being installed,
 * the state of the whole upgrade, and the current step out of the total.
 */
public class PluginUpgradeProgressInfo {
    private UpgradeType upgradeType;
    private UpgradeStatus upgradeStatus;
    private String currentName;
    private int current;
    private int total;

    public UpgradeType getUpgradeType() {
        return this.upgradeType;
    }

    public UpgradeStatus getUpgradeStatus() {
        return this.upgradeStatus;
    }

    /**
     * Name of the plug-in being installed in the current step.
     */
    public String getCurrentName() {
        return this.currentName;
    }

    /**
     * Current step, counted from 1 up to total.
     */
    public int getCurrent() {
        return this.current;
    }

    public int getTotal() {
        return this.total;
    }

    public void setUpgradeType(UpgradeType upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setUpgradeStatus(UpgradeStatus upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * State of the whole upgrade. PROCESSING is reported once per step; SUCCESSED or FAILED ends
     * it.
     */
    public enum UpgradeStatus {
        PROCESSING,
        SUCCESSED,
        FAILED
    }

    /**
     * Which plug-ins the current step installs: the gateway's plug-ins or the phone-side ones.
     */
    public enum UpgradeType {
        GATEWAY,
        PHONE
    }
}
