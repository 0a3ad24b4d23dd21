/*
 * Saves the user's privacy-statement signing record once the signed-statement query returns.
 * handle reads the signed record and logs the latest version. Only when both the sign time and the
 * signed version are present does it turn the time into a formatted date and pass the date and
 * version to the owning PrivacyStatementManager.
 */
package com.huawei.netopen.homenetwork.main;

import android.text.TextUtils;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.CommonSignPrivacyStatementResult;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedPrivacyStatementInfo;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedRecord;

import java.util.Date;

class PrivacyStatementHandler extends UiCallbacks.DefaultCallback<SignedPrivacyStatementInfo> {
    final PrivacyStatementManager owner;

    PrivacyStatementHandler(PrivacyStatementManager manager) {
        this.owner = manager;
    }

    @Override
    public void handle(SignedPrivacyStatementInfo info) {
        SignedRecord signedRecord = info.getSignedRecord();
        String signedVersion = signedRecord.getSignedVersion();
        CommonSignPrivacyStatementResult statementResult = info.getCommonSignPrivacyStatementResult();
        Logger2.info(PrivacyStatementManager.TAG, "last versions is " + statementResult.getLatestVersion());
        // If either value is empty, nothing is saved and the manager keeps whatever record it
        // already had.
        if (!TextUtils.isEmpty(signedRecord.getSignedTime()) && !TextUtils.isEmpty(signedVersion)) {
            // The sign time is parsed as a count of milliseconds since the epoch, so a non-numeric
            // string throws NumberFormatException here.
            long signedTime = Long.parseLong(signedRecord.getSignedTime());
            String signedDate = HomeNetworkUtils.formatDateOrNow(new Date(signedTime), null);
            this.owner.saveSignRecord(signedDate, signedVersion);
        }

    }
}
