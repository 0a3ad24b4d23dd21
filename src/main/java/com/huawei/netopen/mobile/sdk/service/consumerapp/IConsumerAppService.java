package com.huawei.netopen.mobile.sdk.service.consumerapp;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.CommonSignPrivacyStatementResult;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedPrivacyStatementInfo;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedStatementResult;

/**
 * Privacy statement of the consumer app: the latest version, the user's signing record, and
 * signing a version.
 */
public interface IConsumerAppService {
    void consumerSignPrivacyStatement(String version, Callback<SignedStatementResult> callback);

    void getCommonPrivacyStatement(String version, Callback<CommonSignPrivacyStatementResult> callback);

    void getPrivacyStatement(String version, Callback<SignedPrivacyStatementInfo> callback);
}
