package com.huawei.netopen.homenetwork.setting.signature;

import android.content.Context;

import com.huawei.netopen.homenetwork.setting.model.FeedbackCategoryItem;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeleteFeedbackParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeleteFeedbackResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateType;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackQueryType;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetFeedbackDetailParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetFeedbackParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetUserFeedbacksResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackCategory;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * Class to manage Feedbacks Apis
 *
 */
public final class FeedbackHelper {
    /**
     * An array provides names of Feedback types.
     */
    private static final FeedbackCategoryItem[] FEEDBACK_TYPES =
            {new FeedbackCategoryItem(R.string.feedback_type_dev_problem, true, UserFeedbackCategory.DEVICE),
                    new FeedbackCategoryItem(R.string.feedback_type_net_problem, false, UserFeedbackCategory.NETWORK),
                    new FeedbackCategoryItem(R.string.feedback_type_ue_problem, false, UserFeedbackCategory.UE),
                    new FeedbackCategoryItem(R.string.feedback_type_others, false, UserFeedbackCategory.OTHERS)};

    /**
     * Only static helpers and shared static state; never instantiated.
     */
    private FeedbackHelper() {
    }

    /**
     * get type index by its value
     * @param context context
     * @param value value
     * @return type index
     */
    public static int getTypeIndex(Context context, String value) {
        // Compares against each type's label in the current locale, so the value must be a label
        // from the same locale, e.g. one returned by getFeedbackTypeNames.
        for (int i = 0; i < FEEDBACK_TYPES.length; i++) {
            if (context.getString(FEEDBACK_TYPES[i].getLabelRes()).equals(value)) {
                return i;
            }
        }

        // A value that matches no label, including null, falls back to index 0, the first type.
        return 0;
    }

    /**
     * get type label by category
     * @param category category
     * @return type label
     */
    public static int getTypeLabelByCategory(UserFeedbackCategory category) {
        // Returns the matching item's getLabelRes value, the same value passed to getString
        // elsewhere, not an array index.
        for (FeedbackCategoryItem item : FEEDBACK_TYPES) {
            if (item.getCategory() == category) {
                return item.getLabelRes();
            }
        }

        // A category not in the table, or null, yields the first item's value.
        return FEEDBACK_TYPES[0].getLabelRes();
    }

    /**
     * select feedback type
     * @param index index of the type
     */
    public static void selectType(int index) {
        // Selection lives in the shared static items. An index in range leaves exactly one item
        // selected; an out-of-range index clears them all.
        for (int i = 0; i < FEEDBACK_TYPES.length; i++) {
            FEEDBACK_TYPES[i].setSelected(i == index);
        }
    }

    /**
     * query feedbacks
     * @param pageNo pageNo
     * @param type type
     * @param callback callback
     */
    public static void queryFeedbacks(int pageNo, FeedbackQueryType type, Callback<GetUserFeedbacksResult> callback) {
        GetFeedbackParam param = new GetFeedbackParam();
        param.setQueryType(type);
        // Page size is fixed at 100 and pageNo is passed through unchanged.
        param.setPageSize(100);
        param.setPageNo(pageNo);
        HwNetopenMobileSDK.getService(ISystemService.class).getUserFeedbacks(param, callback);
    }

    /**
     * delete feedback
     * @param id id
     * @param callback callback
     */
    public static void deleteFeedback(String id, Callback<DeleteFeedbackResult> callback) {
        DeleteFeedbackParam param = new DeleteFeedbackParam();
        List<String> ids = new ArrayList<>();
        // The parameter takes a list, so a single id is wrapped in a one-element list.
        ids.add(id);
        param.setFeedbackIds(ids);
        HwNetopenMobileSDK.getService(ISystemService.class).deleteFeedback(param, callback);
    }

    /**
     * Evaluate feedback
     * @param feedbackId feedbackId
     * @param evaluateType evaluateType
     * @param callback callback
     */
    public static void evaluateFeedback(String feedbackId, EvaluateType evaluateType, Callback<EvaluateResult> callback) {
        EvaluateParam param = new EvaluateParam();
        param.setEvaluateType(evaluateType);
        param.setFeedbackId(feedbackId);
        HwNetopenMobileSDK.getService(ISystemService.class).evaluate(param, callback);
    }

    /**
     * Get feedback types
     * @return feedback types
     */
    public static FeedbackCategoryItem[] getFeedbackTypes() {
        // The clone is shallow. Callers can't reorder the shared array, but they get the same item
        // objects, including their selected flag.
        return FEEDBACK_TYPES.clone();
    }

    /**
     * Get feedback type names
     * @param context context
     * @return type names
     */
    public static String[] getFeedbackTypeNames(Context context) {
        // Names follow FEEDBACK_TYPES order, so a name's index here equals what getTypeIndex
        // returns for that name.
        String[] types = new String[FEEDBACK_TYPES.length];
        for (int i = 0; i < FEEDBACK_TYPES.length; i++) {
            types[i] = context.getString(FEEDBACK_TYPES[i].getLabelRes());
        }

        return types;
    }

    /**
     * query feedback detail
     * @param id id
     * @param callback callback
     */
    public static void queryFeedbackDetail(String id, Callback<UserFeedback> callback) {
        GetFeedbackDetailParam param = new GetFeedbackDetailParam();
        param.setFeedbackId(id);
        HwNetopenMobileSDK.getService(ISystemService.class).getFeedbackDetail(param, callback);
    }
}
