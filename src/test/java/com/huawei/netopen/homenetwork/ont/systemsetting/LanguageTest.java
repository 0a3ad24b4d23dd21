/*
 * Tests the language picker: what it lists and marks, what a choice stores under the LanguageType
 * preference, which screen opens after saving, and how labels and keys map into each other. Where
 * the screen was opened from decides the next screen: the login link leads back to login, a plain
 * intent leads to the main screen with CLEAR_TOP, and a bindOnt extra leads to the gateway binding
 * screen. The back button leaves the stored choice alone. The last test checks that a system
 * locale broadcast pushes the stored language into the SDK's cached locale.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.mainpage.BindingOntActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jo.zain.zfiberwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Cloud;

/**
 * The language screen, reached from the login screen's language link (and from system settings).
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingArabicOnLoginStoresItAndReopensLoginInArabic() {
        // Only a cloud connection is set up; nobody is signed in for the login screen.
        Cloud.connect();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_change_lan).performClick();
        LanguageActivity screen = Robolectric
                .buildActivity(LanguageActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("Language", title(screen));
        // Three rows in order: follow system, English and Arabic.
        assertEquals(Arrays.asList("Follow system", "English", "العربية"), rows(screen, false));

        choose(screen, 2);
        // After tapping row 2 only the Arabic row shows its check mark.
        assertEquals(Arrays.asList("العربية"), rows(screen, true));
        // The title bar's right text saves the choice.
        screen.findViewById(R.id.tv_topwhite_righttext).performClick();

        assertEquals("ar", AppPreferences.getString("LanguageType"));
        assertEquals(LoginActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A new screen, built without an intent, already reads in Arabic and still marks Arabic as
        // chosen.
        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("اللغة", title(again));
        assertEquals(Arrays.asList("العربية"), rows(again, true));
    }

    @Test
    public void saveOpensTheScreenTheCallerCameFromAndBackStoresNothing() {
        // A plain intent with no extra stands for opening from the settings.
        Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class);
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class, fromSettings).setup().get();
        choose(screen, 0);
        screen.findViewById(R.id.tv_topwhite_righttext).performClick();
        Intent next = nextScreen(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TOP is set whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("system", AppPreferences.getString("LanguageType"));

        // Copying keeps the settings intent free of the extra, since it is reused for the third
        // screen below.
        Intent fromBinding = new Intent(fromSettings).putExtra("bindOnt", "BindONT");
        screen = Robolectric.buildActivity(LanguageActivity.class, fromBinding).setup().get();
        choose(screen, 1);
        screen.findViewById(R.id.tv_topwhite_righttext).performClick();
        assertEquals(BindingOntActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertEquals("en", AppPreferences.getString("LanguageType"));

        screen = Robolectric.buildActivity(LanguageActivity.class, fromSettings).setup().get();
        choose(screen, 2);
        // Row 2 is chosen but back is tapped, so the stored key stays at the English choice saved
        // before.
        screen.findViewById(R.id.iv_top_white_leftbutton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("en", AppPreferences.getString("LanguageType"));
    }

    @Test
    public void eachListedLanguageIsStoredUnderItsKeyAndNamedBack() {
        // Each label of the language array must turn into a key and that key back into the same
        // label; in order the keys are system, en and ar.
        String[] labels = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.language);
        List<String> keys = new ArrayList<>();
        for (String label : labels) {
            String key = LocaleUtils.toLanguageKey(label);
            keys.add(key);
            assertEquals(label, LocaleUtils.getLanguageName(key));
        }
        assertEquals(Arrays.asList("system", "en", "ar"), keys);
        assertEquals("Follow system", LocaleUtils.getLanguageName(""));
    }

    @Test
    public void systemLocaleChangeReachesTheManifestReceiver() {
        AppPreferences.setString("LanguageType", "ar");
        // Storing the key alone does not change the SDK's cached locale; only the broadcast below
        // does.
        assertNotEquals("ar", String.valueOf(MobileSDKInitalCache.getInstance().getLocale()));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Idling the main looper delivers the broadcast to its receiver before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ar", MobileSDKInitalCache.getInstance().getLocale().getLanguage());
    }

    /**
     * Clicks a row by position through the list's shadow, as a user tap would.
     */
    private static void choose(LanguageActivity screen, int position) {
        ListView list = screen.findViewById(R.id.lv_language_set_main);
        shadowOf(list).performItemClick(position);
    }

    private static Intent nextScreen(Activity screen) {
        // Takes the intent off the started queue, so a second call returns the one after it or
        // null.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_topwhite_centertitle)).getText().toString();
    }

    /** The row labels, or only the checked ones. */
    private static List<String> rows(LanguageActivity screen, boolean checkedOnly) {
        ListView list = screen.findViewById(R.id.lv_language_set_main);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (!checkedOnly || row.findViewById(R.id.img_current).getVisibility() == View.VISIBLE) {
                labels.add(((TextView) row.findViewById(R.id.tv_lauage)).getText().toString());
            }
        }
        return labels;
    }
}
