package testsupport;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GatewayInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;

import org.robolectric.Robolectric;

/** The main page, opened as the cloud sign-in leaves it: alice signed in, her family's gateway chosen. */
public final class Home {
    private Home() {
    }

    /** Stores what the sign-in route stores for the account and its gateway's family. */
    public static void signedIn(LoginInfo login) {
        LoginHelper.saveLoginInfo(login);
        AppPreferences.setString("account", login.getUserAccount());
        AppPreferences.setString("userAccount", login.getUserAccount());
        AppPreferences.setString("accountID", login.getAccountId());
        for (GatewayInfo gateway : login.getGatewayInfoList()) {
            AppPreferences.setString("mac", gateway.getDeviceId());
            AppPreferences.setString("last_cloud_mac", gateway.getDeviceId());
            AppPreferences.setString("familyName", gateway.getGatewayNickname());
            AppPreferences.setString("isUserManger", login.getUserAccount().equals(gateway.getManagerAccount())
                    ? "1" : "0");
        }
    }

    /** Signs in as alice and opens the main page. */
    public static MainActivity open() {
        signedIn(Cloud.signIn());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
