package com.huawei.netopen.homenetwork.plugin.wifitest;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.data.SystemInfoCache;
import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.plugin.PluginWebViewActivity;
import com.huawei.netopen.homenetwork.plugin.util.FileUtils;
import com.huawei.netopen.homenetwork.plugin.util.WifiUiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jo.zain.zfiberwifi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final with a private constructor, so getInstance is the only way to reach the object; every
 * field below is process-wide state shared by all callers.
 */
public final class WifiTestManager
{
    private static final Pattern PATH_PATTERN = Pattern.compile(".*\\.+.*?/{1}");

    /**
     * Key of a roam run's own id, compared in deleteRoamTestResultList against each entry of the
     * request's id list.
     */
    private static final String RESULT_ID_KEY = "Id";

    /**
     * errorCode values are mostly strings ("0", "-1", "-2" or a longer code); deleteRoom and
     * modifyRoom put plain ints 0 and -1 once their validation has passed.
     */
    private static final String ERROR_CODE_KEY = "errorCode";

    private static final String DATA_KEY = "data";

    private static final String ERROR_MESSAGE_KEY = "errorMessage";

    private static final String EVALUATION_REPORT_KEY = "evaluationReport";

    /**
     * Room id; a request that brings its own keeps it, otherwise addRoom uses the current
     * millisecond clock, so generated ids are long timestamps.
     */
    private static final String ROOM_ID_KEY = "roomId";

    private static final String ROOM_NAME_KEY = "roomName";

    private static final String ROOM_TYPE_KEY = "roomType";

    /**
     * Tags each stored test result; getAllResultList and deleteResultList select results whose
     * saveType text equals the request's, and a request without one uses the empty string.
     */
    private static final String SAVE_TYPE_KEY = "saveType";

    /**
     * Identifies one stored test result; deleteResultList compares it as text against each entry
     * of testIdList.
     */
    private static final String TEST_ID_KEY = "testId";

    private static final String TEST_ID_LIST_KEY = "testIdList";

    /**
     * Key inside the account's setting object holding the address that startWifiTest pings.
     */
    private static final String PING_TARGET_KEY = "pingTarget";

    /**
     * Same text as RESULT_ID_KEY; here it names the array of ids in a deleteRoamTestResultList
     * request, while RESULT_ID_KEY names the field inside each stored roam run.
     */
    private static final String ID_KEY = "Id";

    private static final String TAG = "com.huawei.netopen.homenetwork.plugin.q.e";

    /**
     * addRoom refuses a new room once the account's list holds this many, so the list does not
     * grow past 20 through addRoom.
     */
    private static final int MAX_ROOMS = 20;

    /**
     * saveResult drops the oldest result before appending once the list holds this many, so a full
     * list stays at 50.
     */
    private static final int MAX_RESULTS = 50;

    /**
     * Cap on stored roam runs per account, applied by stopRoamTest the same way, oldest removed
     * first.
     */
    private static final int MAX_ROAM_RESULTS = 50;

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor has finished.
     */
    private static volatile WifiTestManager instance;

    /**
     * Application-wide context, used for the Wi‑Fi service, string resources and plug-in files, so
     * the singleton keeps no activity alive.
     */
    private final Context appContext;

    /**
     * Per-account key prefix, read once when the object is built and rebuilt by
     * refreshAccountKeys. For userAccount u1 and last_cloud_mac M it is u1_M; the same text is
     * also the key of the account's test-result list in wifiTestData.json.
     */
    private String accountPrefix = AppPreferences.getString("userAccount") + "_"
            + AppPreferences.getString("last_cloud_mac");

    /**
     * Key of the account's setting object, e.g. u1_Msetting; no separator is put after the prefix.
     */
    private String settingKey = accountPrefix + "setting";

    /**
     * Key of the account's roam-run array; it equals accountPrefix but lives in
     * wifiRoamTestData.json, so it does not collide with the result list in wifiTestData.json.
     */
    private String roamKey = accountPrefix;

    /**
     * Key of the account's room array in wifiTestData.json, e.g. u1_MroomList.
     */
    private String roomListKey = accountPrefix + "roomList";

    /**
     * Raised by updateDestMac when both the BSSID and the SSID differ from the source;
     * startWifiTest reports it as state when it refuses a test, and resetWifiChanged or
     * setWifiChanged set it back.
     */
    private boolean wifiChanged = false;

    /**
     * True from the moment updateDestMac (or setSwitching) marks a new BSSID until the next
     * startWifiTest or startRoamTest that gets past its disconnect checks has built the Switch
     * record.
     */
    private boolean switching = false;

    /**
     * Address to ping; set by setPingTarget or refreshGatewayPingTarget and copied into a new
     * setting by getSetting, while modifySetting leaves this field as it was.
     */
    private String pingTarget;

    /**
     * Grows by 2 on each startRoamTest call and drops to 0 once it passes 5, so at the check it
     * reads 2, 4, then 6 and is reset.
     */
    private int pingCount;

    private int lostCount;

    /**
     * Name and BSSID of the access point the current roam segment started on; when empty, a Switch
     * record falls back to the current reading.
     */
    private String srcName;

    private String srcMac;

    /**
     * BSSID and name of the access point updateDestMac found after a change; once a Switch record
     * is built they become the new source and are cleared.
     */
    private String destMac;

    private String destName;

    /**
     * Start of the current switch, set by the caller. A Switch record's useTime is endTime minus
     * startTime, e.g. 1000 and 3500 give 2500, and getCurrentWifiInfoForDistributed measures its
     * 10-second grace period from this value.
     */
    private long startTime;

    /**
     * Put into the Switch record as time; callers set it with setEndTime.
     */
    private long endTime;

    /**
     * Switch counter of a roam run: startRoamTest adds 1 on each call made while switching,
     * startWifiTest reports it without changing it, and stopRoamTest resets it to 0.
     */
    private int pingIndex;

    /**
     * In-memory copy of wifiTestData.json. getRoomList and loadTestData load it from disk before
     * it is used, and every save writes this whole object back to the file.
     */
    private JSONObject testData;

    /**
     * In-memory copy of wifiRoamTestData.json; getRoamTestResultList and deleteRoamTestResultList
     * load it when null, while stopRoamTest replaces it with a fresh read of the file on every
     * call.
     */
    private JSONObject roamTestData;

    /**
     * Last reading that had a BSSID while no switch was pending; the test calls show it in place
     * of a reading taken during a switch or without a BSSID.
     */
    private JSONObject cachedWifiInfo = new JSONObject();

    /**
     * Fetched from the system on first use by any of the three Wi‑Fi readers and kept afterwards.
     */
    private WifiManager wifiManager;

    /**
     * Set by updateDestMac when the SSID differs from srcName; the next startWifiTest answers
     * 100104 and clears it, so that refusal happens once per change.
     */
    private boolean wifiChangedFlag;

    /**
     * RSSI at the source, refreshed by each startRoamTest call made outside a switch when
     * connection info is available, so a Switch record shows the last value read before the
     * change.
     */
    private int srcRssi;

    /**
     * RSSI read by the startRoamTest call that builds the Switch record.
     */
    private int destRssi;

    /**
     * Whether the SSID seen by updateDestMac matched srcName; startWifiTest answers switchFlag
     * True only when this and switching are both set.
     */
    private boolean ssidSame;

    /**
     * BaseApplication must be set up before the first getInstance call, since the context is taken
     * from it here.
     */
    private WifiTestManager()
    {
        appContext = BaseApplication.getInstance().getApplicationContext();
    }

    /**
     * Returns the entries whose saveType text equals saveType, in order and as the same entry
     * objects. An empty input is handed back as is, and if an entry is not a JSON object the
     * getJSONObject failure is logged and the unfiltered input is returned. Example: saveType "1"
     * over [{saveType:"1"},{saveType:"2"},{}] keeps only the first; saveType "" keeps only the
     * third, since optString yields "" for a missing key.
     */
    private JSONArray filterBySaveType(String saveType, JSONArray wifiInfo)
    {
        JSONArray saveTypeResult = new JSONArray();
        try
        {
            if (wifiInfo.length() == 0)
            {
                return wifiInfo;
            }
            for (int i = 0; i < wifiInfo.length(); i++)
            {
                JSONObject entry = wifiInfo.getJSONObject(i);
                if (saveType.equals(entry.optString(SAVE_TYPE_KEY)))
                {
                    saveTypeResult.put(entry);
                }
            }
            wifiInfo = saveTypeResult;
        }
        catch (JSONException e)
        {
            Logger2.error(TAG, "getSaveTypeData JSONException ", e);
        }

        return wifiInfo;
    }

    /**
     * Reads the link into BSSID, SSID without quotes, linkedSpeed, RSSI and frequency. Wi‑Fi not
     * enabled or an empty SSID gives {state:false}; no WifiManager or no connection info gives an
     * empty object. Callers treat state false as disconnected and an empty BSSID as nothing to
     * record.
     */
    private JSONObject getCurrentWifiInfo(Context context)
    {
        JSONObject jsonObject = new JSONObject();
        if (wifiManager == null)
        {
            wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiManager != null)
        {
            try
            {
                int wifiState = wifiManager.getWifiState();
                if (WifiManager.WIFI_STATE_ENABLED == wifiState)
                {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info == null)
                    {
                        Logger2.warn(TAG, "getCurrentWifiInfo  is null");
                        return new JSONObject();
                    }
                    String bssid = info.getBSSID();
                    String ssid = info.getSSID();

                    Logger2.debug(TAG ,"getCurrentWifiInfo:ssid=" + ssid);
                    if (TextUtils.isEmpty(ssid))
                    {
                        jsonObject.put("state", false);
                        return jsonObject;
                    }

                    // strip the surrounding quotes
                    ssid = ssid.substring(1, ssid.length() - 1);

                    // WifiInfo reports link speed in Mbps.
                    int linkSpeed = info.getLinkSpeed();
                    int rssi = info.getRssi();
                    int frequency = 0;
                    // WifiInfo.getFrequency exists from API 21; before that the frequency comes
                    // from the first scan result whose SSID equals the unquoted name, and stays 0
                    // when none matches.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        frequency = info.getFrequency();
                    }
                    else
                    {
                        List<ScanResult> scanResults = wifiManager.getScanResults();
                        Iterator<ScanResult> iterator = scanResults.iterator();
                        while (iterator.hasNext())
                        {
                            ScanResult result = iterator.next();
                            if (StringUtils.isEqual(result.SSID, ssid))
                            {
                                frequency = result.frequency;
                                break;
                            }
                        }
                    }
                    jsonObject.put("BSSID", bssid);
                    jsonObject.put("SSID", ssid);
                    jsonObject.put("linkedSpeed", linkSpeed);
                    jsonObject.put("RSSI", rssi);
                    jsonObject.put("frequency", frequency);
                }
                else
                {
                    jsonObject.put("state", false);
                }
            }
            catch (JSONException e)
            {
                Logger2.warn(TAG, "getCurrentWifiInfo JSONException");
            }
        }

        return jsonObject;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from creating two objects.
     */
    public static WifiTestManager getInstance()
    {
        if (null == instance)
        {
            synchronized (WifiTestManager.class)
            {
                if (null == instance)
                {
                    instance = new WifiTestManager();
                }
            }
        }

        return instance;
    }

    /**
     * Answers SSID and a band label for the page. Frequencies strictly between 4900 and 5900 MHz
     * read as 5G, e.g. 5180 gives 5G and 2437 gives the wifi_24g string. An empty reading (no
     * connection info) carries no state key, so it still answers 0 with an empty SSID and the 2.4G
     * label.
     */
    public JSONObject getConnectWiFi()
    {
        JSONObject result = new JSONObject();
        JSONObject wifiInfo = getCurrentWifiInfo(appContext);

        try
        {
            if (wifiInfo.has("state") && !wifiInfo.optBoolean("state"))
            {
                result.put(ERROR_CODE_KEY, "100105");
                result.put(ERROR_MESSAGE_KEY, "手机未连接WiFi");
                Logger2.warn(TAG, "getConnectWiFi failed, no wifi");
                return result;
            }

            int frequency = wifiInfo.optInt("frequency");
            JSONObject data = new JSONObject();
            data.put("SSID", wifiInfo.optString("SSID"));
            String radio = (frequency > 4900 && frequency < 5900) ? "5G" : appContext.getString(R.string.wifi_24g);
            data.put("RadioType", radio);
            result.put(ERROR_CODE_KEY, "0");
            result.put(DATA_KEY, data);
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "getConnectWiFi JSONException");
        }
        return result;
    }

    /**
     * validateAddRoom has already checked name and type, rejected a duplicate name and made sure
     * testData and its room list exist, which is why the list below is used without a null check.
     * The request object itself is stored and returned, so an id added here shows in the answer.
     */
    public JSONObject addRoom(JSONObject roomData)
    {
        JSONObject result = new JSONObject();
        if (!validateAddRoom(roomData, result))
        {
            return result;
        }

        try
        {
            JSONArray roomList = testData.optJSONArray(roomListKey);
            // With 20 rooms already stored the 21st is refused with 100103 and nothing is written.
            if (roomList.length() >= MAX_ROOMS)
            {
                result.put(ERROR_CODE_KEY, "100103");
                result.put(ERROR_MESSAGE_KEY, "房间最多20个，已达上限");
                Logger2.warn(TAG, "addRoom failed, room size exceed the upper limit");
                return result;
            }
            if (!roomData.has(ROOM_ID_KEY))
            {
                long roomId = System.currentTimeMillis();
                roomData.put(ROOM_ID_KEY, roomId);
            }
            roomList.put(roomData);
            // The whole testData object, holding the keys of every account, is written back. The
            // room is already in the in-memory list at this point, so after a failed save later
            // calls in this process still see it.
            if (FileUtils.savePluginData(appContext, "wifiTestData.json", testData))
            {
                result.put(ERROR_CODE_KEY, "0");
                result.put(DATA_KEY, roomData);
            }
            else
            {
                result.put(ERROR_CODE_KEY, "-1");
                result.put(ERROR_MESSAGE_KEY, "interface error");
                Logger2.warn(TAG, "addRoom failed, save failed");
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "addRoom JSONException, save failed");
        }

        return result;
    }

    public void setEndTime(long time)
    {
        endTime = time;
    }

    /**
     * Also points PingScheduler at the new target so later samples use it; the saved setting in
     * wifiTestData.json is left as it was.
     */
    public void setPingTarget(String url)
    {
        this.pingTarget = url;
        PingScheduler.getInstance().setTargetUrl(url);
    }

    public void setWifiChanged(boolean isWifiChanged)
    {
        this.wifiChanged = isWifiChanged;
    }

    public String getPingTarget()
    {
        return pingTarget;
    }

    /**
     * Removes each evaluation report whose testType and userIdentity both equal the request's and
     * rewrites the array to AppPreferences. Example: reports (A,u1), (A,u2), (B,u1) and request
     * (A,u1) leave (A,u2) and (B,u1). Missing request fields read as "", so they match reports
     * that lack those fields. A stored string that fails to parse is logged and the answer carries
     * no errorCode.
     */
    public JSONObject deleteAllReports(JSONObject params)
    {
        JSONObject result = new JSONObject();
        try
        {
            String type = params.optString("testType");
            String name = params.optString("userIdentity");
            String storedReport = AppPreferences.getString(EVALUATION_REPORT_KEY);
            JSONArray evaluationReport = TextUtils.isEmpty(storedReport) ? new JSONArray() : new JSONArray(storedReport);
            JSONArray data = new JSONArray();
            // With nothing stored, "[]" is written, so later reads parse an empty array.
            if (evaluationReport.length() == 0)
            {
                AppPreferences.setString(EVALUATION_REPORT_KEY, data.toString());
                result.put(ERROR_CODE_KEY, "0");
                return result;
            }
            else
            {
                for (int i = 0; i < evaluationReport.length(); i++)
                {
                    if (!(type.equals(evaluationReport.optJSONObject(i).optString("testType"))
                            && name.equals(evaluationReport.optJSONObject(i).optString("userIdentity"))))
                    {
                        data.put(evaluationReport.optJSONObject(i));
                    }
                }
                AppPreferences.setString(EVALUATION_REPORT_KEY, data.toString());
                result.put(ERROR_CODE_KEY, "0");
            }
        }
        catch (JSONException e)
        {
            Logger2.error(TAG, "delAllReport JSONException", e);
        }
        return result;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long time)
    {
        startTime = time;
    }

    public boolean isSwitching()
    {
        return switching;
    }

    public void setSwitching(boolean flag)
    {
        this.switching = flag;
    }

    /**
     * Takes the default gateway from the DHCP lease, converted to dotted text by
     * NetworkUtils2.intToIpAddress, and makes it the ping target. With no DHCP info the previous
     * target is returned unchanged. Unlike setPingTarget, PingScheduler is not told of the new
     * target here.
     */
    public String refreshGatewayPingTarget()
    {
        WifiManager wm = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wm.getDhcpInfo();
        if (dhcpInfo != null)
        {
            pingTarget = NetworkUtils2.intToIpAddress(dhcpInfo.gateway);
        }
        return pingTarget;
    }

    /**
     * Removes the stored evaluation reports whose recordId equals the request's and rewrites the
     * array. The stored string is parsed without an emptiness check, so a string that is not a
     * JSON array ends in the logged JSONException and an answer without errorCode.
     */
    public JSONObject deleteReport(JSONObject report)
    {
        JSONObject result = new JSONObject();
        try
        {
            String reportId = report.optString("recordId");
            JSONArray evaluationReport = new JSONArray(AppPreferences.getString(EVALUATION_REPORT_KEY));
            for (int i = 0; i < evaluationReport.length(); i++)
            {
                if (reportId.equals(evaluationReport.optJSONObject(i).optString("recordId")))
                {
                    evaluationReport.remove(i);
                }
            }
            AppPreferences.setString(EVALUATION_REPORT_KEY, evaluationReport.toString());
            result.put(ERROR_CODE_KEY, "0");
        }
        catch (JSONException e)
        {
            Logger2.error(TAG, "delReport JSONException", e);
        }
        return result;
    }

    /**
     * Loads the page's text resources: the current page URL is trimmed to its base folder with
     * PATH_PATTERN, LocaleUtils appends the file for the saved LanguageType, and
     * resource/resource.properties under the same base is used when that file is absent. Every key
     * and value of the loaded file goes into data.
     */
    public JSONObject getResourceProperties()
    {
        JSONObject result = new JSONObject();
        String resourcePath = PluginWebViewActivity.getCurrentUrl();
        Locale locale = LocaleUtils.toLocale(AppPreferences.getString("LanguageType"));
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Matcher matcher = PATH_PATTERN.matcher(resourcePath);
        if (matcher.find())
        {
            resourcePath = matcher.group();
        }
        String propertiesPath = resourcePath + LocaleUtils.getResourcePath(resourcePath, language, country);
        File file = new File(propertiesPath);
        if (!file.exists())
        {
            propertiesPath = resourcePath + "resource/resource.properties";
        }

        Properties props = new Properties();
        BufferedReader br = null;
        try
        {
            // Read through a UTF-8 reader, since Properties.load on a plain InputStream would
            // assume ISO-8859-1.
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(propertiesPath), StandardCharsets.UTF_8);
            br = new BufferedReader(inputStreamReader);
            props.load(br);
            Set<?> set = props.keySet();
            Iterator<?> iterator = set.iterator();
            JSONObject data = new JSONObject();
            while (iterator.hasNext())
            {
                String key = (String)iterator.next();
                data.put(key, props.getProperty(key));
            }
            result.put(ERROR_CODE_KEY, "0");
            result.put(DATA_KEY, data);
        }
        catch (IOException e)
        {
            // A missing or unreadable file answers 100101.
            Logger2.warn(TAG, "getResource IOException");
            try
            {
                result.put(ERROR_CODE_KEY, "100101");
                result.put(ERROR_MESSAGE_KEY, "无数据");
            }
            catch (JSONException e1)
            {
                Logger2.warn(TAG, "getResource JSONException, 100101");
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "getResource JSONException");
        }
        finally
        {
            // br is null when opening the stream failed, so nothing is closed then; otherwise
            // closing br also closes the streams under it.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    Logger2.warn(TAG, "IOException");
                }
            }
        }
        return result;
    }

    /**
     * Deletes test results of the account. An empty testIdList removes all results of the given
     * saveType and keeps the rest, e.g. saveType "2" over types 1, 2, 2 leaves the type-1 entry; a
     * non-empty list removes entries whose testId matches one of the ids. A missing testIdList
     * answers -2 before anything is written.
     */
    public JSONObject deleteResultList(JSONObject params)
    {
        JSONObject result = new JSONObject();
        loadTestData();
        if (testData == null)
        {
            testData = new JSONObject();
        }

        try
        {
            JSONArray testIdList = params.optJSONArray(TEST_ID_LIST_KEY);
            String saveType = params.optString(SAVE_TYPE_KEY);
            JSONArray wifiInfo = testData.optJSONArray(accountPrefix);
            // When the account has no results yet, a detached empty array is used, so the id
            // branch finds nothing and the file is rewritten unchanged.
            if (wifiInfo == null)
            {
                wifiInfo = new JSONArray();
            }
            if (testIdList == null)
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param error");
                Logger2.warn(TAG, "deleteResultList failed, param error");
                return result;
            }

            if (testIdList.length() == 0)
            {
                JSONArray wifiNewInfo = new JSONArray();
                for(int i = 0 ; i < wifiInfo.length(); i++)
                {
                    JSONObject object = wifiInfo.optJSONObject(i);
                    if (!saveType.equals(object.optString(SAVE_TYPE_KEY)))
                    {
                        wifiNewInfo.put(object);
                    }
                }
                // A new array replaces the old one under accountPrefix, whereas the id branch
                // below removes entries from the stored array in place.
                testData.put(accountPrefix, wifiNewInfo);
            }
            else
            {
                for (int i = 0; i < testIdList.length(); i++)
                {
                    for (int j = 0; j < wifiInfo.length(); j++)
                    {
                        JSONObject entry = wifiInfo.optJSONObject(j);
                        if (entry.optString(TEST_ID_KEY).equals(testIdList.optString(i)))
                        {
                            wifiInfo.remove(j);
                        }
                    }
                }
            }
            if (FileUtils.savePluginData(appContext, "wifiTestData.json", testData))
            {
                result.put(ERROR_CODE_KEY, "0");
                return result;
            }
            else
            {
                result.put(ERROR_CODE_KEY, "-1");
                result.put(ERROR_MESSAGE_KEY, "interface error");
                Logger2.warn(TAG, "deleteResultList failed");
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "deleteResultList JSONException");
        }

        return result;
    }

    /**
     * Answers the account's stored roam runs, loading wifiRoamTestData.json on first use; an
     * unparsable file counts as empty. An account without a list gets an empty one that is saved
     * at once, and a failed save answers -1.
     */
    public JSONObject getRoamTestResultList()
    {
        JSONObject result = new JSONObject();
        if (roamTestData == null)
        {
            String dataString = FileUtils.loadPluginData(appContext, "wifiRoamTestData.json");
            if (TextUtils.isEmpty(dataString))
            {
                roamTestData = new JSONObject();
            }
            else
            {
                try
                {
                    roamTestData = new JSONObject(dataString);
                }
                catch (JSONException e)
                {
                    Logger2.warn(TAG, "getRoamTestResultList JSONException, file error");
                    roamTestData = new JSONObject();
                }
            }
        }

        try
        {
            if (!roamTestData.has(roamKey))
            {
                roamTestData.put(roamKey, new JSONArray());
                if (!FileUtils.savePluginData(appContext, "wifiRoamTestData.json", roamTestData))
                {
                    result.put(ERROR_CODE_KEY, "-1");
                    result.put(ERROR_MESSAGE_KEY, "interface error");
                    Logger2.warn(TAG, "getRoamTestResultList failed");
                    return result;
                }
                else
                {
                    result.put(ERROR_CODE_KEY, "0");
                    result.put(DATA_KEY, roamTestData.optJSONArray(roamKey));
                    return result;
                }
            }
            else
            {
                result.put(ERROR_CODE_KEY, "0");
                result.put(DATA_KEY, roamTestData.optJSONArray(roamKey));
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "getRoamTestResultList JSONException");
        }

        return result;
    }

    /**
     * Deletes roam runs by the request's Id array: an empty array clears the account's list,
     * otherwise each stored run whose Id equals one of the given ids is removed. A missing Id
     * array answers -2 before anything is written.
     */
    public JSONObject deleteRoamTestResultList(JSONObject params)
    {
        JSONObject result = new JSONObject();
        loadRoamTestData();
        if (roamTestData == null)
        {
            roamTestData = new JSONObject();
        }

        try
        {
            JSONArray idList = params.optJSONArray(ID_KEY);
            JSONArray roamInfo = roamTestData.optJSONArray(roamKey);
            if (roamInfo == null)
            {
                roamInfo = new JSONArray();
            }
            if (idList == null)
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param error");
                Logger2.warn(TAG, "deleteRoamTestResultList failed, param error");
                return result;
            }

            if (idList.length() == 0)
            {
                roamTestData.put(roamKey, new JSONArray());
            }
            else
            {
                for (int i = 0; i < idList.length(); i++)
                {
                    for (int j = 0; j < roamInfo.length(); j++)
                    {
                        JSONObject entry = roamInfo.optJSONObject(j);
                        if (entry.optString(RESULT_ID_KEY).equals(idList.optString(i)))
                        {
                            roamInfo.remove(j);
                        }
                    }
                }
            }
            if (FileUtils.savePluginData(appContext, "wifiRoamTestData.json", roamTestData))
            {
                result.put(ERROR_CODE_KEY, "0");
                return result;
            }
            else
            {
                result.put(ERROR_CODE_KEY, "-1");
                result.put(ERROR_MESSAGE_KEY, "interface error");
                Logger2.warn(TAG, "deleteRoamTestResultList failed");
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "deleteRoamTestResultList JSONException");
        }

        return result;
    }

    /**
     * Loads wifiTestData.json when it is not loaded yet. No file means 100101 with no data, and
     * testData stays null. A missing room list answers 100101 with an empty array, which is added
     * in memory but not saved.
     */
    public JSONObject getRoomList()
    {
        JSONObject result = new JSONObject();
        JSONArray roomList = null;
        try
        {
            // Only the first load reads the file; once testData exists, whether loaded here or by
            // loadTestData, it is used as is.
            if (null == testData)
            {
                String dataString = FileUtils.loadPluginData(appContext, "wifiTestData.json");
                if (StringUtils.isEmpty(dataString))
                {
                    result.put(ERROR_CODE_KEY, "100101");
                    result.put(ERROR_MESSAGE_KEY, "无数据");
                    Logger2.warn(TAG, "getRoomList failed");
                    return result;
                }
                else
                {
                    // A file that is not valid JSON throws before the assignment, so testData
                    // stays null and the logged JSONException leaves the answer without errorCode.
                    testData = new JSONObject(dataString);
                    if (testData.has(roomListKey))
                    {
                        roomList = testData.optJSONArray(roomListKey);
                        result.put(ERROR_CODE_KEY, "0");
                    }
                    else
                    {
                        testData.put(roomListKey, new JSONArray());
                        roomList = testData.optJSONArray(roomListKey);
                        result.put(ERROR_CODE_KEY, "100101");
                    }

                }
            }
            else
            {
                if (testData.has(roomListKey))
                {
                    roomList = testData.optJSONArray(roomListKey);
                    result.put(ERROR_CODE_KEY, "0");
                }
                else
                {
                    testData.put(roomListKey, new JSONArray());
                    roomList = testData.optJSONArray(roomListKey);
                    result.put(ERROR_CODE_KEY, "100101");
                }
            }

            result.put(DATA_KEY, roomList);
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "getRoomList JSONException");
        }
        return result;
    }

    /**
     * Removes the room whose id, compared as text, equals the request's roomId, saving after each
     * removal. success keeps the true from validation when no room matches, so an unknown id
     * answers 0 without writing anything.
     */
    public JSONObject deleteRoom(JSONObject roomData)
    {
        JSONObject result = new JSONObject();
        boolean success = validateDeleteRoom(roomData, result);
        if (!success)
        {
            return result;
        }

        JSONArray roomList = testData.optJSONArray(roomListKey);
        for (int i = 0; i < roomList.length(); i++)
        {
            // Stored ids are longs from addRoom; optString turns them into decimal text, so a
            // request id of 42 sent as a number or as the string "42" matches either way.
            String roomId = roomList.optJSONObject(i).optString(ROOM_ID_KEY);
            String deleteRoomId = roomData.optString(ROOM_ID_KEY);
            if (StringUtils.isEqual(roomId, deleteRoomId))
            {
                roomList.remove(i);
                success = FileUtils.savePluginData(appContext, "wifiTestData.json", testData);
            }
        }
        try
        {
            if (success)
            {
                result.put(ERROR_CODE_KEY, 0);
            }
            else
            {
                result.put(ERROR_CODE_KEY, -1);
                result.put(ERROR_MESSAGE_KEY, "interface error");
                Logger2.warn(TAG, "deleteRoom failed, save failed");
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "deleteRoom JSONException, save failed");
        }
        return result;
    }

    /**
     * Answers the account's setting object, creating and saving one with the current pingTarget
     * when absent. JSONObject.put with a null value stores nothing, so before any target is set
     * the new setting is {}.
     */
    public JSONObject getSetting()
    {
        JSONObject result = new JSONObject();
        loadTestData();
        if (testData == null)
        {
            testData = new JSONObject();
        }
        try
        {
            if (!testData.has(settingKey))
            {
                JSONObject setting = new JSONObject();
                setting.put(PING_TARGET_KEY, pingTarget);
                testData.put(settingKey, setting);
                if (!FileUtils.savePluginData(appContext, "wifiTestData.json", testData))
                {
                    result.put(ERROR_CODE_KEY, "-1");
                    result.put(ERROR_MESSAGE_KEY, "interface error");
                    Logger2.warn(TAG, "getSetting failed");
                    return result;
                }
                result.put(ERROR_CODE_KEY, "0");
                result.put(DATA_KEY, setting);
            }
            else
            {
                result.put(ERROR_CODE_KEY, "0");
                result.put(DATA_KEY, testData.optJSONObject(settingKey));
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "getSetting JSONException");
        }
        return result;
    }

    /**
     * Answers the account's results filtered by the request's saveType. An account with no list
     * gets an empty one saved first; if that save fails the answer is -1 and the empty list stays
     * in memory only.
     */
    public JSONObject getAllResultList(JSONObject params)
    {
        JSONObject result = new JSONObject();
        loadTestData();
        if (testData == null)
        {
            testData = new JSONObject();
        }
        try
        {
            String saveType = params.optString(SAVE_TYPE_KEY);
            if (!testData.has(accountPrefix))
            {
                testData.put(accountPrefix, new JSONArray());
                if (!FileUtils.savePluginData(appContext, "wifiTestData.json", testData))
                {
                    result.put(ERROR_CODE_KEY, "-1");
                    result.put(ERROR_MESSAGE_KEY, "interface error");
                    Logger2.warn(TAG, "getAllResultList failed");
                }
                else
                {
                    JSONArray testResultList = testData.optJSONArray(accountPrefix);
                    result.put(ERROR_CODE_KEY, "0");
                    result.put(DATA_KEY, filterBySaveType(saveType,testResultList));
                    Logger2.debug("getAllResult", testResultList.toString());
                }
            }
            else
            {
                result.put(ERROR_CODE_KEY, "0");
                result.put(DATA_KEY, filterBySaveType(saveType,testData.optJSONArray(accountPrefix)));
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "getAllResultList JSONException");
        }
        return result;
    }

    /**
     * Answers the evaluation reports whose testType and userIdentity both equal the request's;
     * missing request fields read as "", matching reports that lack them. Example: request (A,u1)
     * over (A,u1), (A,u2) returns only the first.
     */
    public JSONObject getReports(JSONObject params)
    {
        JSONObject result = new JSONObject();
        try
        {
            String type = params.optString("testType");
            String name = params.optString("userIdentity");
            String storedReport = AppPreferences.getString(EVALUATION_REPORT_KEY);
            JSONArray evaluationReport = TextUtils.isEmpty(storedReport) ? new JSONArray() : new JSONArray(storedReport);
            result.put(ERROR_CODE_KEY, "0");
            if (evaluationReport.length() == 0)
            {
                result.put(DATA_KEY, new JSONArray());
                return result;
            }
            JSONArray data = new JSONArray();
            for (int i = 0; i < evaluationReport.length(); i++)
            {
                if (type.equals(evaluationReport.optJSONObject(i).optString("testType")) && name
                        .equals(evaluationReport.optJSONObject(i).optString("userIdentity")))
                {
                    data.put(evaluationReport.optJSONObject(i));
                }
            }
            result.put(DATA_KEY, data);
        }
        catch (JSONException e)
        {
            Logger2.error(TAG, "getReports JSONException", e);
        }
        return result;
    }

    /**
     * Answers the MAC saved under mac in AppPreferences; pppoeName and sn are empty strings in
     * this answer.
     */
    public JSONObject getUserInfo()
    {
        JSONObject result = new JSONObject();
        String mac = AppPreferences.getString("mac");
        try
        {
            JSONObject data = new JSONObject();
            data.put("pppoeName", "");
            data.put("mac", mac);
            data.put("sn", "");
            result.put(ERROR_CODE_KEY, "0");
            result.put(DATA_KEY, data);
        }
        catch (JSONException e)
        {
            Logger2.error(TAG, "getUserInfo JSONException", e);
        }
        return result;
    }

    /**
     * Ids are compared with optLong, so a non-numeric id reads as 0. success is reset, so an unknown id
     * answers -1.
     */
    public JSONObject modifyRoom(JSONObject roomData)
    {
        JSONObject result = new JSONObject();
        // validateModifyRoom refuses a name equal to any stored room's name, the room's own
        // current name included, so resending the same name answers -20003.
        boolean success = validateModifyRoom(roomData, result);
        if (!success)
        {
            return result;
        }
        try
        {
            JSONArray roomList = testData.optJSONArray(roomListKey);
            success = false;
            for (int i = 0; i < roomList.length(); i++)
            {
                // Both sides are read with optLong: ids stored by addRoom are longs, and a request
                // id sent as the text "42" also reads as 42.
                long roomId = roomList.optJSONObject(i).optLong(ROOM_ID_KEY);
                long modifyRoomId = roomData.optLong(ROOM_ID_KEY);
                if (roomId == modifyRoomId)
                {
                    roomList.optJSONObject(i).put(ROOM_NAME_KEY, roomData.optString(ROOM_NAME_KEY));
                    // Only the first matching room is renamed and the file is written once before
                    // the loop stops.
                    success = FileUtils.savePluginData(appContext, "wifiTestData.json", testData);
                    break;
                }
            }
            if (success)
            {
                result.put(ERROR_CODE_KEY, 0);
            }
            else
            {
                result.put(ERROR_CODE_KEY, -1);
                result.put(ERROR_MESSAGE_KEY, "interface error");
                Logger2.warn(TAG, "modifyRoom failed, save failed");
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "modifyRoom JSONException, save failed");
        }
        return result;
    }

    /**
     * Stores a non-blank pingTarget in the account's setting, creating the setting when needed,
     * and points PingScheduler at it only after the file write succeeded. The local pingTarget
     * shadows the field, which keeps its old value.
     */
    public JSONObject modifySetting(JSONObject params)
    {
        JSONObject result = new JSONObject();
        loadTestData();
        if (testData == null)
        {
            testData = new JSONObject();
        }

        try
        {
            String pingTarget = params.optString(PING_TARGET_KEY, "");
            if (WifiUiUtils.isBlank(pingTarget))
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param error");
                Logger2.warn(TAG, "modifySetting failed, param error");
                return result;
            }

            JSONObject setting = testData.optJSONObject(settingKey);
            if (setting == null)
            {
                setting = new JSONObject();
                testData.put(settingKey, setting);
            }
            setting.put(PING_TARGET_KEY, pingTarget);
            if (FileUtils.savePluginData(appContext, "wifiTestData.json", testData))
            {
                result.put(ERROR_CODE_KEY, "0");
                PingScheduler.getInstance().setTargetUrl(pingTarget);
            }
            else
            {
                result.put(ERROR_CODE_KEY, "-1");
                result.put(ERROR_MESSAGE_KEY, "interface error");
                Logger2.warn(TAG, "modifySetting failed");
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "modifySetting JSONException");
        }

        return result;
    }

    /**
     * Appends the report to the array in AppPreferences with no cap and answers the whole array as
     * data.
     */
    public JSONObject saveReport(JSONObject data)
    {
        JSONObject result = new JSONObject();
        try
        {
            String evaluateReport = AppPreferences.getString(EVALUATION_REPORT_KEY);
            JSONArray report;
            if (TextUtils.isEmpty(evaluateReport))
            {
                report = new JSONArray();
            }
            else
            {
                report = new JSONArray(evaluateReport);
            }
            report.put(data);
            AppPreferences.setString(EVALUATION_REPORT_KEY, report.toString());
            result.put(DATA_KEY, report);
            result.put(ERROR_CODE_KEY, "0");
        }
        catch (JSONException e)
        {
            Logger2.error(TAG, "saveReport JSONException", e);
        }
        return result;
    }

    /**
     * Rebuilds all account keys from the current userAccount and last_cloud_mac. testData and
     * roamTestData are not reloaded; they hold entries for any number of prefixes, so the next
     * lookups use the new keys within the same objects.
     */
    public void refreshAccountKeys()
    {
        accountPrefix = AppPreferences.getString("userAccount") + "_"
                + AppPreferences.getString("last_cloud_mac");
        roamKey = accountPrefix;
        roomListKey = accountPrefix + "roomList";
        settingKey = accountPrefix + "setting";
    }

    /**
     * One polling step of a roam run: it reads the link with the grace-period reader, adds the
     * aggregated sample for PingScheduler's default target and, when a switch is pending, adds a
     * Switch record and rolls the destination into the source. Example: updateSrcMac sees AP1,
     * updateDestMac later sees AP2 and sets switching; the next call answers index 1 with srcMac
     * AP1 and destMac AP2, after which AP2 is the source.
     */
    public JSONObject startRoamTest()
    {
        // true selects PingScheduler's default target for roam runs; startWifiTest passes false so
        // the configured target is used.
        PingScheduler.getInstance().setUseDefaultUrl(true);
        JSONObject result = new JSONObject();
        JSONObject wifiInfo = getCurrentWifiInfoForDistributed(appContext);
        // Disconnected only when the reader put state false: Wi‑Fi off, an SSID still empty after
        // the grace period, or an unknown SSID with no BSSID.
        if (wifiInfo.has("state") && !wifiInfo.optBoolean("state"))
        {
            try
            {
                result.put(ERROR_CODE_KEY, "100104");
                result.put(ERROR_MESSAGE_KEY, "WiFi断连，请重新连接WiFi再测试");
                result.put("state", wifiInfo.optBoolean("state"));
            }
            catch (JSONException e)
            {
                Logger2.warn(TAG, "startRoamTest JSONException, wifi close");
            }
            return result;
        }

        String bssid = wifiInfo.optString("BSSID");
        String ssid = wifiInfo.optString("SSID");
        // A reading with a BSSID is taken only while no switch is pending; it seeds the source on
        // the first call of a run and becomes the cached reading.
        if (bssid != null && !"".equals(bssid) && !switching)
        {
            if (srcMac == null)
            {
                srcMac = bssid;
                srcName = ssid;
            }
            cachedWifiInfo = wifiInfo;
        }
        else if (cachedWifiInfo != null && cachedWifiInfo.length() != 0)
        {
            // During a switch, or when the reading has no BSSID, the last cached reading is shown
            // instead if one exists.
            wifiInfo = cachedWifiInfo;
        }

        // Drops any state key so the page gets only link fields; a reading without state is
        // unaffected.
        wifiInfo.remove("state");
        pingCount += 2;
        lostCount += 0;
        if (switching)
        {
            // Advanced once per switch, since the same call clears switching below, so the first
            // switch of a run is numbered 1.
            pingIndex++;
        }

        JSONObject ping = new JSONObject();
        JSONObject wifi = new JSONObject();
        try
        {
            // The sample's TTL, average RTT, transmitted and lost counts go into Ping as TTL,
            // delay, count and lostNum; lost below is its loss percentage.
            PingSample pingSample = PingScheduler.getInstance().getAggregateSample();
            ping.put("TTL",pingSample.getTtl());
            ping.put("delay",pingSample.getAvgRtt());
            ping.put("count",pingSample.getTransmitted());
            ping.put("lostNum",pingSample.getLost());
            if (pingCount > 5)
            {
                pingCount = 0;
                lostCount = 0;
            }
            int lost = pingSample.getLossPercent();
            ping.put("lost", lost);

            WifiInfo info = getWifiConnectionInfo(appContext);
            if (switching)
            {
                if (info != null)
                {
                    // RSSI at the new access point, read in the same call that records the switch.
                    destRssi = info.getRssi();
                }
                JSONObject switchData = new JSONObject();
                switchData.put("index",pingIndex);
                switchData.put("time",endTime);
                // Empty source or destination fields fall back to the current reading, so a run
                // whose source was never recorded reports the current BSSID on both sides.
                switchData.put("srcMac", (srcMac!=null && srcMac.length()!=0) ? srcMac : bssid);
                switchData.put("destMac", (destMac!=null && destMac.length()!=0) ? destMac : bssid);
                switchData.put("srcName", (srcName!=null && srcName.length()!=0)? srcName : ssid);
                switchData.put("destName", (destName!=null && destName.length()!=0) ? destName : ssid);
                switchData.put("useTime",endTime-startTime);
                // lost in the Switch record is PingScheduler.estimateSampleCount over startTime to
                // endTime, not the loss percentage found in Ping.
                switchData.put("lost", PingScheduler.getInstance().estimateSampleCount(startTime, endTime));
                switchData.put("srcRSSI", srcRssi);
                switchData.put("destRSSI", destRssi);
                // getDevNameByMac throws JSONException when message_device_info does not parse,
                // which lands in the catch below and leaves the answer without errorCode.
                switchData.put("srcDevName",getDevNameByMac(srcMac));
                switchData.put("destDevName", getDevNameByMac(destMac));
                wifi.put("Switch",switchData);
                Logger2.debug("WifiTestService", "" + switchData.length());

                // Clearing switching and moving the destination into the source ends this switch,
                // so the next call is a plain step and a later change is compared against the new
                // source.
                switching = false;
                srcName = destName;
                srcMac = destMac;
                destName = null;
                destMac = null;
            }
            else
            {
                if (info != null)
                {
                    // Refreshed only outside a switch, so srcRssi holds the last value read at the
                    // old access point.
                    srcRssi = info.getRssi();
                }
            }
            // Keys are capitalized Ping and Wifi here, while startWifiTest answers with lowercase
            // ping and wifi.
            wifi.put("Ping",ping);
            wifi.put("Wifi",wifiInfo);
            result.put(ERROR_CODE_KEY,"0");
            result.put(DATA_KEY, wifi);
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "startRoamTest JSONException");
        }

        return result;
    }

    /**
     * Appends a result to the account's list, creating the list when needed; at 50 entries the
     * oldest at index 0 is dropped first, so a full list stays at 50, and the whole file is
     * rewritten.
     */
    public JSONObject saveResult(JSONObject data)
    {
        JSONObject result = new JSONObject();
        loadTestData();
        if (testData == null)
        {
            testData = new JSONObject();
        }
        try
        {
            if (!testData.has(accountPrefix))
            {
                testData.put(accountPrefix, new JSONArray());
            }

            JSONArray testResultList = testData.optJSONArray(accountPrefix);
            if (testResultList.length() >= MAX_RESULTS)
            {
                testResultList.remove(0);
            }
            testResultList.put(data);
            if (FileUtils.savePluginData(appContext, "wifiTestData.json", testData))
            {
                result.put(ERROR_CODE_KEY, "0");
            }
            else
            {
                result.put(ERROR_CODE_KEY, "-1");
                result.put(ERROR_MESSAGE_KEY, "interface error");
                Logger2.warn(TAG, "saveResult failed");
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "saveResult JSONException");
        }
        return result;
    }

    /**
     * One polling step of a regular test: it first refuses once after an SSID change seen by
     * updateDestMac, then reads the link, falls back to the cached reading, samples the saved
     * target and, when a switch is pending, adds a Switch record like startRoamTest but without
     * RSSI or device names.
     */
    public JSONObject startWifiTest()
    {
        PingScheduler.getInstance().setUseDefaultUrl(false);
        JSONObject result = new JSONObject();
        Logger2.debug(TAG, "begin wifi test...");
        // The flag is cleared below, so only the first call after an SSID change is refused; state
        // carries wifiChanged.
        if (wifiChangedFlag)
        {
            try
            {
                result.put(ERROR_CODE_KEY, "100104");
                result.put(ERROR_MESSAGE_KEY, "WiFi断连，请重新连接WiFi再测试");
                result.put("state", wifiChanged);
            }
            catch (JSONException e)
            {
                Logger2.warn(TAG, "startWifiTest failed, wifi change");
            }
            wifiChangedFlag = false;
            return result;
        }

        JSONObject wifiInfo = getCurrentWifiInfo(appContext);
        String bssid = wifiInfo.optString("BSSID");
        String ssid = wifiInfo.optString("SSID");
        if (bssid != null && !"".equals(bssid) && !switching)
        {
            if (srcMac == null)
            {
                srcMac = bssid;
                srcName = ssid;
            }
            cachedWifiInfo = wifiInfo;
        }
        else if (!wifiInfo.has("state") && cachedWifiInfo != null && cachedWifiInfo.length() != 0)
        {
            // The cache is used only when the reading has no state key, so a reading that says
            // disconnected is kept and refused below.
            wifiInfo = cachedWifiInfo;
        }

        if (wifiInfo.has("state") && !wifiInfo.optBoolean("state"))
        {
            try
            {
                result.put(ERROR_CODE_KEY, "100104");
                result.put(ERROR_MESSAGE_KEY, "WiFi断连，请重新连接WiFi再测试");
                result.put("state", wifiInfo.optBoolean("state"));
            }
            catch (JSONException e)
            {
                Logger2.warn(TAG, "startWifiTest failed, wifi close");
            }

            return result;
        }

        wifiInfo.remove("state");
        // The saved target is applied only when testData was already loaded by another call, since
        // this method does not read the file; a setting without pingTarget falls back to the
        // field.
        if(testData!=null && testData.has(settingKey))
        {
            String pingTarget = testData.optJSONObject(settingKey).optString(PING_TARGET_KEY, this.pingTarget);
            PingScheduler.getInstance().setTargetUrl(pingTarget);
        }
        PingSample pingSample = PingScheduler.getInstance().getAggregateSample();

        long avgDelay = pingSample.getAvgRtt();
        int lost = pingSample.getLossPercent();
        int ttl = pingSample.getTtl();

        JSONObject ping = new JSONObject();
        JSONObject wifi = new JSONObject();
        try
        {
            // True only when a switch is pending and updateDestMac saw the same SSID; after an
            // SSID change the first call is refused above and, unless updateDestMac runs again,
            // the next one adds the Switch record with switchFlag False.
            result.put("switchFlag", (switching && ssidSame) ? "True" : "False");

            ping.put("TTL",ttl);
            ping.put("delay",avgDelay);
            // A TTL of -1 reports lost as -1 in place of the sample's percentage.
            ping.put("lost", (ttl==-1 ? -1 : lost));
            ping.put("count",pingSample.getTransmitted());
            ping.put("lostNum",pingSample.getLost());

            if (switching)
            {
                JSONObject switchData = new JSONObject();
                switchData.put("index",pingIndex);
                switchData.put("time",endTime);
                switchData.put("srcMac", (srcMac!=null && srcMac.length()!=0) ? srcMac : bssid);
                switchData.put("destMac", (destMac!=null && destMac.length()!=0) ? destMac : bssid);
                switchData.put("srcName", (srcName!=null && srcName.length()!=0)? srcName : ssid);
                switchData.put("destName", (destName!=null && destName.length()!=0) ? destName : ssid);
                switchData.put("useTime",endTime-startTime);
                switchData.put("lost", PingScheduler.getInstance().estimateSampleCount(startTime, endTime));
                wifi.put("Switch",switchData);
                Logger2.debug("WifiTestService", "" + switchData.length());

                // Same hand-over as in startRoamTest; pingIndex is not advanced here.
                switching = false;
                srcMac = destMac;
                srcName = destName;
                destMac = null;
                destName = null;
            }
            wifi.put("ping",ping);
            wifi.put("wifi",wifiInfo);
            result.put(DATA_KEY,wifi);
            result.put(ERROR_CODE_KEY, "0");
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "startWifiTest JSONException");
        }

        return result;
    }

    /**
     * Gives the same fields as getCurrentWifiInfo, with two differences for roam runs: an empty
     * SSID counts as disconnected only after the grace period, and an unknown SSID with no BSSID
     * counts as disconnected.
     */
    private JSONObject getCurrentWifiInfoForDistributed(Context context)
    {
        JSONObject jsonObject = new JSONObject();
        if (wifiManager == null)
        {
            wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiManager != null)
        {
            try
            {
                int wifiState = wifiManager.getWifiState();
                if (WifiManager.WIFI_STATE_ENABLED == wifiState)
                {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info == null)
                    {
                        Logger2.warn(TAG, "getCurrentWifiInfo  is null");
                        return new JSONObject();
                    }
                    String bssid = info.getBSSID();
                    String ssid = info.getSSID();
                    if (!TextUtils.isEmpty(ssid))
                    {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                    else
                    {
                        // an empty SSID only counts as disconnected once the grace period after the switch has passed
                        long elapsedMs = System.currentTimeMillis() - getStartTime();
                        // Example: with startTime at 1000 ms, an empty SSID read at 9000 ms
                        // carries on with an empty SSID, while one read at 12000 ms answers state
                        // false.
                        if (elapsedMs > 10 * 1000)
                        {
                            jsonObject.put("state", false);
                            return jsonObject;
                        }
                    }

                    Logger2.debug(TAG ,"getCurrentWifiInfoForDistributed:ssid=" + ssid + " bssid=" + bssid);
                    // Android reports an unreadable SSID as <unknown ssid>; dropping the first and
                    // last characters above leaves unknown ssid, which is what is matched here.
                    if ("unknown ssid".equalsIgnoreCase(ssid) && bssid == null)
                    {
                        jsonObject.put("state", false);
                        return jsonObject;
                    }

                    int linkSpeed = info.getLinkSpeed();
                    int rssi = info.getRssi();
                    int frequency = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        frequency = info.getFrequency();
                    }
                    else
                    {
                        List<ScanResult> scanResults = wifiManager.getScanResults();
                        Iterator<ScanResult> iterator = scanResults.iterator();
                        while (iterator.hasNext())
                        {
                            ScanResult result = iterator.next();
                            if (StringUtils.isEqual(result.SSID, ssid))
                            {
                                frequency = result.frequency;
                                break;
                            }
                        }
                    }
                    jsonObject.put("BSSID", bssid);
                    jsonObject.put("SSID", ssid);
                    jsonObject.put("linkedSpeed", linkSpeed);
                    jsonObject.put("RSSI", rssi);
                    jsonObject.put("frequency", frequency);
                }
                else
                {
                    jsonObject.put("state", false);
                }
            }
            catch (JSONException e)
            {
                Logger2.warn(TAG, "getCurrentWifiInfo JSONException");
            }
        }

        return jsonObject;
    }

    /**
     * Raw WifiInfo for RSSI reads; null when no WifiManager could be obtained.
     */
    private WifiInfo getWifiConnectionInfo(Context context)
    {
        if (wifiManager == null)
        {
            wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiManager!=null)
        {
            return wifiManager.getConnectionInfo();
        }
        else
        {
            return null;
        }
    }

    /**
     * Ends a roam run: resets pingIndex, re-reads wifiRoamTestData.json so any in-memory copy is
     * replaced, appends the run under the 50-entry cap, saves, and clears source and destination
     * so the next run starts fresh. switching and the cached reading are left as they are.
     */
    public JSONObject stopRoamTest(JSONObject data)
    {
        JSONObject result = new JSONObject();
        pingIndex = 0;
        String dataString = FileUtils.loadPluginData(appContext, "wifiRoamTestData.json");
        try
        {
            // An empty or unparsable file starts a new object, so its content is replaced by the
            // save below.
            if (TextUtils.isEmpty(dataString))
            {
                roamTestData = new JSONObject();
            }
            else
            {
                roamTestData = new JSONObject(dataString);
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "stopRoamTest failed, file error");
            roamTestData = new JSONObject();
        }

        try
        {
            if (!roamTestData.has(roamKey))
            {
                roamTestData.put(roamKey, new JSONArray());
            }

            JSONArray testResultList = roamTestData.optJSONArray(roamKey);
            if (testResultList.length() >= MAX_ROAM_RESULTS)
            {
                testResultList.remove(0);
            }
            testResultList.put(data);
            if (FileUtils.savePluginData(appContext, "wifiRoamTestData.json", roamTestData))
            {
                result.put(ERROR_CODE_KEY, "0");
            }
            else
            {
                result.put(ERROR_CODE_KEY, "-1");
                result.put(ERROR_MESSAGE_KEY, "interface error");
                Logger2.warn(TAG, "stopRoamTest failed");
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "stopRoamTest JSONException");
        }

        destName = srcName = destMac = srcMac = null;
        return result;
    }

    public void resetWifiChanged()
    {
        wifiChanged = false;
    }

    /**
     * Compares the current reading with the recorded source. The same SSID as srcName sets
     * ssidSame and clears wifiChangedFlag, another SSID does the reverse; a non-empty BSSID other
     * than srcMac becomes the destination and raises switching, and wifiChanged rises when both
     * differ. Example: source AP1 on Home, now AP2 on Home gives ssidSame, destMac AP2 and
     * switching; a dropped link reads SSID and BSSID as "", so with a source recorded it raises
     * wifiChangedFlag and wifiChanged but records no destination.
     */
    public void updateDestMac()
    {
        JSONObject wifiInfo = getCurrentWifiInfo(appContext);
        String bssid = wifiInfo.optString("BSSID");
        String ssid = wifiInfo.optString("SSID");
        if (TextUtils.equals(srcName , ssid))
        {
            wifiChangedFlag = false;
            ssidSame = true;
        }
        else
        {
            ssidSame = false;
            wifiChangedFlag = true;
        }

        boolean isMacSame = TextUtils.equals(srcMac, bssid);
        Logger2.debug(TAG ,"updateDestMac:isMacSame=" + isMacSame + " mac=" + bssid);
        if (!isMacSame)
        {
            if (!ssidSame)
            {
                wifiChanged = true;
            }

            if (bssid != null && !"".equals(bssid))
            {
                destMac = bssid;
                destName = ssid;
                setSwitching(true);
            }
        }


        StringBuffer sb = new StringBuffer();
        sb.append("updateDestMac:");
        sb.append("srcMac=").append(srcMac).append(" srcName=").append(srcName).append(" destMac=").append(destMac).append(" destName=").append(destName)
                .append(" isSwitch=").append(switching).append(" isSsiSame=").append(ssidSame);
        Logger2.debug(TAG, sb.toString());

    }

    /**
     * Records the current access point as the source of a run, or clears the source when the
     * reading has no BSSID, e.g. while disconnected.
     */
    public void updateSrcMac()
    {
        JSONObject wifiInfo = getCurrentWifiInfo(appContext);
        String bssid = wifiInfo.optString("BSSID");
        String ssid = wifiInfo.optString("SSID");
        if (bssid != null && !"".equals(bssid))
        {
            srcMac = bssid;
            srcName = ssid;
        }
        else
        {
            srcMac = srcName = null;
        }
    }

    /**
     * Requires a non-empty roomName and roomType and rejects a name that exactly matches a stored
     * room's, case included, with 100102. On the way it loads testData and adds an empty room list
     * in memory when needed, which addRoom relies on.
     */
    private boolean validateAddRoom(JSONObject roomData, JSONObject result)
    {
        try
        {
            if (roomData == null || roomData.length() == 0)
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param is null");
                Logger2.warn(TAG, "addRoom failed, param is null");
                return false;
            }

            if (!roomData.has(ROOM_NAME_KEY) || "".equals(roomData.optString(ROOM_NAME_KEY)))
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param no name");
                Logger2.warn(TAG, "addRoom failed, param no name");
                return false;
            }

            if (!roomData.has(ROOM_TYPE_KEY) || "".equals(roomData.optString(ROOM_TYPE_KEY)))
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param no type");
                Logger2.warn(TAG, "addRoom failed, param no type");
                return false;
            }
            loadTestData();
            if (testData == null)
            {
                testData = new JSONObject();
            }

            if (!testData.has(roomListKey))
            {
                testData.put(roomListKey, new JSONArray());
            }
            JSONArray roomList = testData.optJSONArray(roomListKey);
            for (int i = 0; i < roomList.length(); i++)
            {
                String roomName = roomList.optJSONObject(i).optString(ROOM_NAME_KEY);
                String addRoomName = roomData.optString(ROOM_NAME_KEY);
                if (roomName.equals(addRoomName))
                {
                    result.put(ERROR_CODE_KEY, "100102");
                    result.put(ERROR_MESSAGE_KEY, "房间名称已存在");
                    Logger2.warn(TAG, "addRoom failed, roomName exists");
                    return false;
                }
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "addRoom JSONException");
        }

        return true;
    }

    /**
     * Requires roomId and roomName; a name already used by any stored room answers -20003, a
     * different code from the 100102 used by validateAddRoom. Like that method it leaves testData
     * loaded with a room list.
     */
    private boolean validateModifyRoom(JSONObject roomData, JSONObject result)
    {
        try
        {
            if (roomData == null || roomData.length() == 0)
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param is null");
                Logger2.warn(TAG, "modifyRoom failed, param is null");
                return false;
            }
            if (!roomData.has(ROOM_ID_KEY) || "".equals(roomData.optString(ROOM_ID_KEY)))
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param no id");
                Logger2.warn(TAG, "modifyRoom failed, param no id");
                return false;
            }
            if (!roomData.has(ROOM_NAME_KEY) || "".equals(roomData.optString(ROOM_NAME_KEY)))
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param no name");
                Logger2.warn(TAG, "modifyRoom failed, param no name");
                return false;
            }
            loadTestData();
            if (testData == null)
            {
                testData = new JSONObject();
            }
            if (!testData.has(roomListKey))
            {
                testData.put(roomListKey, new JSONArray());
            }
            JSONArray roomList = testData.optJSONArray(roomListKey);
            for (int i = 0; i < roomList.length(); i++)
            {
                String roomName = roomList.optJSONObject(i).optString(ROOM_NAME_KEY);
                String addRoomName = roomData.optString(ROOM_NAME_KEY);
                if (roomName.equals(addRoomName))
                {
                    result.put(ERROR_CODE_KEY, "-20003");
                    result.put(ERROR_MESSAGE_KEY, "RoomName already exists");
                    Logger2.warn(TAG, "modifyRoom failed, roomName exists");
                    return false;
                }
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "modifyRoom JSONException");
        }

        return true;
    }

    /**
     * Requires only a non-empty roomId; whether that room exists is left to deleteRoom. Leaves
     * testData loaded with a room list.
     */
    private boolean validateDeleteRoom(JSONObject roomData, JSONObject result)
    {
        try
        {
            if (roomData == null || roomData.length() == 0)
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param is null");
                Logger2.warn(TAG, "deleteRoom failed, param is null");
                return false;
            }
            if (!roomData.has(ROOM_ID_KEY) || "".equals(roomData.optString(ROOM_ID_KEY)))
            {
                result.put(ERROR_CODE_KEY, "-2");
                result.put(ERROR_MESSAGE_KEY, "param no id");
                Logger2.warn(TAG, "deleteRoom failed, param no id");
                return false;
            }
            loadTestData();
            if (testData == null)
            {
                testData = new JSONObject();
            }
            if (!testData.has(roomListKey))
            {
                testData.put(roomListKey, new JSONArray());
            }
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "deleteRoom JSONException");
        }

        return true;
    }

    /**
     * Loads wifiTestData.json into testData when it is not loaded yet.
     */
    private void loadTestData()
    {
        if (testData == null)
        {
            testData = loadPluginJson("wifiTestData.json");
        }
    }

    /**
     * Loads wifiRoamTestData.json into roamTestData when it is not loaded yet.
     */
    private void loadRoamTestData()
    {
        if (roamTestData == null)
        {
            roamTestData = loadPluginJson("wifiRoamTestData.json");
        }
    }

    /**
     * Reads a plug-in data file. A missing or unparsable file counts as empty.
     */
    private JSONObject loadPluginJson(String fileName)
    {
        String dataString = FileUtils.loadPluginData(appContext, fileName);
        try
        {
            return TextUtils.isEmpty(dataString) ? new JSONObject() : new JSONObject(dataString);
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "loadPluginJson JSONException, file error: " + fileName);
            return new JSONObject();
        }
    }

    // A MAC up to 16 above a device's base MAC belongs to that device.
    private String getDevNameByMac(String mac) throws JSONException
    {
        if (TextUtils.isEmpty(mac))
        {
            return "";
        }
        if (mac.contains(":"))
        {
            // Colons are stripped so the hex digits parse as one number, e.g. AA:BB:CC:00:00:05
            // becomes 0xAABBCC000005.
            mac = mac.replaceAll(":", "");
        }
        long srcMacLong;
        try
        {
            // A BSSID that does not parse as hex gives an empty name.
            srcMacLong = Long.parseLong(mac, 16);
        }
        catch (NumberFormatException e)
        {
            return "";
        }
        String localMacString = AppPreferences.getString("mac");
        // The gateway's own MAC is read from mac; when absent, -1 keeps the check below from
        // matching. A saved value that is not hex throws NumberFormatException, which is not
        // caught here.
        long localMacLong = TextUtils.isEmpty(localMacString) ? -1L : Long.parseLong(localMacString.replaceAll(":", ""), 16);
        long distance = srcMacLong - localMacLong;
        // Example: saved mac AA:BB:CC:00:00:00 and BSSID AA:BB:CC:00:00:05 give distance 5, so the
        // name from SystemInfoCache is returned; a BSSID 0x11 above gives 17 and goes on to the
        // device list.
        if (localMacLong >= 0 && distance >= 0 && distance <= 16)
        {
            return SystemInfoCache.getInstance().getSystemInfo().getDevName();
        }

        // message_device_info must parse as a JSON object whose keys are base MACs in hex, colons
        // allowed, and whose values are device names. The first key within 0..16 wins, in the
        // object's key order. A parse failure throws JSONException out to the caller.
        String messageDevInfo = AppPreferences.getString("message_device_info");
        if (TextUtils.isEmpty(messageDevInfo))
        {
            return "";
        }
        JSONObject deviceInfo = new JSONObject(messageDevInfo);

        Iterator<String> iterator = deviceInfo.keys();
        while (iterator.hasNext())
        {
            String key = iterator.next();
            // Keys are parsed like the BSSID; a key that is not hex throws NumberFormatException
            // out of this method.
            distance = srcMacLong - Long.parseLong(key.replaceAll(":", ""), 16);
            if (distance >= 0 && distance <= 16)
            {
                return deviceInfo.optString(key);
            }
        }

        return "";
    }

}
