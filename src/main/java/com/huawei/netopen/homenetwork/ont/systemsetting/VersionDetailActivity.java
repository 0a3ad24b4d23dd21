/*
 * Shows the details of one version supplied by the caller. It uses the same white top bar as the
 * update detail screen, then fills two text views from the VersionName and VersionDesc intent
 * extras.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;

import jo.zain.zfiberwifi.R;

public class VersionDetailActivity extends UIActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_version_detail;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

   ((ImageView) findViewById(R.id.iv_top_white_leftbutton)).setOnClickListener(v ->
                finish());

        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);

        TextView centerTitle = (TextView) findViewById(R.id.tv_topwhite_centertitle);
        centerTitle.setText(this.getResources().getString(R.string.log_update_detail));
        centerTitle.setTextColor(Color.BLACK);


        Intent intent = getIntent();
        // If the starting intent omits either extra, getStringExtra returns null and the matching
        // text view is left showing no text.
        String versionName = intent.getStringExtra("VersionName");
        String versionDesc = intent.getStringExtra("VersionDesc");

        TextView time = (TextView) findViewById(R.id.tv_update_time);
        TextView version = (TextView) findViewById(R.id.tv_version_detail);
        // The version name goes into the view with the time id, and the description into the
        // detail view.
        time.setText(versionName);
        version.setText(versionDesc);
    }
}
