/*
 * Shows two switches that store whether downloads are allowed over Wi-Fi and over mobile data. The
 * Wi-Fi switch writes its value straight to app preferences on each change. Turning the mobile
 * switch on first shows a confirm dialog and stores true only on confirm. Cancel sets the switch
 * back off, and turning it off stores false with no prompt.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;

import jo.zain.zfiberwifi.R;

/**
 * 网络设置页面
 *
 */
public class NetworkSettingActivity extends UIActivity {
    private SwitchButton wifiDataSwitch;

    private SwitchButton mobileDataSwitch;

    // Sets up the title bar and the download switches
    private void initViews() {

        ImageView backButton = findViewById(R.id.iv_top_white_leftbutton);
        TextView titleText = findViewById(R.id.tv_topwhite_centertitle);
        TextView saveText = findViewById(R.id.tv_topwhite_righttext);
        titleText.setText(getString(R.string.auto_update));
        titleText.setTextColor(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.black, null) :
                        getResources().getColor(R.color.black));
        // The save text stays hidden because every switch change is stored at once.
        saveText.setVisibility(View.GONE);
        saveText.setText(getResources().getString(R.string.save));
        saveText.setTextColor(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.bg_blue, null) :
                        getResources().getColor(R.color.bg_blue));
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
        backButton.setOnClickListener(v -> finish());

        wifiDataSwitch = findViewById(R.id.switch_wifi_setting);
        mobileDataSwitch = findViewById(R.id.switch_network_setting);

        // Stored values are applied before the listeners are attached, so restoring the switches
        // writes no preference and opens no dialog.
        boolean wifiOpened = AppPreferences.getBoolean("ALLOW_WIFI_NETWORK_DOWNLOAD");
        wifiDataSwitch.setChecked(wifiOpened);
        boolean mobileOpened = AppPreferences.getBoolean("ALLOW_MOBILE_NETWORK_DOWNLOAD");
        mobileDataSwitch.setChecked(mobileOpened);
        wifiDataSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppPreferences.setBoolean("ALLOW_WIFI_NETWORK_DOWNLOAD", isChecked));
        mobileDataSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Enabling mobile data asks first; the preference is not written until the user
            // confirms.
            if (isChecked) {
                ShowDialogParameter dialogEntity = new ShowDialogParameter();
                dialogEntity.setTitle(getString(R.string.notice));
                dialogEntity.setMsg(getString(R.string.mobile_net_confim));
                dialogEntity.setStrNo(getString(R.string.cancel));
                dialogEntity.setStrYes(getString(R.string.confirm));
                DialogUtils.showParamDialog(NetworkSettingActivity.this, dialogEntity, new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        AppPreferences.setBoolean("ALLOW_MOBILE_NETWORK_DOWNLOAD", true);
                    }

                    @Override
                    public void cancel() {
                        // Cancel turns the switch back off; this path never stored true.
                        mobileDataSwitch.setChecked(false);
                    }
                });
            } else {
                // Turning mobile data off needs no confirmation and stores false directly.
                AppPreferences.setBoolean("ALLOW_MOBILE_NETWORK_DOWNLOAD", false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_setting;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
    }
}
