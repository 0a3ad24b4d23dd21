/*
 * Shows one device's custom internet-control settings as one tab per app class and saves the
 * user's edits back to the controller service. loadControlConfig fetches the device's config,
 * keeps its MAC and CustomParam in fields, then setupViewPager builds one CustomFragment per
 * ClassCfg. When the finish button is tapped and the dialog is confirmed, mergeFragmentSelections
 * copies each fragment's chosen apps into that shared CustomParam, and only then does saveConfig
 * send it with the Custom policy. The same CustomParam object is read by the tabs, changed by the
 * merge and sent by the save.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.google.android.material.tabs.TabLayout;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog.ActionCallback;
import com.huawei.netopen.homenetwork.controlv2.adapter.ControlPagerAdapter;
import com.huawei.netopen.homenetwork.controlv2.fragment.CustomFragment;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.ClassCfg;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.CustomParam;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * app自定义
 *
 */
public class AppClassConfigCustomActivity extends UIActivity implements View.OnClickListener {
    /**
     * Intent extra key that launch writes and readArguments reads back as the target device MAC.
     */
    private static final String EXTRA_MAC = "mac";
    
    private static final String LOG_TAG = AppClassConfigCustomActivity.class.getSimpleName();
    
    private ImageView backImage;
    
    private TextView finishText;
    
    private TabLayout tabLayout;
    
    private ViewPager viewPager;
    
    /**
     * Read from preferences key "last_cloud_mac" and passed as the first argument of both the get
     * and the set request.
     */
    private String lastCloudMac;
    
    /**
     * MAC returned by the loaded config. saveConfig sends this value, not deviceMac, so it is null
     * until a load has succeeded.
     */
    private String configMac;
    
    /**
     * Shared state: filled by the load, updated in place by mergeFragmentSelections and sent as is
     * by saveConfig.
     */
    private CustomParam customParam;
    
    private String deviceMac;
    
    private final IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
    
    /**
     * 跳转
     *
     * @param context 界面上下文
     * @param mac 设备mac
     */
    public static void launch(Context context, String mac) {
        Intent intent = new Intent(context, AppClassConfigCustomActivity.class);
        intent.putExtra(EXTRA_MAC, mac);
        context.startActivity(intent);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_class_config_custom;
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setImmersive(false);
        // findViews must run before bindListeners. readArguments must run before
        // loadControlConfig, because the request sent there uses lastCloudMac and deviceMac.
        findViews();
        bindListeners();
        readArguments();
        loadControlConfig();
    }
    
    private void readArguments() {
        lastCloudMac = AppPreferences.getString("last_cloud_mac");
        deviceMac = getIntent().getStringExtra(EXTRA_MAC);
    }
    
    private void bindListeners() {
        backImage.setOnClickListener(this);
        finishText.setOnClickListener(this);
    }
    
    private void findViews() {
        backImage = findViewById(R.id.iv_back);
        finishText = findViewById(R.id.tv_finish);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }
    
    private void loadControlConfig() {
        showLoadingDialog();
        // A null result only logs; the loading dialog is still dismissed, but no tabs are built
        // and configMac and customParam keep their earlier values.
        controllerService.getInternetControlConfig(lastCloudMac, deviceMac, new Callback<InternetControlConfig>() {
            @Override
            public void handle(InternetControlConfig internetControlConfig) {
                dismissLoadingDialog();
                if (null != internetControlConfig) {
                    configMac = internetControlConfig.getMac();
                    customParam = internetControlConfig.getCustomParam();
                    setupViewPager();
                } else {
                    Logger2.debug(LOG_TAG, "getInternetControlConfig InternetControlConfig is empty");
                }
            }
            
            @Override
            public void exception(ActionException actionException) {
                dismissLoadingDialog();
                Logger2.error(LOG_TAG, "getInternetControlConfig exception: %s", actionException.toString());
                ToastUtils.showToast(AppClassConfigCustomActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
            }
        });
        
    }
    
    private void setupViewPager() {
        // Without a class list there is nothing to page through, so the pager is left without an
        // adapter.
        if (customParam == null || customParam.getClassList() == null) {
            return;
        }
        
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        
        // titles and fragments are filled in step, so tab i's title always belongs to fragment i.
        for (ClassCfg classCfg : customParam.getClassList()) {
            String classNameTitle;
            // Known class keys map to localized titles; any other key is shown raw. For example
            // "game" shows R.string.control_game, while a class named "music" is titled "music".
            switch (classCfg.getClassName()) {
                case "video":
                    classNameTitle = getString(R.string.control_video);
                    break;
                case "social":
                    classNameTitle = getString(R.string.control_socializing);
                    break;
                case "payment":
                    classNameTitle = getString(R.string.control_pay);
                    break;
                case "office":
                    classNameTitle = getString(R.string.control_office);
                    break;
                
                case "game":
                    classNameTitle = getString(R.string.control_game);
                    break;
                case "education":
                    classNameTitle = getString(R.string.control_education);
                    break;
                default:
                    classNameTitle = classCfg.getClassName();
                    break;
            }
            titles.add(classNameTitle);
            fragments.add(CustomFragment.newInstance(classCfg));
        }
        
        // Both lists go to one adapter, and the TabLayout takes its tabs and titles from the
        // pager.
        FragmentManager fragmentManager = getSupportFragmentManager();
        ControlPagerAdapter adapter = new ControlPagerAdapter(fragmentManager, titles, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                DialogUtils.showDialogByResIds(this, R.string.notice, R.string.custom_device_control_tactics_tips, new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // The merge must run first, because saveConfig sends customParam exactly
                        // as it stands and the fragments' edits reach it only through the merge.
                        mergeFragmentSelections();
                        saveConfig();
                    }
                    
                    @Override
                    public void cancel() {
                    }
                });
                break;
            default:
                break;
        }
    }
    
    private void saveConfig() {
        
        InternetControlConfig interCtlCfg = new InternetControlConfig();
        // The request carries the loaded config's MAC, the Custom policy and the merged
        // CustomParam.
        interCtlCfg.setMac(configMac);
        interCtlCfg.setPolicy(BaseInternetControlConfig.InternetControlPolicy.Custom);
        
        interCtlCfg.setCustomParam(customParam);
        
        showLoadingDialog();
        Logger2.debug(LOG_TAG, "interCtlCfg: %s", com.alibaba.fastjson.JSON.toJSONString(interCtlCfg));
        controllerService.setInternetControlConfig(lastCloudMac, interCtlCfg, new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult setInternetControlConfigResult) {
                
                dismissLoadingDialog();
                // Only a successful result closes the screen. On failure the user stays here with
                // their edits and can try again.
                if (setInternetControlConfigResult.isSuccess()) {
                    ToastUtils.showToast(AppClassConfigCustomActivity.this, R.string.setting_succeed);
                    finish();
                } else {
                    ToastUtils.showToast(AppClassConfigCustomActivity.this, R.string.setting_fail);
                    Logger2.error(LOG_TAG, "setAppClassConfigCustom" + setInternetControlConfigResult.isSuccess());
                }
            }
            
            @Override
            public void exception(ActionException actionException) {
                
                dismissLoadingDialog();
                Logger2.error(LOG_TAG, "setAppClassConfigCustom.exception: " + actionException.toString());
                ToastUtils.showToast(AppClassConfigCustomActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
            }
        });
    }
    
    /**
     * Assumes every fragment the support manager holds is a CustomFragment. Each one's selected
     * ClassCfg is matched to customParam's entries by class name, and the fragment's app list
     * replaces that entry's list. For example, a fragment returning "video" with apps [a, b] sets
     * the "video" entry's list to [a, b]. Entries with no matching fragment keep the list they
     * were loaded with, and if two entries share a name both get the same list.
     */
    private void mergeFragmentSelections() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (int i = 0; i < list.size(); i++) {
            CustomFragment fragment = (CustomFragment) list.get(i);
            ClassCfg classCfg = fragment.getSelectedClassCfg();
            
            for (ClassCfg item : customParam.getClassList()) {
                if (item.getClassName().equals(classCfg.getClassName())) {
                    item.setAppList(classCfg.getAppList());
                }
            }
        }
    }
    
}
