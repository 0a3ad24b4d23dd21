/*
 * Tests the usage statistics screen, which is reached through the detail screen's more menu. It
 * waits until both histograms hold data, then reads their private label lists by reflection. It
 * checks today's per-class durations and traffic, and then yesterday's durations after switching
 * days.
 */
package com.huawei.netopen.homenetwork.controlv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.huawei.netopen.homenetwork.controlv2.view.SimpleHistogram;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** A controlled device's online time and traffic per app class, today and yesterday. */
@RunWith(RobolectricTestRunner.class)
public class TimeStatTest {

    @Before
    public void signIn() {
        ControlListTest.signInOnNewControlGateway();
    }

    /**
     * Reads the private list field named by which (topLabels, dataValues or bottomLabels) from the
     * SimpleHistogram with the given view id. The wait below treats null as "not yet filled".
     */
    private static List<String> labels(TimeStatActivity stat, int histogram, String which) {
        return ReflectionHelpers.getField((SimpleHistogram) stat.findViewById(histogram), which);
    }

    @Test
    public void theKidsTabletsUseIsShownPerClass() {
        ControlDetailActivity detail = ControlPolicyTest.openDetail();
        detail.findViewById(R.id.iv_right_button).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.tv_pop_three).performClick();
        TimeStatActivity stat = ControlListTest.next(detail, TimeStatActivity.class);
        // The two histograms load separately, so the wait covers both before any assertion.
        Await.until(() -> labels(stat, R.id.sh_traffic_statistics, "dataValues") != null
                && labels(stat, R.id.sh_duration_statistics, "dataValues") != null);

        assertEquals(Arrays.asList("Games", "Video", "Education"), labels(stat, R.id.sh_duration_statistics, "topLabels"));
        assertEquals(Arrays.asList("45", "30", "60"), labels(stat, R.id.sh_duration_statistics, "dataValues"));
        // Traffic labels carry one decimal and an MB suffix.
        assertEquals(Arrays.asList("150.0MB", "500.0MB", "50.0MB"), labels(stat, R.id.sh_traffic_statistics, "bottomLabels"));

        stat.findViewById(R.id.rb_yesterday).performClick();
        // No wait follows the click, because the test expects the duration histogram to change
        // during performClick itself.
        assertEquals(Arrays.asList("80", "50", "40"), labels(stat, R.id.sh_duration_statistics, "dataValues"));
    }
}
