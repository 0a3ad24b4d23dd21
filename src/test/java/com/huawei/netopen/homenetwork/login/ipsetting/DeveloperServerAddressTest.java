package com.huawei.netopen.homenetwork.login.ipsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.homenetwork.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;

/** The login screen's hidden server dialog (a long press on the logo of a debuggable build). */
@RunWith(RobolectricTestRunner.class)
public class DeveloperServerAddressTest {

    /**
     * Returns whatever dialog was shown last, so the long press must open one or an older dialog
     * comes back.
     */
    private static Dialog openDialog(LoginActivity login) {
        login.findViewById(R.id.img_logo).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void save(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit_popup_ip_setting)).setText(text);
        dialog.findViewById(R.id.tv_popup_ip_setting_positive).performClick();
    }

    @Test
    public void aServerWithABackupIsSet() {
        Cloud.connect();
        // The debuggable flag is set on the application info before the activity is built, so the
        // logo is enabled for the long press.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.findViewById(R.id.img_logo).isEnabled());
        Dialog dialog = openDialog(login);
        assertEquals("IP:" + StandIn.HOST, ((TextView) dialog.findViewById(R.id.tv_ip_setting_ip)).getText().toString());

        // The part before the comma becomes the server, the part after it the backup.
        save(dialog, StandIn.HOST + "," + StandIn.HOST);

        assertFalse(dialog.isShowing());
        assertEquals(StandIn.HOST, AppPreferences.getString("SERVERIP"));
        assertEquals(StandIn.HOST, MobileSDKInitalCache.getInstance().getServer());
        // The backup is polled for because it is not yet stored when save returns; the primary is
        // checked at once.
        Await.until(() -> StandIn.HOST.equals(AppPreferences.getString("backup_ip")));
        assertEquals(StandIn.HOST, MobileSDKInitalCache.getInstance().getBackupServerIp());
    }

    @Test
    public void aBlankAddressIsRefusedAndABackupCanBeDropped() {
        Cloud.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = openDialog(login);
        // Two spaces count as blank: a toast appears and the dialog stays open, so the same dialog
        // takes the next entry.
        save(dialog, "  ");
        assertEquals(login.getString(R.string.input_not_blank), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        save(dialog, StandIn.HOST + "," + StandIn.HOST);
        // The valid save closed the dialog, so it is opened again for the second entry.
        dialog = openDialog(login);
        save(dialog, StandIn.HOST);
        // A single address with no comma empties the backup that the first save stored.
        assertEquals("", AppPreferences.getString("backup_ip"));
    }
}
