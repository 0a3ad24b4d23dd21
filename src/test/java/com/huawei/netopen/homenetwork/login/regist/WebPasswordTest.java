package com.huawei.netopen.homenetwork.login.regist;

import static org.junit.Assert.assertEquals;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.login.OnlySettingWifiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Cloud;
import testsupport.WifiPhone;

/** Skipping the Wi-Fi settings of a new gateway (old flow) asks for its administrator password instead. */
@RunWith(RobolectricTestRunner.class)
public class WebPasswordTest {

    @Test
    public void skippingTheWifiSetsTheAdministratorPassword() throws Exception {
        Cloud.connect();
        HomeNetwork.get().gateway().put("configured", false);
        // Puts the phone on the home Wi-Fi before the setup page opens.
        WifiPhone.join("Alice-Home");
        // as the page that found the gateway left it
        BaseApplication.getInstance().setInitConfigStatus("Pending");
        AppPreferences.setString("LOCAL_ONT_MAC", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        Activity wifi = WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), OnlySettingWifiActivity.class));
        wifi.findViewById(R.id.tv_skip).performClick();

        Activity password = next(wifi);
        assertEquals(SetUserWebPasswordActivity.class, password.getClass());
        EditText input = password.findViewById(R.id.et_wifi_password);
        // 123456 breaks the password rule, so the page stays and shows the rule as a toast.
        input.setText("123456");
        password.findViewById(R.id.tv_completed).performClick();
        assertEquals(password.getString(R.string.register_wifi_password_rule), ShadowToast.getTextOfLatestToast());
        input.setText("admin@5678");
        // A password meeting the rule moves the flow on.
        password.findViewById(R.id.tv_completed).performClick();

        assertEquals(CheckGatewayRegisterStatusActivity.class, next(password).getClass());
        assertEquals("admin@5678", HomeNetwork.get().gateway().getString("webPassword"));
    }
}
