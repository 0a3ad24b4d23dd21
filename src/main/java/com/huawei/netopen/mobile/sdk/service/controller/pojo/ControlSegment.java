/*
 * Models one parental-control time window: start and end time strings, an on/off flag, a
 * RepeatMode and the days of the week it repeats on. It implements Parcelable so it can nest
 * inside AttachParentControlTemplate; writeToParcel and CREATOR share one field order, and days
 * travel as a count followed by enum ordinals. Days are read back into a TreeSet, so they come out
 * sorted by ordinal whatever order the writer's set had.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;
import java.util.TreeSet;

/**
 * 家长控制的一个上网时间段
 */
public class ControlSegment implements Parcelable {
    /**
     * Reads in writeToParcel order: start, end, enable byte, repeat mode, then a day count followed
     * by that many DAY_OF_WEEK ordinals.
     */
    public static final Parcelable.Creator<ControlSegment> CREATOR = new Parcelable.Creator<ControlSegment>() {
        @Override
        public ControlSegment createFromParcel(Parcel in) {
            ControlSegment segment = new ControlSegment();
            segment.setStartTime(in.readString());
            segment.setEndTime(in.readString());
            segment.setEnable(in.readByte() != 0);
            segment.setRepeatMode((RepeatMode) in.readValue(RepeatMode.class.getClassLoader()));
            // count tells how many ordinals follow; reading more or fewer would shift every later
            // field of the enclosing parcel.
            int count = in.readInt();
            // TreeSet orders the days by ordinal; for example, ordinals written as 5, 1 read back
            // as DAY_OF_WEEK_1, DAY_OF_WEEK_5.
            Set<DAY_OF_WEEK> days = new TreeSet<>();
            for (int i = 0; i < count; i++) {
                // Each int is an ordinal mapped back through values(), so 3 gives DAY_OF_WEEK_3;
                // reordering the enum constants would change which day an old parcel decodes to.
                days.add(DAY_OF_WEEK.values()[in.readInt()]);
            }
            segment.setDayOfWeeks(days);
            return segment;
        }

        @Override
        public ControlSegment[] newArray(int size) {
            return new ControlSegment[size];
        }
    };

    /**
     * 开始时间，如 "07:00"
     */
    private String startTime;

    /**
     * 结束时间，如 "23:00"
     */
    private String endTime;

    /**
     * A new period is on
     */
    private boolean enable = true;

    /**
     * Written with writeValue, so a null mode survives the parcel round trip as null.
     */
    private RepeatMode repeatMode;

    /**
     * 重复的星期，空集合表示只生效一次
     */
    private Set<DAY_OF_WEEK> dayOfWeeks;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public Set<DAY_OF_WEEK> getDayOfWeeks() {
        return dayOfWeeks;
    }

    public void setDayOfWeeks(Set<DAY_OF_WEEK> dayOfWeeks) {
        this.dayOfWeeks = dayOfWeeks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (enable ? 1 : 0));
        // RepeatMode goes through writeValue, so CREATOR needs a matching readValue at this same
        // position.
        dest.writeValue(repeatMode);
        // A null day set is written as count 0 and reads back as an empty set.
        if (dayOfWeeks == null) {
            dest.writeInt(0);
            return;
        }
        // The size goes first so the reader knows how many ordinals follow.
        dest.writeInt(dayOfWeeks.size());
        for (DAY_OF_WEEK day : dayOfWeeks) {
            // Ordinals, not names, are written, which ties the parcel format to the enum's
            // declaration order.
            dest.writeInt(day.ordinal());
        }
    }

    /**
     * 星期。DAY_OF_WEEK_0 是周日，DAY_OF_WEEK_n 的 ordinal 就是 n，PeriodTime 依赖这一点
     */
    public enum DAY_OF_WEEK {
        DAY_OF_WEEK_0,
        DAY_OF_WEEK_1,
        DAY_OF_WEEK_2,
        DAY_OF_WEEK_3,
        DAY_OF_WEEK_4,
        DAY_OF_WEEK_5,
        DAY_OF_WEEK_6
    }
}
