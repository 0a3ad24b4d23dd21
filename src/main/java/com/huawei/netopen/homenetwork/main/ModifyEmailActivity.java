/*
 * Lets the user enter an email address, checks its format, and asks the SDK user service for a
 * bind verification code before handing off to VerifyNewEmailActivity. onInitView looks up the
 * views, wires the listeners, then sets the title and tips. The skipType intent extra chooses
 * between a bind screen and a change screen, and it is forwarded to the next screen unchanged. The
 * get-code button is enabled only while the input holds text.
 */
package com.huawei.netopen.homenetwork.main;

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
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForBindParam;

/**
 * 绑定邮箱或者验证码修改邮箱
 *
 */
public class ModifyEmailActivity extends UIActivity {

  // the time when first click back
  private long lastBackTime;

  // the time when second click back
  private long currentTime;

  // title bar
  private ImageView backButton;
  private View rightFirstButton;
  private TextView titleView;

  private Button getCodeButton;
  private EditText emailInput;
  private ImageView clearButton;
  private TextView bindNoticeView;
  private TextView tipView;
  /**
   * Read from the intent in initTitleAndTips. "main_activity" or "BindEmail" selects bind mode;
   * anything else, null included, selects change mode. The value is passed on with a successful
   * verification request.
   */
  private String skipType;

  /**
   * 两次点击返回退出
   *
   */
  private void exitOnSecondBack() {
    // A press more than 2000 ms after the previous one only shows the exit hint, and a press
    // within that window logs the session out. lastBackTime starts at 0, so the first press always
    // shows the hint. For example, presses at 10000 and 11500 ms differ by 1500 and trigger
    // logout.
    currentTime = System.currentTimeMillis();
    if (currentTime - lastBackTime > 2000) {
      ToastUtils.showToast(ModifyEmailActivity.this,
          this.getString(jo.zain.zfiberwifi.R.string.one_more_click_exit));
    } else {
      SessionManager.getInstance().logout(this);
    }
    // Stored after either branch, so each press opens a new window measured from its own time.
    lastBackTime = currentTime;
  }

  /**
   * 初始化标题和提示
   *
   */
  private void initTitleAndTips() {
    titleView.setText(jo.zain.zfiberwifi.R.string.change_email);
    String originEmail = AppPreferences.getString("email");
    // The stored address is appended directly after the tip text.
    tipView.setText(this.getString(jo.zain.zfiberwifi.R.string.change_email_tips) + originEmail);
    // 获取intent
    Intent intent = getIntent();
    if (intent != null) {
      skipType = intent.getStringExtra("skipType");
    }
    // In bind mode the change-email title set above is overwritten, so this branch must run after
    // that line.
    if (TextUtils.equals(skipType, "main_activity") || TextUtils.equals(skipType, "BindEmail")) {
      tipView.setVisibility(View.GONE);
      bindNoticeView.setVisibility(View.VISIBLE);
      emailInput.setHint(this.getString(jo.zain.zfiberwifi.R.string.hintEmailName));
      titleView.setText(jo.zain.zfiberwifi.R.string.bind_email);
    } else {
      tipView.setVisibility(View.VISIBLE);
      bindNoticeView.setVisibility(View.GONE);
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

    // 获取验证码
    getCodeButton = (Button) findViewById(jo.zain.zfiberwifi.R.id.modify_btnGetVerifyCode);

    emailInput = (EditText) findViewById(jo.zain.zfiberwifi.R.id.modify_edtNewEmail);
    // Must follow the getCodeButton lookup, because setConfirmEnabled dereferences that field. The
    // button starts disabled until the text watcher sees input.
    setConfirmEnabled(false);
    tipView = (TextView) findViewById(jo.zain.zfiberwifi.R.id.modify_txtTip);
    clearButton = (ImageView) findViewById(jo.zain.zfiberwifi.R.id.modify_imgClear);
    bindNoticeView = (TextView) findViewById(jo.zain.zfiberwifi.R.id.bind_email_notice);
  }

  /**
   * Validates the typed address, then requests a bind code for it. On a non-null reply, the new
   * email, the returned session id and skipType are put in a Bundle and passed to
   * VerifyNewEmailActivity.
   */
  private void requestVerifyCode() {
    final String email = emailInput.getText().toString();
    if (StringUtils.isEmpty(email)) {
      ToastUtils
          .showToast(ModifyEmailActivity.this, jo.zain.zfiberwifi.R.string.hintEmailName);
      return;
    }
    // 这里将邮箱正则表达式作一次判断
    if (!email.matches("(\\w-*\\.*)+@(\\w-?)+(\\.\\w{2,})+")) {
      ToastUtils
          .showToast(ModifyEmailActivity.this, jo.zain.zfiberwifi.R.string.enter_the_correct_email);
      return;
    }

    VerifyCodeForBindParam params = new VerifyCodeForBindParam();
    params.setBindType(BindType.EMAIL);
    params.setAccount(email);
    HwNetopenMobileSDK.getService(IUserService.class)
        .getVerifyCodeForBind(params, new Callback<VerifyCode>() {
          @Override
          public void handle(VerifyCode verifyCode) {
            // A null reply ends the flow without feedback, leaving the user on this screen.
            if (verifyCode != null) {
              Bundle bundle = new Bundle();
              bundle.putString("new_email", email);
              bundle.putString("SessionId", verifyCode.getSessionId());
              bundle.putString("skipType", skipType);
              ActivityNavigator.startActivityWithBundle(ModifyEmailActivity.this, VerifyNewEmailActivity.class, bundle);
            }
          }

          @Override
          public void exception(ActionException exception) {
            Logger2.error(TAG, "getVerifyCodeForBind failed " + exception.toString());
            // The SDK error code is mapped to a user message, and the input stays as typed so the
            // request can be repeated.
            ToastUtils.showToast(ModifyEmailActivity.this,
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

    // 获取认证码
    getCodeButton.setOnClickListener(view -> {
      requestVerifyCode();
    });

    clearButton.setOnClickListener(view -> {
      emailInput.setText("");
    });

    emailInput.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including the clear button's setText(""), so clearing also disables
        // the get-code button and hides the clear icon.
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
    return jo.zain.zfiberwifi.R.layout.activity_modify_email;
  }

  @Override
  protected void onInitView(Bundle savedInstanceState) {
    // The order matters: bindListeners and initTitleAndTips both use the views that findViews
    // assigns.
    findViews();
    bindListeners();
    initTitleAndTips();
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
