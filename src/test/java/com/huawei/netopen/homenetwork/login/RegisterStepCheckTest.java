package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.versiontwo.OnlySettingWifiVtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;

/** Resuming an interrupted set-up step (nothing in the app opens this screen; it is opened directly). */
@RunWith(RobolectricTestRunner.class)
public class RegisterStepCheckTest {

    @Test
    public void continueOpensTheStoredStepAndLaterForgetsIt() {
        // the step the Wi-Fi page stores when it opens during registration
        AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "wifi_setting");
        Activity check = Robolectric.buildActivity(RegisterStepCheckActivity.class).setup().get();
        check.findViewById(R.id.tv_next).performClick();
        assertEquals(OnlySettingWifiVtActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());

        check.findViewById(R.id.tv_pre).performClick();
        assertEquals(CheckUpgradeActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppPreferences.getString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY));
    }
}
