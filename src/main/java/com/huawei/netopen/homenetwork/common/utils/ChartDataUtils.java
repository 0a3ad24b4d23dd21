/*
 * Shapes hourly traffic samples into chart series. Each builder sorts the samples by their numeric
 * timePoint, a millisecond count stored as text. It then either keeps the newest 24 or fills every
 * missing hour of the 24 hours ending at the target hour with zero-valued points, and finally
 * prepends one more zero point an hour before the earliest. Home-network and per-terminal samples
 * go through the same steps with their own factory and sort methods, and companion helpers drop
 * samples that repeat a timePoint and order device traffic by total bytes.
 */
package com.huawei.netopen.homenetwork.common.utils;

import com.huawei.netopen.homenetwork.dataservice.bo.DeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HomeNetworkEQ;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.TerminalNetEQ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChartDataUtils {
    private static final int HOURS_COUNT = 24;

    private static final long HOUR_IN_MILLIS = 60 * 60 * 1000;

    private static final String ZERO_VALUE = "0";

    private ChartDataUtils() {
    }

    /**
     * Builds a new list by casting each element with clazz.cast, so an element of another type
     * throws ClassCastException and null elements pass through; a non-List argument, including
     * null, returns null rather than an empty list.
     */
    public static <T> List<T> castList(Object obj, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (obj instanceof List<?>) {
            for (Object o : (List<?>) obj) {
                result.add(clazz.cast(o));
            }

            return result;
        }
        return null;
    }

    public static List<HomeNetworkEQ> buildHomeNetworkSeries(List<HomeNetworkEQ> homeNetworkEQList, long targetTime) {
        List<HomeNetworkEQ> resultList = new ArrayList<>();
        List<HomeNetworkEQ> middleList = new ArrayList<>();

        if (null == homeNetworkEQList || homeNetworkEQList.isEmpty()) {
            return resultList;
        }

        // Sorting here reorders the caller's list in place.
        sortHomeNetworkByTime(homeNetworkEQList);
        // With more than 24 samples only the newest 24 are kept and no gaps are filled, e.g. 30
        // sorted samples keep indices 6 through 29.
        if (homeNetworkEQList.size() > HOURS_COUNT) {
            middleList.addAll(homeNetworkEQList.subList(homeNetworkEQList.size() - HOURS_COUNT, homeNetworkEQList.size()));
        } else {
            List<String> existTimeList = new ArrayList<>();
            for (HomeNetworkEQ point : homeNetworkEQList) {
                existTimeList.add(point.getTimePoint());
            }

            middleList.addAll(homeNetworkEQList);
            // fill in empty points for every missing hour of the last 24 hours
            long completeTime = HomeNetworkUtils.parseHourToMillis(targetTime);
            // Hours are matched by the exact text of the millisecond value: with completeTime T, i
            // runs 0 to 23 over T, T-3600000, down to T-82800000, and each one absent from
            // existTimeList gets a zero point, so three matching samples gain 21 fillers. Samples
            // outside that window stay, so the series can exceed 24 points.
            for (int i = 0; i < HOURS_COUNT; i++) {
                long tempTime = completeTime - i * HOUR_IN_MILLIS;
                if (!existTimeList.contains(String.valueOf(tempTime))) {
                    existTimeList.add(String.valueOf(tempTime));
                    middleList.add(createEmptyHomeNetworkPoint(String.valueOf(tempTime)));
                }
            }
        }

        sortHomeNetworkByTime(middleList);
        // leading empty point one hour before the first one
        long startCompleteTime = Long.parseLong(middleList.get(0).getTimePoint());
        resultList.add(createEmptyHomeNetworkPoint(String.valueOf(startCompleteTime - HOUR_IN_MILLIS)));
        resultList.addAll(middleList);

        return resultList;
    }

    private static HomeNetworkEQ createEmptyHomeNetworkPoint(String timePoint) {
        HomeNetworkEQ point = new HomeNetworkEQ();
        point.setTimePoint(timePoint);
        point.setAverRxRate(ZERO_VALUE);
        point.setAverTxRate(ZERO_VALUE);
        point.setRxBytes(ZERO_VALUE);
        point.setTxBytes(ZERO_VALUE);
        return point;
    }

    /**
     * Keeps the first sample seen for each timePoint in original order and writes the survivors
     * back into the same list, so callers see the change through their own reference.
     */
    public static void removeDuplicateHomeNetworkPoints(List<HomeNetworkEQ> homeNetworkEQS) {
        List<HomeNetworkEQ> homeNetworkEQList = new ArrayList<>();
        List<String> existTimeList = new ArrayList<>();
        for (HomeNetworkEQ point : homeNetworkEQS) {
            if (!existTimeList.contains(point.getTimePoint())) {
                homeNetworkEQList.add(point);
                existTimeList.add(point.getTimePoint());
            }
        }

        homeNetworkEQS.clear();
        homeNetworkEQS.addAll(homeNetworkEQList);
    }

    public static List<TerminalNetEQ> buildTerminalSeries(List<TerminalNetEQ> terminalNetEQS, long targetTime) {
        List<TerminalNetEQ> resultList = new ArrayList<>();

        if (null == terminalNetEQS || terminalNetEQS.isEmpty()) {
            return resultList;
        }

        // Unlike the home-network builder, this one rewrites the caller's list: it is sorted,
        // trimmed to the newest 24 or padded with zero points, and then copied into the returned
        // list after the leading point.
        sortTerminalByTime(terminalNetEQS);
        if (terminalNetEQS.size() > HOURS_COUNT) {
            List<TerminalNetEQ> subList = new ArrayList<>(terminalNetEQS.subList(terminalNetEQS.size() - HOURS_COUNT,
                    terminalNetEQS.size()));
            terminalNetEQS.clear();
            terminalNetEQS.addAll(subList);
        } else {
            List<String> existTimeList = new ArrayList<>();
            for (TerminalNetEQ point : terminalNetEQS) {
                existTimeList.add(point.getTimePoint());
            }

            // fill in empty points for every missing hour of the last 24 hours
            long completeTime = HomeNetworkUtils.parseHourToMillis(targetTime);
            for (int i = 0; i < HOURS_COUNT; i++) {
                long tempTime = completeTime - i * HOUR_IN_MILLIS;
                if (!existTimeList.contains(String.valueOf(tempTime))) {
                    existTimeList.add(String.valueOf(tempTime));
                    terminalNetEQS.add(createTerminalPoint(String.valueOf(tempTime)));
                }
            }
        }

        sortTerminalByTime(terminalNetEQS);
        // leading empty point one hour before the first one
        long startCompleteTime = Long.parseLong(terminalNetEQS.get(0).getTimePoint());
        resultList.add(createTerminalPoint(String.valueOf(startCompleteTime - HOUR_IN_MILLIS)));
        resultList.addAll(terminalNetEQS);

        return resultList;
    }

    private static TerminalNetEQ createTerminalPoint(String timePoint) {
        TerminalNetEQ point = new TerminalNetEQ();
        point.setTimePoint(timePoint);
        point.setrRate(ZERO_VALUE);
        point.setsRate(ZERO_VALUE);
        return point;
    }

    public static void removeDuplicateTerminalPoints(List<TerminalNetEQ> terminalNetEQS) {
        List<TerminalNetEQ> terminalNetEQList = new ArrayList<>();
        List<String> existTimeList = new ArrayList<>();
        for (TerminalNetEQ point : terminalNetEQS) {
            if (!existTimeList.contains(point.getTimePoint())) {
                terminalNetEQList.add(point);
                existTimeList.add(point.getTimePoint());
            }
        }

        terminalNetEQS.clear();
        terminalNetEQS.addAll(terminalNetEQList);
    }

    public static void sortTerminalByTime(List<TerminalNetEQ> list) {
        Collections.sort(list, (o1, o2) -> Long.compare(Long.parseLong(o1.getTimePoint()), Long.parseLong(o2.getTimePoint())));
    }

    public static void sortDeviceTrafficDesc(List<DeviceTraffic> list) {
        // Descending: o2 is compared before o1, so the largest total comes first.
        Collections.sort(list, (o1, o2) -> Long.compare(o2.getTotalBytes(), o1.getTotalBytes()));
    }

    public static void sortHomeNetworkByTime(List<HomeNetworkEQ> list) {
        Collections.sort(list, (o1, o2) -> Long.compare(Long.parseLong(o1.getTimePoint()), Long.parseLong(o2.getTimePoint())));
    }
}
