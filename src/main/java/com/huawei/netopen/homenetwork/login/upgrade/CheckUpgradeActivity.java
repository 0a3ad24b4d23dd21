/*
 * Shows the progress of a plugin upgrade check and upgrade, acting as the view for an upgrade
 * presenter. During init the views are looked up and only then is the presenter created and
 * started, because the presenter calls back into the views. It reports stages through these
 * callbacks: check start and finish, a rotating circle, a progress bar, and progress, success or
 * failure text. Failure shows retry, skip, feedback and back controls, which route to the
 * presenter. Progress and success hide them, and failure, success and destroy each close the
 * presenter.
 */
package com.huawei.netopen.homenetwork.login.upgrade;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.homenetwork.login.upgrade.contract.UpgradeContract.UpgradePresenter;
import com.huawei.netopen.homenetwork.login.upgrade.contract.UpgradeContract.UpgradeView;
import com.huawei.netopen.homenetwork.login.upgrade.presenter.PluginUpgradePresenter;

import jo.zain.zfiberwifi.R;

/**
 * Activity and view for upgrading of plugin.
 */
public class CheckUpgradeActivity extends UIActivity implements View.OnClickListener, UpgradeView {

    /**
     * The bar is preset to this maximum in initStateViews and stays hidden until the presenter
     * sends a progress value.
     */
    private static final int PROGRESS_MAX = 100;

    private TextView retryView;

    private ImageView leftButton;

    private UpgradePresenter presenter;

    /**
     * Kept so onDestroy can stop the frame animation that onLeave starts.
     */
    private AnimationDrawable loadingAnimation;

    // this imageview used to display if any exception happen
    private ImageView warningImage;

    // if there is exception, show the tips on this textview
    private TextView stateNoticeView;

    private ImageView routerImage;

    private ImageView circleImage;

    private TextView skipView;

    private TextView feedbackView;

    private ProgressBar progressBar;

    private RelativeLayout noUpgradeLayout;

    private LinearLayout needUpgradeLayout;

    private TextView bottomTipsView;

    private TextView noticeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_startup_progress;
    }

    @Override
    public void setProgressAnimation(final RotateAnimation rotate) {
        // Resets the router image before the circle is shown; a null rotation leaves the circle
        // visible but still.
        routerImage.setImageResource(R.drawable.upgrade_initial);
        circleImage.setVisibility(View.VISIBLE);
        if (rotate == null) {
            return;
        }
        circleImage.startAnimation(rotate);
    }

    @Override
    public void showFailure(String info) {
        // Closes the presenter before showing the message, so no more updates arrive to overwrite
        // the error text.
        presenter.close();
        stateNoticeView.setText(info);
        // Shows the retry, skip, feedback, back and warning controls so the user can choose what
        // to do after a failure.
        setControlsVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressText(String info) {
        stateNoticeView.setText(info);
        // Hides the failure controls again, for example after a retry restarts the presenter.
        setControlsVisibility(View.GONE);
    }

    @Override
    public void resetViews() {
        // Switches back to the upgrade layout, reversing what onCheckStart does.
        needUpgradeLayout.setVisibility(View.VISIBLE);
        noUpgradeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess(String info) {
        presenter.close();
        stateNoticeView.setText(info);
        setControlsVisibility(View.GONE);
    }

    @Override
    public void setProgressValue(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    @Override
    public void onLeave() {
        // Cancels the rotation on the calling thread, then posts the view changes to the UI
        // thread, so the presenter may call this from another thread.
        cancelCircleAnimation();

        runOnUiThread(() -> {
            circleImage.setImageResource(R.drawable.loading_data);
            routerImage.setVisibility(View.GONE);
            setControlsVisibility(View.GONE);
            // The cast relies on the loading_data drawable being a frame animation.
            loadingAnimation = (AnimationDrawable) circleImage.getDrawable();
            loadingAnimation.start();
        });
    }

    @Override
    public void onCheckFinished() {
        // The notice text changes to the updating message once the check is done.
        noticeView.setText(R.string.plugin_updating);
    }

    @Override
    public void onCheckStart() {
        needUpgradeLayout.setVisibility(View.GONE);
        noUpgradeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        if (TextUtils.equals("com.example.homeapp", "com.example.partnerapp")) {
            int colorRes = R.color.kwt_purple;
            lightStatusBar = false;
            fullScreen = true;
            super.applyStatusBarStyle(colorRes, lightStatusBar, fullScreen);
        } else {
            super.applyStatusBarStyle(backgroundColor, lightStatusBar, fullScreen);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topdefault_leftbutton) {
            logoutAndGoToLogin();
        } else if (id == R.id.upgrade_retry) {
            retryUpgrade();
        } else if (id == R.id.skip_btn) {
            skipUpgrade();
        } else if (id == R.id.feedback_btn) {
            requestFeedback();
        }
    }

    @Override
    protected void onDestroy() {
        // Presenter and animation can still be null if the activity is destroyed before init or
        // before onLeave ran.
        if (presenter != null) {
            presenter.close();
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回按键时退出登录
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            logoutAndGoToLogin();
        }
        // Returns false for every key, so this method never marks a key event as handled.
        return false;
    }

    @Override
    public void close() {
        // Closing from the presenter side only stops the circle rotation; it leaves the views as
        // they are.
        cancelCircleAnimation();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        initLayouts();
        // Views must exist before the presenter starts, because it calls back into them right
        // away.
        startPresenter();
    }

    @Override
    public void showProgress() {
        // Hides the back button while work is running; setControlsVisibility brings it back on
        // failure.
        leftButton.setVisibility(View.GONE);
    }

    // start the presenter service to update the progress
    private void startPresenter() {
        // The activity is passed twice: once as the context and once as the view that receives
        // callbacks.
        presenter = new PluginUpgradePresenter(this, this);
        presenter.start();
    }

    // initialize the layout views
    private void initLayouts() {
        noUpgradeLayout = findViewById(R.id.rl_no_upgrade);
        needUpgradeLayout = findViewById(R.id.ll_need_upgrade);
        initNoticeView();
        initTopBar();
        initUpgradeViews();
    }

    // initial top navigation bar
    private void initTopBar() {
        TextView midView = findViewById(R.id.topdefault_centertitle);
        midView.setText(R.string.upgrade);
        leftButton = findViewById(R.id.topdefault_leftbutton);
        leftButton.setOnClickListener(this);
    }

    private void initUpgradeViews() {
        initRouterViews();
        initStateViews();
        initBottomViews();
    }

    private void initStateViews() {
        // find the views for exception
        warningImage = findViewById(R.id.warnning_img);
        stateNoticeView = findViewById(R.id.upgrade_state_notice);
        progressBar = findViewById(R.id.upgrade_progressbar);

        // Preset to full and hidden; setProgressValue makes the bar visible with a real value.
        progressBar.setProgress(PROGRESS_MAX);
        progressBar.setVisibility(View.GONE);
    }

    private void initNoticeView() {
        noticeView = noUpgradeLayout.findViewById(R.id.tv_notice);
    }

    // initialize the views for showing router upgrading status
    private void initRouterViews() {
        routerImage = findViewById(R.id.upgrade_img_router);
        circleImage = findViewById(R.id.upgrade_img_circle);
    }

    // initialize the views on bottom of upgrading page
    private void initBottomViews() {
        retryView = findViewById(R.id.upgrade_retry);
        skipView = findViewById(R.id.skip_btn);
        feedbackView = findViewById(R.id.feedback_btn);
        bottomTipsView = findViewById(R.id.upgrade_bottom_tips);

        retryView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
    }

    private void cancelCircleAnimation() {
        // Only a running animation set by setProgressAnimation is cancelled; without one this does
        // nothing.
        if (circleImage.getAnimation() != null) {
            circleImage.getAnimation().cancel();
        }
    }

    // log out and return to the login page
    private void logoutAndGoToLogin() {
        // The session is logged out before the presenter navigates to login.
        SessionManager.getInstance().logout(this);
        presenter.goToLogin();
    }

    // retry to upgrade the progress
    private void retryUpgrade() {
        // Retry restarts the same presenter instance, which showFailure had closed.
        presenter.start();
    }

    // skip the upgrade and enter the main screen
    private void skipUpgrade() {
        presenter.enterMain();
    }

    // open the feedback page
    private void requestFeedback() {
        presenter.openFeedback();
    }

    // set the visibility of the controls shown on failure, such as retry and skip
    private void setControlsVisibility(int visibility) {
        // The back button is included here, so it reappears only on failure after showProgress hid
        // it.
        leftButton.setVisibility(visibility);
        warningImage.setVisibility(visibility);
        retryView.setVisibility(visibility);
        skipView.setVisibility(visibility);
        feedbackView.setVisibility(visibility);
        bottomTipsView.setVisibility(visibility);
    }
}
