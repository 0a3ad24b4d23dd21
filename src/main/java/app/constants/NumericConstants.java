/*
 * Gives names to int, long, float and double literals through public static final fields of a
 * final class with a private constructor. Each name spells its value, not a meaning, and several
 * values repeat under different names: 5 as VALUE_FIVE_ALT and VALUE_FIVE_ALT2, 255 as VALUE_255
 * and VALUE_255_ALT, 50 and 60 each with an _ALT twin, and 3 as THREE plus three VALUE_THREE_ALT
 * fields. Being compile-time constants, the values are copied into calling classes when those are
 * compiled.
 */
package app.constants;

/**
 * 数字常量定义
 */
public final class NumericConstants {
    public static final int VALUE_40 = 40;

    public static final int VALUE_NEG_74 = -74;

    public static final int VALUE_50 = 50;

    public static final int VALUE_24 = 24;

    public static final int VALUE_59 = 59;

    public static final int VALUE_TWO_ALT = 2;

    public static final int VALUE_60 = 60;

    public static final int VALUE_NEG_1 = -1;

    public static final int VALUE_61 = 61;

    public static final int VALUE_THREE_ALT = 3;

    public static final int VALUE_80 = 80;

    public static final int VALUE_FOUR_ALT = 4;

    public static final int VALUE_90 = 90;

    public static final int VALUE_FIVE_ALT = 5;

    public static final int VALUE_99 = 99;

    public static final int VALUE_FIVE_ALT2 = 5;

    public static final int VALUE_100 = 100;

    public static final int VALUE_2048 = 2048;

    public static final int VALUE_200 = 200;

    public static final int VALUE_300 = 300;

    public static final int VALUE_255 = 255;

    public static final int VALUE_256 = 256;

    public static final int VALUE_306 = 306;

    public static final int VALUE_365 = 365;

    public static final int VALUE_400 = 400;

    public static final int VALUE_480 = 480;

    public static final int VALUE_500 = 500;

    public static final int VALUE_1000 = 1000;

    public static final int VALUE_1024 = 1024;

    public static final int VALUE_2000 = 2000;

    public static final int VALUE_5000 = 5000;

    public static final int VALUE_4096 = 4096;

    public static final int VALUE_4900 = 4900;

    public static final int VALUE_5900 = 5900;

    public static final int VALUE_10000 = 10000;

    public static final int ZERO = 0;

    /**
     * Typed long, so an expression such as VALUE_1000_LONG * seconds is evaluated in 64-bit
     * arithmetic; with an int 1000, 3000000 seconds would give 3000000000 and overflow int before
     * any widening.
     */
    public static final long VALUE_1000_LONG = 1000L;

    public static final int ONE = 1;

    /**
     * Also long; 100000000 would fit in an int, but the L suffix makes arithmetic that uses it run
     * in long.
     */
    public static final long VALUE_100000000_LONG = 100000000L;

    public static final int TWO = 2;

    public static final int VALUE_20000 = 20000;

    public static final int FOUR = 4;

    public static final int VALUE_40000 = 40000;

    public static final int THREE = 3;

    public static final int VALUE_50000 = 50000;

    public static final int FIVE = 5;

    public static final long VALUE_60000_LONG = 60000L;

    public static final int SIX = 6;

    public static final int VALUE_30000 = 30000;

    public static final int SEVEN = 7;

    public static final int VALUE_NEG_20001 = -20001;

    public static final int EIGHT = 8;

    public static final int VALUE_255_ALT = 255;

    public static final int NINE = 9;

    public static final int VALUE_THREE_ALT2 = 3;

    public static final int TEN = 10;

    public static final int VALUE_48 = 48;

    public static final int ELEVEN = 11;

    public static final int VALUE_49 = 49;

    public static final int TWELVE = 12;

    public static final int VALUE_50_ALT = 50;

    public static final int FOURTEEN = 14;

    public static final int VALUE_51 = 51;

    public static final int FIFTEEN = 15;

    public static final int VALUE_THREE_ALT3 = 3;

    public static final int THIRTEEN = 13;

    public static final int VALUE_240 = 240;

    public static final int SIXTEEN = 16;

    public static final int VALUE_15 = 15;

    public static final int EIGHTEEN = 18;

    public static final int VALUE_192 = 192;

    public static final int NINETEEN = 19;

    public static final int VALUE_63 = 63;

    public static final int TWENTY = 20;

    public static final int VALUE_60_ALT = 60;

    public static final int VALUE_23 = 23;

    /**
     * The only double field; 1e-05 equals 0.00001 and has no exact binary representation.
     */
    public static final double VALUE_1E_MINUS_5 = 1e-05;

    public static final int VALUE_28 = 28;

    /**
     * Float fields carry an f suffix; without it 2.0 is a double literal and cannot be assigned to
     * a float field.
     */
    public static final float VALUE_2_0 = 2.0f;

    public static final int VALUE_29 = 29;

    public static final float VALUE_20_0 = 20.0f;

    public static final int VALUE_30 = 30;

    public static final float VALUE_0_4 = 0.4f;

    public static final int VALUE_31 = 31;

    public static final float VALUE_0_3 = 0.3f;

    public static final int VALUE_32 = 32;

    public static final int VALUE_NEG_65 = -65;

    private NumericConstants() {
    }

}
