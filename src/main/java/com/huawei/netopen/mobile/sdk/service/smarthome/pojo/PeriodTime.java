/*
 * Describes a time window as start and stop strings plus a set of ControlSegment.DAY_OF_WEEK
 * values. The days appear as comma-separated text through getWeekDays and setWeekDays, and as a
 * count followed by ordinals in a Parcel. writeToParcel and the Parcel constructor must agree on
 * that layout.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PeriodTime implements Parcelable {
    public static final Parcelable.Creator<PeriodTime> CREATOR = new Parcelable.Creator<PeriodTime>() {
        @Override
        public PeriodTime createFromParcel(Parcel parcel) {
            return new PeriodTime(parcel);
        }

        @Override
        public PeriodTime[] newArray(int size) {
            return new PeriodTime[size];
        }
    };
    private String startTime;
    private String stopTime;
    private Set<ControlSegment.DAY_OF_WEEK> weekDayList;

    public PeriodTime() {
    }

    protected PeriodTime(Parcel parcel) {
        this.startTime = parcel.readString();
        this.stopTime = parcel.readString();
        // After the two strings comes a count, then that many ordinals; an ordinal outside
        // DAY_OF_WEEK's range throws ArrayIndexOutOfBoundsException.
        int count = parcel.readInt();
        Set<ControlSegment.DAY_OF_WEEK> days = new HashSet<>();
        for (int i = 0; i < count; i++) {
            days.add(ControlSegment.DAY_OF_WEEK.values()[parcel.readInt()]);
        }
        // The set is never null after unparcelling, even when the writer's set was null, because
        // writeToParcel writes that case as a count of 0.
        this.weekDayList = days;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getStopTime() {
        return this.stopTime;
    }

    public Set<ControlSegment.DAY_OF_WEEK> getWeekDayList() {
        return this.weekDayList;
    }

    public String getWeekDays() {
        StringBuffer stringBuffer = new StringBuffer();
        // Output follows HashSet iteration, not weekday order; a set holding ordinals 1 and 3 may
        // build "1,3," or "3,1," before the trim.
        Iterator<ControlSegment.DAY_OF_WEEK> it = this.weekDayList.iterator();
        while (it.hasNext()) {
            stringBuffer.append(it.next().ordinal() + ",");
        }
        // drop the trailing comma
        return StringUtils.isEmpty(stringBuffer.toString()) ? stringBuffer.toString() : stringBuffer.toString().substring(0, stringBuffer.length() - 1);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setWeekDays(String weekDays) {
        Set<ControlSegment.DAY_OF_WEEK> days = new HashSet<>();
        // When StringUtils.isEmpty reports weekDays empty, the list becomes an empty set rather
        // than null.
        if (!StringUtils.isEmpty(weekDays)) {
            String[] parts = weekDays.split(",");
            for (String day : parts) {
                // Each part is appended to "DAY_OF_WEEK_" and looked up by name, so "1,3,1" gives
                // DAY_OF_WEEK_1 and DAY_OF_WEEK_3 once each. An unmatched name throws
                // IllegalArgumentException. Text from getWeekDays parses back only where
                // DAY_OF_WEEK_n has ordinal n.
                days.add(ControlSegment.DAY_OF_WEEK.valueOf("DAY_OF_WEEK_" + day));
            }
        }
        this.weekDayList = days;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.startTime);
        parcel.writeString(this.stopTime);
        Set<ControlSegment.DAY_OF_WEEK> weekDays = this.weekDayList;
        if (weekDays != null) {
            parcel.writeInt(weekDays.size());
            for (ControlSegment.DAY_OF_WEEK dayOfWeek : this.weekDayList) {
                parcel.writeInt(dayOfWeek.ordinal());
            }
            return;
        }
        parcel.writeInt(0);
    }
}
