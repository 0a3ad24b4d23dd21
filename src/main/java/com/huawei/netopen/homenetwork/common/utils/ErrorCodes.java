/*
 * Maps return codes to localized messages by turning each code into a string resource name,
 * error_<code>, and looking it up at run time. A code is normalized first: if it starts with a
 * minus, every '-' becomes '_'; "undefined" becomes 999; and dots become underscores. A missing
 * resource falls back to the error_999 text, and one variant appends the raw code to that
 * fallback. The constants hold codes and keys as plain strings.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;
import android.content.res.Resources;

import app.log.Logger2;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;

import jo.zain.zfiberwifi.R;

final public class ErrorCodes {

    private static final String TAG = ErrorCodes.class.getName();

    /**
     * Codes are compared by exact text, so leading zeros matter: "003" and "3" are different codes
     * with different resource names.
     */
    public static final String CODE_190 = "190";

    public static final String CODE_0 = "0";

    public static final String CODE_UNDEFINED = "undefined";

    public static final String CODE_003 = "003";

    public static final String CODE_013 = "013";

    public static final String CODE_014 = "014";

    public static final String CODE_016 = "016";

    public static final String CODE_30000118 = "30000118";

    public static final String CODE_028 = "028";

    public static final String CODE_030 = "030";

    public static final String CODE_032 = "032";

    public static final String CODE_079 = "079";

    public static final String CODE_080 = "080";

    public static final String CODE_094 = "094";

    public static final String CODE_104 = "104";

    public static final String CODE_105 = "105";

    public static final String CODE_116 = "116";

    public static final String CODE_131 = "131";

    public static final String CODE_0035014004 = "0035014004";

    public static final String CODE_251 = "251";

    public static final String CODE_NEGATIVE_ONE = "-1";

    public static final String CODE_1 = "1";

    public static final String CODE_911 = "911";

    public static final String CODE_070 = "070";

    /**
     * Dotted keys are normalized too, e.g. HomeGatewayService.cmdtype.invalid is looked up as
     * error_HomeGatewayService_cmdtype_invalid.
     */
    public static final String CMD_TYPE_INVALID_KEY = "HomeGatewayService.cmdtype.invalid";

    public static final String LICENCE_EXPIRE_KEY = "HomeGatewayService.licence.expire";

    private ErrorCodes() {

    }

    /**
     * 获取错误信息
     *
     * @param context Context metadata
     * @param retCode retCode metadata
     * @return String
     */
    public static String getErrorMessage(Context context, String retCode) {
        // Example: "-1" becomes "_1", so the resource name looked up is error__1, with two
        // underscores.
        if (!StringUtils.isEmpty(retCode) && retCode.startsWith("-")) {
            retCode = retCode.replace("-", "_");
        }
        String result;

        Resources resources = context.getResources();

        // This check runs after the minus step, and only the exact text "undefined" is mapped to
        // the error_999 name.
        if (CODE_UNDEFINED.equals(retCode)) {
            retCode = "999";
        }
        if (!StringUtils.isEmpty(retCode) && retCode.contains(".")) {
            retCode = retCode.replace(".", "_");
        }
        // getIdentifier returns 0 when no string resource of that name exists in the app package,
        // which the next check tests.
        int ident = resources.getIdentifier("error_" + retCode, "string", context.getPackageName());
        // 未定义该错误码的文案，显示默认提示
        if (ident == 0) {
            return resources.getString(R.string.error_999);
        }
        try {
            result = resources.getString(ident);
        } catch (Resources.NotFoundException e) {
            result = resources.getString(R.string.error_999);
            Logger2.error(TAG, "getErrorMsg NotFoundException====>", e);
        }
        return result;
    }

    // get error message with the application context
    public static String getErrorMessage(String retCode) {
        return getErrorMessage(BaseApplication.getInstance(), retCode);
    }

    /**
     * Normalizes into result so that retCode keeps the caller's text for the fallback suffix.
     * Example: "-7" with no error__7 resource gives the error_999 text followed by "(-7)". result
     * is then reused to hold the final message.
     */
    public static String getErrorMessageWithCode(Context context, String retCode) {
        String result;
        if (!StringUtils.isEmpty(retCode) && retCode.startsWith("-")) {
            result = retCode.replace("-", "_");
        } else {
            result = retCode;
        }

        Resources resources = context.getResources();

        if (CODE_UNDEFINED.equals(result)) {
            result = "999";
        }
        if (!StringUtils.isEmpty(result) && result.contains(".")) {
            result = result.replace(".", "_");
        }
        int ident = resources.getIdentifier("error_" + result, "string", context.getPackageName());
        // 未定义该错误码的文案，显示默认提示并附带原始错误码
        if (ident == 0) {
            return resources.getString(R.string.error_999) + "(" + retCode + ")";
        }
        try {
            result = resources.getString(ident);
        } catch (Resources.NotFoundException e) {
            // If the lookup throws here, the generic text followed by the original code is
            // returned as the message.
            result = resources.getString(R.string.error_999) + "(" + retCode + ")";
            Logger2.error(TAG, "NotFoundException====>", e);
        }
        return result;
    }
}
