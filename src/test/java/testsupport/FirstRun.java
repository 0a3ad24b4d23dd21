package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.huawei.netopen.common.util.LocalTokenManager;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.login.OnlyRegionChooseActivity;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;
import com.huawei.netopen.homenetwork.main.TrustServerCertificationDialogActivity;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.network.SSLCertificateManager;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;

/**
 * A fresh install as a user goes through it: the privacy notice accepted, "Log in", the platform's certificate
 * trusted on the app's own warning when the app first meets the platform, then an account typed into the login
 * screen. Nothing is stored by hand: what the app keeps is what these screens keep.
 */
public final class FirstRun {
    private FirstRun() {
    }

    /** Signs in as alice (by user name) and opens the screens her sign-in leads to, up to the main page. */
    public static Activity signIn() {
        return signIn("alice", "Home@2024");
    }

    /**
     * Signs in by user name and follows the screens the sign-in starts until one starts no other: the main page
     * for an account with a gateway (through the plug-in check), the bind page for one without.
     */
    public static Activity signIn(String account, String password) {
        return signIn(loginScreen(), account, password);
    }

    /**
     * As signIn(account, password), on a login screen already open: the screen itself when the sign-in starts no
     * other (a wrong password, a statement to sign).
     */
    public static Activity signIn(LoginActivity login, String account, String password) {
        // the gateway's plug-ins are up to date, so the plug-in check after the sign-in goes straight on
        for (Object app : HomeNetwork.get().cloud().getJSONArray("pluginApps")) {
            ((JSONObject) app).put("installedVersion", ((JSONObject) app).getString("version"));
        }
        if (login.findViewById(R.id.login_etUserName).getVisibility() != View.VISIBLE) {
            login.findViewById(R.id.login_tvLoginTypeSwitch).performClick();
        }
        ((EditText) login.findViewById(R.id.login_etUserName)).setText(account);
        ((EditText) login.findViewById(R.id.login_etUserPwd)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Activity screen = login;
        for (Intent next = next(3000); next != null; next = next(3000)) {
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        return screen;
    }

    /**
     * The stand-in started, nothing trusted yet; the privacy notice accepted (the certificate warning it opens
     * trusted) and "Log in" tapped.
     */
    public static LoginActivity loginScreen() {
        return loginScreen(model -> { });
    }

    /** As loginScreen(), the stand-in's data first changed as a tester edits its file. */
    public static LoginActivity loginScreen(Consumer<HomeNetwork> data) {
        Cloud.start();
        data.accept(HomeNetwork.get());
        freshInstall();
        OnlyRegionChooseActivity notice = Robolectric.buildActivity(OnlyRegionChooseActivity.class).setup().get();
        notice.findViewById(R.id.cb_confirm_text_privacy).performClick();
        // the confirm is the first contact with the platform: it opens the warning and, once that is trusted, the
        // user confirms again
        notice.findViewById(R.id.tv_confirm).performClick();
        Intent choice = next(3000);
        if (choice == null) {
            notice.findViewById(R.id.tv_confirm).performClick();
            choice = started();
        }
        Robolectric.buildActivity(classOf(choice), choice).setup().get().findViewById(R.id.btn_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** The next screen any activity started, the certificate warning answered "Trust" on the way. */
    private static Intent started() {
        Intent[] found = new Intent[1];
        Await.until(() -> (found[0] = next(3000)) != null);
        return found[0];
    }

    /** The next screen started within a few seconds, or null; a certificate warning is trusted as the user would. */
    private static Intent next(long quiet) {
        ShadowApplication app = shadowOf(BaseApplication.getInstance());
        long end = System.currentTimeMillis() + quiet;
        while (System.currentTimeMillis() < end) {
            Intent intent = app.getNextStartedActivity();
            if (intent != null && classOf(intent) == TrustServerCertificationDialogActivity.class) {
                Activity warning = Robolectric.buildActivity(TrustServerCertificationDialogActivity.class, intent)
                        .setup().get();
                warning.findViewById(R.id.btn_positive).performClick();
                end = System.currentTimeMillis() + quiet;
            } else if (intent != null) {
                return intent;
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return null;
    }

    /**
     * As on a fresh install, in a new process: no certificate trusted, no untrusted-certificate notice registered
     * (an earlier test's would open a second warning), no local login and no statement pages found by an earlier test
     * of this process.
     */
    public static void freshInstall() {
        try {
            Field trusted = HwNetopenMobileSDK.class.getDeclaredField("hwCertificate");
            trusted.setAccessible(true);
            trusted.set(null, null);
            Field pages = PrivacyStatementManager.class.getDeclaredField("htmlFiles");
            pages.setAccessible(true);
            ((List<?>) pages.get(PrivacyStatementManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        HwNetopenMobileSDK.registerUntrustServerNotifyCallback(null);
        SSLCertificateManager.reset();
        LocalTokenManager.setLocalLoginStatus(false);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
