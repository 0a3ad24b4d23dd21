/*
 * Declares the asynchronous operations for segment speed testing: reading the test configuration,
 * starting, stopping and polling tests on a device, and saving and listing history records. Every
 * method returns void and hands its outcome to a Callback typed with the matching pojo, so a
 * caller sees results only inside that callback. Device operations take the device id as a
 * separate argument beside their parameter object, while the two record operations take only a
 * parameter object.
 */
package com.huawei.netopen.mobile.sdk.service.segment;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.ConfigManagementInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResultParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentSpeedResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestGetHistoryRecordParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSaveRecordParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSaveRecordResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSpeedRecordInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StartSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StartSegmentSpeedTestResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestResult;

import java.util.List;

/**
 * 分段测速服务
 */
public interface ISegmentTestSpeedService
{
    /*
     * 分段测速相关接口
     */    
    
    /**
     * 获取分段测速配置管理
     * @param callback
     */
    public void getSegmentSpeedTestConfigManagement(final Callback<ConfigManagementInfo> callback );
    
    /**
     * Starts a segment speed test for every entry in segmentParam. The device id is passed
     * separately from the parameters, and the outcome is delivered through the callback.
     */
    public void startSegmentSpeedTest(String deviceId,List<StartSegmentSpeedTestParam> segmentParam,final Callback<StartSegmentSpeedTestResult> callback);
    
    /**
     * Unlike the start call, stop takes one parameter object rather than a list, and it reports
     * through its own result type.
     */
    public void stopSegmentSpeedTest(String deviceId,StopSegmentSpeedTestParam segmentParam,final Callback<StopSegmentSpeedTestResult> callback);
    
    /**
     * Shares GetSegmentSpeedResultParam, which carries only a task id, with
     * getSegmentResultAndStatus, but delivers a list of per-test results instead of a single
     * object.
     */
    public void getSegmentSpeedTest(String deviceId,GetSegmentSpeedResultParam segmentParam,final Callback<List<GetSegmentSpeedResult>> callback);
    
    /**
     * Takes the same task-id parameter as getSegmentSpeedTest and delivers one SegmentSpeedResult
     * rather than a list.
     */
    public void getSegmentResultAndStatus(String deviceId,GetSegmentSpeedResultParam segmentParam,final Callback<SegmentSpeedResult> callback);
    
    
    /**
     * 保存分段测速历史记录
     * @param segmentParam
     * @param callback
     */
    public void saveSegmentSpeedTestRecord(SegmentTestSaveRecordParam segmentParam,final Callback<SegmentTestSaveRecordResult> callback );
    
    /**
     * 获取分段测速历史记录
     * @param segmentParam
     * @param callback
     */
    public void getSegmentSpeedTestHistoryRecord(SegmentTestGetHistoryRecordParam segmentParam,final Callback<List<SegmentTestSpeedRecordInfo>> callback );
}
