/*
 * Collects a new phone number with an area code, validates it, and requests a bind verification
 * code from the SDK user service before opening VerifyNewPhoneActivity. The area code comes from
 * preferences at start. The area list screen can replace it; its result arrives in
 * onActivityResult and updates areaId and the label. A check timestamp kept in HomeNetworkUtils
 * throttles repeated requests: it is set on success and reset on failure. The skipType extra
 * chooses bind or change wording and is forwarded with the request result.
 */
package com.huawei.netopen.homenetwork.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.main.entity.AreaEntity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForBindParam;

/**
 * 修改登录手机号
 *
 */
public class ModifyPhoneActivity extends UIActivity {
  /**
   * Upper bound on input length in requestVerifyCode; the lower bound there is two characters.
   */
  private static final int MAX_PHONE_LENGTH = 11;

  // the time when first click back
  private long lastBackTime;

  // the time when second click back
  private long currentTime;
  /**
   * Read from the intent in initTitleAndTips. "main_activity" or "BindPhone" selects bind mode,
   * anything else selects change mode, and the value is forwarded to VerifyNewPhoneActivity.
   */
  private String skipType;
  // title bar
  private ImageView backButton;
  private View rightFirstButton;
  private TextView titleView;
  private TextView areaNumView;
  private Button getCodeButton;
  private EditText phoneInput;
  private ImageView clearButton;
  private TextView notice1View;
  private TextView notice2View;
  private TextView notice3View;

  private TextView tipView;


  /**
   * Current dialing code. It starts from the "area_id" preference, falls back to "+86" when that
   * is empty, and is replaced when an area is picked in the area list.
   */
  private String areaId;

  /**
   * 两次点击返回退出
   *
   */
  private void exitOnSecondBack() {
    // Same two-press rule as the email screen: a hint for a press more than 2000 ms after the last
    // one, and logout for a press inside that window.
    currentTime = System.currentTimeMillis();
    if (currentTime - lastBackTime > 2000) {
      ToastUtils.showToast(ModifyPhoneActivity.this,
          this.getString(jo.zain.zfiberwifi.R.string.one_more_click_exit));
    } else {
      SessionManager.getInstance().logout(this);
    }
    lastBackTime = currentTime;
  }

  /**
   * 初始化标题、区号和提示
   *
   */
  private void initTitleAndTips() {
    titleView.setText(jo.zain.zfiberwifi.R.string.change_phone_number);
    // 获取旧手机号
    String originPhone = AppPreferences.getString("phone");
    // The old number is substituted into the format placeholder of the tip string.
    tipView.setText(
        String.format(this.getString(jo.zain.zfiberwifi.R.string.change_phone_number_tips),
            originPhone));
    areaId = AppPreferences.getString("area_id");
    if (!TextUtils.isEmpty(areaId)) {
      areaNumView.setText(areaId + " " + AreaUtils.getAreaName(areaId));
    } else {
      // Only areaId gets the fallback here; areaNumView keeps its layout text.
      areaId = "+86";
    }

    // 获取intent
    Intent intent = getIntent();
    if (intent != null) {
      skipType = intent.getStringExtra("skipType");
    }
    // Bind mode hides the old-number tip and shows all three notices; change mode does the
    // reverse.
    if (TextUtils.equals(skipType, "main_activity") || TextUtils.equals(skipType, "BindPhone")) {
      tipView.setVisibility(View.GONE);
      notice1View.setVisibility(View.VISIBLE);
      notice2View.setVisibility(View.VISIBLE);
      notice3View.setVisibility(View.VISIBLE);
      phoneInput.setHint(this.getString(jo.zain.zfiberwifi.R.string.phone_input_tip));
      titleView.setText(jo.zain.zfiberwifi.R.string.bind_phone);
    } else {
      tipView.setVisibility(View.VISIBLE);
      notice1View.setVisibility(View.GONE);
      notice2View.setVisibility(View.GONE);
      notice3View.setVisibility(View.GONE);
    }
  }

  /**
   * 控件初始化
   *
   */
  private void findViews() {
    backButton = (ImageView) findViewById(jo.zain.zfiberwifi.R.id.iv_top_white_leftbutton);
    rightFirstButton = findViewById(jo.zain.zfiberwifi.R.id.iv_top_white_rightfirstbutton);
    rightFirstButton.setVisibility(View.GONE);
    titleView = (TextView) findViewById(jo.zain.zfiberwifi.R.id.tv_topwhite_centertitle);
    titleView.setTextColor(getResources().getColor(jo.zain.zfiberwifi.R.color.content_default));
    areaNumView = (TextView) findViewById(jo.zain.zfiberwifi.R.id.modify_txtAreaNum);
    getCodeButton = (Button) findViewById(jo.zain.zfiberwifi.R.id.modify_btnGetVerifyCode);
    phoneInput = (EditText) findViewById(jo.zain.zfiberwifi.R.id.modify_edtNewPhoneNum);
    // Must follow the getCodeButton lookup above, because setConfirmEnabled uses that field.
    setConfirmEnabled(false);
    tipView = (TextView) findViewById(jo.zain.zfiberwifi.R.id.modify_txtTip);
    clearButton = (ImageView) findViewById(jo.zain.zfiberwifi.R.id.modify_imgClear);
    notice1View = (TextView) findViewById(jo.zain.zfiberwifi.R.id.bindphonenum_notice);
    notice2View = (TextView) findViewById(jo.zain.zfiberwifi.R.id.bindphonenum_notice2);
    notice3View = (TextView) findViewById(jo.zain.zfiberwifi.R.id.bindphonenum_notice3);
  }

  private void requestVerifyCode() {
    final String phone = phoneInput.getText().toString();
    // The checks run in order, and the first failure shows a toast and returns: empty input; a
    // Bahrain code with a number HomeNetworkUtils rejects; a length outside 2 to 11; then a
    // request made too soon after the last successful one.
    if (StringUtils.isEmpty(phone)) {
      ToastUtils.showToast(ModifyPhoneActivity.this, jo.zain.zfiberwifi.R.string.phone_input_tip);
      return;
    }

    if (HomeNetworkUtils.isBahrainCode(areaId) && !HomeNetworkUtils.isMobileNumber(phone)) {
      ToastUtils.showToast(ModifyPhoneActivity.this,
          jo.zain.zfiberwifi.R.string.phone_check_invalid);
      return;
    }

    // For example, "5" (length 1) and a 12-digit number are rejected, while an 11-digit number
    // passes this check.
    if (phone.length() > MAX_PHONE_LENGTH || phone.length() <= 1) {
      ToastUtils.showToast(ModifyPhoneActivity.this,
          jo.zain.zfiberwifi.R.string.phone_check_invalid);
      return;
    }

    // Throttle based on the time stored by updateLastCheckTime. It blocks the request before any
    // network call or loading dialog.
    if (HomeNetworkUtils.isRecentlyChecked()) {
      ToastUtils.showToast(this, jo.zain.zfiberwifi.R.string.error_1002);
      return;
    }

    VerifyCodeForBindParam params = new VerifyCodeForBindParam();
    params.setBindType(BindType.PHONE);
    // When area codes are enabled, AreaUtils.buildAccount combines areaId with the number;
    // otherwise only the bare number is sent.
    if (AreaUtils.isAreaCodeEnabled()) {
      params.setAccount(AreaUtils.buildAccount(areaId, phone));
    } else {
      params.setAccount(phone);
    }
    // Both callbacks dismiss this dialog first, so it closes whichever way the request ends.
    showLoadingDialog();
    HwNetopenMobileSDK.getService(IUserService.class)
        .getVerifyCodeForBind(params, new Callback<VerifyCode>() {
          @Override
          public void handle(VerifyCode verifyCode) {
            dismissLoadingDialog();
            Logger2.debug(TAG, "getVerifyCodeForBind->verifyCode=" + verifyCode);
            if (verifyCode != null) {
              // Only a non-null reply starts the throttle window. A null reply just closes the
              // dialog and leaves the user here.
              HomeNetworkUtils.updateLastCheckTime();
              Bundle bundle = new Bundle();
              bundle.putString("new_phone", phone);
              // areaId is passed next to the bare number, so the next screen gets both parts
              // separately.
              bundle.putString("area_id", areaId);
              bundle.putString("SessionId", verifyCode.getSessionId());
              bundle.putString("skipType", skipType);
              ActivityNavigator.startActivityWithBundle(ModifyPhoneActivity.this, VerifyNewPhoneActivity.class, bundle);
            }
          }

          @Override
          public void exception(ActionException exception) {
            dismissLoadingDialog();
            // Clearing the timestamp lets the user retry at once after a failed request.
            HomeNetworkUtils.resetLastCheckTime();
            Logger2.error(TAG,
                "getVerifyCodeForBind failed, errorCode=" + exception.getErrorCode()
                    + ", errorMessage=" + exception.getErrorMessage() + " detailArgs="
                    + exception.getDetailArgs());
            ToastUtils.showToast(ModifyPhoneActivity.this.getApplicationContext(),
                ErrorCodes.getErrorMessage(exception.getErrorCode()));
          }
        });
  }

  /**
   * 添加监听器
   *
   */
  private void bindListeners() {
    // 取消
    backButton.setOnClickListener(view -> {
      finish();
    });

    // 选择地区
    areaNumView.setOnClickListener(view -> {
      // The current label text is handed to the area list, and the pick comes back to
      // onActivityResult under request code 49.
      ActivityNavigator.navigateToAreaList(ModifyPhoneActivity.this, areaNumView.getText().toString());
    });

    // 获取认证码
    getCodeButton.setOnClickListener(view -> {
      requestVerifyCode();
    });

    clearButton.setOnClickListener(view -> {
      phoneInput.setText("");
    });

    phoneInput.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables the get-code button and shows the clear icon only while the field is non-empty;
        // this also fires when the clear button empties it.
        if (TextUtils.isEmpty(s)) {
          setConfirmEnabled(false);
          clearButton.setVisibility(View.GONE);
        } else {
          setConfirmEnabled(true);
          clearButton.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  private void setConfirmEnabled(boolean enabled) {
    getCodeButton.setEnabled(enabled);
    getCodeButton.setSelected(enabled);
  }

  @Override
  protected int getLayoutId() {
    return jo.zain.zfiberwifi.R.layout.activity_modify_phone;
  }

  @Override
  protected void onInitView(Bundle savedInstanceState) {
    // findViews must run first, because both later calls use the views it assigns.
    findViews();
    bindListeners();
    initTitleAndTips();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 49: 选择地区的请求码
    if (resultCode == Activity.RESULT_OK
        && (requestCode == 49)) {
      // A cancelled pick, a missing extra or a null entity leaves areaId and the label unchanged.
      if (data != null) {
        AreaEntity areaEntity = data.getParcelableExtra("selected_area_result");
        if (areaEntity != null) {
          // areaId and the label are updated together, so the next request uses the code the user
          // sees.
          areaId = areaEntity.getAreaId();
          areaNumView.setText(areaEntity.getAreaId() + " " + areaEntity.getAreaName());
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        return super.onKeyDown(keyCode, event);
      default:
        return super.onKeyDown(keyCode, event);
    }
  }
}
