/*
 * Screen for entering the server IP. The edit box is filled with the stored "SERVERIP" preference,
 * a clear icon empties it, and the icon is shown only while there is text. Next step refuses empty
 * input with a toast. Otherwise it returns the text, with spaces removed, to the caller under
 * EXTRA_USER_SETTING_IP with RESULT_OK, then closes.
 */
package com.huawei.netopen.homenetwork.region;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;

import jo.zain.zfiberwifi.R;

/**
 * 云端IP设置界面
 *
 */
public class SettingServerIpActivity extends UIActivity {
    /**
     * Key under which the entered IP string is put into the result intent.
     */
    public static final String EXTRA_USER_SETTING_IP = "USER_SETTING_IP";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_server_ip;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        findViewById(R.id.iv_region_ip_goback).setOnClickListener(v -> finish());
        EditText etRegionInput = (EditText) findViewById(R.id.et_region_edit_ip_address);
        Button btnNextStep = (Button) findViewById(R.id.btn_region_next_step);
        ImageView ivClearImg = (ImageView) findViewById(R.id.iv_region_img_delete);
        ivClearImg.setOnClickListener(v -> etRegionInput.setText(""));
        // The watcher is registered before the stored IP is set below. That setText therefore
        // fires afterTextChanged and sets the icon's starting state: visible for a stored value,
        // invisible for none.
        etRegionInput.addTextChangedListener(new ClearButtonWatcher(ivClearImg));

        String serverIp = AppPreferences.getString("SERVERIP");
        etRegionInput.setText(serverIp);
        btnNextStep.setOnClickListener(v -> {
            // The check looks at the raw text. Spaces are only stripped when the result is built
            // below.
            if (TextUtils.isEmpty(etRegionInput.getText())) {
                ToastUtils.showToast(SettingServerIpActivity.this, R.string.input_not_blank);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_USER_SETTING_IP, etRegionInput.getText().toString().replaceAll(" ", ""));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Keeps the clear icon's visibility in step with the text. Empty text hides it with INVISIBLE,
     * which keeps its layout space, and any text shows it.
     */
    static class ClearButtonWatcher extends TextWatchers.SimpleTextWatcher {
        ImageView clearButton;

        public ClearButtonWatcher(ImageView clearButton) {
            this.clearButton = clearButton;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable)) {
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
