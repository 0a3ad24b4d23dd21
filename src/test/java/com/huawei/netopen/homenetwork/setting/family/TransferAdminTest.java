/*
 * Follows the transfer of administrator rights from the member list to the code confirmation
 * screen and checks the cloud model afterwards. It signs in and opens the list through
 * FamilyMembersTest, then opens the first member and picks the transfer action through
 * MemberDetailTest. It confirms once without a code, expecting a toast. It then requests a code,
 * waits until the notice says it was sent, types the latest code and confirms again.
 */
package com.huawei.netopen.homenetwork.setting.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.login.FindPasswordTest;
import com.huawei.netopen.homenetwork.setting.invitefamilymembers.MemberDetailActivity;
import com.huawei.netopen.homenetwork.setting.invitefamilymembers.MemberDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;

/** The administrator hands her rights to a member, confirmed with a code sent to her phone. */
@RunWith(RobolectricTestRunner.class)
public class TransferAdminTest {

    @Test
    public void theAdministratorsRightsPassToTheMember() {
        FamilyMembersTest.signIn("alice", "Home@2024");
        MemberDetailActivity detail = MemberDetailTest.openRow(FamilyMembersTest.open(), 0);
        MemberDetailTest.act(detail, R.string.transfer_permission);
        DissolveFamilyActivity transfer = Robolectric.buildActivity(DissolveFamilyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView notice = transfer.findViewById(R.id.dissolve_notice);
        // Before any code is requested, the notice shows the send text followed by the masked
        // phone number.
        assertEquals(transfer.getString(R.string.change_psw_send_verification_code) + "+96****0001",
                notice.getText().toString());

        // Confirming without a code only shows the input-code toast.
        transfer.findViewById(R.id.dissolveFamily).performClick();
        assertEquals(transfer.getString(R.string.family_bind_phone_inputcode_tip), ShadowToast.getTextOfLatestToast());
        transfer.findViewById(R.id.getcodeBtn).performClick();
        // Waiting for the notice to switch to the have-sent text ensures the code exists before
        // FindPasswordTest.lastCode reads it.
        Await.until(() -> notice.getText().toString().startsWith(transfer.getString(R.string.change_psw_have_send)));
        ((EditText) transfer.findViewById(R.id.verifycodeText)).setText(FindPasswordTest.lastCode());
        transfer.findViewById(R.id.dissolveFamily).performClick();
        Await.until(() -> transfer.getString(R.string.transfer_success).equals(ShadowToast.getTextOfLatestToast()));

        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            // After the transfer, the first family's adminAccountId must be "10002"; it is read
            // under the model's lock.
            assertEquals("10002", model.list(model.cloud(), "families").get(0).getString("adminAccountId"));
        }
    }
}
