/*
 * Drives the splash screen under Robolectric to check when the bundled topology plug-in is
 * unpacked again into the app's files directory. setUp plants a leftover file under topo/html,
 * marks the plug-in as already unpacked and gives the installed package version code 2. Each test
 * stores a version code in preferences and starts WelcomeActivity. A stored code below the
 * package's leads to a fresh unpack that removes the leftover and records the new code. An equal
 * or higher code leaves the folder and the stored code as they were.
 */
package com.huawei.netopen.homenetwork.login.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.huawei.netopen.common.util.BaseSharedPreferences;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The splash screen installs the preset plug-ins from the assets, again after an app upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class PresetPluginTest {
    private Application app;

    /**
     * Exists only because setUp wrote it, so whether it survives the start shows whether the
     * plug-in folder was replaced.
     */
    private File stale;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // what an older release had unpacked into the topology plug-in folder
        stale = new File(app.getFilesDir(), "topo/html/old.js");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // The plug-in is marked as already unpacked, so only the version comparison can cause a
        // reinstall; the upgrade test checks the flag is set again afterwards.
        BaseSharedPreferences.setBoolean("local_zip_topo", true);
        // The running package reports version code 2, the value the stored versionCode is compared
        // with.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
    }

    private WelcomeActivity startApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the main looper 200 ms so work the splash screen posted runs before the
        // assertions, including its start of the next screen.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return welcome;
    }

    @Test
    public void upgradeReplacesThePresetPlugin() throws IOException {
        BaseSharedPreferences.setInt("versionCode", 1);

        WelcomeActivity welcome = startApp();

        File page = new File(app.getFilesDir(), "topo/html/topo.html");
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("Network map"));
        assertFalse(stale.exists());
        assertFalse(new File(app.getFilesDir(), "topo_v1.zip").exists());
        assertEquals(2, BaseSharedPreferences.getInt("versionCode", 0));
        assertTrue(BaseSharedPreferences.getBoolean("local_zip_topo", false));
        assertNotNull("routing goes on", shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void sameOrOlderVersionKeepsTheInstalledPlugin() {
        // 2 equals the package code and 3 is higher; both must keep the leftover, add no topo.html
        // and leave the stored code unchanged. Both starts happen in one test, so the second sees
        // whatever the first left.
        for (int stored : new int[] {2, 3}) {
            BaseSharedPreferences.setInt("versionCode", stored);

            startApp();

            assertTrue(stale.exists());
            assertFalse(new File(app.getFilesDir(), "topo/html/topo.html").exists());
            assertEquals(stored, BaseSharedPreferences.getInt("versionCode", 0));
        }
    }
}
