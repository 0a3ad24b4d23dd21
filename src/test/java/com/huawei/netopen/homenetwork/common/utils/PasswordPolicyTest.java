/*
 * Checks PasswordPolicy against the cloud's consumerSecurityStrategy feature. The strategy helper
 * edits the fake cloud's features and then fetches them through fetchSecurityStrategyWithParam,
 * whose callback gives the policy tip and the code tip. validatePasswordFormat then checks
 * passwords against the last fetched strategy and shows a toast when it refuses one, so each test
 * fetches before it validates.
 */
package com.huawei.netopen.homenetwork.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetCloudFeatureParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** The password rules of every password screen, set by the cloud's consumerSecurityStrategy feature. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPolicyTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Sets the cloud's strategy (null: none, min < 0: no minimum) and fetches it as screens do; returns tips. */
    private String[] strategy(String mode, int min, int max) {
        Cloud.connect();
        HomeNetwork model = HomeNetwork.get();
        // The edits are made while holding the model's lock, so they do not interleave with other
        // code synchronised on it.
        synchronized (model) {
            JSONObject features = model.object(model.cloud(), "features");
            if (mode == null) {
                features.remove("consumerSecurityStrategy");
            } else {
                JSONObject strategy = features.getJSONObject("consumerSecurityStrategy");
                strategy.put("passwordStrengthMode", mode);
                strategy.put("passwordLengthMin", min);
                // The key is put and then removed, so for min < 0 the strategy carries no
                // passwordLengthMin at all rather than a negative one.
                if (min < 0) {
                    strategy.remove("passwordLengthMin");
                }
                strategy.put("passwordLengthMax", max);
            }
        }
        String[] tips = new String[2];
        PasswordPolicy.fetchSecurityStrategyWithParam(context, new GetCloudFeatureParam(), (policy, codeTip) -> {
            tips[0] = policy.toString();
            tips[1] = codeTip;
        });
        // The callback may come later from another thread, so the helper waits until the policy
        // tip is set.
        Await.until(() -> tips[0] != null);
        return tips;
    }

    private boolean accepts(String password) {
        return PasswordPolicy.validatePasswordFormat(password, context);
    }

    @Test
    public void normalModeNeedsTwoClassesWithinTheCloudsLengths() {
        String[] tips = strategy("NORMAL", 6, 10);
        assertEquals(context.getString(R.string.register_normal_pwd_type_tip, 6, 10), tips[0]);
        assertEquals(context.getString(R.string.register_refresh_img_code_limited, 5), tips[1]);
        // With lengths six to ten, abcde1 has six characters of two classes; abcdefgh has only one
        // class and its refusal toast repeats the policy tip; passwords of eleven and four
        // characters fall outside the lengths.
        assertTrue(accepts("abcde1"));
        assertFalse(accepts("abcdefgh"));
        assertEquals(tips[0], ShadowToast.getTextOfLatestToast());
        assertFalse("too long", accepts("abcdefgh123"));
        assertFalse("too short", accepts("abc1"));
    }

    @Test
    public void offModeChecksOnlyTheLength() {
        strategy("OFF", 4, 8);
        // OFF mode accepts letters alone at length 4, while nine characters exceed the maximum of
        // 8.
        assertTrue(accepts("abcd"));
        assertFalse(accepts("abcdefghi"));
        assertEquals(context.getString(R.string.register_off_pwd_type_tip, 4, 8), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAStrategyTheLengthsAreSixToSixteen() {
        String[] tips = strategy(null, 0, 0);
        // With no strategy, the tip is the strong one for 6 to 16 and the code tip is the plain
        // verify-code one; the 17-character password is one over.
        assertEquals(context.getString(R.string.register_strong_pwd_type_tip, 6, 16), tips[0]);
        assertEquals(context.getString(R.string.register_verify_code_tip), tips[1]);
        assertTrue(accepts("Abcde1"));
        assertFalse("too long", accepts("Abcdefghijklmno12"));
    }

    @Test
    public void aStrategyWithoutAMinimumPutsTheLengthsBackToSixToSixteen() {
        strategy("OFF", 4, 8);
        // Without a minimum the lengths go back to 6 to 16, not to the 4 from the previous fetch
        // nor to the 8 still sent as maximum: twelve characters pass and four fail.
        String[] tips = strategy("OFF", -1, 8);
        assertEquals(context.getString(R.string.register_off_pwd_type_tip, 6, 16), tips[0]);
        assertTrue(accepts("abcdefghijkl"));
        assertFalse("too short", accepts("abcd"));
    }

    @Test
    public void emptySpacedAndAccountLikePasswordsAreRefused() {
        strategy("NORMAL", 6, 16);
        assertFalse(accepts(""));
        assertEquals(context.getString(R.string.password_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(accepts("abc 123"));
        assertEquals(context.getString(R.string.register_pwd_rule_zz), ShadowToast.getTextOfLatestToast());
        // This password is the account reversed, and it is refused as containing the account.
        assertFalse(PasswordPolicy.validatePasswordComplexity("791000009", "900000197", context));
        assertEquals(context.getString(R.string.register_pwd_contains_account), ShadowToast.getTextOfLatestToast());
        assertTrue(PasswordPolicy.validatePasswordComplexity("791000009", "Phone@2025", context));
    }

    @Test
    public void wifiPasswordsNeedTwoClassesWhateverTheStrategy() {
        // Letters and digits together make isSimplePassword true; letters alone or an empty string
        // make it false.
        assertTrue(PasswordPolicy.isSimplePassword("wifi2024"));
        assertFalse(PasswordPolicy.isSimplePassword("wifiwifi"));
        assertFalse(PasswordPolicy.isSimplePassword(""));
    }

    @Test
    public void namesWithSpecialCharactersOrEmojiAreFound() {
        // An apostrophe or slash counts as special, while spaces and digits do not; the emoji is a
        // surrogate pair; isDigitsOnly allows a leading plus but needs at least one digit after
        // it.
        assertTrue(StringValidator.containsSpecialChars("Bob's/room"));
        assertFalse(StringValidator.containsSpecialChars("Bob room 2"));
        assertTrue(StringValidator.containsEmoji("Home \uD83D\uDE00"));
        assertFalse(StringValidator.containsEmoji("Home"));
        assertTrue(StringValidator.isDigitsOnly("+962791"));
        assertFalse(StringValidator.isDigitsOnly("+"));
        assertFalse(StringValidator.isDigitsOnly("79a"));
    }
}
