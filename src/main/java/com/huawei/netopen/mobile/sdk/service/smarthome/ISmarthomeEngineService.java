/*
 * Declares one asynchronous query, keyed by sn, whose callback receives one of the three
 * UpgradeType values.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome;

import com.huawei.netopen.mobile.sdk.Callback;

public interface ISmarthomeEngineService extends IBaseEngineService {
    public void isNeededUpgrade(final String sn, final Callback<UpgradeType> callback);

    public static enum UpgradeType {
        NOTNEED,
        INIT,
        UPGRADE;
    }
}
