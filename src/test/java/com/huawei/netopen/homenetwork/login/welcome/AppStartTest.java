package com.huawei.netopen.homenetwork.login.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.login.OnlyRegionChooseActivity;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.mainpage.BindingOntActivity;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;

/**
 * The app's start: the launcher activity the manifest declares, its routing 200 ms later, and the
 * screens it leads to, printed with their texts. {@code mvn -B test -Dtest=AppStartTest} runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunReachesThePrivacyNotice() throws Exception {
        System.out.println("# first run");
        Cloud.start();
        List<Activity> screens = follow(launcherIntent());
        assertEquals(2, screens.size());
        assertEquals(OnlyRegionChooseActivity.class, screens.get(1).getClass());
    }

    /** Signed in earlier, with the family's gateway bound: the plug-in check, then the main page. */
    @Test
    public void storedSessionReachesTheMainPage() throws Exception {
        System.out.println("# signed in earlier as alice");
        signedInEarlier(Cloud.signIn());
        // The gateway's plug-ins are up to date, so the plug-in check goes straight on.
        for (Object app : HomeNetwork.get().cloud().getJSONArray("pluginApps")) {
            ((JSONObject) app).put("installedVersion", ((JSONObject) app).getString("version"));
        }

        List<Activity> route = follow(launcherIntent());

        assertEquals(CheckUpgradeActivity.class, route.get(1).getClass());
        Activity main = route.get(route.size() - 1);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(Cloud.GATEWAY, AppPreferences.getString("mac"));
        // The home page then shows the family's gateway as the cloud reports it: online.
        TextView status = main.findViewById(R.id.tv_ont_status);
        String online = main.getString(R.string.online);
        Await.until(() -> status.getText().toString().contains(online));
        System.out.println("== home page loaded");
        print(main.getWindow().getDecorView());
    }

    /** Signed in earlier with an account that has no gateway: the bind page. */
    @Test
    public void storedSessionWithoutGatewayReachesTheBindPage() throws Exception {
        System.out.println("# signed in earlier as carol, no gateway");
        signedInEarlier(Cloud.signIn("carol", "Carol@2024"));

        List<Activity> route = follow(launcherIntent());

        assertEquals(2, route.size());
        assertEquals(BindingOntActivity.class, route.get(1).getClass());
        assertEquals("", AppPreferences.getString("mac"));
    }

    @Test
    public void withoutNetworkTheLoginOpens() throws Exception {
        System.out.println("# no network");
        Cloud.start();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }

        Intent next = nextScreen(show(launcherIntent()));

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_exception),
                ShadowToast.getTextOfLatestToast());
        show(next);
    }

    /** What the app kept from the earlier sign-in, past the first-run screens. */
    private static void signedInEarlier(LoginInfo login) {
        LoginHelper.saveLoginInfo(login);
        BaseSharedPreferences.setBoolean("isGuided", true);
        AppPreferences.setString("firstComing", "Y");
        AppPreferences.setString("SERVERIP", StandIn.HOST);
    }

    /** The screens from the intent on, each shown and printed, until one starts no other (5 at most). */
    private static List<Activity> follow(Intent intent) throws Exception {
        List<Activity> route = new ArrayList<>();
        while (intent != null && route.size() < 5) {
            Activity screen = show(intent);
            route.add(screen);
            intent = nextScreen(screen);
        }
        return route;
    }

    /** The MAIN/LAUNCHER activity of the manifest, as the phone's launcher starts it. */
    private static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        return intent;
    }

    /** Starts the activity the intent names, lets 200 ms pass and prints the screen. */
    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        System.out.println("== " + type.getName());
        print(screen.getWindow().getDecorView());
        return screen;
    }

    /** The next screen the activity starts, waiting up to 3 s for its calls to the cloud. */
    private static Intent nextScreen(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next != null) {
            System.out.println("-> " + next.getComponent().getClassName());
        }
        return next;
    }

    /** The title of an asset page, with its address. */
    private static String pageTitle(Context context, String url) {
        String assets = "file:///android_asset/";
        if (url == null || !url.startsWith(assets)) {
            return String.valueOf(url);
        }
        try (InputStream in = context.getAssets().open(url.substring(assets.length()))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
            return (title.find() ? title.group(1) : "") + " (" + url + ")";
        } catch (IOException e) {
            return "missing: " + url;
        }
    }

    /** Texts of the visible views: fields as [text or hint], web views as the page they load. */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println("   [" + (edit.length() > 0 ? edit.getText() : edit.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("   page " + pageTitle(view.getContext(), shadowOf((WebView) view).getLastLoadedUrl()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
