/*
 * Read-only record of one AP's system details: its MAC plus the last offline reason, reset reason
 * and reset terminal, all strings, with getters and no setters.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * AP系统信息
 */
public class APSystemInfo {
    private String mac;

    private String lastOfflineReason;

    private String lastResetReason;

    private String lastResetTerminal;

    public String getMac() {
        return mac;
    }

    public String getLastOfflineReason() {
        return lastOfflineReason;
    }

    public String getLastResetReason() {
        return lastResetReason;
    }

    public String getLastResetTerminal() {
        return lastResetTerminal;
    }
}
