/*
 * Drives the member-detail screen under Robolectric, starting from the family list, and checks
 * both the screen and the shared HomeNetwork model after each action. Other tests reuse the two
 * helpers. openRow opens a member from a list row. act picks an action-sheet entry by its text and
 * then confirms it. Each test signs in through FamilyMembersTest first, and reads of the model are
 * made while holding the model's monitor.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.setting.family.FamilyMembersTest;
import com.huawei.netopen.homenetwork.setting.family.NewFamilyMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.TextDialog;

/** A member's detail: note, removal, own nickname, dissolving the family, a member leaving. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailTest {

    /**
     * Builds the item view through the adapter and passes it to performItemClick, so the list's
     * item-click listener runs as it would on a tap. The intent the list then starts is consumed
     * and built with setup, which runs create, start and resume. Position 0 is the first member
     * row.
     */
    public static MemberDetailActivity openRow(NewFamilyMembersActivity list, int position) {
        ListView rows = list.findViewById(R.id.family_mem_list);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
    }

    /** Taps the action-sheet entry with this text, then confirms the dialog that follows. */
    public static void act(MemberDetailActivity detail, int text) {
        // The top bar's right button shows the action sheet as the latest dialog, and the sheet's
        // entries are the children of lLayout_content.
        detail.findViewById(R.id.topdefault_rightbutton).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        // Every TextView child whose text equals the resource string is clicked. If none matches,
        // nothing is clicked before the confirm step.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView
                    && detail.getString(text).equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        // The entry's click opens a confirmation dialog, which is now the latest dialog, so its
        // positive button is the one pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
    }

    @Test
    public void theAdministratorNotesAndRemovesAMember() {
        FamilyMembersTest.signIn("alice", "Home@2024");
        // Row 0 holds the member account, identified here by its account name and its phone number
        // with country code.
        MemberDetailActivity detail = openRow(FamilyMembersTest.open(), 0);
        assertEquals("bob", ((TextView) detail.findViewById(R.id.set_familyinfo_account)).getText().toString());
        assertEquals("+962 791000002", ((TextView) detail.findViewById(R.id.set_familyinfo_phoneNum)).getText().toString());

        detail.findViewById(R.id.layout_remark).performClick();
        // An empty note is refused locally with a toast, so this is checked at once, with no wait.
        TextDialog.enter("");
        assertEquals(detail.getString(R.string.input_not_blank), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.layout_remark).performClick();
        TextDialog.enter("Brother");
        // A non-empty note is saved asynchronously, so the test polls until the success toast
        // appears.
        Await.until(() -> detail.getString(R.string.operate_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Brother", ((TextView) detail.findViewById(R.id.set_familyinfo_remarkname)).getText().toString());
        // A freshly opened list reflects the saved note.
        assertEquals("Brother;", FamilyMembersTest.rows(FamilyMembersTest.open()));

        act(detail, R.string.family_remove_member);
        // peekNextStartedActivity waits without consuming the intent, and the assertion below then
        // consumes it.
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(NewFamilyMembersActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(detail.getString(R.string.family_remove_member_success), ShadowToast.getTextOfLatestToast());
        // After the removal, a fresh list yields an empty string.
        assertEquals("", FamilyMembersTest.rows(FamilyMembersTest.open()));
    }

    @Test
    public void theAdministratorRenamesHerselfAndDissolvesTheFamily() {
        FamilyMembersTest.signIn("alice", "Home@2024");
        NewFamilyMembersActivity list = FamilyMembersTest.open();
        // The current user's own row opens the signed-in administrator's detail, not a list item.
        list.findViewById(R.id.layout_cur_user).performClick();
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.iv_modify_name).performClick();
        TextDialog.enter("");
        assertEquals(detail.getString(R.string.family_member_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.iv_modify_name).performClick();
        TextDialog.enter("Mum");
        Await.until(() -> detail.getString(R.string.set_userinfo_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Mum", ((TextView) detail.findViewById(R.id.user_name)).getText().toString());
        // The list header shows the new name followed by the manager label in parentheses, for
        // example "Mum(" + label + ")".
        assertEquals("Mum(" + detail.getString(R.string.family_manager) + ")",
                ((TextView) FamilyMembersTest.open().findViewById(R.id.set_username)).getText().toString());

        act(detail, R.string.dismiss_family);
        // Dissolving the family ends on the login screen.
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(detail.getString(R.string.family_dissolved), ShadowToast.getTextOfLatestToast());
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            // The cloud's families list is empty afterwards.
            assertEquals(0, model.list(model.cloud(), "families").size());
        }
    }

    @Test
    public void aMemberLeavesTheFamily() {
        // This test signs in as the member, not the administrator.
        FamilyMembersTest.signInAsBob();
        NewFamilyMembersActivity list = FamilyMembersTest.open();
        list.findViewById(R.id.layout_cur_user).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
        act(detail, R.string.quit_family);
        Await.until(() -> detail.getString(R.string.operate_sucess).equals(ShadowToast.getTextOfLatestToast()));
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            // After leaving, the first family's member list holds exactly one entry.
            assertEquals(1, model.list(model.list(model.cloud(), "families").get(0), "members").size());
        }
    }
}
