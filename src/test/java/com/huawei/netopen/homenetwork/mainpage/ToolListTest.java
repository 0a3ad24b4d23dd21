package com.huawei.netopen.homenetwork.mainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import testsupport.Await;
import testsupport.Home;

/** The home page's tools and the full tool list, where the user chooses and orders them. */
@RunWith(RobolectricTestRunner.class)
public class ToolListTest {

    private static List<String> homeTools(MainActivity main) {
        ListView list = main.findViewById(R.id.lv_net_tools);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> rows(NetworkToolsListActivity tools) {
        RecyclerView list = tools.findViewById(R.id.rl_apps_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            texts.add(title != null ? title.getText().toString() : ((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static View row(NetworkToolsListActivity tools, String title) {
        RecyclerView list = tools.findViewById(R.id.rl_apps_list);
        return list.getChildAt(rows(tools).indexOf(title));
    }

    private static NetworkToolsListActivity openTools(MainActivity main) {
        main.findViewById(R.id.ll_more_tool).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(NetworkToolsListActivity.class, intent).setup().get();
    }

    @Test
    public void aToolTakenOffTheHomePageStaysOff() {
        MainActivity main = Home.open();
        Await.until(() -> homeTools(main).size() == 5);
        assertEquals(Arrays.asList("Home storage", "Network map", "Wi-Fi settings", "Parental control",
            "Add access point"), homeTools(main));

        NetworkToolsListActivity tools = openTools(main);
        // The segment speed test plug-in, found after the home page was drawn, takes its place in the order.
        assertEquals(Arrays.asList("On the home page", "Home storage", "Network map", "Wi-Fi settings",
            "Parental control", "Segment speed test", "More tools", "Add access point", "Network settings",
            "Network report", "Guest Wi-Fi"), rows(tools));
        TextView edit = tools.findViewById(R.id.topdefault_rightbutton);
        assertEquals("Edit", edit.getText().toString());
        edit.performClick();
        assertEquals("Finish", edit.getText().toString());
        row(tools, "Home storage").findViewById(R.id.img_operator).performClick();
        edit.performClick();
        assertEquals("4", AppPreferences.getString("mainToolItemSize"));

        // Back on the home page, and on the next visit, the tool stays among the more tools.
        shadowOf(main).receiveResult(tools.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("Network map", "Wi-Fi settings", "Parental control", "Segment speed test"),
            homeTools(main));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Home storage", rows(openTools(main)).get(6));
    }

    /** Each tool of the list opens its own screen; a plug-in opens in the plug-in page. */
    @Test
    public void eachToolOpensItsScreen() {
        MainActivity main = Home.open();
        Await.until(() -> homeTools(main).size() == 5);
        NetworkToolsListActivity tools = openTools(main);
        String[] titles = {"Network map", "Wi-Fi settings", "Add access point", "Network settings", "Network report",
            "Guest Wi-Fi", "Home storage", "Parental control"};
        String[] screens = {"ont.htmlshowtop.ShowHtmlActivity", "ont.wifisetting.WifiManagementActivity",
            "main.ApCheckNetWorkActivity", "ont.wifisetting.NetwrokConfigActivity",
            "ont.myfamilynetwork.MyFamilyNetworkDataActivity", "ont.guestnetwork.NetworkVisitorShowActivity",
            "login.PluginEntryActivity", "ont.parentscontrol.DevicesControlActitivty"};
        for (int i = 0; i < titles.length; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            row(tools, titles[i]).findViewById(R.id.ll_plugin_item).performClick();
            Intent[] next = new Intent[1];
            Await.until(() -> (next[0] = shadowOf(tools).getNextStartedActivity()) != null);
            assertEquals(titles[i], "com.huawei.netopen.homenetwork." + screens[i], next[0].getComponent().getClassName());
        }
    }

    /** The home page keeps at least one tool and at most five. */
    @Test
    public void theHomePageKeepsOneToFiveTools() {
        MainActivity main = Home.open();
        Await.until(() -> homeTools(main).size() == 5);
        NetworkToolsListActivity tools = openTools(main);
        tools.findViewById(R.id.topdefault_rightbutton).performClick();
        row(tools, "Network settings").findViewById(R.id.img_operator).performClick();
        assertEquals(tools.getString(R.string.plugin_show_maximum_alert), ShadowToast.getTextOfLatestToast());
        for (String title : new String[] {"Home storage", "Network map", "Wi-Fi settings", "Parental control"}) {
            row(tools, title).findViewById(R.id.img_operator).performClick();
        }
        assertEquals(Arrays.asList("On the home page", "Segment speed test", "More tools"), rows(tools).subList(0, 3));
        row(tools, "Segment speed test").findViewById(R.id.img_operator).performClick();
        assertEquals(tools.getString(R.string.plugin_show_least_alert), ShadowToast.getTextOfLatestToast());
        tools.findViewById(R.id.topdefault_rightbutton).performClick();
        assertEquals("1", AppPreferences.getString("mainToolItemSize"));
    }
}
