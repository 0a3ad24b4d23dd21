/*
 * Shows a license or privacy page in a WebView, chosen by the intent flag "isOpenSource": true
 * loads a bundled license asset, otherwise a localized privacy page URL is built from stored
 * preferences. That URL carries the selected area id and its display name as query parameters, and
 * the WebView settings differ between the two modes.
 */
package com.huawei.netopen.homenetwork.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;

import jo.zain.zfiberwifi.R;

public class OpenCodeLicenseActivity extends UIActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_code_license;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        final TextView title = findViewById(R.id.tv_topwhite_centertitle);
        String titleText = "";
        title.setText(titleText);

        // A missing extra defaults to false, so callers that omit it get the privacy page.
        final boolean isOpenSource = getIntent().getBooleanExtra("isOpenSource", false);
        String urlStr;
        if (isOpenSource) {
           urlStr = "file:///android_asset/privacypolicy/license.html";
        } else {
            String selectAreaId = AppPreferences.getString("SELECT_AREA_ID");
            String countryAreaName = getCountryName(selectAreaId);
            String fileName = String.format("index_%s.html",LocaleUtils.getLicenseLanguage());
            // With no stored download path the bundled page for the current license language is
            // used; otherwise the stored path is preferred.
            if (TextUtils.isEmpty(AppPreferences.getString("download_en_url"))) {
                urlStr = "file:///android_asset/privacy/html/" + fileName + "?StroageCountry=" + countryAreaName + "&CountryArea=" + selectAreaId;
            } else {
                String url = "file://" + AppPreferences.getString("download_en_url") + "?StroageCountry=" + countryAreaName + "&CountryArea=" + selectAreaId;
                if (url.contains("index")) {
                    int index = url.lastIndexOf("index");
                    urlStr = url.substring(0, index) + fileName + "?StroageCountry=" + countryAreaName + "&CountryArea=" + selectAreaId;
                } else {
                    urlStr = url;
                }
            }
        }
        ImageView iv_leftButton = findViewById(R.id.iv_top_white_leftbutton);
        iv_leftButton.setOnClickListener(this);
        WebView mWebView = findViewById(R.id.hwv_show_license);
        mWebView.loadUrl(urlStr);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setSavePassword(false);
        // The license gets a zoomable wide-viewport view with hidden zoom controls and file access
        // off.
        if (isOpenSource) {
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setDisplayZoomControls(false);
            webSetting.setAllowFileAccess(false);
            webSetting.setJavaScriptEnabled(true);
        } else {
            webSetting.setJavaScriptEnabled(true);
            webSetting.setAllowFileAccess(true);
        }
        webSetting.setAllowContentAccess(false);
        webSetting.setGeolocationEnabled(false);
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
    }
    /**
     * HK and SP share one string, "EXP" yields a fixed "Test", and any other id yields an empty
     * query value.
     */
    private String getCountryName(String selectAreaId) {
        switch (selectAreaId) {
            case "CH":
                return getString(R.string.chinese_mainland);
            case "ME":
                return getString(R.string.mexico);
            case "HK":
            case "SP":
                return getString(R.string.singapore);
            case "SA":
                return getString(R.string.country_united_arab_emirates);
            case "LSA":
                return getString(R.string.brazil);
            case "EXP":
                return "Test";
            default:
                return "";
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_white_leftbutton) {
            finish();
        }
    }

}
