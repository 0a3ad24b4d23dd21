/*
 * Stand-in for the cloud platform's privacy-statement service of the consumer app (IConsumerAppService): the
 * versions of "privacyStatements" and the accounts' signatures ("privacySignatures") of the stand-in model; the
 * statement itself is downloaded from the stand-in server (StandIn.privacyStatementUrl).
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.consumerapp.IConsumerAppService;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.CommonSignPrivacyStatementResult;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedPrivacyStatementInfo;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedRecord;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedStatementResult;

import static standin.ServiceSupport.INVALID_PARAMETER;
import static standin.ServiceSupport.answer;
import static standin.ServiceSupport.fail;
import static standin.ServiceSupport.isEmpty;
import static standin.ServiceSupport.signedIn;
import static standin.ServiceSupport.succeed;

/**
 * The latest statement is the one with the highest version. A signature keeps the version and the time (epoch
 * milliseconds) of the account's last signing.
 */
final class ConsumerAppServiceStandIn implements IConsumerAppService {

    @Override
    public void getCommonPrivacyStatement(String version, Callback<CommonSignPrivacyStatementResult> callback) {
        HomeNetwork model = HomeNetwork.get();
        CommonSignPrivacyStatementResult result;
        synchronized (model) {
            result = latest(model);
        }
        answer(callback, result);
    }

    @Override
    public void getPrivacyStatement(String version, Callback<SignedPrivacyStatementInfo> callback) {
        HomeNetwork model = HomeNetwork.get();
        SignedPrivacyStatementInfo info = new SignedPrivacyStatementInfo();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            JSONObject signature = model.find(model.cloud(), "privacySignatures", "accountId",
                    account.getString("accountId"));
            SignedRecord record = new SignedRecord();
            if (signature != null) {
                record.setSignedVersion(signature.getString("version"));
                record.setSignedTime(signature.getString("time"));
            }
            info.setSignedRecord(record);
            info.setCommonSignPrivacyStatementResult(latest(model));
        }
        answer(callback, info);
    }

    @Override
    public void consumerSignPrivacyStatement(String version, Callback<SignedStatementResult> callback) {
        if (isEmpty(version)) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            JSONObject signature = model.find(model.cloud(), "privacySignatures", "accountId",
                    account.getString("accountId"));
            if (signature == null) {
                signature = new JSONObject();
                signature.put("accountId", account.getString("accountId"));
                model.array(model.cloud(), "privacySignatures").add(signature);
            }
            signature.put("version", version);
            signature.put("time", String.valueOf(System.currentTimeMillis()));
        }
        succeed(callback, new SignedStatementResult());
    }

    private static CommonSignPrivacyStatementResult latest(HomeNetwork model) {
        JSONObject latest = null;
        for (JSONObject statement : model.list(model.cloud(), "privacyStatements")) {
            if (latest == null || compareVersions(statement.getString("version"), latest.getString("version")) > 0) {
                latest = statement;
            }
        }
        CommonSignPrivacyStatementResult result = new CommonSignPrivacyStatementResult();
        if (latest != null) {
            result.setLatestVersion(latest.getString("version"));
            result.setDownloadUrl(StandIn.privacyStatementUrl(latest.getString("version")));
        }
        return result;
    }

    private static int compareVersions(String version1, String version2) {
        String[] parts1 = String.valueOf(version1).split("\\.");
        String[] parts2 = String.valueOf(version2).split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            long part1 = i < parts1.length ? number(parts1[i]) : 0;
            long part2 = i < parts2.length ? number(parts2[i]) : 0;
            if (part1 != part2) {
                return Long.compare(part1, part2);
            }
        }
        return 0;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
