/*
 * Submits the user's accept or decline of the privacy statement through PrivacyStatementManager
 * while showing a loading dialog. Both the success and failure paths dismiss the dialog and log
 * before handing the outcome to the caller's callback. A failure also shows a toast built from the
 * exception's error code. The class is a lazily created singleton with no other state.
 */
package app.data;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedStatementResult;

/**
 * 声明管理器，管理隐私声明的提交与处理
 */
public final class StatementManager {

    private static final String TAG = "i";

    private static volatile StatementManager instance;

    private StatementManager() {
    }

    /**
     * 获取单例
     */
    public static synchronized StatementManager getInstance() {
        if (instance == null) {
            instance = new StatementManager();
        }
        return instance;
    }

    /**
     * 请求签名声明授权
     */
    public void requestSignedStatement(final UIActivity activity, boolean isAccepted,
                                       final Callback<SignedStatementResult> callback) {
        // The loading dialog is shown before the request and dismissed in both callback paths, so
        // it never outlives the request.
        activity.showLoadingDialog();
        PrivacyStatementManager.getInstance().consumerSignPrivacy(isAccepted, new Callback<SignedStatementResult>() {
            @Override
            public void handle(SignedStatementResult result) {
                activity.dismissLoadingDialog();
                // The success flag is only logged; the result goes to the caller unchanged whether
                // or not signing succeeded.
                Logger2.info(TAG, "signedStatementResult:isSuccess= " + result.isSuccess());
                callback.handle(result);
            }

            @Override
            public void exception(ActionException exception) {
                activity.dismissLoadingDialog();
                ToastUtils.showToast(activity, ErrorCodes.getErrorMessage(exception.getErrorCode()));
                // Failures are shown as a toast and then passed on to the caller's callback.
                Logger2.info(TAG, "" + exception.getMessage());
                callback.exception(exception);
            }
        });
    }
}
