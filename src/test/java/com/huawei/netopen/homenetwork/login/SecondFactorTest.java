/*
 * Logs in an account marked for a second factor. The login screen starts the verification screen,
 * which asks the cloud to send a code, refuses a wrong code with a toast and, given the sent one,
 * finishes with RESULT_OK. That result goes back to the login screen through a parcel round trip.
 * Login then continues to gateway binding and stores the account's name, nickname and phone.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONArray;
import com.huawei.netopen.homenetwork.mainpage.BindingOntActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** An account that the data file marks for a second factor logs in with the code the cloud sends. */
@RunWith(RobolectricTestRunner.class)
public class SecondFactorTest {

    @Test
    public void theSentCodeCompletesTheLoginAndAWrongOneIsRefused() {
        Cloud.connect();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login type before the user name and password fields are filled in.
        login.findViewById(R.id.login_tvLoginTypeSwitch).performClick();
        ((EditText) login.findViewById(R.id.login_etUserName)).setText("frank");
        ((EditText) login.findViewById(R.id.login_etUserPwd)).setText("Frank@2024");
        login.findViewById(R.id.login_button).performClick();
        Intent asked = started(login);
        assertEquals(LoginDoubleCheckActivity.class.getName(), asked.getComponent().getClassName());

        LoginDoubleCheckActivity check = Robolectric.buildActivity(LoginDoubleCheckActivity.class, asked).setup().get();
        assertEquals("A verification code will be sent to +962 791000006.",
                ((TextView) check.findViewById(R.id.verify_tip)).getText().toString());
        check.findViewById(R.id.verify_code_time).performClick();
        JSONArray codes = HomeNetwork.get().cloud().getJSONArray("verifyCodes");
        // Once sending succeeds, the button's label becomes a countdown ending in " s". Only after
        // that is the newest code read from the model.
        Await.until(() -> ((TextView) check.findViewById(R.id.verify_code_time)).getText().toString().endsWith(" s"));
        // The last entry in verifyCodes is taken as the code just sent.
        String code = codes.getJSONObject(codes.size() - 1).getString("code");

        EditText input = check.findViewById(R.id.input_verify_code);
        // Makes the wrong code differ from the real one whatever it is: "111111" when the code is
        // "000000", otherwise "000000".
        input.setText(code.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.confirm_verify_code).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is wrong or has expired.", ShadowToast.getTextOfLatestToast());

        input.setText(code);
        check.findViewById(R.id.confirm_verify_code).performClick();
        Await.until(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // The result intent is parcelled and read back before delivery, so login handles its
        // extras as they would arrive from another screen, not as the same objects.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, acrossProcesses(shadowOf(check).getResultIntent()));

        assertEquals(BindingOntActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("frank", AppPreferences.getString("userAccount"));
        assertEquals("Frank", AppPreferences.getString("nickName"));
        assertEquals("+962 791000006", AppPreferences.getString("phone"));
    }

    /** The result as the other side receives it: written to a parcel and read back. */
    private static Intent acrossProcesses(Intent result) {
        // The parcel is rewound to position 0 before reading. The recycle in finally returns it
        // even if reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            result.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Extras in the copy are unparcelled later. Setting LoginActivity's class loader lets
            // any app Parcelable among them be found.
            copy.setExtrasClassLoader(LoginActivity.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Waits until the activity has started something, then takes that intent off the queue so the
     * next call sees only later starts.
     */
    private static Intent started(Activity activity) {
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
