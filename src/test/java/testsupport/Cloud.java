package testsupport;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.message.BaseMessageService;
import com.huawei.netopen.mobile.sdk.network.security.HwCertificate;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthInitParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;

import java.util.Locale;

import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The stand-in cloud for a test: started once, its model reloaded from stubs/home-network.json for each
 * test, and the SDK pointed at it the way the app's start does.
 */
public final class Cloud {
    /** The gateway of the data file's family. */
    public static final String GATEWAY = "02:1A:11:12:34:56";

    private Cloud() {
    }

    /**
     * Starts the stand-in with a fresh model. A main page of an earlier test may have left its handler of session
     * errors with the SDK (which outlives a test): it is dropped, so that an invalid session is answered as an error.
     */
    public static void start() {
        StandIn.start();
        StandIn.reset();
        HwNetopenMobileSDK.getService(BaseMessageService.class).unregisterErrorMessageHandle();
    }

    /** As start(), then inits the SDK on the stand-in and trusts its certificate, as the user would. */
    public static void connect() {
        start();
        HwAuthInitParam init = new HwAuthInitParam();
        init.setCtx(RuntimeEnvironment.getApplication());
        init.setNetopenServer(StandIn.HOST);
        init.setPort(StandIn.PORT);
        init.setLocale(Locale.ENGLISH);
        // trusted first: the init contacts the platform
        HwNetopenMobileSDK.trustServerCertificate(new HwCertificate(StandIn.certificateChain()));
        Await.ok((Callback<HwAuthResult> cb) -> HwNetopenMobileSDK.initWithHwAuth(init, cb));
    }

    /** As connect(), then signs in as the data file's family administrator. */
    public static LoginInfo signIn() {
        return signIn("alice", "Home@2024");
    }

    /** As connect(), then signs in with the given account of the data file. */
    public static LoginInfo signIn(String account, String password) {
        connect();
        LoginParam param = new LoginParam();
        param.setAccount(account);
        param.setPassword(password);
        return Await.ok((Callback<LoginInfo> cb) -> HwNetopenMobileSDK.login(param, cb));
    }
}
