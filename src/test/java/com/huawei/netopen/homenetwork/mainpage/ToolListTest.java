/*
 * Tests the tools on the main page and the full tool list, where tools are picked and ordered. One
 * helper reads titles from the main page's ListView by building each adapter row. Another reads
 * them from the tool list's RecyclerView after forcing a layout, and a third finds a row by its
 * title. The tests check that a new user's five home tools head the list, that editing is capped
 * at five and floored at one, that the choice survives a new main page, and that each tool opens
 * its screen.
 */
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
import testsupport.FirstRun;

/** The home page's tools and the full tool list, where the user chooses and orders them. */
@RunWith(RobolectricTestRunner.class)
public class ToolListTest {

    private static List<String> homeTools(MainActivity main) {
        ListView list = main.findViewById(R.id.lv_net_tools);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Building each row from the adapter instead of reading on-screen children also reads
            // rows that were never laid out.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> rows(NetworkToolsListActivity tools) {
        RecyclerView list = tools.findViewById(R.id.rl_apps_list);
        // Under Robolectric the RecyclerView has no size until it is measured, so no rows exist as
        // child views. An exact 1080 by 4000 pixel measure and layout makes it create rows to
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without a tv_title, such as the On the home page and More tools headers, are
            // themselves TextViews.
            texts.add(title != null ? title.getText().toString() : ((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** The row of the full tool list that shows the title. */
    public static View row(NetworkToolsListActivity tools, String title) {
        RecyclerView list = tools.findViewById(R.id.rl_apps_list);
        // indexOf gives -1 for an unknown title, and ViewGroup.getChildAt(-1) returns null, so a
        // title that is not shown yields a null row.
        return list.getChildAt(rows(tools).indexOf(title));
    }

    /** Signed in as a new user is, the main page once the gateway's plug-in tools have joined its tools. */
    private static MainActivity home() {
        // FirstRun.signIn goes through the screens as a new user. The gateway's plug-in tools join
        // later, hence the wait for the segment speed test.
        MainActivity main = (MainActivity) FirstRun.signIn();
        Await.until(() -> homeTools(main).contains("Segment speed test"));
        return main;
    }

    /** The full tool list, opened from the home page's "More tools". */
    public static NetworkToolsListActivity openTools(MainActivity main) {
        main.findViewById(R.id.ll_more_tool).performClick();
        // The list's intent is popped from the main page's shadow, so the test can later hand that
        // same intent back to main as a result.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(NetworkToolsListActivity.class, intent).setup().get();
    }

    /**
     * A new user's home page shows the five tools that the full list puts first, the gateway's segment speed test
     * among them; the tools the user then picks, in the user's order, stay on it when the app starts again.
     */
    @Test
    public void theChosenToolsStayOnTheHomePageAfterARestart() {
        MainActivity main = home();
        List<String> first = Arrays.asList("Home storage", "Network map", "Wi-Fi settings", "Parental control",
            "Segment speed test");
        assertEquals(first, homeTools(main));

        NetworkToolsListActivity tools = openTools(main);
        // Row 0 is the On the home page header, so rows 1 to 5 are the home tools in order.
        assertEquals(first, rows(tools).subList(1, 6));
        TextView edit = tools.findViewById(R.id.topdefault_rightbutton);
        edit.performClick();
        assertEquals("Finish", edit.getText().toString());
        // In edit mode, a home tool's operator removes it and another tool's adds it at the end.
        // Two out and two in keeps the count at five: the first list minus Wi-Fi settings and
        // Network map, plus Guest Wi-Fi and Network report, gives the chosen order below.
        for (String title : new String[] {"Wi-Fi settings", "Network map", "Guest Wi-Fi", "Network report"}) {
            row(tools, title).findViewById(R.id.img_operator).performClick();
        }
        // a sixth tool is refused
        row(tools, "Network settings").findViewById(R.id.img_operator).performClick();
        // With five already chosen, adding a sixth is refused with this toast and the home tools
        // stay at five.
        assertEquals("The home page holds at most five tools.", ShadowToast.getTextOfLatestToast());
        edit.performClick();
        List<String> chosen = Arrays.asList("Home storage", "Parental control", "Segment speed test", "Guest Wi-Fi",
            "Network report");
        // Delivers the list's result to the main page; even RESULT_CANCELED with no data makes it
        // reload its tools, as the assertion shows.
        shadowOf(main).receiveResult(tools.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(chosen, homeTools(main));

        // A new MainActivity acts as a restart: the chosen order must come back from what was
        // saved.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> homeTools(again).equals(chosen));
    }

    /** Each tool of the list opens its own screen; a plug-in opens in the plug-in page. */
    @Test
    public void eachToolOpensItsScreen() {
        MainActivity main = home();
        NetworkToolsListActivity tools = openTools(main);
        String[] titles = {"Network map", "Wi-Fi settings", "Add access point", "Network settings", "Network report",
            "Guest Wi-Fi", "Home storage", "Parental control"};
        String[] screens = {"ont.htmlshowtop.ShowHtmlActivity", "ont.wifisetting.WifiManagementActivity",
            "main.ApCheckNetWorkActivity", "ont.wifisetting.NetwrokConfigActivity",
            "ont.myfamilynetwork.MyFamilyNetworkDataActivity", "ont.guestnetwork.NetworkVisitorShowActivity",
            "login.PluginEntryActivity", "ont.parentscontrol.DevicesControlActitivty"};
        for (int i = 0; i < titles.length; i++) {
            // Idling the main looper for a second before each tap lets the previous click's work
            // finish.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            row(tools, titles[i]).findViewById(R.id.ll_plugin_item).performClick();
            Intent[] next = new Intent[1];
            // Assigning inside the lambda keeps the intent found; the one-element array is what
            // allows that.
            Await.until(() -> (next[0] = shadowOf(tools).getNextStartedActivity()) != null);
            // The title is the assertion message, so a failure names the tool; the class names are
            // given relative to the common package prefix.
            assertEquals(titles[i], "com.huawei.netopen.homenetwork." + screens[i], next[0].getComponent().getClassName());
        }
    }

    /** The home page keeps at least one tool. */
    @Test
    public void theHomePageKeepsOneTool() {
        MainActivity main = home();
        NetworkToolsListActivity tools = openTools(main);
        tools.findViewById(R.id.topdefault_rightbutton).performClick();
        // Four of the five home tools are removed, leaving only the segment speed test under the
        // header, as the rows check shows.
        for (String title : new String[] {"Home storage", "Network map", "Wi-Fi settings", "Parental control"}) {
            row(tools, title).findViewById(R.id.img_operator).performClick();
        }
        assertEquals(Arrays.asList("On the home page", "Segment speed test", "More tools"), rows(tools).subList(0, 3));
        // Removing the last home tool is refused with the plugin_show_least_alert toast.
        row(tools, "Segment speed test").findViewById(R.id.img_operator).performClick();
        assertEquals(tools.getString(R.string.plugin_show_least_alert), ShadowToast.getTextOfLatestToast());
        tools.findViewById(R.id.topdefault_rightbutton).performClick();
        // Finish saves the home tool count as a string preference, 1 here.
        assertEquals("1", AppPreferences.getString("mainToolItemSize"));
    }
}
