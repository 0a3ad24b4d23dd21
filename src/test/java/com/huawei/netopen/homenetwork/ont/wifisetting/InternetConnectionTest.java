package com.huawei.netopen.homenetwork.ont.wifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** The gateway's Internet connection (WAN dial settings), changed when logged in to it locally. */
@RunWith(RobolectricTestRunner.class)
public class InternetConnectionTest {

    @Before
    public void signIn() {
        Cloud.signIn();
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
    }

    private static NetwrokConfigActivity open() {
        NetwrokConfigActivity screen = Robolectric.buildActivity(NetwrokConfigActivity.class).setup().get();
        EditText account = screen.findViewById(R.id.et_broadband_account);
        Await.until(() -> account.length() > 0);
        return screen;
    }

    private static void type(NetwrokConfigActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean checked(NetwrokConfigActivity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    @Test
    public void aStaticAddressReachesTheGatewayAndShowsOnReopening() {
        HomeNetworkUtils.setLocalLoginType(true);
        NetwrokConfigActivity screen = open();
        assertTrue(checked(screen, R.id.cb_dial));
        assertEquals("home12345678", ((EditText) screen.findViewById(R.id.et_broadband_account)).getText().toString());

        screen.findViewById(R.id.cb_ip).performClick();
        assertFalse(checked(screen, R.id.cb_dial));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_ip_list).getVisibility());
        type(screen, R.id.et_ip_adress, "100.64.20.5");
        type(screen, R.id.et_son_net, "255.255.255.0");
        type(screen, R.id.et_gateway, "100.64.20.1");
        type(screen, R.id.et_dns_service, "8.8.8.8");
        type(screen, R.id.et_back_up__adress, "");
        screen.findViewById(R.id.tv_next).performClick();
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        JSONObject wan = HomeNetwork.get().gateway().getJSONObject("wan");
        assertEquals("Static", wan.getString("accessType"));
        assertEquals("100.64.20.5", wan.getString("ipv4Address"));
        assertEquals("8.8.8.8", wan.getString("dns"));

        NetwrokConfigActivity reopened = open();
        assertTrue(checked(reopened, R.id.cb_ip));
        assertEquals("100.64.20.5", ((EditText) reopened.findViewById(R.id.et_ip_adress)).getText().toString());
    }

    @Test
    public void aWrongAddressIsRefused() {
        HomeNetworkUtils.setLocalLoginType(true);
        NetwrokConfigActivity screen = open();
        screen.findViewById(R.id.cb_ip).performClick();
        type(screen, R.id.et_ip_adress, "300.1.1.1");
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals(screen.getString(R.string.ip_incorrect_format), ShadowToast.getTextOfLatestToast());
        assertEquals("PPPoE", HomeNetwork.get().gateway().getJSONObject("wan").getString("accessType"));
    }

    @Test
    public void throughTheCloudTheSettingsAreOnlyShown() {
        NetwrokConfigActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_next).getVisibility());
        assertFalse(screen.findViewById(R.id.cb_ip).isEnabled());
        assertEquals(screen.getString(R.string.register_remote_parameters),
                ((android.widget.TextView) screen.findViewById(R.id.tv_description)).getText().toString());
    }
}
