/*
 * Shows the tools passed in by the caller as one reorderable list, split into home-page tools and
 * further tools, and saves the user's arrangement. loadTools parses the list from the intent,
 * orders it by the saved name order, cuts it at the saved home-page count and hands both parts to
 * ToolsAdapter. The right title button toggles edit mode, which attaches the drag helper and lets
 * the operator icons move tools between the parts through onToolEdited. Leaving edit mode writes
 * the count and the full name order to AppPreferences, and the next loadTools reads them back.
 */
package com.huawei.netopen.homenetwork.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import app.log.Logger2;
import permission.PermissionManager;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.JsonUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.ToolItemLauncher;
import com.huawei.netopen.homenetwork.plugin.PluginWebViewActivity;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 网络工具列表界面.
 *
 */
public class NetworkToolsListActivity extends UIActivity {
    /**
     * Cap on home-page tools when one is added to them, and the fallback count when no valid count
     * is saved.
     */
    private static final int MAX_MAIN_TOOLS = 5;

    private RecyclerView toolsList;

    private ImageView leftButton;

    private TextView rightButton;

    private ToolsAdapter toolsAdapter;

    private ItemTouchHelper itemTouchHelper;

    private SystemInfo systemInfo;

    private boolean editMode;

    private List<String> regulationOrder = new ArrayList<>();

    /**
     * Returns the saved count only when it parses to a value above zero; an empty value gives
     * MAX_MAIN_TOOLS, which is 5.
     */
    private int getMainToolItemSize() {
        String size = AppPreferences.getString("mainToolItemSize");
        if (!TextUtils.isEmpty(size) && HomeNetworkUtils.parseIntOrDefault(size) > 0) {
            return HomeNetworkUtils.parseIntOrDefault(size);
        }
        return MAX_MAIN_TOOLS;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_tools_list;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
        loadTools();
        bindListeners();
    }

    private void initViews() {
        leftButton = findViewById(R.id.topdefault_leftbutton);
        rightButton = findViewById(R.id.topdefault_rightbutton);
        toolsList = findViewById(R.id.rl_apps_list);
    }

    private void loadTools() {
        Intent intent = getIntent();
        String toolInfoJson = intent.getStringExtra("toolItemList");
        systemInfo = intent.getParcelableExtra("system_info");
        List<ToolItem> toolItemsList = JsonUtils.parseList(toolInfoJson, ToolItem.class);
        // With no tools the method returns before the adapter and the drag helper exist, which is
        // why toggleEditMode checks both for null.
        if (null == toolItemsList || toolItemsList.isEmpty()) {
            return;
        }

        regulationOrder = JsonUtils.parseList(AppPreferences.getString("REGULATION_ORDER"), String.class);
        if (regulationOrder != null && regulationOrder.size() > 0) {
            sortByRegulation(toolItemsList);
        }

        int maxToolSize = getMainToolItemSize();
        List<ToolItem> mainItems = new ArrayList<>();
        List<ToolItem> moreItems = null;
        // Example: 8 tools and a saved count of 3 put indices 0 to 2 on the home page and 3 to 7
        // in further tools. With 3 tools or fewer, moreItems stays null and the adapter shows no
        // divider.
        if (toolItemsList.size() > maxToolSize) {
            mainItems.addAll(toolItemsList.subList(0, maxToolSize));
            // Copied into its own list because the adapter later clears and refills it in place.
            moreItems = new ArrayList<>(toolItemsList.subList(maxToolSize, toolItemsList.size()));
        } else {
            mainItems.addAll(toolItemsList);
        }
        toolsAdapter = new ToolsAdapter(this, mainItems, moreItems);
        toolsList.setLayoutManager(new LinearLayoutManager(this));
        toolsList.setAdapter(toolsAdapter);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(toolsAdapter));
        updateItemTouchHelper();
        toolsAdapter.setOnToolItemListener(new ToolsAdapter.OnToolItemListener() {
            @Override
            public void onToolEdited(ToolItem toolItem, List<ToolItem> primary, List<ToolItem> secondary) {
                // primary and secondary are the adapter's own lists; they are changed in place
                // here, and updateTools then rebuilds the rows from them.
                if (null == secondary) {
                    secondary = new ArrayList<>();
                }
                if (primary.contains(toolItem)) {
                    // Removing the last home-page tool is refused; a removed tool goes to the top
                    // of the further tools.
                    if (primary.size() <= 1) {
                        ToastUtils.showToast(NetworkToolsListActivity.this,
                                getString(R.string.plugin_show_least_alert));
                        return;
                    }
                    primary.remove(toolItem);
                    secondary.add(0, toolItem);
                } else {
                    // Adding is capped at MAX_MAIN_TOOLS rather than the saved count, and the
                    // added tool goes to the end of the home-page list.
                    if (primary.size() >= MAX_MAIN_TOOLS) {
                        ToastUtils.showToast(NetworkToolsListActivity.this,
                                getString(R.string.plugin_show_maximum_alert));
                        return;
                    }
                    secondary.remove(toolItem);
                    primary.add(toolItem);
                }
                toolsAdapter.updateTools(editMode, primary, secondary);
            }

            @Override
            public void onToolClicked(ToolItem toolItem) {
                if (editMode) {
                    return;
                }
                openTool(toolItem);
            }
        });
    }

    /**
     * 依据保存的顺序对网络工具进行排序.
     *
     * @param toolItems item list
     */
    private void sortByRegulation(final List<ToolItem> toolItems) {
        // Names missing from the saved order get index -1 and sort first, and Collections.sort is
        // stable, so they keep their incoming order. Example: saved [a, b] and items c, b, a give
        // c, a, b.
        Collections.sort(toolItems, (o1, o2) -> {
            int p1 = regulationOrder.indexOf(o1.getName());
            int p2 = regulationOrder.indexOf(o2.getName());
            return Integer.compare(p1, p2);
        });
    }

    private void bindListeners() {
        leftButton.setOnClickListener(v -> finish());
        rightButton.setOnClickListener(v -> toggleEditMode());
    }

    private void toggleEditMode() {
        if (toolsAdapter == null || itemTouchHelper == null) {
            return;
        }
        editMode = !editMode;
        rightButton.setText(editMode ? R.string.finish : R.string.network_edits);
        updateItemTouchHelper();
        toolsAdapter.setEditMode(editMode);
        if (!editMode) {
            List<ToolItem> mainTools = toolsAdapter.getMainTools();
            List<ToolItem> moreTools = toolsAdapter.getMoreTools();
            // 记录首页工具数量
            AppPreferences.setString("mainToolItemSize",
                    String.valueOf(mainTools.size()));
            // getMainTools and getMoreTools return views into the adapter's rows, so the names are
            // copied out here. Home-page tools come first, which matches the split that loadTools
            // makes with the saved count.
            List<ToolItem> allTools = new ArrayList<>();
            allTools.addAll(mainTools);
            if (moreTools != null) {
                allTools.addAll(moreTools);
            }
            List<String> arrangeTools = new ArrayList<>();
            for (ToolItem toolItem : allTools) {
                arrangeTools.add(toolItem.getName());
            }
            AppPreferences.setString("REGULATION_ORDER", JSON.toJSONString(arrangeTools));
        }
    }

    private void updateItemTouchHelper() {
        // Attaching to null detaches the helper, so drags only work in edit mode.
        itemTouchHelper.attachToRecyclerView(editMode ? toolsList : null);
    }

    private void openTool(ToolItem item) {
        // ToolItemLauncher gets the ONT online state, the system info and a callback; the plugin
        // web view opens only from that callback's onGranted.
        ToolItemLauncher.launch(this, item, BaseApplication.getInstance()
                .isOntOnline(), systemInfo, new PermissionManager.PermissionCallbackAdapter() {
            @Override
            public void onGranted() {
                openPluginWebView(item);
            }
        });
    }

    private void openPluginWebView(ToolItem toolItem) {
        if (toolItem == null) {
            Logger2.warn(TAG, "jumpToPluginWebViewActivity: toolItem == null");
            return;
        }
        Intent intent = new Intent();
        // The URL goes straight onto the intent while name and title go into a bundle; putExtras
        // merges the bundle, so the web view activity receives all three as extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, PluginWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", toolItem.getName());
        intent.putExtra("url", toolItem.getPluginEntry());
        bundle.putString("title", toolItem.getTitle());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }
}
