/*
 * Once signing a statement succeeds, asks the owning PrivacyStatementManager to refresh its
 * privacy version; the contents of the result are ignored.
 */
package com.huawei.netopen.homenetwork.main;

import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedStatementResult;

class SignedStatementHandler extends UiCallbacks.DefaultCallback<SignedStatementResult> {
    final PrivacyStatementManager owner;

    SignedStatementHandler(PrivacyStatementManager manager) {
        this.owner = manager;
    }

    @Override
    public void handle(SignedStatementResult result) {
        this.owner.refreshPrivacyVersion();
    }
}
