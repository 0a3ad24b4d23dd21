/*
 * Pairs a channel with its traffic figure and an AP count, and carries them across Android
 * processes as a Parcelable. The two-argument constructor leaves apCount at 0. The three-argument
 * constructor delegates to it and then sets the count.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class TrafficInfo implements Parcelable {
    /**
     * 信道
     */
    private String channel;
    /**
     * 流量
     */
    private String traffic;
    /**
     * AP数量
     */
    private int apCount;

    public TrafficInfo() {
    }

    public TrafficInfo(String channel, String traffic) {
        this.channel = channel;
        this.traffic = traffic;
    }

    public TrafficInfo(String channel, String traffic, int apCount) {
        this(channel, traffic);
        this.apCount = apCount;
    }

    /**
     * 序列化以便Android Parcel传递对象
     */
    public static final Creator<TrafficInfo> CREATOR = new Creator<TrafficInfo>() {
        @Override
        public TrafficInfo createFromParcel(Parcel source) {
            // Fields are read in write order: channel, traffic, then apCount as an int.
            TrafficInfo trafficInfo = new TrafficInfo();
            trafficInfo.setChannel(source.readString());
            trafficInfo.setTraffic(source.readString());
            trafficInfo.setApCount(source.readInt());
            return trafficInfo;
        }

        @Override
        public TrafficInfo[] newArray(int size) {
            return new TrafficInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getApCount() {
        return apCount;
    }

    public String getChannel() {
        return channel;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setApCount(int apCount) {
        this.apCount = apCount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    /**
     * Keep this order in step with createFromParcel. Because channel and traffic are both strings,
     * swapping them would not fail but would silently exchange the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channel);
        dest.writeString(this.traffic);
        dest.writeInt(this.apCount);
    }
}
