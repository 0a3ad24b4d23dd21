/*
 * Stand-in for the cloud platform's system service (ISystemService): cloud features, the user's feedback tickets
 * and the acceleration strategy, kept in the "cloud" section of the stand-in model.
 */
package standin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeleteFeedbackParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeleteFeedbackResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeviceAccState;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeviceAccStrategy;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DownloadFeedbackPicturesParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DownloadFeedbackPicturesResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateType;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluationThreshold;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackInfo;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetCloudFeatureParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetFeedbackDetailParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetFeedbackParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetUserFeedbacksResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackCategory;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackReply;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackStatus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.ServiceSupport.INVALID_PARAMETER;
import static standin.ServiceSupport.answer;
import static standin.ServiceSupport.fail;
import static standin.ServiceSupport.isEmpty;
import static standin.ServiceSupport.isModelGateway;
import static standin.ServiceSupport.signedIn;
import static standin.ServiceSupport.succeed;

/**
 * A feedback ticket keeps its screenshots (the zip the app sends) in the model, Base64-encoded, and hands them back
 * as a zip file in the app's cache folder.
 */
final class SystemServiceStandIn implements ISystemService {

    /** The name the feedback detail screen looks for in the path of the downloaded pictures. */
    private static final String PICTURES_ZIP = "feedback_image_temp.zip";

    /** Acceleration states as the strategy screen reads them: on, not offered, offered but off. */
    private static final int ACC_ENABLED = 1;

    private static final int ACC_DISABLED = 3;

    @Override
    public void getCloudFeature(Callback<Map<String, String>> callback) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            if (signedIn(model, callback) == null) {
                return;
            }
            answer(callback, features(model));
        }
    }

    @Override
    public void getCloudFeatureWithoutLogin(GetCloudFeatureParam param, Callback<Map<String, String>> callback) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            answer(callback, features(model));
        }
    }

    /** The "features" of the model by name; objects and arrays as JSON text. */
    private static Map<String, String> features(HomeNetwork model) {
        Map<String, String> features = new HashMap<>();
        JSONObject section = model.object(model.cloud(), "features");
        for (Map.Entry<String, Object> entry : section.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            features.put(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        return features;
    }

    @Override
    public void feedback(String deviceId, FeedbackInfo feedbackInfo, Callback<FeedbackResult> callback) {
        if (feedbackInfo == null || isEmpty(feedbackInfo.getDescription())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        FeedbackResult result = new FeedbackResult();
        String log = readBase64(feedbackInfo.getLogFileUrl());
        String pictures = readBase64(feedbackInfo.getScreenshotFileUrl());
        result.setLogSuccess(isEmpty(feedbackInfo.getLogFileUrl()) || log != null);
        result.setLogFailedReason(result.isLogSuccess() ? null : INVALID_PARAMETER);
        result.setScreenshotSuccess(isEmpty(feedbackInfo.getScreenshotFileUrl()) || pictures != null);
        result.setScreenshotFailedReason(result.isScreenshotSuccess() ? null : INVALID_PARAMETER);
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            JSONObject ticket = new JSONObject();
            ticket.put("ticketId", ServiceSupport.nextId(model, model.cloud(), "feedback", "ticketId", 40001));
            ticket.put("accountId", account.getString("accountId"));
            ticket.put("deviceMac", deviceId);
            ticket.put("type", feedbackInfo.getFeedbackCategory() == null ? UserFeedbackCategory.OTHERS.name()
                    : feedbackInfo.getFeedbackCategory().name());
            ticket.put("content", feedbackInfo.getDescription());
            ticket.put("contact", feedbackInfo.getPhone());
            ticket.put("time", ServiceSupport.now());
            ticket.put("state", UserFeedbackStatus.PENDING_REPLY.name());
            ticket.put("reply", null);
            ticket.put("hasLog", log != null);
            ticket.put("pictures", pictures);
            model.array(model.cloud(), "feedback").add(ticket);
        }
        answer(callback, result);
    }

    private static String readBase64(String path) {
        if (isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The signed-in account's tickets, newest first; pageNo counts from 0.
     */
    @Override
    public void getUserFeedbacks(GetFeedbackParam param, Callback<GetUserFeedbacksResult> callback) {
        HomeNetwork model = HomeNetwork.get();
        List<UserFeedback> feedbacks = new ArrayList<>();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            List<JSONObject> tickets = ticketsOf(model, account);
            tickets.sort((t1, t2) -> String.valueOf(t2.getString("time")).compareTo(String.valueOf(t1.getString("time"))));
            int size = param == null || param.getPageSize() <= 0 ? tickets.size() : param.getPageSize();
            int from = param == null ? 0 : Math.max(param.getPageNo(), 0) * size;
            for (int i = from; i < tickets.size() && i < from + size; i++) {
                feedbacks.add(userFeedback(tickets.get(i)));
            }
        }
        GetUserFeedbacksResult result = new GetUserFeedbacksResult();
        result.setUserFeedbackList(feedbacks);
        answer(callback, result);
    }

    @Override
    public void getFeedbackDetail(GetFeedbackDetailParam param, Callback<UserFeedback> callback) {
        HomeNetwork model = HomeNetwork.get();
        UserFeedback feedback;
        synchronized (model) {
            JSONObject ticket = ticket(model, param == null ? null : param.getFeedbackId(), callback);
            if (ticket == null) {
                return;
            }
            feedback = userFeedback(ticket);
        }
        answer(callback, feedback);
    }

    @Override
    public void deleteFeedback(DeleteFeedbackParam param, Callback<DeleteFeedbackResult> callback) {
        if (param == null || param.getFeedbackIds() == null || param.getFeedbackIds().isEmpty()) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            JSONArray all = model.array(model.cloud(), "feedback");
            for (JSONObject ticket : ticketsOf(model, account)) {
                if (param.getFeedbackIds().contains(ticket.getString("ticketId"))) {
                    all.remove(ticket);
                }
            }
        }
        succeed(callback, new DeleteFeedbackResult());
    }

    @Override
    public void evaluate(EvaluateParam param, Callback<EvaluateResult> callback) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject ticket = ticket(model, param == null ? null : param.getFeedbackId(), callback);
            if (ticket == null) {
                return;
            }
            if (param.getEvaluateType() == EvaluateType.RESOLVED) {
                ticket.put("state", UserFeedbackStatus.RESOLVED.name());
            }
        }
        succeed(callback, new EvaluateResult());
    }

    /**
     * Writes the ticket's screenshots to the app's cache folder; no path when the ticket has none.
     */
    @Override
    public void downloadFeedbackPictures(DownloadFeedbackPicturesParam param,
            Callback<DownloadFeedbackPicturesResult> callback) {
        HomeNetwork model = HomeNetwork.get();
        String pictures;
        String ticketId;
        synchronized (model) {
            JSONObject ticket = ticket(model, param == null ? null : param.getFeedbackId(), callback);
            if (ticket == null) {
                return;
            }
            pictures = ticket.getString("pictures");
            ticketId = ticket.getString("ticketId");
        }
        DownloadFeedbackPicturesResult result = new DownloadFeedbackPicturesResult();
        Context context = MobileSDKInitalCache.getInstance().getCtx();
        if (!isEmpty(pictures) && context != null) {
            File folder = new File(new File(context.getCacheDir(), "feedback"), ticketId);
            File zip = new File(folder, PICTURES_ZIP);
            try {
                Files.createDirectories(folder.toPath());
                Files.write(zip.toPath(), Base64.getDecoder().decode(pictures));
                result.setLocalPath(zip.getAbsolutePath());
            } catch (IOException | IllegalArgumentException e) {
                fail(callback, INVALID_PARAMETER, e.getMessage());
                return;
            }
        }
        answer(callback, result);
    }

    @Override
    public void queryEvaluationThreshold(Callback<EvaluationThreshold> callback) {
        answer(callback, new EvaluationThreshold());
    }

    /**
     * The acceleration state of each application type on the gateway ("acceleration" of the model).
     */
    @Override
    public void getAccStrategyState(String deviceId, Callback<List<DeviceAccState>> callback) {
        HomeNetwork model = HomeNetwork.get();
        List<DeviceAccState> states = new ArrayList<>();
        synchronized (model) {
            if (!isModelGateway(model, deviceId, callback)) {
                return;
            }
            for (Map.Entry<String, Integer> entry : accStates(model).entrySet()) {
                DeviceAccState state = new DeviceAccState();
                state.setAccApp(entry.getKey());
                state.setAccState(entry.getValue());
                states.add(state);
            }
        }
        answer(callback, states);
    }

    @Override
    public void setConsumerAccStrategy(String deviceId, List<DeviceAccStrategy> strategies,
            Callback<BaseResult> callback) {
        if (strategies == null || strategies.isEmpty()) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            if (!isModelGateway(model, deviceId, callback)) {
                return;
            }
            JSONObject acceleration = model.object(model.cloud(), "acceleration");
            JSONObject states = model.object(acceleration, "strategies");
            for (DeviceAccStrategy strategy : strategies) {
                states.put(strategy.getAccApp(), strategy.isEnable() ? ACC_ENABLED : ACC_DISABLED);
            }
        }
        succeed(callback, new BaseResult());
    }

    private static Map<String, Integer> accStates(HomeNetwork model) {
        Map<String, Integer> states = new LinkedHashMap<>();
        JSONObject acceleration = model.object(model.cloud(), "acceleration");
        JSONObject strategies = model.object(acceleration, "strategies");
        for (String app : strategies.keySet()) {
            states.put(app, strategies.getIntValue(app));
        }
        return states;
    }

    private static List<JSONObject> ticketsOf(HomeNetwork model, JSONObject account) {
        List<JSONObject> tickets = new ArrayList<>();
        for (JSONObject ticket : model.list(model.cloud(), "feedback")) {
            if (account.getString("accountId").equals(ticket.getString("accountId"))) {
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    /** The signed-in account's ticket; else the error is answered and null returned. */
    private static JSONObject ticket(HomeNetwork model, String ticketId, Callback<?> callback) {
        JSONObject account = signedIn(model, callback);
        if (account == null) {
            return null;
        }
        for (JSONObject ticket : ticketsOf(model, account)) {
            if (ticket.getString("ticketId").equals(ticketId)) {
                return ticket;
            }
        }
        fail(callback, INVALID_PARAMETER);
        return null;
    }

    /**
     * A ticket as the app sees it. The reply is always there (the list reads its time), empty until the ticket
     * is answered; a state "REPLIED" reads as answered but not resolved. The content comes behind the platform's
     * prefix, the ticket's number and category ("40001 NETWORK:"), which the list and the detail screen cut off.
     */
    private static UserFeedback userFeedback(JSONObject ticket) {
        UserFeedback feedback = new UserFeedback();
        feedback.setFeedbackId(ticket.getString("ticketId"));
        feedback.setFeedbackCategory(category(ticket.getString("type")));
        String content = ticket.getString("content");
        feedback.setContent(isEmpty(content) ? ""
                : ticket.getString("ticketId") + " " + feedback.getFeedbackCategory().name() + ":" + content);
        feedback.setDateTime(ServiceSupport.parseTime(ticket.getString("time")));
        feedback.setStatus(status(ticket.getString("state")));
        List<String> pictures = new ArrayList<>();
        if (!isEmpty(ticket.getString("pictures"))) {
            pictures.add(PICTURES_ZIP);
        }
        feedback.setPicUrlList(pictures);
        UserFeedbackReply reply = new UserFeedbackReply();
        reply.setContent(ticket.getString("reply"));
        reply.setDateTime(ServiceSupport.parseTime(ticket.getString("replyTime")));
        feedback.setReply(reply);
        return feedback;
    }

    private static UserFeedbackCategory category(String type) {
        for (UserFeedbackCategory category : UserFeedbackCategory.values()) {
            if (category.name().equalsIgnoreCase(type)) {
                return category;
            }
        }
        return UserFeedbackCategory.OTHERS;
    }

    private static UserFeedbackStatus status(String state) {
        for (UserFeedbackStatus status : UserFeedbackStatus.values()) {
            if (status.name().equalsIgnoreCase(state)) {
                return status;
            }
        }
        return isEmpty(state) ? UserFeedbackStatus.PENDING_REPLY : UserFeedbackStatus.UNRESOLVED;
    }
}
