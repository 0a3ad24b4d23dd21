/*
 * Shows one switch for account notifications and keeps its state in app preferences. The key joins
 * the stored family id, account id and "isClose". The stored flag records "closed", so it is
 * inverted both when read into the switch and when saved. Each save also shows a toast.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;

import jo.zain.zfiberwifi.R;

/**
 * 帐号信息通知页面
 *
 */
public class NotificationSettingActivity extends UIActivity {
    private SwitchButton noticeSwitch;

    // Binds the notice switch to the stored setting
    private void initNoticeSwitch() {
        noticeSwitch = findViewById(R.id.switch_notification_setting_notice);
        noticeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> saveNoticeSetting(isChecked));
        // Read with the same key that saveNoticeSetting writes; example: a stored true (closed)
        // leaves the switch unchecked.
        boolean noticeClose =
                AppPreferences.getBoolean(AppPreferences.getString("familyID") + AppPreferences.getString("accountID") + "isClose");
        noticeSwitch.setChecked(!noticeClose);
    }

    /**
     * Runs on each switch change and stores !isOpen under the key read in initNoticeSwitch, so the
     * two key expressions must stay identical.
     */
    private void saveNoticeSetting(boolean isOpen) {
        AppPreferences.setBoolean(AppPreferences.getString("familyID") + AppPreferences.getString("accountID") + "isClose", !isOpen);
        ToastUtils.showToast(this, R.string.error_0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initNoticeSwitch();

        ImageView backButton = findViewById(R.id.iv_top_white_leftbutton);
        TextView titleText = findViewById(R.id.tv_topwhite_centertitle);
        TextView saveText = findViewById(R.id.tv_topwhite_righttext);
        titleText.setText(getResources().getString(R.string.notification_setting));
        titleText.setTextColor(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.black, null) :
                        getResources().getColor(R.color.black));
        // INVISIBLE keeps the save text's space in the title bar while hiding it; its click only
        // closes the page.
        saveText.setVisibility(View.INVISIBLE);
        saveText.setText(getResources().getString(R.string.save));
        saveText.setTextColor(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.bg_blue, null) :
                        getResources().getColor(R.color.bg_blue));
        saveText.setOnClickListener(v -> finish());
        backButton.setOnClickListener(v -> finish());
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
    }
}
