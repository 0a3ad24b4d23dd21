package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.versiontwo.OnlySettingWifiVtActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jo.zain.zfiberwifi.R;
import testsupport.Await;
import testsupport.FirstRun;
import testsupport.WifiPhone;

/** A gateway set-up left at a stored step: the next start offers to continue it, "Later" forgets it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterStepCheckTest {

    @Test
    public void theNextStartOffersTheStoredStepAndLaterForgetsIt() throws Exception {
        FirstRun.signIn();
        // the set-up's Wi-Fi page opens (it stores its step), and the user leaves the app there
        WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), OnlySettingWifiVtActivity.class));

        Activity check = start(RegisterStepCheckActivity.class);
        ArrayList<View> shown = new ArrayList<>();
        check.getWindow().getDecorView().findViewsWithText(shown,
                "The gateway setup was interrupted. Continue where you stopped?", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertEquals("Continue", ((TextView) check.findViewById(R.id.tv_next)).getText().toString());
        check.findViewById(R.id.tv_next).performClick();
        assertEquals(OnlySettingWifiVtActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());

        check.findViewById(R.id.tv_pre).performClick();
        assertEquals(CheckUpgradeActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // the step is forgotten: the start after goes on to the plug-in check as for anyone else
        start(CheckUpgradeActivity.class);
    }

    /** The app started from the launcher, its routing followed until it opens a screen of that type. */
    private static Activity start(Class<? extends Activity> expected) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (shadowOf(BaseApplication.getInstance()).getNextStartedActivity() != null) {
            // what the screens before the app was left started is behind
        }
        while (true) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            if (type == expected) {
                return screen;
            }
            Intent[] next = new Intent[1];
            Await.until(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                next[0] = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null;
            });
            intent = next[0];
        }
    }
}
