package com.huawei.netopen.mobile.sdk.impl.service.segment;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResultParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentSpeedResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of a speed test run by the phone against a test server (STA-server test) instead of by
 * the gateway. This SDK has no test server of its own, so isNeedSTAServerTest and
 * isNeedRemoteTest are false: every test is started, queried and stopped on the gateway, and the
 * task map stays empty unless a start fills it.
 */
public final class STAServerTestSpeedService {

    private static final Map<String, String> TASK_ID_MAP = new ConcurrentHashMap<>();

    private static volatile boolean remoteRequest;

    private static volatile boolean testing;

    private static volatile boolean testStopped = true;

    private static volatile String taskTimeMills;

    private static volatile SegmentSpeedResult segmentSpeedResult = new SegmentSpeedResult();

    private static volatile GetSegmentSpeedResult getSegmentSpeedResult = new GetSegmentSpeedResult();

    private STAServerTestSpeedService() {
    }

    /**
     * Task ids handed out by a local start, mapped to the real task id ("" until one is bound).
     */
    public static Map<String, String> getTaskIdMap() {
        return TASK_ID_MAP;
    }

    public static boolean isNeedSTAServerTest() {
        return false;
    }

    public static boolean isNeedRemoteTest() {
        return false;
    }

    public static boolean isRemoteRequest() {
        return remoteRequest;
    }

    public static void setRemoteRequest(boolean isRemoteRequest) {
        remoteRequest = isRemoteRequest;
    }

    public static boolean isTesting() {
        return testing;
    }

    public static boolean isTestStopped() {
        return testStopped;
    }

    public static void setTaskTimeMills(String timeMills) {
        taskTimeMills = timeMills;
    }

    /**
     * Forgets the task ids, the results and the running state.
     */
    public static void reset() {
        TASK_ID_MAP.clear();
        testing = false;
        testStopped = true;
        taskTimeMills = null;
        segmentSpeedResult = new SegmentSpeedResult();
        getSegmentSpeedResult = new GetSegmentSpeedResult();
    }

    public static void startSegmentSpeedTest() {
        testing = true;
        testStopped = false;
    }

    public static SegmentSpeedResult getSegmentSpeedResult() {
        return segmentSpeedResult;
    }

    public static GetSegmentSpeedResult getGetSegmentSpeedResult() {
        return getSegmentSpeedResult;
    }

    /**
     * The result held for the task.
     */
    public static void getSegmentResultAndStatus(GetSegmentSpeedResultParam param, Callback<SegmentSpeedResult> callback) {
        callback.handle(segmentSpeedResult);
    }

    /**
     * Ends the running test.
     */
    public static void stopTest(StopSegmentSpeedTestParam param, Callback<StopSegmentSpeedTestResult> callback) {
        testing = false;
        testStopped = true;
        StopSegmentSpeedTestResult result = new StopSegmentSpeedTestResult();
        result.setSuccess(true);
        callback.handle(result);
    }
}
