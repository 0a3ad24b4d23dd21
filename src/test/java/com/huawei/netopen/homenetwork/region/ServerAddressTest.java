/*
 * Checks that a server address typed on the region list's address page becomes the app's server.
 * openRegionList follows the login screen's link to the region list. The first test types an
 * address with spaces around and inside it, hands the page's result back to the list, confirms the
 * location, and then checks the stored preferences and the SDK cache. The second test empties the
 * field and checks that the page refuses it with a toast and stays open.
 */
package com.huawei.netopen.homenetwork.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.login.RegionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;

/** A server address of the user's own instead of a region's, typed on the region list's address page. */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressTest {

    /**
     * The region list is built from the intent the login screen starts, so it gets whatever extras
     * that screen adds.
     */
    private static RegionListActivity openRegionList() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.comeback_main).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegionListActivity.class, intent).setup().get();
    }

    @Test
    public void aTypedAddressBecomesTheServer() {
        Cloud.connect();
        RegionListActivity list = openRegionList();
        list.findViewById(R.id.tv_enter_trial_version).performClick();
        Intent request = shadowOf(list).getNextStartedActivity();
        SettingServerIpActivity page =
                Robolectric.buildActivity(SettingServerIpActivity.class, request).setup().get();
        ((EditText) page.findViewById(R.id.et_region_edit_ip_address)).setText(" 127.0.0. 1 ");
        page.findViewById(R.id.btn_region_next_step).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Robolectric does not pass results between activities built separately, so the page's
        // result is handed to the list by hand. The list then shows the unknown-location text, not
        // a region's name.
        shadowOf(list).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(list.getString(R.string.str_unknown),
                ((TextView) list.findViewById(R.id.tv_current_location)).getText().toString());

        list.findViewById(R.id.btn_confirm_location).performClick();
        // Confirming finishes the list asynchronously; the preferences are only read after it
        // finishes.
        Await.until(list::isFinishing);
        assertEquals(StandIn.HOST, AppPreferences.getString("SERVERIP"));
        // A typed address is stored with the area id "EXP", and the same host goes to both the
        // preferences and the SDK cache.
        assertEquals("EXP", AppPreferences.getString("SELECT_AREA_ID"));
        assertEquals(StandIn.HOST, MobileSDKInitalCache.getInstance().getServer());
    }

    @Test
    public void anEmptyAddressIsRefused() {
        SettingServerIpActivity page = Robolectric.buildActivity(SettingServerIpActivity.class).setup().get();
        // The delete icon clears the field, so next step runs on an empty address and must show
        // input_not_blank.
        page.findViewById(R.id.iv_region_img_delete).performClick();
        page.findViewById(R.id.btn_region_next_step).performClick();

        assertEquals(page.getString(R.string.input_not_blank), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
