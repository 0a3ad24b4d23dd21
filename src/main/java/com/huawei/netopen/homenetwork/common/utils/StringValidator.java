/*
 * Regex checks on user text. Each method compiles its pattern on every call and reports whether
 * any one character, or the whole string, fits.
 */
package com.huawei.netopen.homenetwork.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String Validator
 *
 */
public final class StringValidator {
    private StringValidator() {

    }

    public static boolean containsSpecialChars(String content) {
        String regEx = "[`:~!@#$%^&*()=|{};,\\[\\].<>/?~！￥…（）|{}【】‘；：”“’。，、？一-龥]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(content);

        // find succeeds as soon as any single character of content is in the class, so an empty
        // string gives false.
        return matcher.find();
    }

    /**
     * s must not be null. One leading "+" is dropped, then one or more ASCII digits must remain:
     * "+123" is true, while "+", "" and "1+2" are false.
     */
    public static boolean isDigitsOnly(String s) {
        if (s.startsWith("+")) {
            if (s.length() > 0) {
                s = s.substring(1);
                return s.matches("[\\d]+");
            }
            return false;
        }
        return s.matches("[\\d]+");
    }

    public static boolean containsEmoji(String content) {
        String regEx = "[`:~!@#$%^&*()=|{};,\\[\\].<>/?~！￥…（）|{}【】‘；：”“’。，、？☀-⟿\uD83D\uDC00-\uD83D\uDFFF\uD83C\uDC00-\uD83C\uDFFF]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }
}
