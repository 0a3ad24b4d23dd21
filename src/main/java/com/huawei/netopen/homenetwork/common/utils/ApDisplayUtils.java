package com.huawei.netopen.homenetwork.common.utils;

/**
 * How access points are named on the topology page.
 */
public final class ApDisplayUtils {
    private ApDisplayUtils() {
    }

    /**
     * false: an AP is shown under the name the gateway reports for it, not under a name kept on
     * the phone.
     */
    public static boolean isShowCustomName() {
        return false;
    }
}
