/*
 * Shows a fixed release-notes screen. It has a white top bar with a back arrow that finishes the
 * activity and a hidden right button, then a black title. Below that come the version, date and
 * detail text, all read from string resources rather than from data passed by the caller, so the
 * content only changes with the resources.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;

import jo.zain.zfiberwifi.R;

public class UpdateDetailActivity extends UIActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_detail;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        ((ImageView) findViewById(R.id.iv_top_white_leftbutton)).setOnClickListener(v ->
                finish());

        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);

        TextView centerTitle = (TextView) findViewById(R.id.tv_topwhite_centertitle);
        centerTitle.setText(this.getResources().getString(R.string.log_update_detail));
        centerTitle.setTextColor(Color.BLACK);

        TextView tvUpdataVersion = findViewById(R.id.tv_update_version);
        TextView tvUpdataTime = findViewById(R.id.tv_update_time);
        TextView tvUpdataDetail = findViewById(R.id.tv_version_detail);
        String upadteVersion = getResources().getString(R.string.version_update_version);
        String updateTime = getResources().getString(R.string.version_update_date);
        String updateDetail = getResources().getString(R.string.version_update_detail);

        // The version line is the title_update1 prefix joined directly to the version string, with
        // no separator added between them; any spacing must come from the resources.
        String version = getResources().getString(R.string.title_update1) + upadteVersion;
        tvUpdataVersion.setText(version);
        tvUpdataTime.setText(updateTime);
        tvUpdataDetail.setText(updateDetail);
        tvUpdataDetail.setText(getResources().getString(R.string.version_update_detail));

    }
}
