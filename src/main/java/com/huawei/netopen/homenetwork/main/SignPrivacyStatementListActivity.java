/*
 * Shows when and which version of the privacy statement the user signed, both read from
 * preferences. Tapping the statement row opens OpenCodeLicenseActivity with isOpenSource set to
 * false.
 */
package com.huawei.netopen.homenetwork.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.setting.OpenCodeLicenseActivity;

/**
 * 已签署隐私声明列表
 *
 */
public class SignPrivacyStatementListActivity extends UIActivity {

  private LinearLayout statementLayout;

  @Override
  protected int getLayoutId() {
    return jo.zain.zfiberwifi.R.layout.activity_sign_privacy_statement;
  }

  @Override
  protected void onInitView(Bundle savedInstanceState) {
    ImageView backImageView = (ImageView) findViewById(jo.zain.zfiberwifi.R.id.iv_top_white_leftbutton);
    backImageView.setOnClickListener(v -> finish());
    View rightButton = findViewById(jo.zain.zfiberwifi.R.id.iv_top_white_rightfirstbutton);
    rightButton.setVisibility(View.GONE);
    statementLayout = (LinearLayout) findViewById(jo.zain.zfiberwifi.R.id.ll_sign_privacy_statement);
    statementLayout.setOnClickListener(v -> {
      Intent intent = new Intent(SignPrivacyStatementListActivity.this,
          OpenCodeLicenseActivity.class);
      intent.putExtra("isOpenSource", false);
      startActivity(intent);
    });
    TextView versionTextView = (TextView) findViewById(jo.zain.zfiberwifi.R.id.tv_sign_privacy_statement_version);
    TextView timeTextView = (TextView) findViewById(jo.zain.zfiberwifi.R.id.tv_sign_privacy_statement_time);
    String signDate = AppPreferences
        .getString("sign_privacy_time");
    String signVersion = AppPreferences
        .getString("sign_privacy_version");
    String downloadVersion = AppPreferences
        .getString("download_version");

    // With no stored sign time, the time view keeps its layout text.
    if (!TextUtils.isEmpty(signDate)) {
      timeTextView
          .setText(getResources().getString(jo.zain.zfiberwifi.R.string.signed_time) + signDate);
    }

    // An empty signed version falls back to the "download_version" preference, so the version line
    // is set either way.
    if (!TextUtils.isEmpty(signVersion)) {
      versionTextView.setText(
          getResources().getString(jo.zain.zfiberwifi.R.string.signed_version) + signVersion);
    } else {
      versionTextView.setText(
          getResources().getString(jo.zain.zfiberwifi.R.string.signed_version) + downloadVersion);
    }
  }
}
