/*
 * Screen for an account with no bound gateway: it offers a bind button and a side menu showing the
 * account and a system settings entry. Setup runs `onInitView`, then `bindViewsAndListeners`, then
 * `findViews`, then `initSlidingMenu`, which in turn calls `initSideMenu` and
 * `refreshAccountInfo`. Binding runs `startBinding`, then `searchGateway` (a Wi‑Fi check plus an
 * SDK LAN search), then `handleSearchResult`, which opens the preparation screen or the connect
 * screen. The `state` field and the value passed to `handleSearchResult` are always set together.
 */
package com.huawei.netopen.homenetwork.mainpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.enums.ActiveSkipType;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.TaskDbHelper;
import com.huawei.netopen.homenetwork.common.view.CircleImageView;
import com.huawei.netopen.homenetwork.common.view.slidingmenu.SlidingMenu;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.ont.systemsetting.SystemSettingActivity;
import com.huawei.netopen.homenetwork.versiontwo.OnlyConnectNormalVtActivity;
import com.huawei.netopen.homenetwork.versiontwo.PrepareGatewayActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 绑定设备
 */
public class BindingOntActivity extends UIActivity {
    private static final String TAG = BindingOntActivity.class.getName();

    /**
     * Extra key sent to SystemSettingActivity with the value "BindONT" when settings is opened
     * from this screen's side menu.
     */
    public static final String BIND_ONT_TAG = "bindOnt";

    /**
     * Wifi未连接
     */
    private static final int STATE_WIFI_NOT_CONNECTED = 1;

    private static final int STATE_PREPARE_GATEWAY = 1;

    /**
     * 未找到ONT
     */
    private static final int STATE_NO_GATEWAY_FOUND = 2;

    /**
     * 已找到ONT
     */
    private static final int STATE_GATEWAY_FOUND = 3;

    private Context activityContext;

    private TextView currentFamilyView;

    private SlidingMenu slidingMenu;

    private CircleImageView headerImage;

    private ImageView leftButton;

    private Button bindButton;

    private TextView bindTipView;

    private IUserService userService;

    /**
     * Outcome of the latest gateway search, one of the STATE_ constants.
     */
    private int state;

    /**
     * The launching intent, or a new empty one, with the fromSkipType extra added in onInitView.
     */
    private Intent intent;

    private void searchGateway() {
        // Without Wi‑Fi no search is made, and the flow goes straight to the preparation screen.
        if (!NetworkUtils2.isWifiNetwork(this)) {
            state = STATE_WIFI_NOT_CONNECTED;
            handleSearchResult(STATE_WIFI_NOT_CONNECTED, null);
        } else {
            showLoadingDialog();
            userService = HwNetopenMobileSDK.getService(IUserService.class);
            userService.searchGateway(new Callback<List<SearchedUserGateway>>() {
                @Override
                public void handle(List<SearchedUserGateway> searchedUserGateway) {
                    // An empty result is treated as no gateway found and logged.
                    if (searchedUserGateway.isEmpty()) {
                        state = STATE_NO_GATEWAY_FOUND;
                        handleSearchResult(state, null);
                        Logger2.error(TAG, "searchGateway isEmpty");
                    } else {
                        // The first gateway with a non-empty MAC is used. Example: for [MAC "",
                        // MAC "AA"] the second gateway is chosen, and if every MAC is empty the
                        // loop ends in the no-gateway branch below.
                        for (SearchedUserGateway gateway : searchedUserGateway) {
                            if (StringUtils.isEmpty(gateway.getDeviceMac())) {
                                continue;
                            }
                            // Stores the chosen gateway's MAC, then packs its model and status
                            // fields into the bundle read by the connect screen.
                            AppPreferences.setString("LOCAL_ONT_MAC", gateway.getDeviceMac());
                            state = STATE_GATEWAY_FOUND;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isWiFiConnect", true);
                            bundle.putString("ontType", gateway.getModel());
                            bundle.putString("initConfigStatus;", gateway.getInitConfigStatus());
                            bundle.putString("PlatConnStatus", gateway.getPlatConnStatus());
                            bundle.putBoolean("isNeedAccountAuth", gateway.isOnlyPwdAuth());
                            bundle.putBoolean("isSupportNoVerifyBindOnt", gateway.isSupportNoVerifyBindOnt());
                            // The multi-pack flag is stored application-wide before navigation, so
                            // the next screen can read it.
                            BaseApplication.getInstance().setMultiPack(gateway.isMultiPack());
                            handleSearchResult(state, bundle);
                            // Returning here ensures only one gateway is handed on, even if
                            // several have MACs.
                            return;
                        }
                        state = STATE_NO_GATEWAY_FOUND;
                        handleSearchResult(state, null);
                    }
                }

                @Override
                public void exception(ActionException e) {
                    // An SDK error is handled the same way as finding no gateway, and the error
                    // code and message are logged.
                    state = STATE_NO_GATEWAY_FOUND;
                    handleSearchResult(state, null);
                    Logger2.error(TAG, "searchGateway," + e.getErrorCode() + "----" + e.getErrorMessage());
                }
            });
        }
    }

    /**
     * Used by the back key: it opens login, then closes this screen.
     */
    private void exit() {
        navigateToLogin(this);
        finish();
    }

    /**
     * Both navigate methods open PrepareGatewayActivity with no extras.
     */
    private void navigateToGatewayGuide() {
        Intent intent = new Intent(this, PrepareGatewayActivity.class);
        startActivity(intent);
    }

    private void navigateToGatewayPrepare() {
        Intent intent = new Intent(this, PrepareGatewayActivity.class);
        startActivity(intent);
    }

    private void findViews() {
        leftButton = findViewById(R.id.topdefault_leftbutton);
        bindButton = findViewById(R.id.button_binding);
        bindTipView = findViewById(R.id.tv_bind_tip);
        // Must run after bindTipView is found, because initSlidingMenu ends with
        // refreshAccountInfo, which writes to it.
        initSlidingMenu();
    }

    private void bindClickListeners() {
        leftButton.setOnClickListener(v -> openSideMenu());
        bindButton.setOnClickListener(v -> startBinding());
    }

    private void initUserService() {
        userService = HwNetopenMobileSDK.getService(IUserService.class);
    }

    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        // 从右到左的语言时菜单从右侧滑出
        if (LocaleUtils.isArabic()) {
            slidingMenu.setMode(SlidingMenu.RIGHT);
        } else {
            slidingMenu.setMode(SlidingMenu.LEFT);
        }
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The behind offset is a third of the screen width, so the menu covers two thirds.
        // Example: on a 1080 px wide screen the offset is 360 px and the menu is 720 px wide.
        int width = displayMetrics.widthPixels / 3;
        slidingMenu.setBehindOffset(width);
        slidingMenu.setMenu(R.layout.binding_sliding_menu);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // Persists "saveTaskDB" as true when the menu closes and false when it opens.
        slidingMenu.setOnClosedListener(() -> TaskDbHelper.persist("saveTaskDB", true));
        slidingMenu.setOnOpenedListener(() -> TaskDbHelper.persist("saveTaskDB", false));
        // initSideMenu assigns currentFamilyView, so it has to run before refreshAccountInfo uses
        // that view.
        initSideMenu(slidingMenu.getMenu());
        refreshAccountInfo();
    }

    private void bindViewsAndListeners() {
        findViews();
        bindClickListeners();
        initUserService();
    }

    private void fillFamilyName() {
        String userAccount = AppPreferences.getString("userAccount");
        String familyName = AppPreferences.getString("familyName");
        // Shows the family name, falling back to the user account when the name is empty.
        if (StringUtils.isEmpty(familyName)) {
            currentFamilyView.setText(userAccount);
        } else {
            currentFamilyView.setText(familyName);
        }
    }

    private void refreshAccountInfo() {
        LoginInfo loginInfo = LoginHelper.getInstance().getLoginInfo();
        // With no login info, neither view is changed. Otherwise the phone is shown and the
        // remaining time is formatted into the tip, or the tip is made invisible when the time is
        // empty.
        if (loginInfo != null) {
            currentFamilyView.setText(loginInfo.getPhone());
            String remainTime = loginInfo.getAccountRemainTime();

            Logger2.info(TAG, "mRemainTime: " + remainTime);

            if (remainTime != null && !TextUtils.isEmpty(remainTime)) {
                bindTipView.setText(String.format(getResources().getString(R.string.ont_no_bind_desc), remainTime));
                bindTipView.setVisibility(View.VISIBLE);
            } else {
                bindTipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void startBinding() {
        BaseApplication.getInstance().setReplaceMode(false);
        searchGateway();
    }

    private void handleSearchResult(int currentState, Bundle bundle) {
        // Called on every branch, including the no-Wi‑Fi branch, where no loading dialog was
        // shown.
        dismissLoadingDialog();
        switch (currentState) {
            case STATE_WIFI_NOT_CONNECTED:
                navigateToGatewayPrepare();
                break;
            case STATE_NO_GATEWAY_FOUND:
                navigateToGatewayGuide();
                break;
            case STATE_GATEWAY_FOUND:
                startOnlyConnectActivity(bundle);
                break;
            default:
                break;
        }

    }

    /**
     * Only the gateway-found branch calls this, and that branch always supplies a bundle built in
     * searchGateway.
     */
    private void startOnlyConnectActivity(Bundle bundle) {
        Intent intent = new Intent(BindingOntActivity.this, OnlyConnectNormalVtActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initSideMenu(View menu) {
        headerImage = menu.findViewById(R.id.side_img_header);
        headerImage.setOnClickListener(v -> slidingMenu.toggle());
        currentFamilyView = menu.findViewById(R.id.tv_cur_family);
        TextView helpBtn = menu.findViewById(R.id.side_txt_help);
        if (TextUtils.equals("com.example.routerapp", "com.example.gatewayapp")) {
            helpBtn.setVisibility(View.GONE);
        }

        TextView setting = menu.findViewById(R.id.side_txt_setting);
        setting.setText(getString(R.string.system_settings));
        // activityContext is set in onInitView after these listeners are bound, but before any
        // click can arrive.
        setting.setOnClickListener(v -> {
            slidingMenu.showContent();
            Intent intent = new Intent(activityContext, SystemSettingActivity.class);
            intent.putExtra(BIND_ONT_TAG, "BindONT");
            activityContext.startActivity(intent);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_ont;
    }

    public void openSideMenu() {
        slidingMenu.showMenu();
        // Refreshed each time the menu opens; this overwrites the phone number that
        // refreshAccountInfo placed in the same view.
        fillFamilyName();
    }

    @Override
    protected void applyStatusBarStyle(int colorId, boolean isWhiteBackground, boolean isDarkMode) {
        // Ignores the requested color and background flag: it always uses theme_color with a
        // non-white background, passing through only the dark-mode flag.
        super.applyStatusBarStyle(R.color.theme_color, false, isDarkMode);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        bindViewsAndListeners();
        activityContext = this;
        // The preference key joins a fixed prefix with the stored account, and is reset to false
        // for that account.
        AppPreferences.setBoolean("BIND_PHONE_TIPS" + AppPreferences.getString("account"), false);

        // Modifies the intent instance returned by getIntent, so later reads of it also see
        // fromSkipType.
        intent = getIntent() == null ? new Intent() : getIntent();
        intent.putExtra("fromSkipType", ActiveSkipType.BINDACTIVE.getValue());
    }

    /**
     * 在activity返回值时调用
     *
     * @param requestCode 请求码
     * @param resultCode  返回值
     * @param data        自定义数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK for request code 1 closes this screen as well.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leads to login; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the cloud flag on every resume.
        BaseApplication.getInstance().setCloudEnabled(true);
    }
}
