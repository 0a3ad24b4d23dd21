/*
 * Holds the helpers shared by the controlv2 tests and checks the control list itself.
 * signInOnNewControlGateway must run first. openFromToolList then launches the PARENT_CONTROL
 * tool, and next takes each started intent, checks its class and builds that activity, so screens
 * are walked one intent at a time. configs reads the fake gateway's internetControlConfigs, which
 * the tests both edit and check.
 */
package com.huawei.netopen.homenetwork.controlv2;

import static org.junit.Assert.assertEquals;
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
import com.huawei.netopen.homenetwork.common.utils.ToolItemLauncher;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.mainpage.NetworkToolsListActivity;
import com.huawei.netopen.homenetwork.ont.parentscontrol.ControlTemplatesTest;
import com.huawei.netopen.homenetwork.ont.parentscontrol.DevicesControlActitivty;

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

/** Internet control (controlv2): the list the tool list opens on a gateway that supports it. */
@RunWith(RobolectricTestRunner.class)
public class ControlListTest {
    @Before
    public void signIn() {
        signInOnNewControlGateway();
    }

    /** Signed in with a region picked, on a gateway of a model that has the new parental control. */
    static void signInOnNewControlGateway() {
        AppPreferences.setString("SELECT_AREA_ID", "1");
        ControlTemplatesTest.signInAsTheMainPageLeavesIt("HN8145XR");
    }

    static List<JSONObject> configs() {
        HomeNetwork model = HomeNetwork.get();
        return model.list(model.object(model.gateway(), "parentalControl"), "internetControlConfigs");
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second call gets the
        // following one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the intent, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ControlListActivity openFromToolList() {
        Activity tools = Robolectric.buildActivity(NetworkToolsListActivity.class).setup().get();
        // Only the PARENT_CONTROL tool is launched; if it is not listed, nothing starts and the
        // wait below never sees an intent.
        for (ToolItem item : NetworkToolList.getNetworkTools(0, false, new UiCallbacks.DefaultCallback<>())) {
            if ("PARENT_CONTROL".equals(item.getName())) {
                ToolItemLauncher.launch(tools, item, true, null, null);
            }
        }
        // The launch may start the list screen later, so the test peeks, which leaves the intent
        // queued for next, until one appears.
        Await.until(() -> shadowOf(tools).peekNextStartedActivity() != null);
        ControlListActivity list = next(tools, ControlListActivity.class);
        ListView rows = list.findViewById(R.id.lv_control_list);
        // Loading counts as done when either rows or the empty view is shown.
        Await.until(() -> rows.getAdapter().getCount() > 0
                || list.findViewById(R.id.ll_empty_control_list).getVisibility() == View.VISIBLE);
        return list;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aControlledDeviceIsListedAndRemoved() {
        ControlListActivity list = openFromToolList();
        ListView rows = list.findViewById(R.id.lv_control_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Kid's tablet", text(row, R.id.tv_name));
        assertEquals(list.getString(R.string.contol_policy_default), text(row, R.id.tv_status));

        // A long press asks to delete the device. Confirming removes the only config, so the empty
        // view shows and the list is hidden.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);
        assertEquals(list.getString(R.string.sure_to_del_control_device),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> list.findViewById(R.id.ll_empty_control_list).getVisibility() == View.VISIBLE);
        assertTrue(configs().isEmpty());
        assertEquals(View.GONE, list.findViewById(R.id.ll_control_list).getVisibility());
    }

    /** A gateway whose features lack the new parental control keeps the tool on the templates. */
    @Test
    public void withoutTheNewControlTheToolOpensTheTemplates() {
        // Removing the feature from the cloud and reloading the features makes the same launch
        // open DevicesControlActitivty instead.
        HomeNetwork.get().cloud().getJSONArray("gatewayFeatures").remove("SUPPORT_NEWPARENTALCTRL");
        ControlTemplatesTest.loadFeatures();
        Activity tools = Robolectric.buildActivity(NetworkToolsListActivity.class).setup().get();
        for (ToolItem item : NetworkToolList.getNetworkTools(0, false, new UiCallbacks.DefaultCallback<>())) {
            if ("PARENT_CONTROL".equals(item.getName())) {
                ToolItemLauncher.launch(tools, item, true, null, null);
            }
        }
        Await.until(() -> shadowOf(tools).peekNextStartedActivity() != null);
        assertEquals(DevicesControlActitivty.class.getName(),
                shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }
}
