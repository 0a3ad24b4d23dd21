/*
 * Edits which apps of one category are enabled in a device's internet control config. The category
 * name and device MAC come from intent extras written by start, and the cloud MAC comes from the
 * "last_cloud_mac" preference. After the views are wired, loadConfig fetches the device's
 * InternetControlConfig, and populateAppItems finds the ClassCfg whose name matches the category.
 * Apps from its enable list are shown as selected and apps from its disable list as unselected,
 * and the list is then sorted. Tapping a row or the select-all box toggles selections. Finish
 * writes them back into that same ClassCfg and sends the whole class list, with the original MAC
 * and policy, through setInternetControlConfig.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.controlv2.adapter.AppAdapter;
import com.huawei.netopen.homenetwork.controlv2.model.SelectableApp;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.ClassCfg;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DefaultParam;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

/**
 * 设置应用列表页面
 */
public class AppClassConfigActivity extends UIActivity implements View.OnClickListener {

    private static final String LOG_TAG = AppClassConfigActivity.class.getSimpleName();

    private static final String EXTRA_MAC = "mac";

    /**
     * 控制类型游戏、视频等
     */
    private static final String EXTRA_CATEGORY = "index";

    /**
     * Obtained when the instance is constructed, so it is available before onInitView runs.
     */
    private final IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);

    private ImageView backIcon;

    private TextView finishButton;

    private TextView titleView;

    private ListView appListView;

    private List<SelectableApp> appItems;

    private AppAdapter appAdapter;

    private CheckBox selectAllCheckBox;

    private String cloudMac;

    private String deviceMac;

    private String categoryName;

    /**
     * Stays null until loadConfig succeeds; saveConfig copies only its MAC and policy into the
     * config it sends.
     */
    private InternetControlConfig internetConfig;

    /**
     * The element of classCfgs whose name matches categoryName; saveAppSelection edits it in
     * place, and that is how the edits reach the saved list.
     */
    private ClassCfg classConfig;

    private List<ClassCfg> classCfgs;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_class_config;
    }


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        bindViews();
        bindListeners();
        setupAdapter();
        // Must run before showCategoryTitle and loadConfig, which read categoryName, cloudMac and
        // deviceMac.
        readIntentExtras();
        showCategoryTitle();
        loadConfig();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                finish();
                break;

            case R.id.tv_finish: // 完成
                // Saving keeps this screen open; the result is only reported by a toast.
                saveAppSelection();
                break;
        }
    }


    /**
     * 从服务器获取数据
     */
    private void loadConfig() {
        showLoadingDialog();
        // On failure the toast shows the mapped error and the app list stays empty.
        controllerService.getInternetControlConfig(cloudMac, deviceMac, new Callback<InternetControlConfig>() {

            @Override
            public void handle(final InternetControlConfig config) {
                dismissLoadingDialog();
                internetConfig = config;
                populateAppItems();
            }


            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.error(LOG_TAG, "exception: %s", e.toString());
                ToastUtils.showToast(AppClassConfigActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });

    }


    private void setupAdapter() {
        appItems = new ArrayList<>();
        appAdapter = new AppAdapter(this, appItems);
        appListView.setAdapter(appAdapter);
    }


    private void bindListeners() {
        backIcon.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // Flips the tapped item, then recomputes the select-all box so it matches the rows.
        appListView.setOnItemClickListener((parent, view, position, id) -> {
            SelectableApp selectableApp = (SelectableApp) parent.getItemAtPosition(position);
            selectableApp.setSelected(!selectableApp.getSelected());
            updateSelectAllState(appAdapter.getItems());
            appAdapter.notifyDataSetChanged();
        });
        // Applies the box's new checked state to every item; with an empty list the click changes
        // only the box itself.
        selectAllCheckBox.setOnClickListener(v -> {
            List<SelectableApp> itemList = appAdapter.getItems();
            if (itemList != null && itemList.size() > 0) {
                for (SelectableApp selectableApp : itemList) {
                    selectableApp.setSelected(selectAllCheckBox.isChecked());
                }
                appAdapter.notifyDataSetChanged();
            }
        });
    }


    private void showCategoryTitle() {
        // A missing extra defaults to "game", which also decides which ClassCfg populateAppItems
        // matches.
        if (categoryName == null) {
            categoryName = "game";
        }
        String title;
        switch (categoryName) {
            case "game":
                title = getString(R.string.control_game);
                break;
            case "video":
                title = getString(R.string.control_video);
                break;
            case "social":
                title = getString(R.string.control_socializing);
                break;

            case "payment":
                title = getString(R.string.control_pay);
                break;

            case "office":
                title = getString(R.string.control_office);
                break;

            case "education":
                title = getString(R.string.control_education);
                break;

            // An unrecognised category shows its raw name as the title.
            default:
                title = categoryName;
        }
        titleView.setText(title);
    }


    private void bindViews() {
        backIcon = findViewById(R.id.iv_back);
        finishButton = findViewById(R.id.tv_finish);
        titleView = findViewById(R.id.tv_title);
        selectAllCheckBox = findViewById(R.id.ck_select_all);
        appListView = findViewById(R.id.lv_application);
    }


    private void readIntentExtras() {
        // Read from preferences rather than the intent; it is the cloud MAC used for both the load
        // and the save requests.
        cloudMac = AppPreferences.getString("last_cloud_mac");
        Intent intent = getIntent();
        categoryName = intent.getStringExtra(EXTRA_CATEGORY);
        deviceMac = intent.getStringExtra(EXTRA_MAC);
    }


    private void populateAppItems() {
        // Without a ClassCfg whose name equals categoryName, or without its app list, the list
        // stays empty. If several match, the last one wins.
        // classConfig is an element of classCfgs, so later edits to it travel in the saved list.
        classCfgs = internetConfig.getDefaultParam().getClassCfg();
        for (ClassCfg classCfg : classCfgs) {
            if (classCfg.getClassName().equals(categoryName)) {
                classConfig = classCfg;
            }
        }

        if (classConfig == null || classConfig.getAppList() == null) {
            return;
        }
        // Enabled apps are appended first and disabled ones after them; sortAppsByCategory then
        // reorders the combined list.
        List<String> enableList = classConfig.getAppList().getEnableList();
        if (enableList != null && enableList.size() > 0) {
            for (String app : enableList) {
                SelectableApp selectableApp = new SelectableApp();
                selectableApp.setAppName(app);
                selectableApp.setSelected(true);
                appItems.add(selectableApp);
            }
        }
        List<String> disableList = classConfig.getAppList().getDisableList();
        if (disableList != null && disableList.size() > 0) {
            for (String app : disableList) {
                SelectableApp selectableApp = new SelectableApp();
                selectableApp.setAppName(app);
                selectableApp.setSelected(false);
                appItems.add(selectableApp);
            }
        }
        sortAppsByCategory(classConfig.getClassName());
        appAdapter.notifyDataSetChanged();
        // Run after the list is filled so the box is checked only if every loaded app starts out
        // enabled.
        updateSelectAllState(appItems);
    }


    /**
     * 保存数据
     */
    private void saveConfig() {
        // A fresh config that carries only the MAC, the policy and the class list; no other field
        // of internetConfig is copied onto it.
        InternetControlConfig config = new InternetControlConfig();
        config.setMac(internetConfig.getMac());
        config.setPolicy(internetConfig.getPolicy());
        DefaultParam param = new DefaultParam();
        // The full list of categories, including classConfig as edited in place and every other
        // category unchanged.
        param.setClassCfg(classCfgs);
        config.setDefaultParam(param);

        showLoadingDialog();

        controllerService.setInternetControlConfig(cloudMac, config,
                new Callback<SetInternetControlConfigResult>() {

                    @Override
                    public void handle(SetInternetControlConfigResult result) {
                        dismissLoadingDialog();
                        // Success and failure both only show a toast; the screen stays open.
                        if (result.isSuccess()) {
                            ToastUtils.showToast(AppClassConfigActivity.this, R.string.setting_succeed);
                        } else {
                            ToastUtils.showToast(AppClassConfigActivity.this,
                                    R.string.setting_fail);
                            Logger2.error(LOG_TAG, "setAppClassConfig" + result.isSuccess());
                        }
                    }


                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        Logger2.error(LOG_TAG, "setAppClassConfig.exception: " + e.toString());
                        ToastUtils.showToast(AppClassConfigActivity.this,
                                ErrorCodes.getErrorMessage(e.getErrorCode()));
                    }
                });
    }


    private void saveAppSelection() {
        // Partitions the adapter's items in their displayed order, so the saved lists follow the
        // sorted order.
        List<SelectableApp> appItems = appAdapter.getItems();
        List<String> enableList = new ArrayList<>();
        List<String> disableList = new ArrayList<>();
        for (SelectableApp selectableApp : appItems) {
            boolean isSelect = selectableApp.getSelected();
            String appName = selectableApp.getAppName();
            if (isSelect) {

                enableList.add(appName);
            } else {
                disableList.add(appName);
            }

        }
        // Checked after the partition: without a matched class or app list, nothing is saved and
        // no message appears.
        if (classConfig == null || classConfig.getAppList() == null) {
            return;
        }
        classConfig.getAppList().setEnableList(enableList);
        classConfig.getAppList().setDisableList(disableList);
        // An empty enable list turns the class off; a non-empty one leaves the existing enabled
        // value unchanged.
        if (enableList.isEmpty()) {
            classConfig.setEnabled("false");
        }
        saveConfig();
    }


    /**
     * To launch this activity
     *
     * @param context Host activity in which the new activity will be lunched
     * @param mac     device MAC
     * @param categoryName app class name
     */
    public static void start(final Context context, final String mac, final String categoryName) {
        final Intent intent = new Intent(context, AppClassConfigActivity.class);
        // Keys must match EXTRA_MAC and EXTRA_CATEGORY read in readIntentExtras.
        intent.putExtra("mac", mac);
        intent.putExtra("index", categoryName);
        context.startActivity(intent);

    }


    /**
     * Orders the items in two passes. Collections.sort is stable, so the second pass keeps the
     * alphabetical order among ties. Apps listed in the category's resource array come first, in
     * array order, and all other apps follow alphabetically. For example, with items "Zoom",
     * "alpha" and "Bravo" and the array ["zoom"], the first pass gives alpha, Bravo, Zoom and the
     * second pass gives Zoom, alpha, Bravo.
     */
    private void sortAppsByCategory(String categoryName) {
        List<String> specificCategoryApps;
		switch (categoryName) {
			case "game":
				specificCategoryApps = Arrays.asList(getResources().getStringArray(R.array.game));
				break;
			case "video":
				specificCategoryApps = Arrays.asList(getResources().getStringArray(R.array.video));
				break;
			case "social":
				specificCategoryApps = Arrays.asList(getResources().getStringArray(R.array.social));
				break;
			case "payment":
				specificCategoryApps = Arrays.asList(getResources().getStringArray(R.array.payment));
				break;
			case "office":
				specificCategoryApps = Arrays.asList(getResources().getStringArray(R.array.office));
				break;
			case "education":
				specificCategoryApps = Arrays.asList(getResources().getStringArray(R.array.education));
				break;
			default:
				// With an empty list every lookup returns -1, so the second comparator treats all
				// items as equal and the alphabetical order stays.
				specificCategoryApps = new ArrayList<>();
				break;
		}

        // Sort applications alphabetically
        Collections.sort(appItems, (l, r) -> l.getAppName().toLowerCase(Locale.ENGLISH).compareTo(r.getAppName()
                .toLowerCase(Locale.ENGLISH)));

        // Split the sorted list by specificCategory
        final List<String> finalSpecificCategoryApps = specificCategoryApps;
        Collections.sort(appItems, (l, r) -> {
            // Matches only when the lowercased app name equals an array entry exactly as it is
            // stored.
            final int indexCategoryA = finalSpecificCategoryApps.indexOf(l.getAppName().toLowerCase(Locale.ENGLISH));
            final int indexCategoryB = finalSpecificCategoryApps.indexOf(r.getAppName().toLowerCase(Locale.ENGLISH));
            if (indexCategoryA == -1 && indexCategoryB == -1) {
                return 0;
            }
            if (indexCategoryA == -1) {
                return 1;
            }
            if (indexCategoryB == -1) {
                return -1;
            }
            // Both values are non-negative list indices here, so the difference orders by array
            // position.
            return indexCategoryA - indexCategoryB;
        });
    }


    /**
     * Checks the box only when the list is non-empty and every item is selected; a null or empty
     * list unchecks it.
     */
    private void updateSelectAllState(List<SelectableApp> itemList) {
        boolean selectAll = false;
        if (itemList != null && itemList.size() > 0) {
            selectAll = itemList.get(0).getSelected();
            for (SelectableApp selectableApp : itemList) {
                selectAll = selectAll & selectableApp.getSelected();
            }
        }
        selectAllCheckBox.setChecked(selectAll);
    }
}
