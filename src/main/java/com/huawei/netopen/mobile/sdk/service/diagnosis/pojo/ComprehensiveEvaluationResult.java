/*
 * Holds a before-and-after Wi-Fi evaluation: a numeric id, a result id, user and device ids, an
 * optional floor plan, and up to two band results keyed by WiFiTestGroup. It can be built from
 * local camelCase JSON through the JSON constructor, or filled from hyphenated cloud JSON through
 * cloudJson2Instance. It is written back out with toJSONObject in the local form and with
 * toCloudJSONObject in the cloud form. In every JSON form the map keys travel as the enum names
 * DONE_BEFORE and DONE_AFTER. Parcel support writes and reads id, user info, the map and the
 * result id in one fixed order.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ICloudJSONObject;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComprehensiveEvaluationResult implements Parcelable, ICloudJSONObject, IJSONObject {
    
    private String evaluationResultId;
    
    private Long id;
    
    private WiFiTestFloorPlan floorPlanInfo;
    
    /**
     * Keyed by test group. The JSON constructor and cloudJson2Instance only ever fill DONE_BEFORE
     * and DONE_AFTER, so after them the map holds at most those two entries. A later entry for the
     * same group replaces the earlier one.
     */
    private Map<WiFiTestGroup, SingleFrequencyBandEvaluationResult> evaluationResultList;
    
    private ComprehensiveEvaluationUserInfo userInfo;
    
    /**
     * Leaves every field null, including userInfo and evaluationResultList, so callers that go on
     * to cloudJson2Instance or the serializers must set those first.
     */
    public ComprehensiveEvaluationResult() {
        super();
    }
    
    /**
     * 构造函数
     * @param jsonObject jsonObject
     */
    public ComprehensiveEvaluationResult(JSONObject jsonObject) {
        // optLong yields 0 when "id" is missing or not numeric, so id is never null after this
        // constructor.
        id = jsonObject.optLong("id");
        evaluationResultId = jsonObject.optString("evaluationResultId");
        // userInfo is always created here, so it is non-null afterwards; when "userInfo" is absent
        // both of its ids stay null.
        ComprehensiveEvaluationUserInfo userInfo = new ComprehensiveEvaluationUserInfo();
        if (jsonObject.optJSONObject("userInfo") != null) {
            userInfo.setUserId(jsonObject.optJSONObject("userInfo").optString("userId"));
            userInfo.setDeviceId(jsonObject.optJSONObject("userInfo").optString("deviceId"));
        }
        this.userInfo = userInfo;
        // The map is created even when "evaluationResultList" is missing, which leaves an empty
        // but non-null map.
        evaluationResultList = new HashMap<>();
        JSONObject evaluationResultListJson = jsonObject.optJSONObject("evaluationResultList");
        // Each group is looked up by its enum name, e.g. the key "DONE_BEFORE". A key whose value
        // is not a JSON object is skipped by the null check below.
        if (evaluationResultListJson != null
            && evaluationResultListJson.has(WiFiTestGroup.DONE_BEFORE.name())) {
            JSONObject singleFrequencyBandEvaluationResultJson = evaluationResultListJson
                .optJSONObject(WiFiTestGroup.DONE_BEFORE.name());
            if (singleFrequencyBandEvaluationResultJson != null) {
                SingleFrequencyBandEvaluationResult singleFrequencyBandEvaluationResult = new SingleFrequencyBandEvaluationResult(
                    singleFrequencyBandEvaluationResultJson);
                this.evaluationResultList.put(WiFiTestGroup.DONE_BEFORE, singleFrequencyBandEvaluationResult);
            }
        }
        if (evaluationResultListJson != null
            && evaluationResultListJson.has(WiFiTestGroup.DONE_AFTER.name())) {
            JSONObject singleFrequencyBandEvaluationResultJson = evaluationResultListJson
                .optJSONObject(WiFiTestGroup.DONE_AFTER.name());
            if (singleFrequencyBandEvaluationResultJson != null) {
                SingleFrequencyBandEvaluationResult singleFrequencyBandEvaluationResult = new SingleFrequencyBandEvaluationResult(
                    singleFrequencyBandEvaluationResultJson);
                this.evaluationResultList.put(WiFiTestGroup.DONE_AFTER, singleFrequencyBandEvaluationResult);
            }
        }
    }
    
    /**
     * Fills this instance from cloud JSON and returns it, so the call can be chained after
     * construction. A null argument returns the instance unchanged.
     */
    public ComprehensiveEvaluationResult cloudJson2Instance(JSONObject jsonObject) {
        if (null == jsonObject) {
            return this;
        }
        try {
            evaluationResultId = jsonObject.optString("evaluation-result-id");
            // User and device ids are copied only into an existing userInfo. On an instance made
            // with the no-arg constructor userInfo is null, so these ids are dropped.
            if (null != userInfo) {
                userInfo.setUserId(jsonObject.optString("user-id"));
                userInfo.setDeviceId(jsonObject.optString("device-id"));
            }
            // getJSONArray throws JSONException when "evaluation-group-lists" is missing or is not
            // an array. That exception is caught below, so the result id and user ids set above
            // are kept and no entries are added.
            JSONArray singleBandResults = jsonObject.getJSONArray("evaluation-group-lists");
            if (null != singleBandResults) {
                for (int i = 0; i < singleBandResults.length(); i++) {
                    JSONObject singleBandJson =  singleBandResults.getJSONObject(i);
                    String id = singleBandJson.optString("id");
                    String evaluationScore = singleBandJson.optString("evaluation-score");
                    long testDateSeconds = singleBandJson.optLong("test-date");
                    SingleFrequencyBandEvaluationResult singleFrequencyBandEvaluationResult = new SingleFrequencyBandEvaluationResult();
                    // An empty id becomes 0. A non-numeric id or score throws
                    // NumberFormatException, which ends the loop at that element; entries already
                    // put stay in the map.
                    singleFrequencyBandEvaluationResult.setId(StringUtils.isEmpty(id) ? Long.valueOf(0) : Long.parseLong(id));
                    singleFrequencyBandEvaluationResult.setEvaluationScore(Integer.parseInt(evaluationScore));
                    // test-date is given in seconds and Date wants milliseconds, e.g. 1600000000
                    // becomes 1600000000000 ms.
                    singleFrequencyBandEvaluationResult.setTestDate(new Date(testDateSeconds * 1000L));
                    if (null == evaluationResultList) {
                        evaluationResultList = new HashMap<>();
                    }
                    // An entry whose group is neither name is built and then discarded.
                    if (singleBandJson.optString("group").equals("DONE_BEFORE")) {
                        evaluationResultList.put(WiFiTestGroup.DONE_BEFORE, singleFrequencyBandEvaluationResult);
                    } else if (singleBandResults.getJSONObject(i).optString("group").equals("DONE_AFTER")) {
                        evaluationResultList.put(WiFiTestGroup.DONE_AFTER, singleFrequencyBandEvaluationResult);
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.error("ComprehensiveEvaluationResult", "cloudJson2Instance JSONException" + e.getMessage());
        }catch (NumberFormatException e) {
            Logger2.error("ComprehensiveEvaluationResult", "cloudJson2Instance NumberFormatException" + e.getMessage());
        }
        return this;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getEvaluationResultId() {
        return evaluationResultId;
    }
    
    public Map<WiFiTestGroup, SingleFrequencyBandEvaluationResult> getEvaluationResultList() {
        return evaluationResultList;
    }
    
    public WiFiTestFloorPlan getFloorPlanInfo() {
        return floorPlanInfo;
    }
    
    public Long getId() {
        return id;
    }
    
    public ComprehensiveEvaluationUserInfo getUserInfo() {
        return userInfo;
    }
    
    public void setEvaluationResultId(String evaluationResultId) {
        this.evaluationResultId = evaluationResultId;
    }
    
    public void setEvaluationResultList(Map<WiFiTestGroup, SingleFrequencyBandEvaluationResult> evaluationResultList) {
        this.evaluationResultList = evaluationResultList;
    }
    
    public void setFloorPlanInfo(WiFiTestFloorPlan floorPlanInfo) {
        this.floorPlanInfo = floorPlanInfo;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setUserInfo(ComprehensiveEvaluationUserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    /**
     * Builds the upload body {"evaluation-result": {...}} with the id, the user and device ids,
     * the logged-in account as test-user, and one array element per map entry tagged with its
     * group name. The map must be non-null because it is iterated without a check. Android's
     * JSONObject.put removes the key for a null value, so a null id is simply absent.
     */
    @Override
    public JSONObject toCloudJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject singleBandListJsonObject = new JSONObject();
            singleBandListJsonObject.put("id", id);
            if (null != userInfo) {
                singleBandListJsonObject.put("user-id", userInfo.getUserId());
                singleBandListJsonObject.put("device-id", userInfo.getDeviceId());
            }
            // test-user is read from the shared preference "account" at call time; it is not
            // stored on this object.
            singleBandListJsonObject.put("test-user", BaseSharedPreferences.getString("account"));
            JSONArray singleBandList = new JSONArray();
            for (Map.Entry<WiFiTestGroup, SingleFrequencyBandEvaluationResult> evaluationResult : evaluationResultList.entrySet()) {
                JSONObject singleBandJsonObject = evaluationResult.getValue().toCloudJSONObject();
                singleBandJsonObject.put("group", evaluationResult.getKey().name());
                singleBandList.put(singleBandJsonObject);
            }
            singleBandListJsonObject.put("evaluation-group-lists", singleBandList);
            jsonObject.put("evaluation-result", singleBandListJsonObject);
        } catch (JSONException e) {
            Logger2.error("SinglePointTestResult JSONException", e.getMessage());
        }
        return jsonObject;
    }
    
    /**
     * Writes the same camelCase keys the JSON constructor reads, with each group keyed by its enum
     * name, so the output can be fed back to that constructor. floorPlanInfo is written when
     * present, but the constructor does not read it. The map must be non-null.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("evaluationResultId", evaluationResultId);
            if (null != userInfo) {
                jsonObject.put("userInfo", userInfo.toJSONObject());
            }
            if (null != floorPlanInfo) {
                jsonObject.put("floorPlanInfo", floorPlanInfo.toJSONObject());
            }
            JSONObject evaluationResultListJson = new JSONObject();
            for (Map.Entry<WiFiTestGroup, SingleFrequencyBandEvaluationResult> evaluationResult : evaluationResultList.entrySet()) {
                evaluationResultListJson.put(evaluationResult.getKey().name(),
                    evaluationResult.getValue().toJSONObject());
            }
            jsonObject.put("evaluationResultList", evaluationResultListJson);
        } catch (JSONException e) {
            Logger2.error("SinglePointTestResult JSONException", e.getMessage());
        }
        return jsonObject;
    }
    
    /**
     * The write order here must match createFromParcel exactly: id, userInfo, map,
     * evaluationResultId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(userInfo);
        dest.writeMap(evaluationResultList);
        dest.writeString(evaluationResultId);
    }
    
    public static final Creator<ComprehensiveEvaluationResult> CREATOR = new Creator<ComprehensiveEvaluationResult>() {
        
        @Override
        public final ComprehensiveEvaluationResult createFromParcel(Parcel in) {
            ComprehensiveEvaluationResult result = new ComprehensiveEvaluationResult();
            // readValue returns null when a null id was written, so the id can come back null.
            result.setId((Long) in.readValue(Long.class.getClassLoader()));
            result.setUserInfo((ComprehensiveEvaluationUserInfo)in.readValue(ComprehensiveEvaluationUserInfo.class
                .getClassLoader()));
            // readHashMap restores the map using the band-result class loader, so its
            // SingleFrequencyBandEvaluationResult values can be recreated.
            result.setEvaluationResultList(in.readHashMap(SingleFrequencyBandEvaluationResult.class.getClassLoader()));
            result.setEvaluationResultId(in.readString());
            return result;
        }
        
        @Override
        public final ComprehensiveEvaluationResult[] newArray(int size) {
            return new ComprehensiveEvaluationResult[size];
        }
    };
}
