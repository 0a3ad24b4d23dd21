/*
 * Opens the password screen from a member's detail as the administrator. It checks that the tip is
 * filled in asynchronously, that a password breaking the rule is refused, and that an accepted one
 * reaches the model's account.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.setting.family.FamilyMembersTest;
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

/** The administrator sets a member's password from the member's detail. */
@RunWith(RobolectricTestRunner.class)
public class ModifyMemberPasswordTest {

    @Test
    public void theMembersNewPasswordIsKept() {
        FamilyMembersTest.signIn("alice", "Home@2024");
        MemberDetailActivity detail = MemberDetailTest.openRow(FamilyMembersTest.open(), 0);
        // The password row starts ModifyMemberPasswordActivity for the member whose detail is
        // open.
        detail.findViewById(R.id.ll_modify_password).performClick();
        ModifyMemberPasswordActivity screen = Robolectric.buildActivity(ModifyMemberPasswordActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("bob", ((TextView) screen.findViewById(R.id.et_user_name)).getText().toString());
        TextView tip = screen.findViewById(R.id.tv_modify_password_tip);
        // The tip is filled in asynchronously, so the test waits until it has any text.
        Await.until(() -> tip.length() > 0);
        // The tip is the strong-password resource formatted with the bounds 8 and 32.
        assertEquals(screen.getString(R.string.register_strong_pwd_type_tip, 8, 32), tip.getText().toString());

        EditText password = screen.findViewById(R.id.et_password);
        password.setText("bob2025");
        screen.findViewById(R.id.btn_confirm).performClick();
        // The refusal toast repeats the tip text.
        assertEquals(tip.getText().toString(), ShadowToast.getTextOfLatestToast());
        // A nine-character password mixing upper and lower case, digits and a symbol is accepted.
        password.setText("Bob#2025x");
        screen.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only on success, which also shows the request completed.
        Await.until(screen::isFinishing);
        assertEquals(screen.getString(R.string.modify_succeed), ShadowToast.getTextOfLatestToast());
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            assertEquals("Bob#2025x", model.account("bob").getString("password"));
        }
    }
}
