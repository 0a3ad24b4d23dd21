/*
 * Parses traffic-statistics JSON into per-day and per-week lists and turns the week list into a
 * fixed seven-day series for display. parse lets fastjson fill the object; getWeekFlows then trims
 * the stored week data to its last seven entries and lays it over a template of the seven days
 * before today, so days without data show zero.
 */
package com.huawei.netopen.homenetwork.common.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayAndWeekFlow {

    private List<WeekBean> weekBeans;

    private List<DayBean> dayBeans;

    /**
     * Fastjson builds the object through its setters; the anonymous TypeReference subclass carries
     * the target type.
     */
    public static DayAndWeekFlow parse(final String s) {
        return JSON.parseObject(
                s, new TypeReference<DayAndWeekFlow>() {
                });
    }

    private String formatDate(int i) {
        final Calendar calendar = Calendar.getInstance();
        // Subtracts i days from today's day of year; the default lenient Calendar rolls zero or
        // negative values back into the previous year, so i = 3 on 01/02 gives 12/30.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - i);
        final Date date = calendar.getTime();
        // Locale.ENGLISH keeps the digits and order of MM/dd the same on any device locale, so
        // template dates compare equal to formatted data dates.
        final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
        return formatter.format(date);
    }

    private List<WeekBean> buildEmptyWeek() {
        final List<WeekBean> list = new ArrayList<>();
        // Counts i down from 7 to 1, so the list runs oldest first from seven days ago to
        // yesterday and leaves out today; on 03/10 it holds 03/03 through 03/09.
        for (int i = 7; i > 0; i--) {
            final String date = formatDate(i);
            final WeekBean bean = new WeekBean();
            bean.setDate(date);
            bean.setFlow(0.0);
            bean.setCode("0");
            bean.setValue("0");
            list.add(bean);
        }
        return list;
    }

    public List<DayBean> getDayBeans() {
        return dayBeans;
    }

    public void setDayBeans(List<DayBean> data) {
        dayBeans = data;
    }

    /**
     * Returns null when no week data was set; otherwise the stored list is trimmed in place and a
     * new seven-day list is returned each call.
     */
    public List<WeekBean> getWeekFlows() {
        if (weekBeans == null) {
            return null;
        }
        // The size is read once before trimming; with 10 entries the loop removes the first 3,
        // leaving the last 7.
        int length = weekBeans.size();
        if (weekBeans.size() > 7) {
            // keep only the last seven entries
            for (int i = 0; i < length - 7; i++) {
                weekBeans.remove(0);
            }
        }
        // Days with no matching entry keep flow 0.0 and code and value "0".
        final List<WeekBean> list = buildEmptyWeek();
        for (WeekBean bean : list) {
            for (WeekBean dataBean : weekBeans) {
                // The stored date is reformatted with the same MM/dd pattern as the template, so
                // matching is on month and day only, and when several entries match one day the
                // last one wins.
                final String date = HomeNetworkUtils.formatTimestamp("MM/dd", dataBean.getDate());
                if (bean.getDate().equals(date)) {
                    bean.setFlow(dataBean.getFlow());
                    bean.setCode(dataBean.getCode());
                    bean.setValue(dataBean.getValue());
                }
            }
        }
        return list;
    }

    public void setWeekBeans(List<WeekBean> data) {
        weekBeans = data;
    }

    /**
     * One day of weekly traffic; parsed entries carry the raw date that getWeekFlows formats,
     * while template entries carry an MM/dd string.
     */
    public static class WeekBean {
        private String date;

        private double flow;

        private String code;

        private String value;

        public String getValue() {
            return value;
        }

        public void setFlow(double flow) {
            this.flow = flow;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public double getFlow() {
            return flow;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Per-day entry with the same fields as WeekBean; getDayBeans returns these as parsed, with no
     * trimming or filling.
     */
    public static class DayBean {
        private String date;

        private String code;

        private String value;

        private double flow;

        public String getValue() {
            return value;
        }

        public void setFlow(double flow) {
            this.flow = flow;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public double getFlow() {
            return flow;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
