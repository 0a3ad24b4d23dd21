/*
 * Callback contracts for account flows: one reports verify-code validity, arrival and errors, the
 * other delivers the results of a password verification, either plain or with token and
 * verify-type details.
 */
package com.huawei.netopen.homenetwork.setting.callback;

import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;

/**
 * 账号相关回调接口类
 *
 */
public interface AccountCallbacks {
    interface VerifyCodeCallback {
        void onStateChanged(boolean valid);

        void onVerifyCodeReceived(VerifyCode verifyCode);

        void onVerifyCodeError(String code, String description);
    }

    interface PasswordCallback {
        void onVerified(String userId, String currentPassword);

        void onVerifiedWithDetails(String tokenId, String verifyType, String detail, String prevValidateCode);
    }
}
