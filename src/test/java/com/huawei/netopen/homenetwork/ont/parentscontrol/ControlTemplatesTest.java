/*
 * Tests the parental-control templates screen that the tool list's PARENT_CONTROL entry opens.
 * signInAsTheMainPageLeavesIt signs in, stores the gateway's MAC, optionally overrides the
 * gateway's model, passes the model on and reloads the feature list; other tests call it and
 * openFromToolList too. openFromToolList launches the tool through ToolItemLauncher as the tool
 * list does and checks that the templates screen is the one started. The test switches the first
 * template off, reopens the screen to see it stopped, then deletes it by long press and checks
 * that the empty layout shows.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.wifi.listener.NetworkToolList;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.common.presenter.FeatureCapabilityPresenter;
import com.huawei.netopen.homenetwork.common.utils.ToolItemLauncher;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.mainpage.NetworkToolsListActivity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** Parental-control templates (ont.parentscontrol): the screen the tool list opens while v2 control is off. */
@RunWith(RobolectricTestRunner.class)
public class ControlTemplatesTest {

    /**
     * Null keeps the model from the data file.
     */
    @Before
    public void signIn() {
        signInAsTheMainPageLeavesIt(null);
    }

    /**
     * Signed in as alice, with what the main page sets on opening: the gateway's model (its DevType) and its
     * features loaded, the new parental control's support to be asked again. A model given stands in the data file.
     */
    public static void signInAsTheMainPageLeavesIt(String model) {
        // The model override must come before setOntType, which reads the gateway's model, and
        // features load last, after the MAC and model are in place.
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        if (model != null) {
            HomeNetwork.get().gateway().put("model", model);
        }
        DeviceFormatter.setOntType(HomeNetwork.get().gateway().getString("model"));
        loadFeatures();
    }

    public static void loadFeatures() {
        // Resetting to INIT before loading makes the feature load ask again about the new parental
        // control; Await.ok waits for the callback.
        FeatureCapabilityPresenter.getInstance().setNewParentControlState(FeatureCapabilityPresenter.NewParentControlState.INIT);
        Await.ok((Callback<Boolean> cb) -> FeatureCapabilityPresenter.getInstance().loadFeatureList(cb));
    }

    /**
     * The stored templates under the gateway's parentalControl object, read fresh on each call so
     * waits see the latest state.
     */
    private static List<JSONObject> templates() {
        HomeNetwork model = HomeNetwork.get();
        return model.list(model.object(model.gateway(), "parentalControl"), "templates");
    }

    /** The PARENT_CONTROL tool, launched as the tool list does, and its list once loaded. */
    static DevicesControlActitivty openFromToolList() {
        // The tool list screen is built only to launch from; the PARENT_CONTROL item is found by
        // name among the tools the list helper returns.
        Activity tools = Robolectric.buildActivity(NetworkToolsListActivity.class).setup().get();
        for (ToolItem item : NetworkToolList.getNetworkTools(0, false, new UiCallbacks.DefaultCallback<>())) {
            if ("PARENT_CONTROL".equals(item.getName())) {
                ToolItemLauncher.launch(tools, item, true, null, null);
            }
        }
        Intent intent = shadowOf(tools).getNextStartedActivity();
        // With v2 control off, the launch must start this templates screen and not another one.
        assertEquals(DevicesControlActitivty.class.getName(), intent.getComponent().getClassName());
        DevicesControlActitivty list = Robolectric.buildActivity(DevicesControlActitivty.class, intent).setup().get();
        // The intro layout and the list layout start out alike; once their visibilities differ the
        // screen has decided which one to show.
        Await.until(() -> list.findViewById(R.id.layout_pre_devices_control).getVisibility()
                != list.findViewById(R.id.layout_devices_control_list).getVisibility());
        return list;
    }

    /**
     * Builds a row through the adapter, passing null as the view to reuse.
     */
    static View row(Activity list, int position) {
        ListView rows = list.findViewById(R.id.lv_control_list);
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aTemplateIsSwitchedOffThenDeleted() {
        DevicesControlActitivty list = openFromToolList();
        View row = row(list, 0);
        assertEquals("School days", text(row, R.id.tv_control_name));
        assertEquals("Devices: 1", text(row, R.id.tv_control_count));
        assertTrue(((SwitchButton) row.findViewById(R.id.sv_button)).isChecked());

        // Switching off a template clears both its enable flag and its URL filter flag in the
        // stored data.
        row.findViewById(R.id.sv_button).performClick();
        Await.until(() -> !templates().get(0).getBooleanValue("enable"));
        assertFalse(templates().get(0).getBooleanValue("urlFilterEnable"));

        // A new screen shows what was stored: the switch off and the "stopped" label visible.
        list = openFromToolList();
        row = row(list, 0);
        assertFalse(((SwitchButton) row.findViewById(R.id.sv_button)).isChecked());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_control_stop).getVisibility());

        ListView rows = list.findViewById(R.id.lv_control_list);
        // The item long-click listener is called directly with the row at position 0 and id 0,
        // then the confirm dialog's positive button deletes the template.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> templates().isEmpty());
        // list was reassigned above, so a final copy is needed for the lambda; once the last
        // template is gone the intro layout shows and the list layout is hidden.
        DevicesControlActitivty shown = list;
        Await.until(() -> shown.findViewById(R.id.layout_pre_devices_control).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.layout_devices_control_list).getVisibility());
    }
}
