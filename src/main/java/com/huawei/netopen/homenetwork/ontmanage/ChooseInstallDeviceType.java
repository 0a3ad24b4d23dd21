package com.huawei.netopen.homenetwork.ontmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;

import jo.zain.zfiberwifi.R;

/**
 * First step of installing an AP: the user picks the model, which opens the WPS guide for it. The
 * gateway's one-key-connect capability arrives in the "okcCapability" extra and is passed on.
 */
public class ChooseInstallDeviceType extends UIActivity {
    private static final String EXTRA_OKC_CAPABILITY = "okcCapability";

    /**
     * The models StartApWpsActivity has a guide for.
     */
    private static final String[] DEVICE_TYPES = {
        "WA8011V", "WA8011Y", "WA8021V5", "HG8031W5", "B671", "K562", "K662R", "K662w", "K662d", "K562e"
    };

    private boolean okcCapability;

    /**
     * Opens the model list.
     *
     * @param activity the calling screen
     * @param okcCapability whether the gateway supports one-key connect
     */
    public static void start(Activity activity, boolean okcCapability) {
        Intent intent = new Intent(activity, ChooseInstallDeviceType.class);
        intent.putExtra(EXTRA_OKC_CAPABILITY, okcCapability);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_install_device_type;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        okcCapability = getIntent().getBooleanExtra(EXTRA_OKC_CAPABILITY, false);
        ImageView backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(view -> finish());
        ListView typeList = (ListView) findViewById(R.id.lv_device_type);
        typeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, DEVICE_TYPES));
        typeList.setOnItemClickListener((parent, view, position, id) ->
                StartApWpsActivity.launch(this, DEVICE_TYPES[position], okcCapability));
    }
}
