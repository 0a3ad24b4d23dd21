/*
 * Keeps the app's privacy statement up to date and decides whether the user must sign it. It asks
 * a consumer-app service for statement versions, downloads a newer statement as a zip into app
 * storage, unpacks it and records the first HTML page found. It builds the URL of either that page
 * or the bundled asset page for display, and at login it chooses between a server sign check and a
 * local signing prompt. Its methods share state only through AppPreferences keys: DOWNLOAD_VERSION
 * and DOWNLOAD_EN_URL after a download, LOCAL_VERSION for the locally signed app version, and the
 * two SIGN_PRIVACY keys from server records. Remote calls run on ThreadPools and report back
 * through callbacks. A download must have stored DOWNLOAD_EN_URL before queryNeedSign can ever
 * report that signing is needed.
 */
package com.huawei.netopen.homenetwork.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.data.StatementManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.AppVersion;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.utils.ZipUtil;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.PolicyDialog;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.consumerapp.IConsumerAppService;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.CommonSignPrivacyStatementResult;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedPrivacyStatementInfo;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedRecord;
import com.huawei.netopen.mobile.sdk.service.consumerapp.pojo.SignedStatementResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.homenetwork.setting.signature.SslHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jo.zain.zfiberwifi.R;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton, so the htmlFiles list and the service reference are shared by every
 * caller.
 */
public class PrivacyStatementManager {
    static final String TAG = PrivacyStatementManager.class.getSimpleName();

    /**
     * Preference key for the app version name whose bundled statement counts as signed.
     * checkPrivacySignStatus sets it on first run and after a successful local sign, and
     * loadPrivacyStatement sets it from the server record.
     */
    public static final String LOCAL_VERSION = "local_version";
    /**
     * Preference key for the canonical path of the first HTML file found after unzipping. Empty
     * means only the bundled asset page can be shown.
     */
    public static final String DOWNLOAD_EN_URL = "download_en_url";

    /**
     * Written only by saveSignRecord, together with SIGN_PRIVACY_TIME, from the server's signed
     * record.
     */
    public static final String SIGN_PRIVACY_VERSION = "sign_privacy_version";
    public static final String SIGN_PRIVACY_TIME = "sign_privacy_time";

    private static final String PRIVACY_ZIP_NAME = "privacy.zip";
    /**
     * Preference key for the statement version, set in downloadCommonPrivacyStatement once a first
     * download is started.
     */
    static final String DOWNLOAD_VERSION = "download_version";
    private static final PrivacyStatementManager instance = new PrivacyStatementManager();
    /**
     * Canonical paths gathered by collectHtmlFiles. The list lives on the singleton and is read
     * after each unzip.
     */
    private final List<String> htmlFiles = new ArrayList<>();
    /**
     * Looked up once, when the singleton is created, and reused for every remote call.
     */
    private final IConsumerAppService consumerAppService = HwNetopenMobileSDK.getService(IConsumerAppService.class);

    private PrivacyStatementManager() {

    }

    public static PrivacyStatementManager getInstance() {
        return instance;
    }

    /**
     * Runs on a pool thread and asks for the statement using the stored download version, or "1"
     * when none is stored. The result goes to PrivacyStatementHandler.
     */
    final void refreshPrivacyVersion() {
        ThreadPools.execute(() -> {
            String downloadVersion = AppPreferences.getString(DOWNLOAD_VERSION);
            String prePrivacyVersion = TextUtils.isEmpty(downloadVersion) ? "1" : downloadVersion;
            fetchPrivacyStatement(prePrivacyVersion, new PrivacyStatementHandler(this));
        });
    }

    /**
     * The activity is used only to work out the storage country. Both branches add the same
     * StroageCountry and CountryArea query parameters, with the page picked by the license
     * language.
     */
    public String buildPrivacyUrl(final Activity activity, final boolean isLocalZipFile) {

        String appCountryCode = AppPreferences.getString("SELECT_AREA_ID");
        String lang = LocaleUtils.getLicenseLanguage();

        String storageCountry = AreaUtils.getStorageCountry(activity, appCountryCode);

        String privacyUrl = "";
        if (isLocalZipFile) {
            privacyUrl = String.format("file:///android_asset/privacy/html/index_%s.html", lang);
            privacyUrl += "?StroageCountry=" + storageCountry + "&CountryArea=" + appCountryCode;
        } else {
            privacyUrl = "file://" + AppPreferences.getString(DOWNLOAD_EN_URL);

            // Keeps the downloaded directory but swaps the page for the current language. For
            // example, ".../privacy/html/index_en.html" with lang "fr" becomes
            // ".../privacy/html/index_fr.html?StroageCountry=..." A stored path without "index" is
            // returned as a bare file URL with no query.
            if (privacyUrl.contains("index")) {
                int num = privacyUrl.lastIndexOf("index");
                privacyUrl = privacyUrl.substring(0, num);
                privacyUrl = privacyUrl + "index_" + lang + ".html";
                privacyUrl = privacyUrl + "?StroageCountry=" + storageCountry + "&CountryArea=" + appCountryCode;
            }
        }

        return privacyUrl;
    }

    /**
     * Reads the bundled version file as one string, joining lines with no separator, parses it as
     * JSON and returns its local_privacy_version. A missing key yields "" from optString. An
     * IOException before the read completes leaves "", but a JSON parse error returns the raw file
     * text, because result already holds it.
     */
    public String readLocalVersionFromJs(Context context) {
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String line = "";
        String result = "";
        try {
            inputStream = context.getResources().getAssets().open("privacy/local_privacy_version.js");
            isr = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();

            JSONObject jsonObject = new JSONObject(result);
            result = jsonObject.optString("local_privacy_version");
            Logger2.info(TAG, "readVersionFormJs:result=" + result);
        } catch (IOException e) {
            Logger2.error(TAG, "readVersionFormJs:", e);
        } catch (JSONException e) {
            Logger2.error(TAG, "readVersionFormJs:", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the others
            // close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "readVersionFormJs:", e);
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "readVersionFormJs:", e);
                }

            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "readVersionFormJs:", e);
                }
            }
        }

        return result;
    }

    /**
     * Downloads the statement when no DOWNLOAD_VERSION or no downloaded page path is stored yet.
     * Otherwise later calls only log.
     */
    public void downloadCommonPrivacyStatement() {
        Logger2.info(TAG, "downloadPrivacyStatement");
        ThreadPools.execute(() -> {
            // The stored version is ignored while no downloaded page path exists, which forces a
            // first download. For example, DOWNLOAD_VERSION "2" with an empty DOWNLOAD_EN_URL
            // gives downloadVersion "" and prevVersion "1".
            String downloadVersion = TextUtils.isEmpty(AppPreferences.getString(DOWNLOAD_EN_URL))
                    ? "" : AppPreferences.getString(DOWNLOAD_VERSION);
            String prevVersion = TextUtils.isEmpty(downloadVersion) ? "1" : downloadVersion;

            consumerAppService.getCommonPrivacyStatement(prevVersion, new Callback<CommonSignPrivacyStatementResult>() {
                @Override
                public void handle(CommonSignPrivacyStatementResult commonSignPrivacyStatementResult) {
                    String latestVersion = commonSignPrivacyStatementResult.getLatestVersion();
                    String downloadUrl = commonSignPrivacyStatementResult.getDownloadUrl();
                    Logger2.info(TAG, "CommonPrivacyStatement version:" + latestVersion);
                    // Both values are needed: the URL to fetch and the version to store.
                    if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(latestVersion)) {
                        Logger2.info(TAG, "latestVersion and downloadUrl is null");
                        return;
                    }

                    try {
                        // Used only as a numeric check. A latest version such as "2.1" passes,
                        // while a non-numeric one throws and is logged by the catch, so nothing is
                        // downloaded.
                        Double.parseDouble(latestVersion);
                        if (TextUtils.isEmpty(downloadVersion)) {
                            Logger2.info(TAG, "first download");
                            // The download is asynchronous, so DOWNLOAD_VERSION is stored as soon
                            // as the request is enqueued, not when the files arrive.
                            downloadPrivacyHtml(downloadUrl);
                            AppPreferences.setString(DOWNLOAD_VERSION, latestVersion);
                        } else {
                            // Once a version is stored this branch only checks it and logs. No
                            // later version is fetched here even if latestVersion is higher.
                            Double.parseDouble(downloadVersion);
                            Logger2.info(TAG, "no need to download");
                        }
                    } catch (Exception e) {
                        Logger2.info(TAG, "version:" + latestVersion);
                        Logger2.error(TAG, "exception:" + e.getMessage());
                    }
                }

                @Override
                public void exception(ActionException e) {
                    Logger2.error(TAG, "getCommonPrivacyStatement,code:" + e.getErrorCode() + ",msg:" + e.getErrorMessage());
                }
            });
        });

    }

    /**
     * context must be an Activity because of the cast. The bundled page is shown while no
     * downloaded page path is stored. From login, the confirm button is the refuse action and logs
     * the user out.
     */
    public void showPrivacyDialog(Context context, boolean isFromLogin) {
        // The bundled page is used when DOWNLOAD_EN_URL is empty. The cast fails for a
        // non-Activity context.
        String url = buildPrivacyUrl((Activity) context, TextUtils.isEmpty(AppPreferences.getString(PrivacyStatementManager.DOWNLOAD_EN_URL)));

        PolicyDialog.PolicyBuilder builder = new PolicyDialog.PolicyBuilder(context).setUrl(url);
        if (isFromLogin) {
            // The cancel button has no listener, so it only closes the dialog.
            builder.setConfirmButton(context.getResources().getString(R.string.privacy_refuse),
                    (dialog, which) -> SessionManager.getInstance().logout(context)).setCancelButton(
                            context.getResources().getString(R.string.cancel), null);
        }

        builder.build(isFromLogin, false).show();
    }

    /**
     * Takes the server path when this is the first run, or when the app version is not above
     * LOCAL_VERSION or the download version. Only when the app version is above both is the user
     * prompted to sign the bundled statement. For example, local "1.0" with no download (so "1.0")
     * and app "1.1" gives the local path, while app "1.0" gives the server path.
     */
    public void checkPrivacySignStatus(final UIActivity activity, final LoginInfo info) {
        String localVersion = AppPreferences.getString(LOCAL_VERSION);
        String downloadVersion = AppPreferences.getString(DOWNLOAD_VERSION);
        String currentLocalVersion = BaseApplication.getInstance().getVersionName();
        // With nothing downloaded, the comparison against the download version repeats the one
        // against the local version.
        downloadVersion = TextUtils.isEmpty(downloadVersion) ? localVersion : downloadVersion;

        Logger2.info(TAG, "isNeedPrivacySign:localVersion=" + localVersion + " downloadVersion=" + downloadVersion
                + " currentLocalVersion=" + currentLocalVersion);

        if (TextUtils.isEmpty(localVersion)
                || (HomeNetworkUtils.compareVersion(currentLocalVersion, localVersion) <= 0
                        || HomeNetworkUtils.compareVersion(currentLocalVersion, downloadVersion) <= 0)) {

            if (TextUtils.isEmpty(localVersion)) {
                // Records a baseline on first run, so the next launch of the same version takes
                // the server path again instead of forcing a local sign.
                AppPreferences.setString(LOCAL_VERSION, currentLocalVersion);
            }

            queryNeedSign(needSign -> {
                activity.dismissLoadingDialog();
                if (needSign) {
                    // isInit is false here, so cancelling the prompt does not log the user out.
                    signPrivacy(activity, false, false, info, new SignedStatementHandler(this));
                } else {
                    LoginHelper.getInstance().completeLogin(activity, info);
                }
            });

            return;
        }

        activity.dismissLoadingDialog();
        // Local signing of the bundled statement. LOCAL_VERSION is only advanced on success, so a
        // failed sign is asked for again at the next login.
        signPrivacy(activity, true, true, info, new UiCallbacks.DefaultCallback<SignedStatementResult>() {
            @Override
            public void handle(SignedStatementResult signedStatementResult) {
                if (signedStatementResult.isSuccess()) {
                    AppPreferences.setString(LOCAL_VERSION, currentLocalVersion);
                }
            }
        });
    }

    /**
     * Shows a notice dialog. On confirm it requests the signed statement and then completes the
     * login whatever the result's success flag, before passing the result to callback. On cancel
     * it only logs out when isInit is true, which is the local-sign path.
     */
    private void signPrivacy(final UIActivity activity, final boolean isInit, final boolean isLocalSign,
            final LoginInfo info, final UiCallbacks.DefaultCallback<SignedStatementResult> callback) {
        DialogUtils.showNoticeDialog(activity, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                StatementManager.getInstance().requestSignedStatement(activity, isLocalSign,
                        new UiCallbacks.DefaultCallback<SignedStatementResult>() {
                            @Override
                            public void handle(SignedStatementResult result) {
                                LoginHelper.getInstance().completeLogin(activity, info);
                                callback.handle(result);
                            }
                        });
            }

            @Override
            public void cancel() {
                activity.dismissLoadingDialog();
                if (isInit)
                    SessionManager.getInstance().logout(activity);
            }
        });
    }

    /**
     * Checks whether the downloaded privacy statement still has to be signed.
     */
    public void queryNeedSign(SignCheckCallback callback) {
        // With no downloaded page only the bundled statement applies, so the answer is false
        // without a server call.
        if (TextUtils.isEmpty(AppPreferences.getString(PrivacyStatementManager.DOWNLOAD_EN_URL))) {
            Logger2.info(TAG, "DOWNLOAD_URL is empty,no need to sign");
            callback.onCheckResult(false);
            return;
        }

        fetchSignStatus(callback);
    }

    /**
     * Sends the app version code as the previous version. A non-empty signed version from the
     * server record overwrites LOCAL_VERSION, while a null info leaves it unchanged.
     */
    public void loadPrivacyStatement() {
        ThreadPools.execute(() -> fetchPrivacyStatement(String.valueOf(AppVersion.getVersionCode()),
                new UiCallbacks.DefaultCallback<SignedPrivacyStatementInfo>() {
                    @Override
                    public void handle(SignedPrivacyStatementInfo info) {
                        if (info != null) {
                            SignedRecord record = info.getSignedRecord();
                            String signedVersion = record.getSignedVersion();
                            if (!TextUtils.isEmpty(signedVersion)) {
                                AppPreferences.setString(LOCAL_VERSION, signedVersion);
                            }
                        }
                    }
                }));
    }

    /**
     * Picks the version to sign: the app version name for the bundled statement, otherwise the
     * downloaded statement version. It falls back to "1" when that version is empty.
     */
    public void consumerSignPrivacy(boolean isSignLocalPrivacy,
            Callback<SignedStatementResult> callback) {
        ThreadPools.execute(() -> {
            String version;
            if (isSignLocalPrivacy) {
                version = BaseApplication.getInstance().getVersionName();
            } else {
                version = AppPreferences.getString(DOWNLOAD_VERSION);
            }
            String signVersion = TextUtils.isEmpty(version) ? "1" : version;
            consumerAppService.consumerSignPrivacyStatement(signVersion, callback);
        });
    }

    /**
     * Marks the bundled statement as signed on the server. Either outcome is only logged, and no
     * preference changes.
     */
    public void recordSignedLocalPrivacy() {
        PrivacyStatementManager.getInstance().consumerSignPrivacy(true, new Callback<SignedStatementResult>() {
            @Override
            public void handle(SignedStatementResult signedStatementResult) {
                Logger2.info(TAG, "recordSignedLocalPrivacyStatement:isSuccess= %s", signedStatementResult.isSuccess());
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "recordSignedLocalPrivacyStatement", e);
            }
        });
    }

    /**
     * Fetches the zip with OkHttp, using a 10-second connect timeout, 20-second read and write
     * timeouts, and TLS settings from SslHelper. It writes the zip to
     * filesDir/privacy/privacy.zip, unzips it in place, deletes the zip and stores the first HTML
     * path found. Failures are only logged and leave DOWNLOAD_EN_URL unchanged.
     */
    private void downloadPrivacyHtml(String downloadUrl) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .hostnameVerifier(SslHelper.getInstance().hostnameVerifier())
                .sslSocketFactory(SslHelper.getInstance().socketFactory())
                .build();

        Request request = new Request.Builder().url(downloadUrl).get().build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.error(TAG, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200, including redirects that are not followed, ends the
                // attempt with no file written.
                if (200 != response.code()) {
                    response.close();
                    return;
                }
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                byte[] buffer = new byte[2048];
                int bytesRead;
                File dirs = new File(
                        BaseApplication.getInstance().getFilesDir().getCanonicalPath() + File.separator + "privacy");
                if (!dirs.exists()) {
                    // A failed mkdirs is only logged. The write below would then fail on a missing
                    // directory.
                    boolean dirsState = dirs.mkdirs();
                    Logger2.info(TAG, "getFilePath:state %s", dirsState);
                }

                try {
                    File zipFile = new File(dirs, PRIVACY_ZIP_NAME);
                    // When the target is rejected, nothing is written and the stored page path
                    // stays as it was.
                    if (!FileUtil.isValidFile(zipFile, false)) {
                        response.close();
                        return;
                    }
                    inputStream = response.body().byteStream();
                    outputStream = new FileOutputStream(zipFile);
                    // Copies the body in 2048-byte chunks until read returns -1.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    outputStream.flush();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger2.error(TAG, "close file error");
                        }
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                }

                String outputDirs = dirs.getCanonicalPath();
                String destPath = outputDirs + File.separator + PRIVACY_ZIP_NAME;
                // Unpacks into the same privacy directory, so the scan below also finds HTML left
                // there by earlier downloads.
                ZipUtil.unzip(destPath, outputDirs);
                FileUtil.deleteFileByPath(destPath);
                collectHtmlFiles(dirs.getCanonicalPath());

                // Index 0 is the first path collected, in the order listFiles returns, which has
                // no guaranteed sort.
                if (htmlFiles.size() != 0) {
                    Logger2.info(TAG, "download html success");
                    AppPreferences.setString(DOWNLOAD_EN_URL, htmlFiles.get(0));
                } else {
                    Logger2.info(TAG, "download html failed");
                }
            }
        });
    }

    /**
     * Walks the tree depth first and appends every file whose name ends in ".html",
     * case-sensitive, to htmlFiles. Missing or empty directories add nothing.
     */
    private void collectHtmlFiles(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        File[] tempList = file.listFiles();
        if (tempList == null || tempList.length == 0) {
            return;
        }

        int tempListLength = tempList.length;
        for (int index = 0; index < tempListLength; index++) {
            if (tempList[index].isDirectory()) {
                collectHtmlFiles(tempList[index].getCanonicalPath());
            } else {
                if (tempList[index].getName().endsWith(".html")) {
                    try {
                        htmlFiles.add(tempList[index].getCanonicalPath());
                    } catch (IOException e) {
                        Logger2.error(TAG, "find html file error!");
                    }
                }
            }
        }
    }

    /**
     * Needs signing when the server has no complete signed record. With a complete record, it
     * first saves the record and then needs signing only if the download version is above both the
     * signed and the local version. For example, download "3", signed "2" and local "2" gives
     * true, while signed "3" gives false. A failed call gives false.
     */
    private void fetchSignStatus(final SignCheckCallback callback) {
        ThreadPools.execute(() -> {
            // The stored value, even if empty, is used in the comparisons. Only the request uses
            // the "1" fallback.
            String downloadVersion = AppPreferences.getString(DOWNLOAD_VERSION);
            String prePrivacyVersion = TextUtils.isEmpty(downloadVersion) ? "1" : downloadVersion;

            String localVersion = TextUtils.isEmpty(AppPreferences.getString(LOCAL_VERSION))
                    ? BaseApplication.getInstance().getVersionName()
                    : AppPreferences.getString(LOCAL_VERSION);

            consumerAppService.getPrivacyStatement(prePrivacyVersion, new Callback<SignedPrivacyStatementInfo>() {
                @Override
                public void handle(SignedPrivacyStatementInfo statementInfo) {
                    SignedRecord record = statementInfo.getSignedRecord();
                    String timestamp = record.getSignedTime();

                    String signedVersion = record.getSignedVersion();

                    CommonSignPrivacyStatementResult result = statementInfo.getCommonSignPrivacyStatementResult();
                    Logger2.debug(TAG, "last versions is " + result.getLatestVersion());

                    if (!TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(signedVersion)) {
                        // The server time is read as epoch milliseconds before formatting.
                        long timestampValue = Long.parseLong(timestamp);
                        String formatTimestamp = HomeNetworkUtils.formatDateOrNow(new Date(timestampValue), null);

                        saveSignRecord(formatTimestamp, signedVersion);
                        // signing is needed only when the downloaded version is newer than the signed and the local one
                        if (HomeNetworkUtils.compareVersion(downloadVersion, signedVersion) > 0
                                && HomeNetworkUtils.compareVersion(downloadVersion, localVersion) > 0) {
                            Logger2.info(TAG, "there is new version need to sign");
                        } else {
                            Logger2.info(TAG, "no need to sign");
                            callback.onCheckResult(false);
                            return;
                        }
                    }

                    callback.onCheckResult(true);
                }

                @Override
                public void exception(ActionException exception) {
                    callback.onCheckResult(false);
                    Logger2.error(TAG, "getPrivacyStatement," + exception.toString());
                }
            });
        });

    }

    /**
     * Forwards both outcomes to callback, logging errors first. It runs on the caller's thread,
     * and the shown callers already run on ThreadPools.
     */
    private void fetchPrivacyStatement(String prePrivacyVersion,
            final com.huawei.netopen.mobile.sdk.Callback<SignedPrivacyStatementInfo> callback) {
        consumerAppService.getPrivacyStatement(prePrivacyVersion, new Callback<SignedPrivacyStatementInfo>() {
            @Override
            public void handle(SignedPrivacyStatementInfo statementInfo) {
                callback.handle(statementInfo);
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.error(TAG, "getPrivacyStatement," + exception.toString());
                callback.exception(exception);
            }
        });
    }

    /**
     * Stores the formatted sign time and version shown to the user. The only shown caller is
     * fetchSignStatus.
     */
    void saveSignRecord(String signedTime, String signedVersion) {
        AppPreferences.setString(SIGN_PRIVACY_TIME, signedTime);
        AppPreferences.setString(SIGN_PRIVACY_VERSION, signedVersion);
    }

    /**
     * needSign true means the user must be asked to sign the downloaded statement.
     */
    public interface SignCheckCallback {
        void onCheckResult(boolean needSign);
    }

}
