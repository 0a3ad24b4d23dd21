/*
 * Opens a gateway plug-in page the way an installed plug-in is launched: title, name and entry URL
 * go in the intent extras. The test checks that the page loads in the SDK's HwWebView under the
 * plug-in's title. Signing in and storing the gateway MAC come first, so DeviceMetaService can
 * return the plug-in's metadata.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;
import com.huawei.netopen.mobile.sdk.view.HwWebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Cloud;

/** A gateway plug-in's page, opened as the tool list opens an installed plug-in app. */
@RunWith(RobolectricTestRunner.class)
public class PluginEntryTest {

    @Test
    public void thePluginPageOpensInTheEnginesWebViewUnderItsTitle() throws Exception {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppMeta app = HwNetopenMobileSDK.getService(DeviceMetaService.class).getApp("homeStorage");
        Bundle extras = new Bundle();
        extras.putString("title", app.getTitle());
        extras.putString("name", app.getName());
        extras.putString("URL", "file://" + app.getEntry());
        PluginEntryActivity screen = Robolectric.buildActivity(PluginEntryActivity.class,
                new Intent().putExtras(extras)).setup().get();

        assertEquals("Home storage", ((TextView) screen.findViewById(R.id.topdefault_centertitle)).getText().toString());
        ViewGroup content = screen.findViewById(R.id.fl_content_container);
        HwWebView page = (HwWebView) content.getChildAt(0);
        // Comparing with startsWith rather than equals allows the screen to append a query or
        // fragment to the entry URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file://" + app.getEntry()));
        assertTrue(new String(Files.readAllBytes(new File(app.getEntry()).toPath()), "UTF-8").contains("Home storage"));

        // The top bar's left button closes the plug-in page.
        screen.findViewById(R.id.topdefault_leftbutton).performClick();
        assertTrue(screen.isFinishing());
    }
}
