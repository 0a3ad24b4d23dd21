/*
 * Holds one traffic record: its time point, online time, and upload and download byte counts, all
 * as longs filled in by STATrafficDayDetail. It is Serializable, and every field has a setter, so
 * a record can be changed after construction.
 */
package com.huawei.netopen.homenetwork.dataservice.bo;

import java.io.Serializable;

public class STATrafficHourDetail implements Serializable {

    private static final long serialVersionUID = 1599852545419546638L;

    private long timePoint;

    private long onelineTime;

    private long upByte;

    private long downByte;

    /**
     * createTime is stored as the time point that STATrafficDayDetail sorts by.
     */
    public STATrafficHourDetail(long onelineTime, long createTime, long upByte, long downByte) {
        this.onelineTime = onelineTime;
        timePoint = createTime;
        this.upByte = upByte;
        this.downByte = downByte;
    }

    public long getDownByte() {
        return downByte;
    }

    public long getOnelineTime() {
        return onelineTime;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public long getUpByte() {
        return upByte;
    }

    public void setDownByte(long downByte) {
        this.downByte = downByte;
    }

    public void setOnelineTime(long onelineTime) {
        this.onelineTime = onelineTime;
    }

    public void setTimePoint(long createTime) {
        timePoint = createTime;
    }

    public void setUpByte(long upByte) {
        this.upByte = upByte;
    }

}
