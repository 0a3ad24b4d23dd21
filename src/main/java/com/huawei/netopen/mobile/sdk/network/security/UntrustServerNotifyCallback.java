package com.huawei.netopen.mobile.sdk.network.security;

/**
 * Told about server certificates that are not trusted (untrustServerNotify) or that are revoked
 * (registerRevokedServerCallback).
 */
public interface UntrustServerNotifyCallback {
    void untrustServerNotify(HwCertificate certificate);

    void registerRevokedServerCallback(HwCertificate certificate);
}
