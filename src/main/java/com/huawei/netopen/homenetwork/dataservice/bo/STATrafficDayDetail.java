/*
 * Groups raw per-terminal traffic records by calendar day and turns each into an
 * STATrafficHourDetail. The constructor does all the parsing. getDays then lists the days newest
 * first, and getHourDetails returns one day's records newest first, each as a new sorted list.
 */
package com.huawei.netopen.homenetwork.dataservice.bo;

import android.text.TextUtils;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.TerminalNetEQ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STATrafficDayDetail {

    /**
     * Keys are yyyy-MM-dd strings formatted from each record's time point; values keep records in
     * input order until a getter sorts a copy.
     */
    Map<String, List<STATrafficHourDetail>> hourDetailsByDay = new HashMap<String, List<STATrafficHourDetail>>();

    public STATrafficDayDetail(List<TerminalNetEQ> trafficDetails) {
        for (TerminalNetEQ trafficDetail : trafficDetails) {
            String day = HomeNetworkUtils.formatTimestamp("yyyy-MM-dd", trafficDetail.getTimePoint());
            List<STATrafficHourDetail> hourDetails = hourDetailsByDay.get(day);

            // Empty fields count as zero; any other non-numeric text makes Long.parseLong throw
            // NumberFormatException and aborts construction.
            String onlineTime = TextUtils.isEmpty(trafficDetail.getOnlineTime()) ? "0" : trafficDetail.getOnlineTime();
            String createTime = TextUtils.isEmpty(trafficDetail.getTimePoint()) ? "0" : trafficDetail.getTimePoint();
            String sBytes = TextUtils.isEmpty(trafficDetail.getsBytes()) ? "0" : trafficDetail.getsBytes();
            String rBytes = TextUtils.isEmpty(trafficDetail.getrBytes()) ? "0" : trafficDetail.getrBytes();

            // Sent bytes become the upload figure and received bytes the download figure.
            STATrafficHourDetail hourDetail = new STATrafficHourDetail(Long.parseLong(onlineTime), 
                Long.parseLong(createTime), Long.parseLong(sBytes), Long.parseLong(rBytes));
            if (null == hourDetails) {
                hourDetails = new ArrayList<STATrafficHourDetail>();
                hourDetails.add(hourDetail);
                hourDetailsByDay.put(day, hourDetails);
            } else {
                hourDetails.add(hourDetail);
            }
        }
    }

    public List<String> getDays() {
        List<String> days = new ArrayList<String>();
        days.addAll(hourDetailsByDay.keySet());
        // Reverse string order is newest first because the zero-padded year-month-day form
        // compares in date order.
        Collections.sort(days, new SortDayList());

        return days;
    }

    public List<STATrafficHourDetail> getHourDetails(String day) {
        List<STATrafficHourDetail> hourDetailList = new ArrayList<STATrafficHourDetail>();
        // day must be one returned by getDays; the copy keeps the stored list unsorted and
        // unshared.
        hourDetailList.addAll(hourDetailsByDay.get(day));
        Collections.sort(hourDetailList, new SortTrafficHourDetail());

        return hourDetailList;
    }

    // newest day first
    private static class SortDayList implements Comparator<String>, Serializable {
        private static final long serialVersionUID = -7624689017112375440L;

        @Override
        public int compare(String day1, String day2) {
            return day2.compareTo(day1);
        }

    }

    // newest time point first
    private static class SortTrafficHourDetail implements Comparator<STATrafficHourDetail>, Serializable {
        private static final long serialVersionUID = -178843250310005259L;

        @Override
        public int compare(STATrafficHourDetail hourDetail1, STATrafficHourDetail hourDetail2) {
            // Compares explicitly instead of subtracting, which avoids overflow with large long
            // values; larger time points sort first.
            if (hourDetail1.getTimePoint() > hourDetail2.getTimePoint()) {
                return -1;
            } else if (hourDetail1.getTimePoint() < hourDetail2.getTimePoint()) {
                return 1;
            } else {
                return 0;
            }
        }

    }
}
