/*
 * Declares the platform calls for user feedback, cloud feature switches, Wi-Fi evaluation
 * thresholds and gateway acceleration. Every method returns void and hands its result, of the type
 * named in its Callback, to that callback. Calls whose first parameter is a String deviceId
 * address one gateway.
 */
package com.huawei.netopen.mobile.sdk.service.system;

import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeleteFeedbackParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeleteFeedbackResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeviceAccState;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeviceAccStrategy;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DownloadFeedbackPicturesParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DownloadFeedbackPicturesResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluationThreshold;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackInfo;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetCloudFeatureParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetFeedbackDetailParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetFeedbackParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetUserFeedbacksResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;

import java.util.List;
import java.util.Map;

/**
 * Platform service: cloud feature switches, user feedback and acceleration strategy.
 */
public interface ISystemService {
    /**
     * Asks the platform to remove the feedback whose ids are listed in param.
     */
    void deleteFeedback(DeleteFeedbackParam param, Callback<DeleteFeedbackResult> callback);

    /**
     * Fetches the pictures attached to the one feedback named in param.
     */
    void downloadFeedbackPictures(DownloadFeedbackPicturesParam param, Callback<DownloadFeedbackPicturesResult> callback);

    /**
     * Sends the user's rating of how one feedback was handled.
     */
    void evaluate(EvaluateParam param, Callback<EvaluateResult> callback);

    /**
     * Submits a report for the given gateway; the result gives the log and screenshot uploads
     * separately.
     */
    void feedback(String deviceId, FeedbackInfo feedbackInfo, Callback<FeedbackResult> callback);

    /**
     * Lists the acceleration state of the gateway's application types.
     */
    void getAccStrategyState(String deviceId, Callback<List<DeviceAccState>> callback);

    /**
     * Feature switches of the cloud platform, by name, for the signed-in user.
     */
    void getCloudFeature(Callback<Map<String, String>> callback);

    /**
     * Same switches as getCloudFeature, looked up by the account in param before sign-in.
     */
    void getCloudFeatureWithoutLogin(GetCloudFeatureParam param, Callback<Map<String, String>> callback);

    /**
     * Full detail of one feedback, by id.
     */
    void getFeedbackDetail(GetFeedbackDetailParam param, Callback<UserFeedback> callback);

    /**
     * One page of the user's feedback, chosen by param's scope, page number and size.
     */
    void getUserFeedbacks(GetFeedbackParam param, Callback<GetUserFeedbacksResult> callback);

    /**
     * Thresholds that the app passes on as JSON.
     */
    void queryEvaluationThreshold(Callback<EvaluationThreshold> callback);

    /**
     * Switches acceleration on or off for each application type in the list.
     */
    void setConsumerAccStrategy(String deviceId, List<DeviceAccStrategy> strategies, Callback<BaseResult> callback);
}
