/*
 * Parses speed-test JSON with fastjson into day and week result lists, and builds a seven-day
 * chart series from the week list. getWeekData and getRecentWeekData first trim the stored week
 * list in place to its last seven entries, so calling them changes the state that setWeekList
 * provided. Both then create one default entry per day, from seven days ago up to yesterday,
 * labelled MM/dd with "0" values. Each label is then matched against the stored entries, whose
 * dates are converted with the same pattern. Days with no matching entry keep their zero defaults.
 */
package com.huawei.netopen.homenetwork.common.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 网络测速数据
 * 
 */
public class Speed {
    
    /**
     * 构建解析器
     * 
     * @param json json串
     * @return 终端speed对象
     */
    public static Speed parseSpeed(String json) {
        // The anonymous TypeReference subclass captures the target type for fastjson; the JSON
        // lists reach this object through setDayList and setWeekList.
        return JSON.parseObject(json, new TypeReference<Speed>() {
        });
    }
    
    /**
     * 日测速数据对象
     * 
     */
    public static class DayBean {
        
        /**
         * Kept as text exactly as parsed; nothing in this class converts or checks it.
         */
        private String date;
        
        /**
         * 峰值流量
         */
        private String peakSpeed;
        
        /**
         * 平均流量
         */
        private String averageSpeed;
        
        /** 下载总流量 */
        private String totalSpeed;
        
        /** 上行速率 */
        private String uploadSpeed;
        
        /** 下行速率 */
        private String downloadSpeed;
        
        /**
         * 终端提醒
         */
        private String remark;
        
        /**
         * 网络流量上限
         */
        private String maxSpeed;
        
        /**
         * 构建解析器
         * 
         * @param json json串
         * @return 终端DayBean对象
         */
        public static DayBean parseDayBean(String json) {
            return JSON.parseObject(json, new TypeReference<DayBean>() {
            });
        }
        
        /**
         * 获取上行速率
         * 
         * @return uploadSpeed
         */
        public String getUploadSpeed() {
            // Null or empty becomes "0", so this getter never returns null; peak, average and
            // total speed have no such default and can return null.
            return TextUtils.isEmpty(this.uploadSpeed) ? "0" : this.uploadSpeed;
        }
        
        /**
         * 设置上行速率
         * 
         * @param uploadSpeed 上行速率
         */
        public void setUploadSpeed(String uploadSpeed) {
            this.uploadSpeed = uploadSpeed;
        }
        
        /**
         * 获取下行速率
         * 
         * @return 下行速率
         */
        public String getDownloadSpeed() {
            return TextUtils.isEmpty(this.downloadSpeed) ? "0" : this.downloadSpeed;
        }
        
        /**
         * 设置下行速率
         * 
         * @param downloadSpeed 下行速率
         */
        public void setDownloadSpeed(String downloadSpeed) {
            this.downloadSpeed = downloadSpeed;
        }
        
        /**
         * 获取下载总流量
         * 
         * @return 下载总流量
         */
        public String getTotalSpeed() {
            return this.totalSpeed;
        }
        
        /**
         * 设置下载总流量
         * 
         * @param totalSpeed 下载总流量
         */
        public void setTotalSpeed(String totalSpeed) {
            this.totalSpeed = totalSpeed;
        }
        
        /**
         * 获取网络流量上限
         * 
         * @return 网络流量上限
         */
        public String getMaxSpeed() {
            return TextUtils.isEmpty(this.maxSpeed) ? "0" : this.maxSpeed;
        }
        
        /**
         * 设置网络流量上限
         * 
         * @param maxSpeed 网络流量上限
         */
        public void setMaxSpeed(String maxSpeed) {
            this.maxSpeed = maxSpeed;
        }
        
        /**
         * 获取日期
         * 
         * @return 日期
         */
        public String getDate() {
            return this.date;
        }
        
        /**
         * 设置日期
         * 
         * @param date 日期
         */
        public void setDate(String date) {
            this.date = date;
        }
        
        /**
         * 获取峰值流量
         * 
         * @return 峰值流量
         */
        public String getPeakSpeed() {
            return this.peakSpeed;
        }
        
        /**
         * 设置峰值流量
         * 
         * @param peakSpeed 峰值流量
         */
        public void setPeakSpeed(String peakSpeed) {
            this.peakSpeed = peakSpeed;
        }
        
        /**
         * 获取终端提醒
         * 
         * @return 终端提醒
         */
        public String getRemark() {
            // Falls back to "0" like the rate getters, so a missing reminder reads the same as the
            // zero default used in buildDefaultWeek.
            return TextUtils.isEmpty(this.remark) ? "0" : this.remark;
        }
        
        /**
         * 设置终端提醒
         * 
         * @param remark 终端提醒
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }
        
        /**
         * 获取平均流量
         * 
         * @return 平均流量
         */
        public String getAverageSpeed() {
            return this.averageSpeed;
        }
        
        /**
         * 设置平均流量
         * 
         * @param averageSpeed 平均流量
         */
        public void setAverageSpeed(String averageSpeed) {
            this.averageSpeed = averageSpeed;
        }
    }
    
    /**
     * 周测速数据对象
     * 
     */
    public static class WeekBean {
        
        /**
         * Holds the raw date as parsed; getWeekData converts it with the MM/dd pattern before
         * comparing it with the chart labels.
         */
        private String date;
        
        /**
         * 峰值流量
         */
        private String peakSpeed;
        
        /**
         * 平均流量
         */
        private String averageSpeed;
        
        /** 下载总流量 */
        private String totalSpeed;
        
        /** 上行速率 */
        private String uploadSpeed;
        
        /** 下行速率 */
        private String downloadSpeed;
        
        /**
         * 终端提醒
         */
        private String remark;
        
        /**
         * 网络流量上限
         */
        private String maxSpeed;
        
        /**
         * 构建解析器
         * 
         * @param json json串
         * @return 终端weekBean对象
         */
        public static WeekBean parseWeekBean(String json) {
            return JSON.parseObject(json, new TypeReference<WeekBean>() {
            });
        }
        
        /**
         * 获取上行速率
         * 
         * @return uploadSpeed
         */
        public String getUploadSpeed() {
            // Returns "0" for null or empty, which is why buildDefaultWeek can leave the upload
            // and download rates unset.
            return TextUtils.isEmpty(this.uploadSpeed) ? "0" : this.uploadSpeed;
        }
        
        /**
         * 设置上行速率
         * 
         * @param uploadSpeed 上行速率
         */
        public void setUploadSpeed(String uploadSpeed) {
            this.uploadSpeed = uploadSpeed;
        }
        
        /**
         * 获取下行速率
         * 
         * @return 下行速率
         */
        public String getDownloadSpeed() {
            return TextUtils.isEmpty(this.downloadSpeed) ? "0" : this.downloadSpeed;
        }
        
        /**
         * 设置下行速率
         * 
         * @param downloadSpeed 下行速率
         */
        public void setDownloadSpeed(String downloadSpeed) {
            this.downloadSpeed = downloadSpeed;
        }
        
        /**
         * 获取下载总流量
         * 
         * @return 下载总流量
         */
        public String getTotalSpeed() {
            return this.totalSpeed;
        }
        
        /**
         * 设置下载总流量
         * 
         * @param totalSpeed 下载总流量
         */
        public void setTotalSpeed(String totalSpeed) {
            this.totalSpeed = totalSpeed;
        }
        
        /**
         * 获取网络流量上限
         * 
         * @return 网络流量上限
         */
        public String getMaxSpeed() {
            return TextUtils.isEmpty(this.maxSpeed) ? "0" : this.maxSpeed;
        }
        
        /**
         * 设置网络流量上限
         * 
         * @param maxSpeed 网络流量上限
         */
        public void setMaxSpeed(String maxSpeed) {
            this.maxSpeed = maxSpeed;
        }
        
        /**
         * 获取日期
         * 
         * @return 日期
         */
        public String getDate() {
            return this.date;
        }
        
        /**
         * 设置日期
         * 
         * @param date 日期
         */
        public void setDate(String date) {
            this.date = date;
        }
        
        /**
         * 获取峰值流量
         * 
         * @return 峰值流量
         */
        public String getPeakSpeed() {
            return this.peakSpeed;
        }
        
        /**
         * 设置峰值流量
         * 
         * @param peakSpeed 峰值流量
         */
        public void setPeakSpeed(String peakSpeed) {
            this.peakSpeed = peakSpeed;
        }
        
        /**
         * 获取终端提醒
         * 
         * @return 终端提醒
         */
        public String getRemark() {
            return TextUtils.isEmpty(this.remark) ? "0" : this.remark;
        }
        
        /**
         * 设置终端提醒
         * 
         * @param remark 终端提醒
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }
        
        /**
         * 获取平均流量
         * 
         * @return 平均流量
         */
        public String getAverageSpeed() {
            return this.averageSpeed;
        }
        
        /**
         * 设置平均流量
         * 
         * @param averageSpeed 平均流量
         */
        public void setAverageSpeed(String averageSpeed) {
            this.averageSpeed = averageSpeed;
        }
    }
    
    /**
     * Returned unchanged by getDayList; unlike the week list, nothing here trims or fills it.
     */
    private List<DayBean> dayList;
    
    /**
     * Read only by the two week methods, which remove entries from it in place.
     */
    private List<WeekBean> weekList;
    
    /**
     * 获取近一周的测速结果，补全未完成测速的天数据
     * 
     * @return 近一周的测速结果
     */
    public List<WeekBean> getWeekData() {
        // Returns null only when no list was set; an empty list still yields seven all-zero days,
        // unlike getRecentWeekData.
        if (this.weekList == null) {
            return null;
        }
        
        int size = this.weekList.size();
        // Keeps the last seven entries: with 10 entries the loop runs 3 times and removes index 0
        // each time, leaving the original entries 3 to 9.
        if (this.weekList.size() > 7) {
            for (int i = 0; i < size - 7; i++) {
                this.weekList.remove(0);
            }
        }
        
        List<WeekBean> result = buildDefaultWeek();
        for (WeekBean week : result) {
            for (WeekBean beanNet : this.weekList) {
                // Turns the entry's date into the same MM/dd form as the default labels, so the
                // two can be compared as strings.
                String formatTime = HomeNetworkUtils.formatTimestamp("MM/dd", beanNet.getDate());
                // The inner loop does not stop at the first match, so if two entries fall on the
                // same day, the later one in the list overwrites the earlier.
                if (week.getDate().equals(formatTime)) {
                    week.setPeakSpeed(beanNet.getPeakSpeed());
                    week.setAverageSpeed(beanNet.getAverageSpeed());
                    week.setTotalSpeed(beanNet.getTotalSpeed());
                    week.setUploadSpeed(beanNet.getUploadSpeed());
                    week.setDownloadSpeed(beanNet.getDownloadSpeed());
                    week.setRemark(beanNet.getRemark());
                    week.setMaxSpeed(beanNet.getMaxSpeed());
                }
            }
        }
        
        return result;
    }
    
    /**
     * 获取近一周的测速结果
     * 
     * @return 近一周的测速结果
     */
    public List<WeekBean> getRecentWeekData() {
        // Unlike getWeekData, this returns null for an empty list as well as for no list.
        if (this.weekList == null || this.weekList.size() == 0) {
            return null;
        }
        int size = this.weekList.size();
        if (this.weekList.size() > 7) {
            for (int i = 0; i < size - 7; i++) {
                this.weekList.remove(0);
            }
        }
        
        List<WeekBean> result = buildDefaultWeek();
        // Copies only the five speed values; remark and maxSpeed keep the "0" defaults from
        // buildDefaultWeek even on matched days.
        for (WeekBean week : result) {
            for (WeekBean beanNet : this.weekList) {
                String formatTime = HomeNetworkUtils.formatTimestamp("MM/dd", beanNet.getDate());
                if (week.getDate().equals(formatTime)) {
                    week.setPeakSpeed(beanNet.getPeakSpeed());
                    week.setAverageSpeed(beanNet.getAverageSpeed());
                    week.setTotalSpeed(beanNet.getTotalSpeed());
                    week.setUploadSpeed(beanNet.getUploadSpeed());
                    week.setDownloadSpeed(beanNet.getDownloadSpeed());
                }
            }
        }
        return result;
    }
    
    private String formatDayLabel(int daysAgo) {
        // Calendar is lenient by default, so a day-of-year below 1 rolls into the previous year: 3
        // January minus 7 days gives 12/27.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - daysAgo);
        Date date = calendar.getTime();
        // Locale.ENGLISH keeps the digits and format the same whatever the device locale, so the
        // labels compare equal with the converted entry dates.
        return new SimpleDateFormat("MM/dd", Locale.ENGLISH).format(date);
    }
    
    private List<WeekBean> buildDefaultWeek() {
        List<WeekBean> defaultWeekBeans = new ArrayList<>();
        // Counts down from 7 to 1, so the list runs oldest first and ends with yesterday; today is
        // never included.
        for (int i = 7; i > 0; i--) {
            WeekBean defaultBean = new WeekBean();
            defaultBean.setDate(formatDayLabel(i));
            // Upload and download rates are not set because their getters already report "0" when
            // empty.
            defaultBean.setPeakSpeed("0");
            defaultBean.setAverageSpeed("0");
            defaultBean.setTotalSpeed("0");
            defaultBean.setRemark("0");
            defaultBean.setMaxSpeed("0");
            defaultWeekBeans.add(defaultBean);
        }
        return defaultWeekBeans;
    }
    
    public void setDayList(List<DayBean> list) {
        this.dayList = list;
    }
    
    public List<DayBean> getDayList() {
        return this.dayList;
    }
    
    public void setWeekList(List<WeekBean> list) {
        this.weekList = list;
    }
}
