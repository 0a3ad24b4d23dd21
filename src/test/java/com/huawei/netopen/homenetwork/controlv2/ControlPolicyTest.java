/*
 * Checks the policies of the first controlled device from its detail page. openDetail opens that
 * page from the list and waits for it to settle. After each action is confirmed, the test waits
 * for the fake gateway's stored policy to change before it checks the screen. The remaining-time
 * test depends on today's day of the week.
 */
package com.huawei.netopen.homenetwork.controlv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** A controlled device's policy: block all for a while, allow all, back to its rules. */
@RunWith(RobolectricTestRunner.class)
public class ControlPolicyTest {

    @Before
    public void signIn() {
        ControlListTest.signInOnNewControlGateway();
    }

    /** The first controlled device's detail, opened from the list, once its config is shown. */
    static ControlDetailActivity openDetail() {
        ControlListActivity list = ControlListTest.openFromToolList();
        ListView rows = list.findViewById(R.id.lv_control_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ControlDetailActivity detail = ControlListTest.next(list, ControlDetailActivity.class);
        ListView periods = detail.findViewById(R.id.lv_time_period);
        // The page is ready when either the period list is shown with rows, or both the period tip
        // and the grey layer are shown, as for a blocked device; && binds tighter than ||.
        Await.until(() -> periods.getVisibility() == View.VISIBLE && periods.getAdapter().getCount() > 0
                || detail.findViewById(R.id.tv_period_tip).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.v_gray_layer).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static JSONObject tabletConfig() {
        return ControlListTest.configs().get(0);
    }

    @Test
    public void blockAllThenAllowAllThenBackToRules() {
        ControlDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_dis_connect).performClick();
        // The disconnect menu is an application popup, not a dialog, and its second entry is 10
        // minutes.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(detail.getString(R.string.disconnect_minutes, "10"),
                ControlListTest.text(popup.getContentView(), R.id.tv_pop_two));
        popup.getContentView().findViewById(R.id.tv_pop_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> "BlockAll".equals(tabletConfig().getString("policy")));
        assertEquals("10", tabletConfig().getJSONObject("blockAllParam").getString("remainTime"));
        // While BlockAll holds, the detail page is greyed out.
        Await.until(() -> detail.findViewById(R.id.v_gray_layer).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.ll_all_allow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> "AllowAll".equals(tabletConfig().getString("policy")));
        // Reopening the list shows the tablet's status as all allowed.
        ListView rows = ControlListTest.openFromToolList().findViewById(R.id.lv_control_list);
        assertEquals(detail.getString(R.string.contol_policy_all_allow),
                ControlListTest.text(rows.getAdapter().getView(0, null, rows), R.id.tv_status));

        ControlDetailActivity reopened = openDetail();
        // Tapping all-allow while the policy is already AllowAll goes back to Default without a
        // dialog being confirmed, and the rule periods show again.
        reopened.findViewById(R.id.ll_all_allow).performClick();
        Await.until(() -> "Default".equals(tabletConfig().getString("policy")));
        ListView periods = reopened.findViewById(R.id.lv_time_period);
        Await.until(() -> periods.getVisibility() == View.VISIBLE);
        assertEquals("21:30-07:00", ControlListTest.text(periods.getAdapter().getView(0, null, periods), R.id.tv_period_time));
    }

    /** Today's allowance less today's use (the tablet: 135 minutes), and the used-up banner when none is left. */
    @Test
    public void todaysRemainingTimeIsTheAllowanceLessTodaysUse() {
        ControlDetailActivity detail = openDetail();
        // Saturday and Sunday use the weekend allowance.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SUNDAY || day == Calendar.SATURDAY;
        String shown = ControlListTest.text(detail.findViewById(R.id.ll_time_remains), R.id.tv_time_remains);
        // On a weekend, 4 hours less 135 minutes used leaves 105, shown as 1 hour 45 minutes. On a
        // weekday, 135 minutes exceeds the 2 hours allowed, so 0 is left and the used-up banner is
        // shown; on weekends the banner is hidden.
        assertEquals(weekend ? "Left today: 1 hour 45 minute / Allowed today: 4 hour"
                : "Left today: 0 minute / Allowed today: 2 hour", shown);
        assertEquals(weekend ? View.GONE : View.VISIBLE, detail.findViewById(R.id.rl_network_view).getVisibility());
    }

    /** A device blocked with no rules of its own (no default parameters) opens greyed out. */
    @Test
    public void aBlockedDeviceWithoutRulesOpens() {
        // With no defaultParam and BlockAll set before opening, openDetail's wait must end on the
        // grey-layer case.
        tabletConfig().remove("defaultParam");
        tabletConfig().put("policy", "BlockAll");
        ControlDetailActivity detail = openDetail();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.v_gray_layer).getVisibility());
    }
}
