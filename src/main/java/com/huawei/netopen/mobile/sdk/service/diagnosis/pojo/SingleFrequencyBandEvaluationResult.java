package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.ICloudJSONObject;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Score of one evaluation group. The local JSON form keeps testDate in milliseconds; the cloud form
 * uses hyphenated keys and test-date in seconds, as ComprehensiveEvaluationResult reads it back.
 */
public class SingleFrequencyBandEvaluationResult implements Parcelable, ICloudJSONObject, IJSONObject {

    private long id;

    private int evaluationScore;

    private Date testDate;

    public SingleFrequencyBandEvaluationResult() {
        super();
    }

    /**
     * Reads the local JSON form written by toJSONObject. A missing id or score gives 0, and a
     * missing testDate leaves the date null.
     */
    public SingleFrequencyBandEvaluationResult(JSONObject jsonObject) {
        id = jsonObject.optLong("id");
        evaluationScore = jsonObject.optInt("evaluationScore");
        if (jsonObject.has("testDate")) {
            testDate = new Date(jsonObject.optLong("testDate"));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEvaluationScore(int evaluationScore) {
        this.evaluationScore = evaluationScore;
    }

    public void setTestDate(Date testDate) {
        this.testDate = testDate;
    }

    @Override
    public JSONObject toCloudJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("evaluation-score", evaluationScore);
            // test-date is in seconds; cloudJson2Instance multiplies it by 1000 again.
            if (null != testDate) {
                jsonObject.put("test-date", testDate.getTime() / 1000L);
            }
        } catch (JSONException e) {
            Logger2.error("SingleFrequencyBandEvaluationResult", "toCloudJSONObject JSONException");
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("evaluationScore", evaluationScore);
            if (null != testDate) {
                jsonObject.put("testDate", testDate.getTime());
            }
        } catch (JSONException e) {
            Logger2.error("SingleFrequencyBandEvaluationResult", "toJSONObject JSONException");
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order (id, score, date) must match createFromParcel. writeValue keeps a null date null.
        dest.writeLong(id);
        dest.writeInt(evaluationScore);
        dest.writeValue(testDate);
    }

    public static final Creator<SingleFrequencyBandEvaluationResult> CREATOR = new Creator<SingleFrequencyBandEvaluationResult>() {

        @Override
        public final SingleFrequencyBandEvaluationResult createFromParcel(Parcel in) {
            SingleFrequencyBandEvaluationResult result = new SingleFrequencyBandEvaluationResult();
            result.setId(in.readLong());
            result.setEvaluationScore(in.readInt());
            result.setTestDate((Date) in.readValue(Date.class.getClassLoader()));
            return result;
        }

        @Override
        public final SingleFrequencyBandEvaluationResult[] newArray(int size) {
            return new SingleFrequencyBandEvaluationResult[size];
        }
    };
}
