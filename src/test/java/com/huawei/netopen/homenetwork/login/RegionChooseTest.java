/*
 * Drives the region list reached from the login screen's back arrow. Searching narrows the list, a
 * row sets the current location, and a confirm dialog either applies the region or, if none is
 * chosen, just closes the list. Applying stores the dialing code and country name and points the
 * SDK's cache at StandIn.HOST. A separate resource check ties each region entry to its server
 * entry by position.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;

/** Choosing the gateway's country or region, which picks the cloud server of its service region. */
@RunWith(RobolectricTestRunner.class)
public class RegionChooseTest {

    /** From the login screen's back arrow, as the user reaches the list. */
    private static RegionListActivity openFromLogin() {
        // The list is built from the intent the login screen started, so any extras the login
        // screen puts on it are kept.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.comeback_main).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegionListActivity.class, intent).setup().get();
    }

    private static Dialog confirm(RegionListActivity list) {
        list.findViewById(R.id.btn_confirm_location).performClick();
        // The latest dialog is taken as the one this click showed, so no other dialog may open in
        // between.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aChosenRegionConnectsToItsServer() {
        Cloud.connect();
        RegionListActivity list = openFromLogin();
        ((EditText) list.findViewById(R.id.area_edtSearch)).setText("Jordan");
        ListView rows = list.findViewById(R.id.area_listView);
        // The count is checked without a wait, so the search must filter as soon as the text is
        // set, leaving a single matching row.
        assertEquals(1, rows.getAdapter().getCount());
        // The row view is taken from the adapter instead of the ListView's children, so the test
        // does not depend on the list having been laid out.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_area_lLArea).performClick();
        assertEquals("Jordan", ((TextView) list.findViewById(R.id.tv_current_location)).getText().toString());

        Dialog dialog = confirm(list);
        assertEquals(list.getString(R.string.choice_location_message, "Jordan"),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.positive_btn).performClick();

        // Applying the region finishes the list only after asynchronous work, hence the wait.
        Await.until(list::isFinishing);
        // The dialing code is stored with its leading plus, as "+962".
        assertEquals("+962", AppPreferences.getString("area_id"));
        assertEquals("Jordan", AppPreferences.getString("country_name"));
        assertEquals(StandIn.HOST, AppPreferences.getString("SERVERIP"));
        assertEquals(StandIn.HOST, MobileSDKInitalCache.getInstance().getServer());
    }

    /**
     * Entry i of region_array ("name/ISO code") pairs with entry i of server_ip_array ("dialing code/
     * country/service region"): the country is what the phone's locale names (the default region is
     * matched on it), and the service region one that config.properties has a server for.
     */
    @Test
    public void everyRegionPairsWithItsCountryAndAServer() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] names = res.getStringArray(R.array.region_array);
        String[] servers = res.getStringArray(R.array.server_ip_array);
        // The two arrays are paired by index, so a length mismatch would shift every later pair.
        assertEquals(names.length, servers.length);
        for (int i = 0; i < names.length; i++) {
            String[] name = names[i].split("/");
            String[] server = servers[i].split("/");
            // The ISO code after the slash in a region entry, such as JO, gives the English
            // display name "Jordan". That name must equal the second field of the server entry at
            // the same index.
            assertEquals(new Locale("", name[1]).getDisplayCountry(Locale.ENGLISH), server[1]);
            // The first server field must be a dialing code of one to three digits, and the third
            // field one of the digits 1, 3, 4, 6 or 7. The whole entry is the failure message.
            assertTrue(servers[i], server[0].matches("\\d{1,3}") && server[2].matches("[13467]"));
        }
    }

    @Test
    public void confirmingWithoutARegionClosesTheList() {
        RegionListActivity list = openFromLogin();
        Dialog dialog = confirm(list);
        assertEquals(list.getString(R.string.unselect_location_message),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.positive_btn).performClick();

        assertTrue(list.isFinishing());
        // With no region chosen, neither the selected area id nor the country name is written, so
        // both read back as empty strings.
        assertEquals("", AppPreferences.getString("SELECT_AREA_ID"));
        assertEquals("", AppPreferences.getString("country_name"));
    }
}
