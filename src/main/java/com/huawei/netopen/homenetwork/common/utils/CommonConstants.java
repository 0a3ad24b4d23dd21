/*
 * Holds shared constants that cannot be instantiated: the 6 and 16 password length bounds, the
 * strength mode names OFF, NORMAL and STRONG that PasswordPolicy compares with the server's mode
 * string, device type labels, a key name for a selected area, and small numeric codes.
 * PASSWORD_STRONG and PASSWORD_STRENGTH_STRONG hold the same text.
 */
package com.huawei.netopen.homenetwork.common.utils;

public final class CommonConstants {

    public static final int DEVICE_CODE_FOUR = 4;

    public static final int DEVICE_CODE_FIVE = 5;

    public static final int CODE_FORTY_NINE = 49;

    /**
     * Fallback minimum length that PasswordPolicy restores when the strategy is missing or its
     * JSON fails to parse.
     */
    public static final int PASSWORD_LENGTH_MIN = 6;

    public static final int PASSWORD_LENGTH_MAX = 16;

    public static final int INVALID_VALUE = -1;

    public static final String PASSWORD_STRONG = "STRONG";

    /**
     * When the parsed mode equals this, PasswordPolicy skips the character-type rule and shows the
     * OFF tip.
     */
    public static final String PASSWORD_OFF = "OFF";

    public static final String PASSWORD_NORMAL = "NORMAL";

    public static final String PASSWORD_STRENGTH_STRONG = "STRONG";

    public static final String SELECT_AREA_ID_KEY = "SELECT_AREA_ID";
    public static final String DEVICE_TYPE_PC = "PC";
    public static final String DEVICE_TYPE_SMART_PHONE = "SmartPhone";
    public static final String DEVICE_TYPE_PAD = "PAD";
    public static final String DEVICE_TYPE_STB = "STB";
    public static final String DEVICE_TYPE_OTT_TV_BOX = "OTTTvBox";
    public static final String DEVICE_TYPE_SMART_TV = "SmartTV";
    public static final String DEVICE_TYPE_ROUTER = "Router";
    public static final String DEVICE_TYPE_SMART_DEVICE = "SmartDevice";
    public static final String DEVICE_TYPE_SMART_SPEAKER = "SmartSpeaker";
    public static final String DEVICE_TYPE_CAMERA = "Camera";
    public static final String DEVICE_TYPE_WATCH = "Watch";
    public static final String DEVICE_TYPE_GAMES = "Games";
    public static final String DEVICE_TYPE_OTHER = "Other";

    public static final int CODE_ZERO = 0;

    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;

    private CommonConstants() {
    }
}
