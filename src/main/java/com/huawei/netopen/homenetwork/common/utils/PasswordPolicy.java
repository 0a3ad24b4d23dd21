/*
 * Checks passwords against a strategy fetched from the cloud service and builds the tip text shown
 * to the user. Both fetch methods ask the SDK system service for cloud features. When the
 * consumerSecurityStrategy entry is present, its JSON sets the static mode, length limits and code
 * validity period; otherwise, or on an exception, the limits go back to 6 and 16 and default tips
 * are returned through StrategyCallback. The validate methods then rebuild rules from that static
 * state and show a toast for the first failure. The state is static and shared, so a check uses
 * whatever values were last set, and the limits are 0 before any fetch.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import app.log.Logger2;
import app.message.format.FilterChain;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetCloudFeatureParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

import org.json.JSONException;
import org.json.JSONObject;

import password.rule.AtLeastRule;
import password.rule.DigitCharacterRule;
import password.rule.IllegalCharacterRule;
import password.rule.LengthRule;
import password.rule.LowercaseCharacterRule;
import password.rule.NonAlphanumericCharacterRule;
import password.rule.Rule;
import password.rule.UppercaseCharacterRule;
import password.rule.WhitespaceRule;
import com.huawei.netopen.common.util.StringUtils;

/**
 * <密码格式校验规则>
 */
public final class PasswordPolicy {
    private static final String TAG = "com.huawei.netopen.homenetwork.common.utils.t0";

    private static final String SECURITY_STRATEGY_KEY = "consumerSecurityStrategy";

    /**
     * Number of the four character classes (digit, symbol, upper case, lower case) required in
     * strong mode; NORMAL_LEVEL below is the count for NORMAL mode.
     */
    private static final int STRONG_LEVEL = 3;

    private static final int NORMAL_LEVEL = 2;

    /**
     * Validity period from the strategy, formatted into the refresh tip; 0 until a strategy is
     * parsed.
     */
    private static int verifyCodeLimitedTime;

    private static int passwordMinLimitedCount;

    private static int passwordMaxLimitedCount;

    /**
     * Mode string from the strategy, null until parsed; any value other than OFF or NORMAL, null
     * included, is treated as strong.
     */
    private static String passwordStrengthMode;

    private PasswordPolicy() {
    }

    /**
     * 密码基础规则
     */
    private static List<Rule> createBasicRules() {
        // Requires at least two of the four character-class rules to pass, with no length or
        // whitespace rule.
        List<Rule> passwordRules = new ArrayList<>();
        final AtLeastRule atLeastRule = new AtLeastRule();
        atLeastRule.addRule(new DigitCharacterRule(1));
        atLeastRule.addRule(new NonAlphanumericCharacterRule(1));
        atLeastRule.addRule(new UppercaseCharacterRule(1));
        atLeastRule.addRule(new LowercaseCharacterRule(1));
        atLeastRule.setMinimumRequired(2);
        passwordRules.add(atLeastRule);
        return passwordRules;
    }

    /**
     * 获取安全策略
     */
    public static void fetchSecurityStrategy(final Context context, final StrategyCallback callback) {
        // Each branch calls back once; on an exception or an empty strategy, getDefaultStrengthTip
        // resets only the length limits, so mode and period keep their previous values.
        HwNetopenMobileSDK.getService(ISystemService.class).getCloudFeature(new Callback<Map<String, String>>() {
            @Override
            public void exception(ActionException e) {
                callback.onResult(getDefaultStrengthTip(context), getVerifyCodeTip(context));
            }

            @Override
            public void handle(Map<String, String> res) {
                if (StringUtils.isEmpty(res.get(SECURITY_STRATEGY_KEY))) {
                    callback.onResult(getDefaultStrengthTip(context), getVerifyCodeTip(context));
                } else {
                    // Parsing runs before the tips are built so they show the new mode, limits and
                    // period.
                    parseSecurityStrategy(
                        res.get(SECURITY_STRATEGY_KEY));
                    callback.onResult(getStrengthTip(context), getRefreshCodeTip(context));
                }
            }
        });
    }

    /**
     * 携带param参数获取安全策略
     */
    public static void fetchSecurityStrategyWithParam(final Context context, GetCloudFeatureParam getCloudFeatureParam,
        final StrategyCallback callback) {
        // Same handling as fetchSecurityStrategy, but through the SDK call that needs no login and
        // takes the given parameter.
        HwNetopenMobileSDK.getService(ISystemService.class).getCloudFeatureWithoutLogin(getCloudFeatureParam,
            new Callback<Map<String, String>>() {
                @Override
                public void exception(ActionException e) {
                    callback.onResult(getDefaultStrengthTip(context), getVerifyCodeTip(context));
                }

                @Override
                public void handle(Map<String, String> res) {
                    if (StringUtils.isEmpty(res.get(SECURITY_STRATEGY_KEY))) {
                        callback.onResult(getDefaultStrengthTip(context), getVerifyCodeTip(context));
                    } else {
                        parseSecurityStrategy(
                            res.get(SECURITY_STRATEGY_KEY));
                        callback.onResult(getStrengthTip(context), getRefreshCodeTip(context));
                    }
                }
            });
    }

    /**
     * 密码格式检查
     */
    public static boolean validatePasswordFormat(String passWord, Context context) {
        // Checks in order and stops at the first failure with one toast: empty, any character
        // outside printable ASCII 0x21–0x7E (so spaces and non-ASCII letters fail), then the
        // strength rules.
        if (StringUtils.isEmpty(passWord)) {
            ToastUtils.showToast(context, R.string.password_cannot_empty);
            return false;
        } else if (!passWord.matches("[\\x21-\\x7e]+")) {
            ToastUtils.showToast(context, R.string.register_pwd_rule_zz);
            return false;
        }
        if (!isStrongEnough(passWord)) {
            // The strength message is HTML; fromHtml(...).toString() strips the markup for the
            // plain toast.
            ToastUtils.showToast(context, Html.fromHtml(buildStrengthMessage(context)).toString());
            return false;
        }
        return true;
    }

    /**
     * 密码复杂度检查
     */
    public static boolean validatePasswordComplexity(String account, String passWord, Context context) {
        Logger2.debug(TAG, "checkPassComplexValid");
        if (StringUtils.isEmpty(passWord)) {
            ToastUtils.showToast(context, R.string.password_cannot_empty);
            return false;
        }
        // Rejects a password equal to the account or to its reverse, e.g. account "admin" rejects
        // "admin" and "nimda"; an empty account skips this check, and unlike
        // validatePasswordFormat there is no character-range check.
        if (!StringUtils.isEmpty(account) && (passWord.equals(account) || passWord.equals(
            new StringBuffer(account).reverse().toString()))) {
            ToastUtils.showToast(context, R.string.register_pwd_contains_account);
            return false;
        }
        if (!isStrongEnough(passWord)) {
            ToastUtils.showToast(context, Html.fromHtml(buildStrengthMessage(context)).toString());
            return false;
        }
        return true;
    }

    /**
     * 密码安全强度规则
     */
    private static List<Rule> createStrengthRules() {
        // Example: NORMAL mode with limits 8–20 needs a length of 8 to 20, no whitespace, tab, CR
        // or LF, and two of the four character classes.
        List<Rule> passwordRules = new ArrayList<>();
        passwordRules.add(new LengthRule(passwordMinLimitedCount, passwordMaxLimitedCount));
        passwordRules.add(new WhitespaceRule());
        passwordRules.add(new IllegalCharacterRule(new char[] {'\t', '\r', '\n'}));
        final AtLeastRule atLeastRule = new AtLeastRule();
        atLeastRule.addRule(new DigitCharacterRule(1));
        atLeastRule.addRule(new NonAlphanumericCharacterRule(1));
        atLeastRule.addRule(new UppercaseCharacterRule(1));
        atLeastRule.addRule(new LowercaseCharacterRule(1));
        if (CommonConstants.PASSWORD_OFF.equals(passwordStrengthMode)) {
            //强度模式为OFF时，不校验字符类型
            return passwordRules;
        }
        // NORMAL needs 2 classes; STRONG, null or any other mode needs 3.
        int level = CommonConstants.PASSWORD_NORMAL.equals(passwordStrengthMode)
            ? NORMAL_LEVEL
            : STRONG_LEVEL;
        atLeastRule.setMinimumRequired(level);
        passwordRules.add(atLeastRule);
        return passwordRules;
    }

    /**
     * 按基础规则校验密码
     */
    public static boolean isSimplePassword(String passWord) {
        if (StringUtils.isEmpty(passWord)) {
            return false;
        }
        // Empty input returns false; otherwise the result is whether the basic two-class rule
        // accepts the password.
        FilterChain filterChain = new FilterChain(createBasicRules());
        return filterChain.filter(passWord).isAccepted();
    }

    /**
     * 判断密码是否强壮
     */
    private static boolean isStrongEnough(String passWord) {
        if (StringUtils.isEmpty(passWord)) {
            return false;
        }
        // Rules are rebuilt on every call so they pick up the current static limits and mode.
        FilterChain filterChain = new FilterChain(createStrengthRules());
        return filterChain.filter(passWord).isAccepted();
    }

    /**
     * Fields are assigned in order. A JSONException partway through leaves the earlier fields
     * updated and the later ones unchanged, except the length limits, which go back to 6 and 16.
     */
    private static void parseSecurityStrategy(String consumerSecurityStrategy) {
        try {
            JSONObject securityStrategy = new JSONObject(consumerSecurityStrategy);
            passwordStrengthMode = securityStrategy.getString("passwordStrengthMode");
            passwordMaxLimitedCount = securityStrategy.getInt("passwordLengthMax");
            passwordMinLimitedCount = securityStrategy.getInt("passwordLengthMin");
            verifyCodeLimitedTime = securityStrategy.getInt("verificationCodeValidityPeriod");
        } catch (JSONException e) {
            Logger2.warn(SECURITY_STRATEGY_KEY, "JSONException");
            passwordMaxLimitedCount = CommonConstants.PASSWORD_LENGTH_MAX;
            passwordMinLimitedCount = CommonConstants.PASSWORD_LENGTH_MIN;
        }
    }

    /**
     * Resets both limits to 6 and 16 as a side effect, then formats the strong tip with them
     * whatever the current mode.
     */
    private static Spanned getDefaultStrengthTip(Context context) {
        passwordMaxLimitedCount = CommonConstants.PASSWORD_LENGTH_MAX;
        passwordMinLimitedCount = CommonConstants.PASSWORD_LENGTH_MIN;
        return TextWatchers.fromHtml(
            String.format(context.getString(R.string.register_strong_pwd_type_tip), passwordMinLimitedCount,
                passwordMaxLimitedCount));
    }

    private static String getVerifyCodeTip(Context context) {
        return context.getString(R.string.register_verify_code_tip);
    }

    private static Spanned getStrengthTip(Context context) {
        return TextWatchers.fromHtml(buildStrengthMessage(context));
    }

    /**
     * Picks the OFF, NORMAL or strong tip (strong for any other value) and fills in min then max,
     * so each format string takes two integers in that order.
     */
    private static String buildStrengthMessage(Context context) {
        int resourceId;
        if (CommonConstants.PASSWORD_OFF.equals(
            passwordStrengthMode)) {
            resourceId = R.string.register_off_pwd_type_tip;
        } else if (CommonConstants.PASSWORD_NORMAL.equals(
            passwordStrengthMode)) {
            resourceId = R.string.register_normal_pwd_type_tip;
        } else {
            resourceId = R.string.register_strong_pwd_type_tip;
        }
        return String.format(context.getString(resourceId), passwordMinLimitedCount, passwordMaxLimitedCount);
    }

    /**
     * The validity period is the only format argument.
     */
    private static String getRefreshCodeTip(Context context) {
        return String.format(context.getString(R.string.register_refresh_img_code_limited), verifyCodeLimitedTime);
    }

    /**
     * 获取密码安全策略信息
     */
    public interface StrategyCallback {
        /**
         * passwordPolicy is the HTML strength tip; refreshCodeTip is the plain verification code
         * tip on the default path, or the refresh tip with the period after a strategy is parsed.
         */
        void onResult(Spanned passwordPolicy, String refreshCodeTip);
    }
}
