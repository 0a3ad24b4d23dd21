package com.huawei.netopen.homenetwork.dataservice.bo;

/**
 * What a network-quality query of the DPI service asks for: the terminal (AP or STA) it is about,
 * or null for the gateway and all of its terminals, the time window in epoch milliseconds, and
 * whether the points are hourly or daily.
 */
public final class StatTimeRange {

    public static final String GRANULARITY_HOUR = "HOUR";

    public static final String GRANULARITY_DAY = "DAY";

    static final long HOUR_MILLIS = 60 * 60 * 1000L;

    static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    static final int WEEK_DAYS = 7;

    private final String mac;

    private final long startTime;

    private final long endTime;

    private final String granularity;

    StatTimeRange(String mac, long startTime, long endTime, String granularity) {
        this.mac = mac;
        this.startTime = startTime;
        this.endTime = endTime;
        this.granularity = granularity;
    }

    /**
     * Daily points of every terminal over the last seven days (the traffic ranking).
     */
    public static StatTimeRange ofAll() {
        long now = System.currentTimeMillis();
        return new StatTimeRange(null, now - WEEK_DAYS * DAY_MILLIS, now, GRANULARITY_DAY);
    }

    /**
     * Hourly points of one terminal over the last seven days, which the caller groups by day.
     *
     * @param mac MAC of the AP or STA
     */
    public static StatTimeRange ofDate(String mac) {
        long now = System.currentTimeMillis();
        return new StatTimeRange(mac, now - WEEK_DAYS * DAY_MILLIS, now, GRANULARITY_HOUR);
    }

    /**
     * Hourly points of the gateway over the 24 hours up to now.
     */
    public static StatTimeRange ofDay(long now) {
        return new StatTimeRange(null, now - DAY_MILLIS, now, GRANULARITY_HOUR);
    }

    /**
     * Daily points of the gateway over the last seven days.
     */
    public static StatTimeRange ofWeek() {
        long now = System.currentTimeMillis();
        return new StatTimeRange(null, now - WEEK_DAYS * DAY_MILLIS, now, GRANULARITY_DAY);
    }

    public String getMac() {
        return mac;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGranularity() {
        return granularity;
    }
}
