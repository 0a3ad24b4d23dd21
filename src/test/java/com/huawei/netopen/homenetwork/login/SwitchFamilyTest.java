package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.versiontwo.OnlyConnectNormalVtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.FirstRun;
import testsupport.WifiPhone;

/** Switching to another family the account belongs to, and adding one, from the main page's side menu. */
@RunWith(RobolectricTestRunner.class)
public class SwitchFamilyTest {
    private static final String PARENTS_GATEWAY = "02:1A:11:00:00:02";

    @Test
    public void aliceSwitchesToHerParentsFamilyOrAddsOne() throws Exception {
        LoginActivity login = FirstRun.loginScreen();
        // Added before signIn so the families loaded at login already include it; 10002 is its
        // admin and 10001 only a MEMBER.
        HomeNetwork.get().cloud().getJSONArray("families").add(JSON.parseObject("{\"familyId\": \"20002\","
                + " \"name\": \"Parents' home\", \"adminAccountId\": \"10002\", \"gatewayMac\": \"" + PARENTS_GATEWAY + "\","
                + " \"gatewayNickname\": \"Parents' gateway\", \"members\": [{\"accountId\": \"10002\", \"role\": \"ADMIN\"},"
                + " {\"accountId\": \"10001\", \"role\": \"MEMBER\"}]}"));
        Activity main = FirstRun.signIn(login, "alice", "Home@2024");
        assertEquals(MainActivity.class, main.getClass());
        // The phone is put on Wi-Fi before the switcher opens, since the create path below
        // searches that network.
        WifiPhone.join("Alice-Home");

        Activity switcher = WifiPhone.show(new Intent(main, SwitchOntActivity.class));
        ListView others = switcher.findViewById(R.id.switch_ListView);
        // The adapter's count includes footer views, so they are subtracted to leave the family
        // rows: the one added above.
        assertEquals(1, others.getAdapter().getCount() - others.getFooterViewsCount());
        // The row is built straight from the adapter with no convert view; this same view is
        // clicked later to switch.
        View parents = others.getAdapter().getView(0, null, others);
        assertEquals("Parents' gateway", ((TextView) parents.findViewById(R.id.tv_show_device)).getText().toString());

        // adding a family looks for the gateway on the phone's Wi-Fi
        switcher.findViewById(R.id.header_btn_create_new_family).performClick();
        // next returns the activity the switcher started; the create click must not switch
        // families, as the preferences are only checked after the next click.
        assertEquals(OnlyConnectNormalVtActivity.class, next(switcher).getClass());

        parents.findViewById(R.id.tv_switch_family).performClick();
        assertEquals(CheckUpgradeActivity.class, next(switcher).getClass());
        // The chosen family's gateway, id and name are the values the later screens read from the
        // preferences.
        assertEquals(PARENTS_GATEWAY, AppPreferences.getString("mac"));
        assertEquals("20002", AppPreferences.getString("familyID"));
        assertEquals("Parents' gateway", AppPreferences.getString("familyName"));
    }
}
