/*
 * Robolectric tests of the main page's shell. The first opens the side menu, waits for the family
 * name to load, and checks that each menu entry starts its own screen. The second signs in an
 * account whose phone field is empty, answers the bind-phone prompt with its third choice, and
 * checks two things: that the choice is stored for that account, and that a later main page opens
 * with no prompt.
 */
package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.login.SwitchOntActivity;
import com.huawei.netopen.homenetwork.ont.person_center.PersonCenterActivity;
import com.huawei.netopen.homenetwork.ont.systemsetting.SystemSettingActivity;
import com.huawei.netopen.homenetwork.setting.SupportCenterActivity;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.Home;

/** The main page's shell: the side menu and the prompt to bind a phone number. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void sideMenuShowsTheFamilyAndOpensItsScreens() {
        // A signed-in main page opens here with no dialog, unlike the account without a phone in
        // the next test.
        MainActivity main = Home.open();
        assertNull(ShadowDialog.getLatestDialog());
        main.findViewById(R.id.topdefault_leftbutton).performClick();
        TextView family = main.findViewById(R.id.tv_cur_family);
        // The family name arrives asynchronously, so the test polls until the side menu's label
        // shows it. The same name must then also be saved in preferences under familyName.
        Await.until(() -> "Alice's home".contentEquals(family.getText()));
        assertEquals("Alice's home", AppPreferences.getString("familyName"));

        // The two arrays are paired by index: clicking entries[i] must start screens[i].
        // getNextStartedActivity pops each intent, so each check sees only the click just made.
        int[] entries = {R.id.layout_cur_family, R.id.side_txt_family, R.id.side_txt_help, R.id.side_txt_setting};
        Class<?>[] screens = {PersonCenterActivity.class, SwitchOntActivity.class, SupportCenterActivity.class,
            SystemSettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("Help and feedback", ((TextView) main.findViewById(R.id.side_txt_help)).getText().toString());
    }

    /** An account without a phone number is asked to bind one; "never remind" keeps the page quiet after. */
    @Test
    public void withoutAPhoneTheBindPromptCanBeSilenced() {
        Cloud.connect();
        // Emptying the phone field in the cloud data before signing in is what makes the main page
        // offer the bind prompt.
        HomeNetwork.get().account("alice").put("phone", "");
        LoginParam param = new LoginParam();
        param.setAccount("alice");
        param.setPassword("Home@2024");
        // Signs in through the SDK and records the result as the app does, so the main page below
        // is built as for a logged-in user.
        Home.signedIn(Await.ok((Callback<LoginInfo> cb) -> HwNetopenMobileSDK.login(param, cb)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.bind_phone), ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        ListView choices = prompt.findViewById(R.id.lv_select_items);
        assertEquals(3, choices.getAdapter().getCount());
        // Position 2 is the last of the three choices. With the positive button it stores true
        // under BIND_PHONE_TIPS followed by the account name, so the flag is kept per account.
        choices.performItemClick(null, 2, 2);
        prompt.findViewById(R.id.positive_btn).performClick();
        assertTrue(AppPreferences.getBoolean("BIND_PHONE_TIPSalice"));
        // Silencing the prompt does not hide the bind-phone tag on the page.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_bind_phone_tag).getVisibility());

        // Clearing the recorded dialogs lets the null check below see only what a second main page
        // would open.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
