package com.huawei.netopen.homenetwork.dataservice.bo;

/**
 * Builds the time ranges of the network-quality charts of one AP or STA.
 */
public final class NetQualityRequest {

    private NetQualityRequest() {
    }

    /**
     * Hourly points of one terminal over the 24 hours up to now.
     *
     * @param mac MAC of the AP or STA
     * @param now end of the window, in epoch milliseconds
     */
    public static StatTimeRange forDay(String mac, long now) {
        return new StatTimeRange(mac, now - StatTimeRange.DAY_MILLIS, now, StatTimeRange.GRANULARITY_HOUR);
    }

    /**
     * Daily points of one terminal over the last seven days.
     *
     * @param mac MAC of the AP or STA
     */
    public static StatTimeRange forWeek(String mac) {
        long now = System.currentTimeMillis();
        return new StatTimeRange(mac, now - StatTimeRange.WEEK_DAYS * StatTimeRange.DAY_MILLIS, now,
                StatTimeRange.GRANULARITY_DAY);
    }
}
