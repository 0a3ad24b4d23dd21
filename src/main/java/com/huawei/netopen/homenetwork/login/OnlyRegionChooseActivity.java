/*
 * First-launch screen where the user's region is found and a privacy notice must be accepted
 * before the app connects to a server. Region names and server entries come from two parallel
 * string-array resources; the current country picks the displayed region and code and stores a
 * fixed dialing prefix. The privacy notice loads into a web view, and the confirm button stays
 * disabled until the consent checkbox is ticked. Confirm marks the guide as seen, stores the
 * server address, starts auth setup and opens the register-and-login screen when auth succeeds.
 * Cancel exits the app.
 */
package com.huawei.netopen.homenetwork.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.RootUtil;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.dsbridge.DWebView;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;
import com.huawei.netopen.homenetwork.main.entity.RegionEntiry;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthResult;
import app.config2.AppPreferences;
import jo.zain.zfiberwifi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 地域选择activity
 *
 */
public class OnlyRegionChooseActivity extends UIActivity {

    /**
     * Name of the intent extra that is read into isDataSource.
     */
    public static final String DATA_SOURCE_KEY = "data_source";

    private static final String PLUS_SIGN = "+";

    private static final String DEFAULT_REGION_CODE = "1";

    protected static final String TAG = OnlyRegionChooseActivity.class.getSimpleName();

    /**
     * These URLs are read once, when the class is initialized, through the context held by
     * MobileSDKInitalCache.
     */
    private static final String chinaUrl = RootUtil
            .readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "CHINA_URL");

    private static final String southPacificUrl = RootUtil
            .readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "SOUTHPACIFIC_URL");

    private static final String middleEastUrl = RootUtil
            .readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "MIDDLEEAST");

    private static final String latinAmericaUrl = RootUtil
            .readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "LATINAMERICA");

    private static final String southAmericaUrl = RootUtil
            .readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "SOUTH_AMERICA");

    /**
     * Keys are region code strings ("1", "3", "4", "6", "7"); initRegionUrlMap fills it.
     */
    private Map<String, String> regionUrlMap;

    private TextView countryText;

    /**
     * Stays "1" unless a region's description matches the current country.
     */
    private String selectedRegionCode = DEFAULT_REGION_CODE;

    private LinearLayout regionLayout;

    private boolean isDataSource;

    private DWebView privacyWebView;

    private CheckBox privacyCheckBox;

    private TextView privacyText;

    private TextView cancelText;

    private TextView confirmText;

    /**
     * region_array and server_ip_array are parallel: entry i of each describes the same region, so
     * the server array needs at least as many entries. Each entry is split on "/". The name is the
     * first part of the region entry, and the server entry gives id, description and code in
     * positions 0, 1 and 2. For example "a/b/c" gives id a, description b and code c, and a
     * shorter entry leaves the later fields unset.
     */
    private void loadRegionData() {
        String[] regionArray = getResources().getStringArray(R.array.region_array);
        String[] serverIpArray = getResources().getStringArray(R.array.server_ip_array);

        List<RegionEntiry> regionEntirys = new ArrayList<RegionEntiry>();
        RegionEntiry regionEntiry;
        for (int i = 0; i < regionArray.length; i++) {
            regionEntiry = new RegionEntiry();

            String[] regionArrays = regionArray[i].split("/");
            String[] ipArrays = serverIpArray[i].split("/");
            if (regionArrays.length > 0) {
                String regionName = regionArrays[0];
                regionEntiry.setRegionName(regionName);
            }
            if (ipArrays.length > 0) {
                String serverAddress = ipArrays[0];
                regionEntiry.setRegionId(serverAddress);

            }
            if (ipArrays.length > 1) {
                String description = ipArrays[1];
                regionEntiry.setDescription(description);
            }
            if (ipArrays.length > 2) {
                String code = ipArrays[2];
                regionEntiry.setCode(code);
            }
            regionEntirys.add(regionEntiry);
        }

        String curLocale = AreaUtils.getCurrentCountry(this);

        // The first region whose description matches the country, ignoring case, wins. A region
        // with no description never matches, and with no match the default code and empty label
        // remain.
        for (RegionEntiry region : regionEntirys) {
            if (curLocale.equalsIgnoreCase(region.getDescription())) {
                selectedRegionCode = region.getCode();
                countryText.setText(region.getRegionName());

                region.getRegionId();

                // The stored dialing code is fixed, whatever region matched
                AppPreferences.setString("area_id", PLUS_SIGN + "962");
                AppPreferences.setString("phone_area_id", PLUS_SIGN + "962");
                break;
            }
        }

    }

    private void loadSelectedRegion() {
        Intent intent = getIntent();
        RegionEntiry region = intent.getParcelableExtra("selected_area_result");
        isDataSource = intent.getBooleanExtra(DATA_SOURCE_KEY, false);
        if (region != null) {
            countryText.setText(region.getRegionName());
            selectedRegionCode = region.getCode();
            AppPreferences.setString("area_id",
                    PLUS_SIGN
                            + region.getRegionId());
            loadPrivacyPage();
        }
    }

    private void initViews() {
        initRegionUrlMap();
        loadRegionData();
        loadPrivacyPage();

        // Confirm starts disabled and grey; only the checkbox listener below enables it.
        confirmText.setEnabled(false);
        confirmText.setTextColor(getColor(R.color.gray));

        String action = getString(R.string.privacy_policy);
        String hintSource = getString(R.string.read_and_accept);
        String privacyHint = String.format(hintSource, action);
        SpannableString commandString = new SpannableString(privacyHint);
        // The clickable span covers the first occurrence of the policy name in the formatted hint,
        // so the read_and_accept text must contain it, or indexOf gives -1 and the span range is
        // invalid.
        commandString.setSpan(new PrivacyPolicySpan(this),
                privacyHint.indexOf(action),
                privacyHint.indexOf(action) + action.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clicks on a ClickableSpan reach it only with LinkMovementMethod; the transparent
        // highlight hides the press colour.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(Color.TRANSPARENT);
        privacyText.setText(commandString);

        privacyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                confirmText.setEnabled(true);
                confirmText.setTextColor(getColor(R.color.font_color));
            } else {
                confirmText.setEnabled(false);
                confirmText.setTextColor(getColor(R.color.gray));
            }
        });

        confirmText.setOnClickListener(view -> {
            BaseSharedPreferences.setBoolean("isGuided", true);
            BaseApplication.getInstance().startGuide();
            // Connects to the address in the SERVERIP string resource, not to a URL chosen from
            // regionUrlMap.
            connectToServer(getString(R.string.SERVERIP));
        });

        cancelText.setOnClickListener(view -> BaseApplication.getInstance().exitApp());

        regionLayout.setOnClickListener(view -> startActivity(new Intent(this, RegionListActivity.class)));
    }

    private void initRegionUrlMap() {
        regionUrlMap = new HashMap<>();
        regionUrlMap.put("1", chinaUrl);
        regionUrlMap.put("3", southPacificUrl);
        regionUrlMap.put("4", middleEastUrl);
        regionUrlMap.put("6", latinAmericaUrl);
        regionUrlMap.put("7", southAmericaUrl);
    }

    private void bindViews() {
        regionLayout = findViewById(R.id.ll_choose_region);
        // The region row is hidden, so its click listener set in initViews cannot be reached from
        // this screen.
        regionLayout.setVisibility(View.GONE);

        countryText = findViewById(R.id.tv_country);
        privacyWebView = findViewById(R.id.wv_privacy);
        privacyCheckBox = findViewById(R.id.cb_confirm_text_privacy);
        privacyText = findViewById(R.id.tv_confirm_text_privacy);
        cancelText = findViewById(R.id.tv_cancle);
        confirmText = findViewById(R.id.tv_confirm);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPrivacyPage() {
        String notifyUrl = String.format("file:///android_asset/privacy/html/notify_%s.html",
                LocaleUtils.getLicenseLanguage());
        privacyWebView.getSettings().setAllowFileAccess(false);
        privacyWebView.getSettings().setJavaScriptEnabled(true);
        privacyWebView.getSettings().setAllowContentAccess(false);
        privacyWebView.getSettings().setGeolocationEnabled(false);
        privacyWebView.loadUrl(notifyUrl);
    }

    private void goToRegisterAndLogin() {
        startActivity(new Intent(this, OnlyRegisterAndLoginActivity.class));
    }

    /**
     * Stores the opened flag and writes the same address as both the current and the old server IP
     * before auth is set up. The screen moves on only from handle, once auth setup succeeds.
     */
    private void connectToServer(String serverIp) {
        AppPreferences.setString("isopened", "TRUE");
        AppPreferences.setString("SERVERIP", serverIp);
        AppPreferences.setString("OLD_SERVERIP", serverIp);
        LoginHelper.initHwAuth(serverIp, new UiCallbacks.DefaultCallback<HwAuthResult>() {
            @Override
            public void handle(HwAuthResult result) {
                goToRegisterAndLogin();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_region_choose;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Set before the views are bound; bindViews must run before initViews, which uses every
        // view field.
        AppPreferences.setString("firstComing", "Y");
        bindViews();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Link style for the policy name: a click opens the privacy dialog, and it is drawn in
     * font_color without an underline.
     */
    static class PrivacyPolicySpan extends ClickableSpan {

        Context context;

        PrivacyPolicySpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(@NonNull View widget) {
            PrivacyStatementManager.getInstance()
                    .showPrivacyDialog(context, false);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getColor(R.color.font_color));
            ds.setUnderlineText(false);
        }
    }
}
