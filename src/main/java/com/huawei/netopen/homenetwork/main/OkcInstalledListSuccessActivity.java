/*
 * Shows the result screen after a device install: it lists the installed device passed in the
 * launch intent and offers to finish, go back or install another. loadDeviceList reads the intent
 * extras into fields, builds deviceList and binds it to an OkcDeviceAdapter. The click handlers
 * read deviceList and okcCapability later, when a button is pressed. Both back and finish return
 * to MainActivity, but only back removes the listed devices from SelectionCache.
 */
package com.huawei.netopen.homenetwork.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.main.adapter.OkcDeviceAdapter;
import com.huawei.netopen.homenetwork.main.entity.OkcDeviceEntity;
import com.huawei.netopen.homenetwork.main.entity.SelectionCache;
import com.huawei.netopen.homenetwork.ontmanage.ChooseInstallDeviceType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * OkcInstalledSuccess
 *
 */
public class OkcInstalledListSuccessActivity extends UIActivity {

  private static final String DEVICE_TYPE_KEY = "deviceType";

  private ImageView backButton;

  private ListView listView;

  private Button finishButton;

  private Button moreButton;

  private TextView titleView;

  /**
   * Holds at most one entry, the device from the "OkcDeviceEntity" extra; it is empty when that
   * extra is absent.
   */
  private List<OkcDeviceEntity> deviceList;

  private OkcDeviceAdapter adapter;

  private List<OKCWhiteInfo> whiteList;

  /**
   * Read from the "isOkcCapability" extra (default false) and passed on when another install is
   * started.
   */
  private boolean okcCapability;

  private String deviceType;

  private void initViews() {
    backButton = (ImageView) findViewById(jo.zain.zfiberwifi.R.id.title_img_back);
    listView = (ListView) findViewById(jo.zain.zfiberwifi.R.id.okcInstalled_listView);
    finishButton = (Button) findViewById(jo.zain.zfiberwifi.R.id.okcInstall_btnFinish);

    finishButton.setSelected(true);
    finishButton.setEnabled(true);

    titleView = (TextView) findViewById(jo.zain.zfiberwifi.R.id.title_txtCenterTitle);
    titleView.setText(jo.zain.zfiberwifi.R.string.widget_text_ap_stall_success);
    moreButton = (Button) findViewById(jo.zain.zfiberwifi.R.id.okcInstall_btnStallMore);
  }

  private void loadDeviceList() {
    deviceList = new ArrayList<>();
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        whiteList = bundle.getParcelableArrayList("intent_key_okc_device_list");
      }
      OkcDeviceEntity okcDevice = intent.getParcelableExtra("OkcDeviceEntity");
      deviceType = intent.getStringExtra(DEVICE_TYPE_KEY);
      Logger2.debug(TAG, "setData:mType=" + deviceType);
      if (okcDevice != null) {
        // A non-empty deviceType extra overrides the type carried by the entity.
        if (!TextUtils.isEmpty(deviceType)) {
          okcDevice.setType(deviceType);
        }
        deviceList.add(okcDevice);
        // The install-more button appears only when a device was passed in.
        moreButton.setVisibility(View.VISIBLE);
      } else {
        moreButton.setVisibility(View.GONE);
      }
      okcCapability = intent.getBooleanExtra("isOkcCapability", false);
    }
    // Built even when there is no intent, in which case the list is shown empty.
    adapter = new OkcDeviceAdapter(this, deviceList,
        jo.zain.zfiberwifi.R.layout.item_okc_installed_list_layout);
    listView.setAdapter(adapter);
  }

  private void bindListeners() {
    backButton.setOnClickListener(view -> {
      // Removes each listed device's MAC from the shared selection cache before leaving.
      for (OkcDeviceEntity device : deviceList) {
        SelectionCache.getInstance().removeItem(device.getMac());
      }
      Intent intent = new Intent(OkcInstalledListSuccessActivity.this, MainActivity.class);
      // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity in the task and closes the
      // screens above it, instead of stacking a new copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
      finish();
    });

    finishButton.setOnClickListener(view -> {
      Intent intent = new Intent(OkcInstalledListSuccessActivity.this, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
      finish();
    });

    moreButton.setOnClickListener(view -> {
      // finish removes this screen so it is not left behind the device type chooser.
      ChooseInstallDeviceType.start(OkcInstalledListSuccessActivity.this, okcCapability);
      finish();
    });
  }

  @Override
  protected int getLayoutId() {
    return jo.zain.zfiberwifi.R.layout.activity_okc_install_success;
  }

  @Override
  protected void onInitView(Bundle savedInstanceState) {
    // Swipe-back is turned off, and the stored registration step is reset to an empty string each
    // time this screen is set up.
    setSwipeBackEnable(false);
    AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "");
    initViews();
    // The listeners read deviceList only on click, so binding them before loadDeviceList
    // fills it works. That method in turn needs the views from initViews.
    bindListeners();
    loadDeviceList();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // Only okcCapability and deviceType are refreshed here; deviceList and the adapter keep what
    // loadDeviceList built from the first intent.
    okcCapability = intent.getBooleanExtra("isOkcCapability", false);
    deviceType = intent.getStringExtra(DEVICE_TYPE_KEY);
    Logger2.debug(TAG, "setData:mType=" + deviceType);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
