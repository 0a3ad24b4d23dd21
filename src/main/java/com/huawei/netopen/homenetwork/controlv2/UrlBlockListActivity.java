/*
 * Screen that lists the URLs blocked for one device, identified by the MAC passed in the intent
 * together with the last stored cloud MAC. On start it fetches that device's internet control
 * config through the controller service and copies its URL list into the adapter's own list.
 * Adding or deleting first edits the URL list inside the loaded config, then sends a request built
 * from that list. On failure or exception the edit is undone so the local config matches the
 * gateway again. On success the shown list is rebuilt from the config, so the display changes only
 * after the gateway has accepted the change.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.config2.AppPreferences;
import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog2;
import com.huawei.netopen.homenetwork.controlv2.adapter.UrlBlocklistAdapter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DefaultParam;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SingleUrlConfig;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class UrlBlockListActivity extends UIActivity implements View.OnClickListener {

    private static final String KEY_MAC = "mac";
    /**
     * Gateway error codes that addUrl turns into the block-limit and duplicate-entry messages
     * instead of the generic error text.
     */
    private static final String ERROR_CODE_LIMIT = "-5";
    private static final String ERROR_CODE_DUPLICATE = "-11";
    private static final String LOG_TAG = UrlBlockListActivity.class.getSimpleName();
    private ImageView ivBack;
    private ImageView ivAdd;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private ListView blockListView;
    private UrlBlocklistAdapter adapter;
    private List<SingleUrlConfig> urlList;
    /**
     * Last config returned by the gateway; null until loadConfig succeeds, and addUrl and
     * removeUrl edit its URL list in place.
     */
    private InternetControlConfig config;
    private String cloudMac;
    private String mac;
    private final IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_url_block_list;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Views must be found before listeners and the adapter use them, and initData must fill
        // the MACs before loadConfig sends them.
        setSwipeBackEnable(false);
        findViews();
        bindListeners();
        initAdapter();
        initData();
        loadConfig();
    }

    private void loadConfig() {
        showLoadingDialog();
        // The loading dialog is dismissed on both paths; on failure config is left as it was (null
        // on first load), which makes addUrl refuse later adds.
        controllerService.getInternetControlConfig(cloudMac, mac, new Callback<InternetControlConfig>() {
            @Override
            public void handle(InternetControlConfig internetControlConfig) {
                dismissLoadingDialog();
                config = internetControlConfig;
                refreshList();
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.error(LOG_TAG, "getInternetControlConfig exception: %s", exception.toString());
                ToastUtils.showToast(UrlBlockListActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
            }
        });
    }

    // Builds the config sent to the gateway: mac, policy and the current URL configuration only.
    private InternetControlConfig buildUrlConfigRequest() {
        InternetControlConfig internetControlConfig = new InternetControlConfig();
        internetControlConfig.setMac(config.getMac());
        internetControlConfig.setPolicy(config.getPolicy());
        DefaultParam defaultParam = new DefaultParam();
        // Only the URL part of the default parameters goes into the request; no other default
        // settings are copied over.
        defaultParam.setUrlCfg(config.getDefaultParam().getUrlCfg());
        internetControlConfig.setDefaultParam(defaultParam);
        return internetControlConfig;
    }

    private void initAdapter() {
        // The adapter keeps this list instance; refreshList clears and refills it rather than
        // replacing it, so the adapter always sees the current entries.
        urlList = new ArrayList<>();
        adapter = new UrlBlocklistAdapter(this, urlList);
        blockListView.setAdapter(adapter);
    }

    private void initData() {
        cloudMac = AppPreferences.getString("last_cloud_mac");
        mac = getIntent().getStringExtra(KEY_MAC);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        // Returning true marks the long press as handled, so it is not also treated as a normal
        // click.
        blockListView.setOnItemLongClickListener((parent, view, position, id) -> {
            new BaseDialog2.BaseBuilder(UrlBlockListActivity.this)
                    .setTitle(R.string.notice)
                    .setMessage(R.string.sure_to_del_url_blocklist)
                    .setGravity(Gravity.BOTTOM)
                    .setPositiveText(R.string.confirm)
                    .setPositiveListener(() -> {
                        // The position is kept so that removeUrl can put the entry back at the
                        // same place if the gateway rejects the delete.
                        removeUrl((SingleUrlConfig) parent.getItemAtPosition(position), position);
                    }).setNegativeText(R.string.cancel)
                    .create().show();
            return true;
        });
    }

    private void findViews() {
        ivBack = findViewById(R.id.iv_back);
        ivAdd = findViewById(R.id.iv_add);
        contentLayout = findViewById(R.id.ll_content);
        emptyLayout = findViewById(R.id.ll_empty_data);
        blockListView = findViewById(R.id.lv_block_list);
    }

    private void refreshList() {
        urlList.clear();
        // The shown list is always rebuilt from the config, so it reflects only what the last
        // successful request or load left there.
        urlList.addAll(config.getDefaultParam().getUrlCfg().getUrlList());
        // With no URLs the empty layout replaces the content; the adapter is notified only when
        // there is content to show.
        if (urlList == null || urlList.isEmpty()) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    private void showAddDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_blocklist, null);
        EditText inputET = view.findViewById(R.id.et_add_website);
        ImageView btnClear = view.findViewById(R.id.iv_clear);
        // Clearing the text also hides this button through the ClearButtonWatcher added below.
        btnClear.setOnClickListener(v -> inputET.setText(null));
        new BaseDialog2.BaseBuilder(UrlBlockListActivity.this)
                .setTitle(R.string.black_list_add_blacklist)
                .setContentView(view)
                .setGravity(Gravity.BOTTOM)
                .setPositiveText(R.string.confirm)
                .setPositiveListener(() -> {
                    addUrl(inputET.getText().toString());
                })
                .setCancelable(true)
                .setNegativeText(R.string.cancel)
                .create().show();
        // The watcher only reacts to later edits, so the clear button's first visibility comes
        // from the dialog layout.
        inputET.addTextChangedListener(new ClearButtonWatcher(btnClear));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add) {
            showAddDialog();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Callers pass the device MAC here; initData reads it back under the same key.
     */
    public static void start(Context context, String mac) {
        Intent intent = new Intent(context, UrlBlockListActivity.class);
        intent.putExtra(KEY_MAC, mac);
        context.startActivity(intent);
    }

    private void removeUrl(SingleUrlConfig singleUrl, int position) {
        // This local list is the config's list, not the adapter's urlList field, so the screen
        // keeps showing the entry until the gateway confirms the delete.
        List<SingleUrlConfig> urlList = config.getDefaultParam().getUrlCfg().getUrlList();
        if (urlList.contains(singleUrl)) {
            urlList.remove(singleUrl);
        }
        showLoadingDialog();
        // buildUrlConfigRequest reads the config's list at call time, so the removal must happen
        // before this call.
        controllerService.setInternetControlConfig(cloudMac, buildUrlConfigRequest(), new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult setInternetControlConfigResult) {
                dismissLoadingDialog();
                if (setInternetControlConfigResult.isSuccess()) {
                    refreshList();
                    ToastUtils.showToast(UrlBlockListActivity.this, R.string.operate_sucess);
                } else {
                    ToastUtils.showToast(UrlBlockListActivity.this, R.string.operate_falied);
                    Logger2.warn(LOG_TAG, "deleteBlockList.setInternetControlConfig: " + setInternetControlConfigResult.isSuccess());
                    // Put the entry back where it was, since the gateway kept it
                    config.getDefaultParam().getUrlCfg().getUrlList().add(position, singleUrl);
                }
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.warn(LOG_TAG, "deleteBlockList exception: " + exception.toString());
                ToastUtils.showToast(UrlBlockListActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
                // Worked example: deleting position 2 from [a, b, c, d] leaves [a, b, d]; on
                // exception c is reinserted at 2, restoring [a, b, c, d].
                config.getDefaultParam().getUrlCfg().getUrlList().add(position, singleUrl);
            }
        });
    }

    private void addUrl(String urlString) {
        // Only an empty string is rejected here; a string of spaces passes and is sent to the
        // gateway as it is.
        if (TextUtils.isEmpty(urlString)) {
            ToastUtils.showToast(UrlBlockListActivity.this, R.string.input_not_blank);
            return;
        }

        // config is null while the first load is still pending or after it failed, and the request
        // below cannot be built without it.
        if (config == null) {
            ToastUtils.showToast(UrlBlockListActivity.this, R.string.operate_falied);
            return;
        }

        showLoadingDialog();
        SingleUrlConfig singleUrl = new SingleUrlConfig();
        singleUrl.setUrl(urlString);
        // The new entry must be in the config's list before buildUrlConfigRequest runs, because
        // the request is built from that list.
        config.getDefaultParam().getUrlCfg().getUrlList().add(singleUrl);
        controllerService.setInternetControlConfig(cloudMac, buildUrlConfigRequest(), new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult setInternetControlConfigResult) {
                dismissLoadingDialog();
                if (setInternetControlConfigResult.isSuccess()) {
                    refreshList();
                    ToastUtils.showToast(UrlBlockListActivity.this, R.string.operate_sucess);
                } else {
                    ToastUtils.showToast(UrlBlockListActivity.this, R.string.operate_falied);
                    Logger2.warn(LOG_TAG, "addBlockList.controllerService.setInternetControlConfig: " + setInternetControlConfigResult.isSuccess());
                    // Undo the append so the local config matches the gateway; the shown list was
                    // never refreshed, so it needs no change.
                    List<SingleUrlConfig> urlList = config.getDefaultParam().getUrlCfg().getUrlList();
                    if (urlList.contains(singleUrl)) {
                        urlList.remove(singleUrl);
                    }
                }
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.warn(LOG_TAG, "exception: " + exception.toString());
                // The limit and duplicate codes get their own messages; any other code falls back
                // to the shared error-message lookup.
                if (ERROR_CODE_LIMIT.equals(exception.getErrorCode())) {
                    ToastUtils.showToast(UrlBlockListActivity.this, R.string.control_blocknumber_limit);
                } else if (ERROR_CODE_DUPLICATE.equals(exception.getErrorCode())) {
                    ToastUtils.showToast(UrlBlockListActivity.this, R.string.repeatedly_adding_blocklist);
                } else {
                    ToastUtils.showToast(UrlBlockListActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
                }

                // As on the failure path, the tentatively appended entry is taken back out of the
                // config.
                List<SingleUrlConfig> urlList = config.getDefaultParam().getUrlCfg().getUrlList();
                if (urlList.contains(singleUrl)) {
                    urlList.remove(singleUrl);
                }
            }
        });
    }

    /**
     * Shows the clear button only while the input holds text and hides it once the text is empty.
     */
    private static class ClearButtonWatcher extends TextWatchers.SimpleTextWatcher {
        private final ImageView clearButton;

        private ClearButtonWatcher(ImageView clearButton) {
            super();
            this.clearButton = clearButton;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    }
}
