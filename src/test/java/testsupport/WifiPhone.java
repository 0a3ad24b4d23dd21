package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The phone on a Wi-Fi network, with location on and allowed (what the gateway set-up screens read), and the
 * screens a flow opens one after the other. Each activity has its own WifiManager, so every screen opened here
 * sees the network too.
 */
public final class WifiPhone {
    private static String ssid;

    private WifiPhone() {
    }

    /** The phone joins the Wi-Fi of that name (mobile data off). */
    public static void join(String name) {
        ssid = name;
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        seenBy(app);
    }

    /** The phone of the next test is on no network yet (called by TestApp after each test). */
    static void leave() {
        ssid = null;
    }

    /** As join(), for a screen already open as well. */
    public static void join(String name, Activity open) {
        join(name);
        seenBy(open);
    }

    private static void seenBy(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Opens the screen the intent names. */
    public static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (ssid != null) {
            seenBy(controller.get());
        }
        Activity screen = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Waits until the screen has its answer from the cloud (its loading dialog is closed). */
    public static void loaded() {
        Await.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the screen the activity starts next, waiting up to 5 s for its calls to the cloud. */
    public static Activity next(Activity screen) throws Exception {
        return next(screen, 5);
    }

    /** Opens the screen the activity starts next, waiting up to the given seconds. */
    public static Activity next(Activity screen, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        Intent intent = shadowOf(screen).getNextStartedActivity();
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            intent = shadowOf(screen).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(screen.getClass().getSimpleName() + " started no screen");
        }
        return show(intent);
    }
}
