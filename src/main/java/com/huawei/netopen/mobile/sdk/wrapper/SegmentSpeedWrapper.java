package com.huawei.netopen.mobile.sdk.wrapper;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.common.util.Base64Util;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResultParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestGetHistoryRecordParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSaveRecordParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StartSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestParam;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;

/**
 * Packets of the segment speed test. Start, status and stop are gateway commands in the same
 * header-plus-Base64 "Parameter" form as CmdWrapper's; the history and save calls go to the
 * platform as plain JSON.
 */
public final class SegmentSpeedWrapper {

    public static final String START_SEGMENT_SPEED_TEST = "START_SEGMENT_SPEED_TEST";

    public static final String GET_SEGMENT_SPEED_TEST_RESULT = "GET_SEGMENT_SPEED_TEST_RESULT";

    public static final String STOP_SEGMENT_SPEED_TEST = "STOP_SEGMENT_SPEED_TEST";

    private static final String LOG_TAG = SegmentSpeedWrapper.class.getName();

    private SegmentSpeedWrapper() {
    }

    /**
     * CmdWrapper's packet for the command with extra fields added to its command object.
     */
    private static JSONObject gatewayPacket(String command, String deviceId, JSONObject fields) {
        JSONObject packet = CmdWrapper.getGetCommond(command, deviceId);
        try {
            JSONObject commandJson = new JSONObject(Base64Util.decodeToString(packet.optString("Parameter")));
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                commandJson.put(key, fields.get(key));
            }
            packet.put("Parameter", Base64Util.encode(commandJson.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * START_SEGMENT_SPEED_TEST with "Segments", the parameters of each segment by field name.
     */
    public static JSONObject getStartSegmentSpeedPack(String deviceId, List<StartSegmentSpeedTestParam> params) {
        JSONObject fields = new JSONObject();
        try {
            fields.put("Segments", new JSONArray(JSON.toJSONString(params)));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return gatewayPacket(START_SEGMENT_SPEED_TEST, deviceId, fields);
    }

    /**
     * GET_SEGMENT_SPEED_TEST_RESULT for "TaskID".
     */
    public static JSONObject getGetSegmentSpeedPack(String deviceId, GetSegmentSpeedResultParam param) {
        JSONObject fields = new JSONObject();
        try {
            fields.put("TaskID", param.getTaskId());
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return gatewayPacket(GET_SEGMENT_SPEED_TEST_RESULT, deviceId, fields);
    }

    /**
     * STOP_SEGMENT_SPEED_TEST for "TaskID" and the segments in "IndexList".
     */
    public static JSONObject getStopSegmentSpeedPack(String deviceId, StopSegmentSpeedTestParam param) {
        JSONObject fields = new JSONObject();
        try {
            fields.put("TaskID", param.getTaskId());
            fields.put("IndexList", param.getIndexList());
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return gatewayPacket(STOP_SEGMENT_SPEED_TEST, deviceId, fields);
    }

    /**
     * Query of the history: mac, startTime and endTime (milliseconds since the epoch), limit,
     * offset, dimension and dimensionDeviceId.
     */
    public static JSONObject getSegmentSpeedTestHistoryRecord(SegmentTestGetHistoryRecordParam param) {
        JSONObject json = new JSONObject();
        try {
            json.put("mac", param.getMac());
            json.put("startTime", param.getStartTime().getTime());
            json.put("endTime", param.getEndTime().getTime());
            json.put("limit", param.getLimit());
            json.put("offset", param.getOffset());
            json.put("dimension", param.getDimension());
            json.put("dimensionDeviceId", param.getDimensionDeviceId());
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return json;
    }

    /**
     * The record to save: mac plus the record's fields by name (dimension, dimensionDeviceId,
     * testType, subRecordList).
     */
    public static JSONObject getSaveSegmentSpeedTestRecord(SegmentTestSaveRecordParam param) {
        JSONObject json = new JSONObject();
        try {
            if (param.getSegmentTestSpeedSaveRecordInfo() != null) {
                json = new JSONObject(JSON.toJSONString(param.getSegmentTestSpeedSaveRecordInfo()));
            }
            json.put("mac", param.getMac());
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return json;
    }
}
