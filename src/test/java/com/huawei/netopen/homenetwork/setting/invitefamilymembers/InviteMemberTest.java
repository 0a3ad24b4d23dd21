/*
 * Checks inviting family members by typed phone number and by picking from the phone's contacts.
 * AddressBook is a content provider installed under the contacts authority. It answers every query
 * with the same four rows, whatever projection, selection or order is asked for.
 * AddressBookWithoutNumber adds a fifth row with an empty number. openInvite signs in as the
 * administrator and opens the invite page from the member list. openContacts installs a chosen
 * address book and grants the contacts permission before reaching the contacts page, and next
 * builds the phone invite page from whatever activity was just started.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.setting.family.FamilyMembersTest;
import com.huawei.netopen.homenetwork.setting.family.NewFamilyMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** Inviting a member by phone number, or from the phone's contacts sorted by the letter of their name. */
@RunWith(RobolectricTestRunner.class)
public class InviteMemberTest {

    /** The phone's address book: name, number, sort key. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Numbers carry spaces, dashes and parentheses, and the page removes them: "(079)
            // 000-0000" shows as 0790000000.
            MatrixCursor rows = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key"});
            rows.addRow(new Object[] {"3M Support", "(079) 000-0000", "3M Support"});
            rows.addRow(new Object[] {"张三", "+962 79 123 4567", "Zhang 张 San 三"});
            // The bob account is already a member of the family, and the contacts page lists three
            // of these four rows.
            rows.addRow(new Object[] {"Bob", "+962 79-100-0002", "Bob"});
            rows.addRow(new Object[] {"Carol", "+962 79-100-0003", "Carol"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The pages only read the address book, so the write operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The same address book with a contact that has no number. */
    public static class AddressBookWithoutNumber extends AddressBook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cast holds because the parent query always returns a MatrixCursor.
            MatrixCursor rows = (MatrixCursor) super.query(uri, projection, selection, args, order);
            // The added contact has an empty number, and the list still shows three rows.
            rows.addRow(new Object[] {"Dave", "", "Dave"});
            return rows;
        }
    }

    private static InviteFamilyMemberActivcity openInvite() {
        // The area id "+962" is set before signing in, and the phone page then shows "+962
        // Jordan".
        AppPreferences.setString("area_id", "+962");
        FamilyMembersTest.signIn("alice", "Home@2024");
        NewFamilyMembersActivity list = FamilyMembersTest.open();
        list.findViewById(R.id.iv_rightbutton).performClick();
        return Robolectric.buildActivity(InviteFamilyMemberActivcity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The contacts page, reading the phone's address book. */
    private static InviteByContactsActivcity openContacts(Class<? extends ContentProvider> addressBook) {
        // The provider and the permission are in place before the contacts page is built and
        // queries them.
        Robolectric.setupContentProvider(addressBook, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        InviteFamilyMemberActivcity invite = openInvite();
        invite.findViewById(R.id.layout_invite_by_contacts).performClick();
        return Robolectric.buildActivity(InviteByContactsActivcity.class, shadowOf(invite).getNextStartedActivity())
                .setup().get();
    }

    private static InviteByPhoneActivcity next(android.app.Activity from) {
        // Takes the intent the previous page just started, so it must be called right after the
        // click that starts the phone page.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(InviteByPhoneActivcity.class, intent).setup().get();
    }

    @Test
    public void anInvitedPhoneJoinsTheFamilysList() {
        InviteFamilyMemberActivcity invite = openInvite();
        invite.findViewById(R.id.layout_invite_by_phone).performClick();
        InviteByPhoneActivcity phone = next(invite);
        assertEquals(phone.getString(R.string.phone_invite),
                ((TextView) phone.findViewById(R.id.tv_topwhite_centertitle)).getText().toString());
        assertEquals("+962 Jordan", ((TextView) phone.findViewById(R.id.invite_txtAreaNum)).getText().toString());

        EditText number = phone.findViewById(R.id.phone_number);
        // The first number is answered with the welcome_family_joined toast and the page stays
        // open. The second, sent with a remark, finishes the page, and the member list then reads
        // Bob;Carol;.
        number.setText("791000002");
        phone.findViewById(R.id.btn_next).performClick();
        Await.until(() -> phone.getString(R.string.welcome_family_joined).equals(ShadowToast.getTextOfLatestToast()));
        number.setText("791000003");
        ((EditText) phone.findViewById(R.id.remark)).setText("Carol");
        phone.findViewById(R.id.btn_next).performClick();
        Await.until(phone::isFinishing);
        assertEquals(phone.getString(R.string.invite_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Bob;Carol;", FamilyMembersTest.rows(FamilyMembersTest.open()));
    }

    @Test
    public void contactsAreSortedByLetterWithoutTheFamilysMembers() {
        InviteByContactsActivcity contacts = openContacts(AddressBook.class);
        ListView rows = contacts.findViewById(R.id.choose_family_list);
        // Contacts load asynchronously; three rows remain once the existing member is left out.
        Await.until(() -> rows.getAdapter().getCount() == 3);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown.append(((TextView) row.findViewById(R.id.txt_catalog)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.person_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.person_number)).getText()).append(';');
        }
        // Rows are grouped by letter with digits last: Carol under C, 张三 under Z by its sort key
        // Zhang, and 3M Support under #. Each number loses its separators, e.g. "+962 79 123 4567"
        // becomes +962791234567.
        assertEquals("C Carol +962791000003;Z 张三 +962791234567;# 3M Support 0790000000;", shown.toString());

        ((EditText) contacts.findViewById(R.id.txt_filter_edit)).setText("zs");
        assertEquals(1, rows.getAdapter().getCount());
        ((EditText) contacts.findViewById(R.id.txt_filter_edit)).setText("");

        // Inviting with nothing selected shows error_162.
        contacts.findViewById(R.id.welcome_familyBtn).performClick();
        assertEquals(contacts.getString(R.string.error_162), ShadowToast.getTextOfLatestToast());
        // Picking Carol fills the phone page with the number without the +962 prefix and the area
        // shown as "+962 Jordan".
        rows.getAdapter().getView(0, null, rows).performClick();
        contacts.findViewById(R.id.welcome_familyBtn).performClick();
        InviteByPhoneActivcity phone = next(contacts);
        assertEquals("791000003", ((EditText) phone.findViewById(R.id.phone_number)).getText().toString());
        assertEquals("+962 Jordan", ((TextView) phone.findViewById(R.id.invite_txtAreaNum)).getText().toString());
    }

    @Test
    public void aContactWithoutANumberIsLeftOut() {
        ListView rows = openContacts(AddressBookWithoutNumber.class).findViewById(R.id.choose_family_list);
        // Dave's empty number keeps him off the list, so the count stays three.
        Await.until(() -> rows.getAdapter().getCount() == 3);
    }
}
