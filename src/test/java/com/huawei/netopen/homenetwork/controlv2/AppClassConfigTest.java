/*
 * Checks the app classes of the first controlled device. Each test opens the device's detail page
 * through ControlPolicyTest.openDetail and acts on the class grid or the custom screen. It then
 * reads the fake gateway's stored config through storedClass or ControlListTest.configs. Shown and
 * stored class names differ: Games on screen is stored as game.
 */
package com.huawei.netopen.homenetwork.controlv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** Choosing which apps of a class a controlled device may use. */
@RunWith(RobolectricTestRunner.class)
public class AppClassConfigTest {

    @Before
    public void signIn() {
        ControlListTest.signInOnNewControlGateway();
    }

    /**
     * Finds a class by its stored name in the first config's defaultParam classCfg and returns
     * null if there is none, which makes the caller's next call fail.
     */
    private static JSONObject storedClass(String name) {
        JSONArray classes = ControlListTest.configs().get(0).getJSONObject("defaultParam").getJSONArray("classCfg");
        for (int i = 0; i < classes.size(); i++) {
            if (name.equals(classes.getJSONObject(i).getString("className"))) {
                return classes.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void anAppOfAClassIsBlockedAndAClassSwitchedOff() {
        ControlDetailActivity detail = ControlPolicyTest.openDetail();
        GridView classes = detail.findViewById(R.id.gv_class_control);
        assertEquals(3, classes.getAdapter().getCount());
        View games = classes.getAdapter().getView(0, null, classes);
        assertEquals("Games", ControlListTest.text(games, R.id.tv_class_name));
        assertEquals(detail.getString(R.string.app_class_state_allowed), ControlListTest.text(games, R.id.tv_class_status));

        games.findViewById(R.id.rl_class).performClick();
        AppClassConfigActivity apps = ControlListTest.next(detail, AppClassConfigActivity.class);
        assertEquals("Games", ((TextView) apps.findViewById(R.id.tv_title)).getText().toString());
        ListView rows = apps.findViewById(R.id.lv_application);
        Await.until(() -> rows.getAdapter().getCount() == 3);
        assertEquals("Fortnite", ControlListTest.text(rows.getAdapter().getView(0, null, rows), R.id.tv_app_name));
        assertFalse(((CheckBox) apps.findViewById(R.id.ck_select_all)).isChecked());
        // Minecraft, ticked, is blocked.
        assertEquals("Minecraft", ControlListTest.text(rows.getAdapter().getView(1, null, rows), R.id.tv_app_name));
        // Ticking Minecraft blocks it. Fortnite was already in the disabled list, so after saving
        // that list holds both and only Roblox stays enabled.
        rows.performItemClick(null, 1, 1);
        apps.findViewById(R.id.tv_finish).performClick();
        Await.until(() -> apps.getString(R.string.setting_succeed).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject game = storedClass("game");
        assertEquals(Arrays.asList("Roblox"), game.getJSONObject("appList").getJSONArray("enableList"));
        assertEquals(Arrays.asList("Fortnite", "Minecraft"), game.getJSONObject("appList").getJSONArray("disableList"));

        View video = classes.getAdapter().getView(1, null, classes);
        video.findViewById(R.id.sv_class_control).performClick();
        // The switch stores enabled as the string false; the app lists of this class and of the
        // other class must stay as they were.
        Await.until(() -> "false".equals(storedClass("video").getString("enabled")));
        assertEquals(Arrays.asList("YouTube"), storedClass("video").getJSONObject("appList").getJSONArray("enableList"));
        assertEquals(Arrays.asList("Roblox"), storedClass("game").getJSONObject("appList").getJSONArray("enableList"));
    }

    @Test
    public void aClassWhoseAppListIsGoneOpensEmpty() {
        ControlDetailActivity detail = ControlPolicyTest.openDetail();
        GridView classes = detail.findViewById(R.id.gv_class_control);
        View games = classes.getAdapter().getView(0, null, classes);
        // meanwhile the gateway's games class has lost its app list
        storedClass("game").remove("appList");

        games.findViewById(R.id.rl_class).performClick();
        AppClassConfigActivity apps = ControlListTest.next(detail, AppClassConfigActivity.class);
        // Waits for the loading dialog to close before reading the list, which must be empty while
        // the screen stays open.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        ListView rows = apps.findViewById(R.id.lv_application);
        assertEquals(0, rows.getAdapter().getCount());
        assertFalse(apps.isFinishing());
    }

    /** The custom policy: every class's ticked apps alone are allowed. */
    @Test
    public void theCustomPolicyKeepsTheTickedApps() {
        ControlDetailActivity detail = ControlPolicyTest.openDetail();
        detail.findViewById(R.id.tv_all_custom).performClick();
        AppClassConfigCustomActivity custom = ControlListTest.next(detail, AppClassConfigCustomActivity.class);
        // Both fragments must exist before the first one's list can be read.
        Await.until(() -> custom.getSupportFragmentManager().getFragments().size() == 2);
        ListView games = custom.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_application);
        assertEquals("Minecraft", ControlListTest.text(games.getAdapter().getView(1, null, games), R.id.tv_app_name));
        // Under the custom policy ticked apps are allowed: Minecraft was already allowed, and
        // ticking the third row adds the second enabled app.
        games.performItemClick(null, 2, 2);

        custom.findViewById(R.id.tv_finish).performClick();
        // The finish button asks for confirmation before saving.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(custom::isFinishing);
        JSONObject stored = ControlListTest.configs().get(0);
        assertEquals("Custom", stored.getString("policy"));
        assertEquals(Arrays.asList("Minecraft", "Roblox"), stored.getJSONObject("customParam").getJSONArray("classList")
                .getJSONObject(0).getJSONObject("appList").getJSONArray("enableList"));
    }
}
