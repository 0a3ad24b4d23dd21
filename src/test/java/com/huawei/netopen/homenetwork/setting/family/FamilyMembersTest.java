/*
 * Checks the family member list as seen by the administrator and by a member, and supplies helpers
 * that other tests reuse. signIn and signInAsBob leave an account signed in with the app's session
 * filled. open builds the member list and waits for it to load, and rows joins the names of the
 * list's rows. open waits for the header's user name, so rows can then read the list in one pass.
 */
package com.huawei.netopen.homenetwork.setting.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.huawei.netopen.homenetwork.ont.person_center.PersonCenterActivity;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.Home;

/** The family's members, listed from the person centre. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {

    /** Signs in and keeps what the login screen keeps of the account and its gateway's family. */
    public static void signIn(String account, String password) {
        Home.signedIn(Cloud.signIn(account, password));
    }

    /** The text of each row of the member list. */
    public static String rows(NewFamilyMembersActivity list) {
        // Each name is followed by ';', so one member gives "Bob;" and an empty list gives "".
        ListView rows = list.findViewById(R.id.family_mem_list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            text.append(((TextView) row.findViewById(R.id.family_name)).getText()).append(';');
        }
        return text.toString();
    }

    public static NewFamilyMembersActivity open() {
        NewFamilyMembersActivity list = Robolectric.buildActivity(NewFamilyMembersActivity.class).setup().get();
        // The list loads asynchronously; a filled user name header marks the load as done.
        Await.until(() -> ((TextView) list.findViewById(R.id.set_username)).length() > 0);
        return list;
    }

    @Test
    public void theAdministratorSeesHerselfAndTheMembers() {
        signIn("alice", "Home@2024");
        PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_person_center_family_number).performClick();
        assertEquals(NewFamilyMembersActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        NewFamilyMembersActivity list = open();
        // The administrator's header shows her name with family_manager in parentheses. The rows
        // hold only the other members, and the invite button is visible.
        assertEquals("Alice(" + list.getString(R.string.family_manager) + ")",
                ((TextView) list.findViewById(R.id.set_username)).getText().toString());
        assertEquals("Bob;", rows(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_rightbutton).getVisibility());
    }

    @Test
    public void aFamilyWithNoMembersLeftStillClosesTheLoadingDialog() {
        signIn("alice", "Home@2024");
        HomeNetwork model = HomeNetwork.get();
        // Family 20001's members array is emptied under the model's lock, so the list's request
        // gets a family with no members.
        synchronized (model) {
            model.array(model.family("20001"), "members").clear();
        }
        Robolectric.buildActivity(NewFamilyMembersActivity.class).setup();
        // Only the loading dialog's closing is awaited; the test passes once loading ends on the
        // empty answer.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Bob, unlocked, signed in: a member of Alice's family. */
    public static void signInAsBob() {
        // Connects without signing in, then unlocks the bob account in the model so that logging
        // in with its password succeeds.
        Cloud.connect();
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            model.account("bob").put("locked", false);
        }
        LoginParam param = new LoginParam();
        param.setAccount("bob");
        param.setPassword("Bob@2024x");
        // Await.ok waits for the SDK login callback, and the login info goes to Home.signedIn as
        // in signIn.
        Home.signedIn(Await.ok((Callback<LoginInfo> cb) -> HwNetopenMobileSDK.login(param, cb)));
    }

    @Test
    public void aMemberSeesNoInviteButton() {
        signInAsBob();
        NewFamilyMembersActivity list = open();
        // A member's header is her own name without a tag, the administrator appears in the rows
        // with the tag, and the invite button is gone.
        assertEquals("Bob", ((TextView) list.findViewById(R.id.set_username)).getText().toString());
        assertEquals("Alice(" + list.getString(R.string.family_manager) + ");", rows(list));
        assertEquals(View.GONE, list.findViewById(R.id.iv_rightbutton).getVisibility());
    }
}
