/*
 * Checks the country-code list screen, its use from the login screen, and the helpers that add and
 * strip the code on phone accounts. The login test clicks the code field and takes the intent
 * LoginActivity started for a result. It builds AreaListActivity from that intent, picks a row,
 * and feeds the result back to the login screen. The other tests open the list directly and read
 * it through the private helpers. Those helpers render each adapter position with getView and join
 * its letter heading, name and code. Unfiltered, the list these tests see has 14 entries.
 */
package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.view.SideBar;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.main.entity.AreaEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jo.zain.zfiberwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Cloud;

/**
 * Picking a phone country code on the area list, reached from the login screen's code field.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaPickTest {

    @Test
    public void loginPicksUnitedKingdomFromTheAreaList() {
        Cloud.connect();
        // The current code, which the list screen shows at the top and marks as selected.
        AppPreferences.setString("phone_area_id", "+962");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_txtAreaNum).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The pick is started for a result with request code 49; receiveResult later answers this
        // same request.
        assertEquals(49, request.requestCode);

        AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class, request.intent).setup().get();
        assertEquals("Country/Region", text(areas, R.id.tv_topwhite_centertitle));
        assertEquals("+962", text(areas, R.id.tv_current_location));
        assertEquals("Jordan", selected(areas));
        ((EditText) areas.findViewById(R.id.area_edtSearch)).setText("United");
        // Search filters the rows, and only the first row of a letter shows its heading, so United
        // Kingdom and United States appear without the U.
        assertEquals(Arrays.asList("U United Arab Emirates +971", "United Kingdom +44", "United States +1"),
                rows(areas));
        // Position 1 of the filtered list is United Kingdom; clicking the row area both chooses it
        // and finishes the screen with RESULT_OK.
        row(areas, 1).findViewById(R.id.item_area_lLArea).performClick();

        assertTrue(areas.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
        Intent result = shadowOf(areas).getResultIntent();
        AreaEntity chosen = result.getParcelableExtra("selected_area_result");
        assertEquals("+44", chosen.getAreaId());
        // Delivers the list's result to the login screen as if the list had returned, which
        // updates the code field and the stored phone_area_id.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("+44", text(login, R.id.login_txtAreaNum));
        assertEquals("+44", AppPreferences.getString("phone_area_id"));
    }

    @Test
    public void listIsIndexedByFirstLetterAndTheSideBarJumps() {
        AreaListActivity areas = open(null);
        List<String> rows = rows(areas);
        // With no default passed, all 14 areas show in letter order; a heading appears only on a
        // letter's first row, as Saudi Arabia at 9 and Syria at 10 show.
        assertEquals(14, rows.size());
        assertEquals("B Bahrain +973", rows.get(0));
        assertEquals("S Saudi Arabia +966", rows.get(9));
        assertEquals("Syria +963", rows.get(10));
        assertEquals("U United Arab Emirates +971", rows.get(11));

        SideBar sideBar = areas.findViewById(R.id.area_sideBar);
        // Touches the last of 11 equal bands of the side bar; the list must then jump to position
        // 11, the first U row, and show U in the dialog text.
        touch(sideBar, 10, 11);
        ListView list = areas.findViewById(R.id.area_listView);
        assertEquals(11, list.getSelectedItemPosition());
        assertEquals("U", text(areas, R.id.area_txtDialog));
    }

    @Test
    public void confirmNeedsAChoiceAndSearchMatchesNameCodeOrLetter() {
        AreaListActivity areas = open(null);
        // Confirming with nothing chosen only shows a toast and keeps the screen open.
        areas.findViewById(R.id.tv_topwhite_righttext).performClick();
        assertEquals("Select a country or region.", ShadowToast.getTextOfLatestToast());
        assertFalse(areas.isFinishing());

        EditText search = areas.findViewById(R.id.area_edtSearch);
        search.setText("+96");
        // The search also matches codes: +96 leaves 7 of the 14 entries.
        assertEquals(7, rows(areas).size());
        search.setText("j");
        // A lower-case j is enough; only Jordan remains, with its heading shown again.
        assertEquals(Arrays.asList("J Jordan +962"), rows(areas));
        search.setText("");
        assertEquals(14, rows(areas).size());

        // The select button on a row only marks it; the title bar's right button then confirms and
        // returns the marked area.
        row(areas, 3).findViewById(R.id.item_area_rtnSelect).performClick();
        areas.findViewById(R.id.tv_topwhite_righttext).performClick();
        AreaEntity chosen = shadowOf(areas).getResultIntent().getParcelableExtra("selected_area_result");
        assertEquals("Jordan", chosen.getAreaName());
    }

    @Test
    public void phoneAccountsCarryTheListedCode() {
        assertEquals("+962 791234567", LoginHelper.buildLoginParam("+962", "791234567", "x",
                RestUtil.LoginType.MOBILE).getAccount());
        assertEquals("alice", LoginHelper.buildLoginParam("+962", "alice", "x",
                RestUtil.LoginType.ACCOUNT).getAccount());
        assertEquals("+971 501234567", AreaUtils.formatPhoneNumber("+971501234567"));
        assertEquals("+999123", AreaUtils.formatPhoneNumber("+999123"));
        assertEquals("2025550123", AreaUtils.removeAreaCode("+1 2025550123"));
        assertEquals("United Kingdom", AreaUtils.getAreaName("+44"));
        assertEquals("", AreaUtils.getAreaName("+86"));
    }

    private static AreaListActivity open(String defaultArea) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaListActivity.class);
        // A null defaultArea still puts the extra, as a null string, which these tests use for no
        // preselection.
        intent.putExtra("selected_area_default", defaultArea);
        return Robolectric.buildActivity(AreaListActivity.class, intent).setup().get();
    }

    private static void touch(SideBar sideBar, int index, int count) {
        // Aims at the vertical centre of band `index` when the height is split into `count` equal
        // bands: height 1100, index 10 and count 11 give y = 1100 × 10.5 / 11 = 1050.
        float y = sideBar.getHeight() * (index + 0.5f) / count;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, at x 5 with metaState 0, so the jump must already happen on
        // touch-down.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String selected(AreaListActivity areas) {
        ListView list = areas.findViewById(R.id.area_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AreaEntity area = (AreaEntity) list.getAdapter().getItem(i);
            if (area.isSelected()) {
                return area.getAreaName();
            }
        }
        // Null when no row is marked selected.
        return null;
    }

    private static View row(AreaListActivity areas, int position) {
        ListView list = areas.findViewById(R.id.area_listView);
        // Builds a fresh view for the position from the adapter instead of reading laid-out
        // children, so rows off-screen can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row as shown: its letter heading (when shown), name and code. */
    private static List<String> rows(AreaListActivity areas) {
        ListView list = areas.findViewById(R.id.area_listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(areas, i);
            TextView letter = row.findViewById(R.id.item_area_txtLetter);
            rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "")
                    + ((TextView) row.findViewById(R.id.item_area_txtAreaName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_area_txtAreaId)).getText());
        }
        return rows;
    }
}
