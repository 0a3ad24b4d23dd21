/*
 * Fragment that shows the apps of one app category as a checkable list with a select-all box. The
 * category comes in as a JSON string in the arguments and is parsed after the views and adapter
 * exist. Enabled apps become selected items and disabled apps unselected ones, and the list is
 * then sorted. Item clicks toggle one app and re-check the select-all box, while the box sets
 * every app at once. getSelectedClassCfg writes the current selection back into the category's
 * enable and disable lists.
 */
package com.huawei.netopen.homenetwork.controlv2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.homenetwork.controlv2.adapter.AppAdapter;
import com.huawei.netopen.homenetwork.controlv2.model.SelectableApp;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.AppList;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.ClassCfg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class CustomFragment extends Fragment {

    private static final String KEY_DATA = "data";
    private AppAdapter appAdapter;
    private CheckBox selectAllBox;
    private ListView appListView;
    private Context context;
    private ClassCfg classCfg;
    private List<SelectableApp> appItems;

    public static CustomFragment newInstance(ClassCfg data) {
        CustomFragment fragment = new CustomFragment();

        Bundle bundle = new Bundle();
        // Stored as a JSON string so the Bundle only holds a String; loadArguments parses it back
        // into a ClassCfg.
        bundle.putString(KEY_DATA, JSON.toJSONString(data));
        fragment.setArguments(bundle);
        return fragment;
    }

    // The "select all" box is checked only when every app in the list is selected.
    private void updateSelectAll(List<SelectableApp> appList) {
        boolean isSelectAll = false;
        if (appList != null && appList.size() > 0) {
            // Starts from the first item's flag and ANDs in every item, so a single unselected app
            // leaves the box unchecked.
            isSelectAll = appList.get(0).getSelected();
            for (SelectableApp app : appList) {
                isSelectAll &= app.getSelected();
            }
        }
        selectAllBox.setChecked(isSelectAll);
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Without arguments the list stays empty and classCfg stays null, so getSelectedClassCfg
        // then returns null.
        if (args == null) {
            return;
        }

        String data = args.getString(KEY_DATA);
        classCfg = JSON.parseObject(data, ClassCfg.class);
        AppList appList = classCfg.getAppList();
        if (appList != null) {
            List<String> enableList = appList.getEnableList();
            if (enableList != null && enableList.size() > 0) {
                // Enabled apps are added before disabled ones, but sortApps reorders them anyway,
                // so the order of these loops does not reach the screen.
                for (String app : enableList) {
                    SelectableApp selectableApp = new SelectableApp();
                    selectableApp.setAppName(app);
                    selectableApp.setSelected(true);
                    appItems.add(selectableApp);
                }
            }

            List<String> disableList = appList.getDisableList();
            if (disableList != null && disableList.size() > 0) {
                for (String app : disableList) {
                    SelectableApp selectableApp = new SelectableApp();
                    selectableApp.setAppName(app);
                    selectableApp.setSelected(false);
                    appItems.add(selectableApp);
                }
            }
            // The category name must not be null here, since switching on a null String in
            // sortApps throws a NullPointerException.
            sortApps(classCfg.getClassName());
            appAdapter.notifyDataSetChanged();
            updateSelectAll(appAdapter.getItems());
        }
    }

    private void initAdapter() {
        appItems = new ArrayList<>();
        appAdapter = new AppAdapter(context, appItems);
        // appItems is the adapter's own list; loadArguments and sortApps fill and reorder it in
        // place, then notify the adapter.
        appListView.setAdapter(appAdapter);
    }

    private void bindListeners() {
        appListView.setOnItemClickListener((parent, view, position, id) -> {
            SelectableApp item = appAdapter.getItem(position);
            // Toggles only the tapped app, then re-derives the select-all state from all items
            // before redrawing.
            item.setSelected(!item.getSelected());
            updateSelectAll(appAdapter.getItems());
            appAdapter.notifyDataSetChanged();
        });

        selectAllBox.setOnClickListener(view -> {
            List<SelectableApp> appList = appAdapter.getItems();
            if (appList != null && appList.size() > 0) {
                for (SelectableApp app : appList) {
                    // By the time this click listener runs the box has already toggled, so every
                    // app takes on the box's new state; with no apps nothing changes except the
                    // box.
                    app.setSelected(selectAllBox.isChecked());
                }
                appAdapter.notifyDataSetChanged();
            }
        });
    }

    // Sorts alphabetically, then moves apps listed in the category's resource array to the front in that order.
    private void sortApps(String className) {
        // Maps the category name to the matching resource array of preferred app names; an unknown
        // name gives -1 and an empty preference list.
        int categoryIndex = -1;
        switch (className) {
            case "game":
                categoryIndex = 0;
                break;
            case "video":
                categoryIndex = 1;
                break;
            case "social":
                categoryIndex = 2;
                break;
            case "payment":
                categoryIndex = 3;
                break;
            case "office":
                categoryIndex = 4;
                break;
            case "education":
                categoryIndex = 5;
                break;
            default:
                break;
        }

        List<String> appNames;
        switch (categoryIndex) {
            case 0:
                appNames = Arrays.asList(getResources().getStringArray(R.array.game));
                break;

            case 1:
                appNames = Arrays.asList(getResources().getStringArray(R.array.video));
                break;

            case 2:
                appNames = Arrays.asList(getResources().getStringArray(R.array.social));
                break;

            case 3:
                appNames = Arrays.asList(getResources().getStringArray(R.array.payment));
                break;

            case 4:
                appNames = Arrays.asList(getResources().getStringArray(R.array.office));
                break;

            case 5:
                appNames = Arrays.asList(getResources().getStringArray(R.array.education));
                break;
            default:
                appNames = new ArrayList<>();
                break;
        }

        // Sorts case-insensitively by name first; Collections.sort is stable, so the second sort
        // below keeps this alphabetical order among apps it ranks equal.
        Collections.sort(appItems, (app1, app2) -> app1.getAppName().toLowerCase(Locale.ENGLISH).compareTo(app2.getAppName().toLowerCase(Locale.ENGLISH)));
        final List<String> finalAppNames = appNames;
        Collections.sort(appItems, (app1, app2) -> {
            // indexOf matches only entries equal to the lowercased name. Example: preferred
            // ["zoom"] and apps Zoom, apple, Bili become apple, Bili, Zoom, then Zoom, apple,
            // Bili.
            int index1 = finalAppNames.indexOf(app1.getAppName().toLowerCase(Locale.ENGLISH));
            int index2 = finalAppNames.indexOf(app2.getAppName().toLowerCase(Locale.ENGLISH));

            if (index1 == -1 && index2 == -1) {
                // Apps missing from the preferred list compare equal, so they keep their
                // alphabetical order and go after all listed apps.
                return 0;
            }
            if (index1 == -1) {
                return 1;
            }
            if (index2 == -1) {
                return -1;
            }

            // Both indexes are small and non-negative here, so plain subtraction gives the order
            // without risk of overflow.
            return index1 - index2;
        });
    }

    private void setupViews(View view) {
        // Views must exist before the listeners and adapter use them, and the adapter must exist
        // before loadArguments fills appItems and notifies it.
        findViews(view);
        bindListeners();
        initAdapter();
        loadArguments();
    }

    private void findViews(View view) {
        selectAllBox = view.findViewById(R.id.ck_select_all);
        appListView = view.findViewById(R.id.lv_application);
    }

    public ClassCfg getSelectedClassCfg() {
        // Builds fresh enable and disable lists from the current selection, in the order shown on
        // screen.
        List<String> enableList = new ArrayList<>();
        List<String> disableList = new ArrayList<>();
        for (SelectableApp app : appItems) {
            boolean selected = app.getSelected();
            String name = app.getAppName();
            if (selected) {
                enableList.add(name);
            } else {
                disableList.add(name);
            }
        }

        // If the category has no app list, the selection is not written back and the config is
        // returned as loaded.
        if (classCfg != null && classCfg.getAppList() != null) {
            classCfg.getAppList().setEnableList(enableList);
            classCfg.getAppList().setDisableList(disableList);
        }
        return classCfg;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_custom, container, false);
        // The context is stored before setupViews because initAdapter needs it to build the
        // adapter.
        context = getContext();

        setupViews(view);
        return view;
    }
}
