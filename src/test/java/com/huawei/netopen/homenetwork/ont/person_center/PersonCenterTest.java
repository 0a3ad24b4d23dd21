/*
 * Shows the family data in the person centre and lets only the administrator rename the family.
 * open builds the screen and waits for the member count to be filled, which marks the data as
 * loaded; rename taps the name row and types into the text dialog that follows. The rename test
 * checks the toast, the same screen, a fresh screen and the cloud record in the HomeNetwork model,
 * while the member test only checks that the row offers no way in.
 */
package com.huawei.netopen.homenetwork.ont.person_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.setting.family.FamilyMembersTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.TextDialog;

/** The family's information in the person centre, and renaming the family. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    private static PersonCenterActivity open() {
        PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        // An empty member count means the family data has not arrived yet.
        Await.until(() -> ((TextView) center.findViewById(R.id.tv_person_center_family_number)).length() > 0);
        return center;
    }

    private static void rename(PersonCenterActivity center, String name) {
        center.findViewById(R.id.ll_person_center_family_name).performClick();
        TextDialog.enter(name);
    }

    @Test
    public void theAdministratorRenamesTheFamily() {
        // Signs in as the family's administrator, the account allowed to rename.
        FamilyMembersTest.signIn("alice", "Home@2024");
        PersonCenterActivity center = open();
        TextView name = center.findViewById(R.id.tv_person_center_family_name);
        assertEquals("Living room gateway", name.getText().toString());
        assertEquals("2", ((TextView) center.findViewById(R.id.tv_person_center_family_number)).getText().toString());
        // The visible arrow marks the name row as tappable for this account.
        assertEquals(View.VISIBLE, center.findViewById(R.id.family_name_arrow).getVisibility());

        // An empty name is refused with a toast before the valid rename is tried.
        rename(center, "");
        assertEquals(center.getString(R.string.family_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        rename(center, "Our home");
        Await.until(() -> center.getString(R.string.modification_family_success).equals(ShadowToast.getTextOfLatestToast()));
        // The same text view now holds the new name without the screen being reopened.
        assertEquals("Our home", name.getText().toString());

        assertEquals("Our home", ((TextView) open().findViewById(R.id.tv_person_center_family_name)).getText().toString());
        HomeNetwork model = HomeNetwork.get();
        // Reads the family list while holding the model's lock, so the read does not interleave
        // with code that synchronizes on the same model.
        synchronized (model) {
            assertEquals("Our home", model.list(model.cloud(), "families").get(0).getString("gatewayNickname"));
        }
    }

    @Test
    public void aMemberCannotRenameTheFamily() {
        // Signs in as a plain member of the same family.
        FamilyMembersTest.signInAsBob();
        PersonCenterActivity center = open();
        assertEquals(View.INVISIBLE, center.findViewById(R.id.family_name_arrow).getVisibility());
        // Besides the hidden arrow, the row has no click listener at all, so tapping it does
        // nothing.
        assertFalse(center.findViewById(R.id.ll_person_center_family_name).hasOnClickListeners());
    }
}
