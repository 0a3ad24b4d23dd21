/*
 * Carries one self-check record (an id, a read flag, a timestamp and a list of SelfCheckItem
 * results) and moves it either through an Android Parcel or into an org.json object. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them. The item list goes
 * through SelfCheckItem's own CREATOR and toJSONObject. The timestamp is copied on the way in and
 * on the way out, so a caller's Date never shares state with the stored one.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统自检返回结果
 *
 */
public class SelfCheckResult implements Parcelable, IJSONObject {

    private static final String logTag = SelfCheckResult.class.getSimpleName();

    /**
     * 序列化以便Android Parcel传递对象
     */
    public static final Creator<SelfCheckResult> CREATOR = new Creator<SelfCheckResult>() {
        @Override
        public SelfCheckResult createFromParcel(Parcel source) {
            return new SelfCheckResult(source);
        }

        @Override
        public SelfCheckResult[] newArray(int size) {
            return new SelfCheckResult[size];
        }
    };

    /**
     * 记录Id
     */
    private String resultId;
    /**
     * 记录是否已读
     */
    private boolean acknowledge;
    /**
     * 时间
     */
    private Date dateTime;
    /**
     * 结果列表
     */
    private List<SelfCheckItem> selfCheckItemList;

    public SelfCheckResult() {
    }

    protected SelfCheckResult(Parcel in) {
        this.resultId = in.readString();
        // acknowledge travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.acknowledge = in.readByte() != 0;
        // A null date was written as 0, so it comes back as the epoch Date, not as null.
        this.dateTime = new Date(in.readLong());
        // This must stay the last read because writeToParcel writes the typed list last.
        this.selfCheckItemList = in.createTypedArrayList(SelfCheckItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getDateTime() {
        if (dateTime == null) {
            return null;
        }
        return new Date(dateTime.getTime());
    }

    public String getResultId() {
        return resultId;
    }

    public List<SelfCheckItem> getSelfCheckItemList() {
        return selfCheckItemList;
    }

    public boolean isAcknowledge() {
        return acknowledge;
    }

    public void setAcknowledge(boolean acknowledge) {
        this.acknowledge = acknowledge;
    }

    /**
     * A null argument is ignored, so the previous timestamp is kept rather than cleared.
     */
    public void setDateTime(Date dateTime) {
        if (dateTime != null) {
            this.dateTime = new Date(dateTime.getTime());
        }
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setSelfCheckItemList(List<SelfCheckItem> selfCheckItemList) {
        this.selfCheckItemList = selfCheckItemList;
    }

    @Override
    public JSONObject toJSONObject() {

        JSONObject object = new JSONObject();
        try {
            object.put("resultId", resultId);
            object.put("acknowledge", acknowledge);
            // A missing date is written to the JSON as 0.
            object.put("dateTime", dateTime == null ? 0 : dateTime.getTime());
            JSONArray jsonArray;
            // A null list and an empty list both produce an empty array, so selfCheckItemList
            // appears as [] rather than being left out.
            if (this.selfCheckItemList == null || this.selfCheckItemList.isEmpty()) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray();
                for (SelfCheckItem item : this.selfCheckItemList) {
                    jsonArray.put(item.toJSONObject());
                }
            }
            object.put("selfCheckItemList", jsonArray);
        } catch (JSONException e) {
            Logger2.error(logTag, String.valueOf(e));
        }
        return object;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: id string, flag byte, time as
        // long, then the typed list.
        dest.writeString(this.resultId);
        dest.writeByte((byte) (this.acknowledge ? 1 : 0));
        dest.writeLong(this.dateTime == null ? 0 : this.dateTime.getTime());
        dest.writeTypedList(this.selfCheckItemList);
    }
}
