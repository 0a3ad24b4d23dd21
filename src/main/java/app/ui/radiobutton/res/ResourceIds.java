/*
 * Gathers fixed int identifiers into ten nested final holder classes, each with a private
 * constructor and only public static final int fields, so none of them is ever instantiated or
 * subclassed. There is no state, no method and no call order to respect: callers just read a field
 * such as ResourceIds.DrawableIds.hwradiobutton_bg_enter. Every field has a literal initializer,
 * so it is a compile-time constant that the Java compiler copies into each class that reads it,
 * and a changed value here reaches those classes only after they are recompiled. Within each
 * holder the values rise strictly in the order the names sort character by character, and each
 * holder uses a leading hex prefix that no other holder shares, so no two fields in the file are
 * equal.
 */
package app.ui.radiobutton.res;

/**
 * Resource IDs
 */
public final class ResourceIds {
    /**
     * Private and never called in the file, so the outer class has no instances; with final on the
     * class, the nested holders and their constants are its only usable members.
     */
    private ResourceIds() {}

    /**
     * Animation IDs
     */
    public static final class InterpolatorIds {
        /**
         * Sole field of this holder. Being a static final int with a literal initializer, it is a
         * constant variable: it can label a switch case, and its value is inlined into any class
         * that reads it.
         */
        public static final int hwradiobutton_interpolator_type_20_90 = 0x7f010021;

        /**
         * Blocks instantiation; the holder exists only to give this one constant its own
         * namespace.
         */
        private InterpolatorIds() {}
    }

    /**
     * Animator IDs
     */
    public static final class DrawableIds {
        /**
         * Fifteen values run without a gap from 0x7f020003 to 0x7f020011, in name order: bg_enter
         * is 0x7f020003, bg_enter_dark 0x7f020004, bg_enter_translucent 0x7f020005, then bg_exit
         * 0x7f020006 because "enter" sorts before "exit". Adjacent values differing by one is a
         * property of this list, not a contract, so code should name the constant it wants rather
         * than add an offset to another one.
         */
        public static final int hwradiobutton_bg_enter = 0x7f020003;

        /**
         * The _dark and _translucent fields are independent ints; nothing in this class links them
         * to the base bg_enter value, so picking one of the three is up to the code that reads
         * them.
         */
        public static final int hwradiobutton_bg_enter_dark = 0x7f020004;

        public static final int hwradiobutton_bg_enter_translucent = 0x7f020005;

        public static final int hwradiobutton_bg_exit = 0x7f020006;

        public static final int hwradiobutton_bg_exit_dark = 0x7f020007;

        public static final int hwradiobutton_bg_exit_translucent = 0x7f020008;

        /**
         * Off sorts before on because "f" precedes "n", so the off trio takes 0x7f020009 to
         * 0x7f02000b and the on trio 0x7f02000c to 0x7f02000e, each ordered base, _dark,
         * _translucent since "d" precedes "t".
         */
        public static final int hwradiobutton_inner_bg_2_off = 0x7f020009;

        public static final int hwradiobutton_inner_bg_2_off_dark = 0x7f02000a;

        public static final int hwradiobutton_inner_bg_2_off_translucent = 0x7f02000b;

        public static final int hwradiobutton_inner_bg_2_on = 0x7f02000c;

        public static final int hwradiobutton_inner_bg_2_on_dark = 0x7f02000d;

        public static final int hwradiobutton_inner_bg_2_on_translucent = 0x7f02000e;

        /**
         * These last three fields have no _dark or _translucent counterpart in this holder, unlike
         * the bg and inner_bg groups above them.
         */
        public static final int hwradiobutton_scale_enter = 0x7f02000f;

        public static final int hwradiobutton_scale_exit = 0x7f020010;

        public static final int hwradiobutton_touch_scale = 0x7f020011;

        /**
         * Private so the holder cannot be created; only its static fields are meant to be read.
         */
        private DrawableIds() {}
    }

    /**
     * Attribute IDs
     */
    public static final class AttrIds {
        /**
         * Ten values run contiguously from 0x7f04015c to 0x7f040165 in name order; hwBgEndColor
         * precedes hwBgStartColor because "E" sorts before "S", and the four hwFocused entries
         * fall in the order Elevation, Gradient, Path, Scale. These names use camel case, while
         * most other holders join lower-case words with underscores.
         */
        public static final int hwBgEndColor = 0x7f04015c;

        public static final int hwBgStartColor = 0x7f04015d;

        public static final int hwClickAnimationEnabled = 0x7f04015e;

        public static final int hwColumnEnabled = 0x7f04015f;

        public static final int hwFocusedElevationEnabled = 0x7f040160;

        public static final int hwFocusedGradientAnimEnabled = 0x7f040161;

        public static final int hwFocusedPathColor = 0x7f040162;

        public static final int hwFocusedScaleAnimEnabled = 0x7f040163;

        /**
         * A different value from the similarly named radio-button style in StyleIds: this one
         * carries the 0x7f04 prefix and that one 0x7f0f, so the two never compare equal and cannot
         * share a switch case by accident.
         */
        public static final int hwRadioButtonStyle = 0x7f040164;

        public static final int hwSensitivityMode = 0x7f040165;

        /**
         * Prevents instances; the ten fields above are the whole purpose of this holder.
         */
        private AttrIds() {}
    }

    /**
     * Color IDs
     */
    public static final class ColorIds {
        /**
         * The first 383 values run without a gap from 0x7f06007d to 0x7f0601fb; only the final
         * field of the holder breaks the run. Most names come in triples ordered base, _dark,
         * _translucent, because "d" sorts before "t".
         */
        public static final int emui_accent = 0x7f06007d;

        public static final int emui_accent_dark = 0x7f06007e;

        public static final int emui_accent_inverse = 0x7f06007f;

        public static final int emui_accent_inverse_dark = 0x7f060080;

        public static final int emui_accent_inverse_translucent = 0x7f060081;

        /**
         * The pressed trio sits between accent_inverse_translucent (0x81) and accent_translucent
         * (0x85), since "pressed" sorts after "inverse" but before "translucent"; the base accent
         * and its _translucent form therefore lie eight apart, not two.
         */
        public static final int emui_accent_pressed = 0x7f060082;

        public static final int emui_accent_pressed_dark = 0x7f060083;

        public static final int emui_accent_pressed_translucent = 0x7f060084;

        public static final int emui_accent_translucent = 0x7f060085;

        /**
         * Sorting interleaves related groups: activated (0x86) and activated_dark (0x87) are
         * followed by the end trio (0x88 to 0x8a) and the start trio (0x8b to 0x8d) before
         * activated_translucent at 0x8e, because "_e" and "_s" compare below "_t".
         */
        public static final int emui_activated = 0x7f060086;

        public static final int emui_activated_dark = 0x7f060087;

        public static final int emui_activated_end = 0x7f060088;

        public static final int emui_activated_end_dark = 0x7f060089;

        public static final int emui_activated_end_translucent = 0x7f06008a;

        public static final int emui_activated_start = 0x7f06008b;

        public static final int emui_activated_start_dark = 0x7f06008c;

        public static final int emui_activated_start_translucent = 0x7f06008d;

        public static final int emui_activated_translucent = 0x7f06008e;

        public static final int emui_appbar_bg = 0x7f06008f;

        public static final int emui_appbar_bg_blur = 0x7f060090;

        public static final int emui_appbar_bg_blur_dark = 0x7f060091;

        public static final int emui_appbar_bg_blur_translucent = 0x7f060092;

        public static final int emui_appbar_bg_dark = 0x7f060093;

        public static final int emui_appbar_bg_translucent = 0x7f060094;

        public static final int emui_appbar_icon = 0x7f060095;

        public static final int emui_appbar_icon_dark = 0x7f060096;

        public static final int emui_appbar_icon_pressed = 0x7f060097;

        public static final int emui_appbar_icon_pressed_dark = 0x7f060098;

        public static final int emui_appbar_icon_pressed_translucent = 0x7f060099;

        public static final int emui_appbar_icon_translucent = 0x7f06009a;

        public static final int emui_appbar_subtitle = 0x7f06009b;

        public static final int emui_appbar_subtitle_dark = 0x7f06009c;

        public static final int emui_appbar_subtitle_translucent = 0x7f06009d;

        public static final int emui_appbar_title = 0x7f06009e;

        public static final int emui_appbar_title_dark = 0x7f06009f;

        public static final int emui_appbar_title_translucent = 0x7f0600a0;

        public static final int emui_badge_red = 0x7f0600a1;

        public static final int emui_badge_red_dark = 0x7f0600a2;

        public static final int emui_badge_red_translucent = 0x7f0600a3;

        /**
         * This field has no _dark or _translucent companion; the same holds for the white field at
         * the end of the run, the ten gray fields and functional_green.
         */
        public static final int emui_black = 0x7f0600a4;

        public static final int emui_bottombar_icon_off = 0x7f0600a5;

        public static final int emui_bottombar_icon_off_dark = 0x7f0600a6;

        public static final int emui_bottombar_icon_off_translucent = 0x7f0600a7;

        public static final int emui_bottombar_icon_on = 0x7f0600a8;

        public static final int emui_bottombar_icon_on_dark = 0x7f0600a9;

        public static final int emui_bottombar_icon_on_translucent = 0x7f0600aa;

        public static final int emui_bottombar_text_off = 0x7f0600ab;

        public static final int emui_bottombar_text_off_dark = 0x7f0600ac;

        public static final int emui_bottombar_text_off_translucent = 0x7f0600ad;

        public static final int emui_bottombar_text_on = 0x7f0600ae;

        public static final int emui_bottombar_text_on_dark = 0x7f0600af;

        public static final int emui_bottombar_text_on_translucent = 0x7f0600b0;

        /**
         * The disabled trio falls between the base's _dark and _translucent forms: default 0xb1,
         * default_dark 0xb2, default_disabled 0xb3 to 0xb5, then default_translucent 0xb6.
         */
        public static final int emui_button_default = 0x7f0600b1;

        public static final int emui_button_default_dark = 0x7f0600b2;

        public static final int emui_button_default_disabled = 0x7f0600b3;

        public static final int emui_button_default_disabled_dark = 0x7f0600b4;

        public static final int emui_button_default_disabled_translucent = 0x7f0600b5;

        public static final int emui_button_default_translucent = 0x7f0600b6;

        public static final int emui_card_bg = 0x7f0600b7;

        public static final int emui_card_bg_dark = 0x7f0600b8;

        public static final int emui_card_bg_translucent = 0x7f0600b9;

        public static final int emui_center_color = 0x7f0600ba;

        public static final int emui_center_color_dark = 0x7f0600bb;

        public static final int emui_center_color_translucent = 0x7f0600bc;

        public static final int emui_clickeffic_default_color = 0x7f0600bd;

        public static final int emui_clickeffic_default_color_dark = 0x7f0600be;

        public static final int emui_clickeffic_default_color_translucent = 0x7f0600bf;

        /**
         * Numbered names sort by character, not by number: color_1 is 0x7f0600c0, color_10 and
         * color_11 with their variants take 0xc1 to 0xc6, and only then comes color_1_dark at
         * 0xc7, since digits compare below the underscore. Treating these fields as a numeric
         * sequence would pair the wrong values.
         */
        public static final int emui_color_1 = 0x7f0600c0;

        public static final int emui_color_10 = 0x7f0600c1;

        public static final int emui_color_10_dark = 0x7f0600c2;

        public static final int emui_color_10_translucent = 0x7f0600c3;

        public static final int emui_color_11 = 0x7f0600c4;

        public static final int emui_color_11_dark = 0x7f0600c5;

        public static final int emui_color_11_translucent = 0x7f0600c6;

        public static final int emui_color_1_dark = 0x7f0600c7;

        public static final int emui_color_1_translucent = 0x7f0600c8;

        /**
         * From color_2 onward each number keeps its three fields together, so each base sits three
         * above the one before: color_2 at 0xc9 and color_9 at 0xc9 + 7 × 3 = 0xde.
         */
        public static final int emui_color_2 = 0x7f0600c9;

        public static final int emui_color_2_dark = 0x7f0600ca;

        public static final int emui_color_2_translucent = 0x7f0600cb;

        public static final int emui_color_3 = 0x7f0600cc;

        public static final int emui_color_3_dark = 0x7f0600cd;

        public static final int emui_color_3_translucent = 0x7f0600ce;

        public static final int emui_color_4 = 0x7f0600cf;

        public static final int emui_color_4_dark = 0x7f0600d0;

        public static final int emui_color_4_translucent = 0x7f0600d1;

        public static final int emui_color_5 = 0x7f0600d2;

        public static final int emui_color_5_dark = 0x7f0600d3;

        public static final int emui_color_5_translucent = 0x7f0600d4;

        public static final int emui_color_6 = 0x7f0600d5;

        public static final int emui_color_6_dark = 0x7f0600d6;

        public static final int emui_color_6_translucent = 0x7f0600d7;

        public static final int emui_color_7 = 0x7f0600d8;

        public static final int emui_color_7_dark = 0x7f0600d9;

        public static final int emui_color_7_translucent = 0x7f0600da;

        public static final int emui_color_8 = 0x7f0600db;

        public static final int emui_color_8_dark = 0x7f0600dc;

        public static final int emui_color_8_translucent = 0x7f0600dd;

        public static final int emui_color_9 = 0x7f0600de;

        public static final int emui_color_9_dark = 0x7f0600df;

        public static final int emui_color_9_translucent = 0x7f0600e0;

        public static final int emui_color_badge = 0x7f0600e1;

        public static final int emui_color_badge_dark = 0x7f0600e2;

        public static final int emui_color_badge_translucent = 0x7f0600e3;

        public static final int emui_color_bg = 0x7f0600e4;

        public static final int emui_color_bg_dark = 0x7f0600e5;

        public static final int emui_color_bg_floating = 0x7f0600e6;

        public static final int emui_color_bg_floating_dark = 0x7f0600e7;

        public static final int emui_color_bg_floating_translucent = 0x7f0600e8;

        public static final int emui_color_bg_translucent = 0x7f0600e9;

        public static final int emui_color_connected = 0x7f0600ea;

        public static final int emui_color_connected_dark = 0x7f0600eb;

        public static final int emui_color_connected_translucent = 0x7f0600ec;

        public static final int emui_color_divider_horizontal = 0x7f0600ed;

        public static final int emui_color_divider_horizontal_dark = 0x7f0600ee;

        public static final int emui_color_divider_horizontal_translucent = 0x7f0600ef;

        /**
         * The bare fg field at 0xf0 is separated from fg_dark at 0x103 by the numbered groups
         * fg_3, fg_4, fg_6, fg_7, fg_8 and fg_9, and fg_dark is separated from fg_translucent at
         * 0x10a by the six inverse fields, because "i" sorts after "d" but before "t".
         */
        public static final int emui_color_fg = 0x7f0600f0;

        public static final int emui_color_fg_3 = 0x7f0600f1;

        public static final int emui_color_fg_3_dark = 0x7f0600f2;

        public static final int emui_color_fg_3_translucent = 0x7f0600f3;

        public static final int emui_color_fg_4 = 0x7f0600f4;

        public static final int emui_color_fg_4_dark = 0x7f0600f5;

        public static final int emui_color_fg_4_translucent = 0x7f0600f6;

        public static final int emui_color_fg_6 = 0x7f0600f7;

        public static final int emui_color_fg_6_dark = 0x7f0600f8;

        public static final int emui_color_fg_6_translucent = 0x7f0600f9;

        public static final int emui_color_fg_7 = 0x7f0600fa;

        public static final int emui_color_fg_7_dark = 0x7f0600fb;

        public static final int emui_color_fg_7_translucent = 0x7f0600fc;

        public static final int emui_color_fg_8 = 0x7f0600fd;

        public static final int emui_color_fg_8_dark = 0x7f0600fe;

        public static final int emui_color_fg_8_translucent = 0x7f0600ff;

        public static final int emui_color_fg_9 = 0x7f060100;

        public static final int emui_color_fg_9_dark = 0x7f060101;

        public static final int emui_color_fg_9_translucent = 0x7f060102;

        public static final int emui_color_fg_dark = 0x7f060103;

        public static final int emui_color_fg_inverse = 0x7f060104;

        public static final int emui_color_fg_inverse_dark = 0x7f060105;

        public static final int emui_color_fg_inverse_disable = 0x7f060106;

        public static final int emui_color_fg_inverse_disable_dark = 0x7f060107;

        public static final int emui_color_fg_inverse_disable_translucent = 0x7f060108;

        public static final int emui_color_fg_inverse_translucent = 0x7f060109;

        public static final int emui_color_fg_translucent = 0x7f06010a;

        /**
         * The gray fields have no variants, and their character order places gray_10 (0x10c)
         * between gray_1 (0x10b) and gray_2 (0x10d).
         */
        public static final int emui_color_gray_1 = 0x7f06010b;

        public static final int emui_color_gray_10 = 0x7f06010c;

        public static final int emui_color_gray_2 = 0x7f06010d;

        public static final int emui_color_gray_3 = 0x7f06010e;

        public static final int emui_color_gray_4 = 0x7f06010f;

        public static final int emui_color_gray_5 = 0x7f060110;

        public static final int emui_color_gray_6 = 0x7f060111;

        public static final int emui_color_gray_7 = 0x7f060112;

        public static final int emui_color_gray_8 = 0x7f060113;

        public static final int emui_color_gray_9 = 0x7f060114;

        public static final int emui_color_handup = 0x7f060115;

        public static final int emui_color_handup_dark = 0x7f060116;

        public static final int emui_color_handup_translucent = 0x7f060117;

        public static final int emui_color_list_divider = 0x7f060118;

        public static final int emui_color_list_divider_dark = 0x7f060119;

        public static final int emui_color_list_divider_translucent = 0x7f06011a;

        /**
         * A separate value from the shorter-named primary field at 0x185; similar names carry no
         * link in code, and each must be referenced by its own name.
         */
        public static final int emui_color_primary = 0x7f06011b;

        public static final int emui_color_primary_dark = 0x7f06011c;

        public static final int emui_color_primary_translucent = 0x7f06011d;

        public static final int emui_color_progress = 0x7f06011e;

        public static final int emui_color_progress_dark = 0x7f06011f;

        public static final int emui_color_progress_translucent = 0x7f060120;

        public static final int emui_color_secondary = 0x7f060121;

        public static final int emui_color_secondary_dark = 0x7f060122;

        public static final int emui_color_secondary_translucent = 0x7f060123;

        public static final int emui_color_spinner_icon = 0x7f060124;

        public static final int emui_color_spinner_icon_dark = 0x7f060125;

        public static final int emui_color_spinner_icon_translucent = 0x7f060126;

        public static final int emui_color_subheader_divider = 0x7f060127;

        public static final int emui_color_subheader_divider_dark = 0x7f060128;

        public static final int emui_color_subheader_divider_translucent = 0x7f060129;

        public static final int emui_color_tertiary = 0x7f06012a;

        public static final int emui_color_tertiary_dark = 0x7f06012b;

        public static final int emui_color_tertiary_translucent = 0x7f06012c;

        public static final int emui_color_text_highlight = 0x7f06012d;

        public static final int emui_color_text_highlight_dark = 0x7f06012e;

        public static final int emui_color_text_highlight_translucent = 0x7f06012f;

        public static final int emui_color_text_primary = 0x7f060130;

        public static final int emui_color_text_primary_dark = 0x7f060131;

        public static final int emui_color_text_primary_translucent = 0x7f060132;

        public static final int emui_color_text_secondary = 0x7f060133;

        public static final int emui_color_text_secondary_dark = 0x7f060134;

        public static final int emui_color_text_secondary_translucent = 0x7f060135;

        public static final int emui_color_text_tertiary = 0x7f060136;

        public static final int emui_color_text_tertiary_dark = 0x7f060137;

        public static final int emui_color_text_tertiary_translucent = 0x7f060138;

        public static final int emui_color_tips_bg = 0x7f060139;

        public static final int emui_color_tips_bg_dark = 0x7f06013a;

        public static final int emui_color_tips_bg_translucent = 0x7f06013b;

        public static final int emui_color_tooltips_bg = 0x7f06013c;

        public static final int emui_color_tooltips_bg_dark = 0x7f06013d;

        public static final int emui_color_tooltips_bg_translucent = 0x7f06013e;

        public static final int emui_color_warning = 0x7f06013f;

        public static final int emui_color_warning_dark = 0x7f060140;

        public static final int emui_color_warning_translucent = 0x7f060141;

        public static final int emui_control_focused = 0x7f060142;

        public static final int emui_control_focused_dark = 0x7f060143;

        public static final int emui_control_focused_translucent = 0x7f060144;

        public static final int emui_control_highlight = 0x7f060145;

        public static final int emui_control_highlight_dark = 0x7f060146;

        public static final int emui_control_highlight_translucent = 0x7f060147;

        public static final int emui_control_normal = 0x7f060148;

        public static final int emui_control_normal_dark = 0x7f060149;

        /**
         * The disabled trio again sits between the base's _dark and _translucent forms, as with
         * the button_default group: normal 0x148, normal_dark 0x149, disabled 0x14a to 0x14c,
         * normal_translucent 0x14d.
         */
        public static final int emui_control_normal_disabled = 0x7f06014a;

        public static final int emui_control_normal_disabled_dark = 0x7f06014b;

        public static final int emui_control_normal_disabled_translucent = 0x7f06014c;

        public static final int emui_control_normal_translucent = 0x7f06014d;

        public static final int emui_dialog_bg = 0x7f06014e;

        public static final int emui_dialog_bg_dark = 0x7f06014f;

        public static final int emui_dialog_bg_translucent = 0x7f060150;

        public static final int emui_end_color = 0x7f060151;

        public static final int emui_end_color_dark = 0x7f060152;

        public static final int emui_end_color_translucent = 0x7f060153;

        public static final int emui_fab_bg_normal = 0x7f060154;

        public static final int emui_fab_bg_normal_dark = 0x7f060155;

        public static final int emui_fab_bg_normal_translucent = 0x7f060156;

        public static final int emui_fab_bg_pressed = 0x7f060157;

        public static final int emui_fab_bg_pressed_dark = 0x7f060158;

        public static final int emui_fab_bg_pressed_translucent = 0x7f060159;

        public static final int emui_fab_icon = 0x7f06015a;

        public static final int emui_fab_icon_dark = 0x7f06015b;

        /**
         * The end and start trios interleave with the fab_icon base group the same way: fab_icon
         * 0x15a, fab_icon_dark 0x15b, end trio 0x15c to 0x15e, start trio 0x15f to 0x161,
         * fab_icon_translucent 0x162.
         */
        public static final int emui_fab_icon_end = 0x7f06015c;

        public static final int emui_fab_icon_end_dark = 0x7f06015d;

        public static final int emui_fab_icon_end_translucent = 0x7f06015e;

        public static final int emui_fab_icon_start = 0x7f06015f;

        public static final int emui_fab_icon_start_dark = 0x7f060160;

        public static final int emui_fab_icon_start_translucent = 0x7f060161;

        public static final int emui_fab_icon_translucent = 0x7f060162;

        public static final int emui_fab_shadow_end = 0x7f060163;

        public static final int emui_fab_shadow_end_dark = 0x7f060164;

        public static final int emui_fab_shadow_end_translucent = 0x7f060165;

        public static final int emui_fab_shadow_start = 0x7f060166;

        public static final int emui_fab_shadow_start_dark = 0x7f060167;

        public static final int emui_fab_shadow_start_translucent = 0x7f060168;

        public static final int emui_focused_color_1 = 0x7f060169;

        public static final int emui_focused_color_1_dark = 0x7f06016a;

        public static final int emui_focused_color_1_translucent = 0x7f06016b;

        public static final int emui_focused_color_2 = 0x7f06016c;

        public static final int emui_focused_color_2_dark = 0x7f06016d;

        public static final int emui_focused_color_2_translucent = 0x7f06016e;

        public static final int emui_focused_color_3 = 0x7f06016f;

        public static final int emui_focused_color_3_dark = 0x7f060170;

        public static final int emui_focused_color_3_translucent = 0x7f060171;

        public static final int emui_functional_blue = 0x7f060172;

        public static final int emui_functional_blue_dark = 0x7f060173;

        public static final int emui_functional_blue_inverse = 0x7f060174;

        public static final int emui_functional_blue_inverse_dark = 0x7f060175;

        public static final int emui_functional_blue_inverse_translucent = 0x7f060176;

        public static final int emui_functional_blue_translucent = 0x7f060177;

        public static final int emui_functional_green = 0x7f060178;

        public static final int emui_functional_red = 0x7f060179;

        public static final int emui_functional_red_dark = 0x7f06017a;

        public static final int emui_functional_red_translucent = 0x7f06017b;

        public static final int emui_list_separator_text = 0x7f06017c;

        public static final int emui_list_separator_text_dark = 0x7f06017d;

        public static final int emui_list_separator_text_translucent = 0x7f06017e;

        public static final int emui_navigationbar_bg = 0x7f06017f;

        public static final int emui_navigationbar_bg_blur = 0x7f060180;

        public static final int emui_navigationbar_bg_blur_dark = 0x7f060181;

        public static final int emui_navigationbar_bg_blur_translucent = 0x7f060182;

        public static final int emui_navigationbar_bg_dark = 0x7f060183;

        public static final int emui_navigationbar_bg_translucent = 0x7f060184;

        public static final int emui_primary = 0x7f060185;

        public static final int emui_primary_dark = 0x7f060186;

        public static final int emui_primary_inverse = 0x7f060187;

        public static final int emui_primary_inverse_dark = 0x7f060188;

        public static final int emui_primary_inverse_translucent = 0x7f060189;

        public static final int emui_primary_translucent = 0x7f06018a;

        public static final int emui_selector_button_default = 0x7f06018b;

        public static final int emui_selector_button_default_dark = 0x7f06018c;

        public static final int emui_selector_button_default_translucent = 0x7f06018d;

        public static final int emui_selector_color_primary = 0x7f06018e;

        public static final int emui_selector_color_primary_dark = 0x7f06018f;

        public static final int emui_selector_color_primary_translucent = 0x7f060190;

        public static final int emui_selector_color_secondary = 0x7f060191;

        public static final int emui_selector_color_secondary_dark = 0x7f060192;

        public static final int emui_selector_color_secondary_translucent = 0x7f060193;

        public static final int emui_selector_color_tertiary = 0x7f060194;

        public static final int emui_selector_color_tertiary_dark = 0x7f060195;

        public static final int emui_selector_color_tertiary_translucent = 0x7f060196;

        public static final int emui_selector_control_normal = 0x7f060197;

        public static final int emui_selector_control_normal_dark = 0x7f060198;

        public static final int emui_selector_control_normal_translucent = 0x7f060199;

        public static final int emui_selector_text_color_highlight = 0x7f06019a;

        public static final int emui_selector_text_color_highlight_dark = 0x7f06019b;

        public static final int emui_selector_text_color_highlight_translucent = 0x7f06019c;

        public static final int emui_selector_text_primary = 0x7f06019d;

        public static final int emui_selector_text_primary_dark = 0x7f06019e;

        /**
         * Between selector_text_primary_dark (0x19e) and selector_text_primary_translucent (0x1a8)
         * lie the disable_only, inverse_disable_only and nodisable trios, nine values in all, so
         * the base (0x19d) and its _translucent form are eleven apart.
         */
        public static final int emui_selector_text_primary_disable_only = 0x7f06019f;

        public static final int emui_selector_text_primary_disable_only_dark = 0x7f0601a0;

        public static final int emui_selector_text_primary_disable_only_translucent = 0x7f0601a1;

        public static final int emui_selector_text_primary_inverse_disable_only = 0x7f0601a2;

        public static final int emui_selector_text_primary_inverse_disable_only_dark = 0x7f0601a3;

        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 0x7f0601a4;

        public static final int emui_selector_text_primary_nodisable = 0x7f0601a5;

        public static final int emui_selector_text_primary_nodisable_dark = 0x7f0601a6;

        public static final int emui_selector_text_primary_nodisable_translucent = 0x7f0601a7;

        public static final int emui_selector_text_primary_translucent = 0x7f0601a8;

        public static final int emui_selector_text_secondary = 0x7f0601a9;

        public static final int emui_selector_text_secondary_dark = 0x7f0601aa;

        public static final int emui_selector_text_secondary_nodisable = 0x7f0601ab;

        public static final int emui_selector_text_secondary_nodisable_dark = 0x7f0601ac;

        public static final int emui_selector_text_secondary_nodisable_translucent = 0x7f0601ad;

        public static final int emui_selector_text_secondary_translucent = 0x7f0601ae;

        public static final int emui_selector_text_tertiary = 0x7f0601af;

        public static final int emui_selector_text_tertiary_dark = 0x7f0601b0;

        public static final int emui_selector_text_tertiary_translucent = 0x7f0601b1;

        public static final int emui_start_color = 0x7f0601b2;

        public static final int emui_start_color_dark = 0x7f0601b3;

        public static final int emui_start_color_translucent = 0x7f0601b4;

        public static final int emui_subtab_bg = 0x7f0601b5;

        public static final int emui_subtab_bg_blur = 0x7f0601b6;

        public static final int emui_subtab_bg_blur_dark = 0x7f0601b7;

        public static final int emui_subtab_bg_blur_translucent = 0x7f0601b8;

        public static final int emui_subtab_bg_dark = 0x7f0601b9;

        public static final int emui_subtab_bg_translucent = 0x7f0601ba;

        public static final int emui_subtab_line_on = 0x7f0601bb;

        public static final int emui_subtab_line_on_dark = 0x7f0601bc;

        public static final int emui_subtab_line_on_translucent = 0x7f0601bd;

        public static final int emui_subtab_text_off = 0x7f0601be;

        public static final int emui_subtab_text_off_dark = 0x7f0601bf;

        public static final int emui_subtab_text_off_translucent = 0x7f0601c0;

        public static final int emui_subtab_text_on = 0x7f0601c1;

        public static final int emui_subtab_text_on_dark = 0x7f0601c2;

        public static final int emui_subtab_text_on_translucent = 0x7f0601c3;

        /**
         * This name has only a _dark form; no base or _translucent field with the same stem
         * appears in this holder.
         */
        public static final int emui_text_alert_dialog_list_item_dark = 0x7f0601c4;

        public static final int emui_text_disabled = 0x7f0601c5;

        public static final int emui_text_disabled_dark = 0x7f0601c6;

        public static final int emui_text_disabled_translucent = 0x7f0601c7;

        public static final int emui_text_highlight_inverse = 0x7f0601c8;

        public static final int emui_text_highlight_inverse_dark = 0x7f0601c9;

        public static final int emui_text_highlight_inverse_translucent = 0x7f0601ca;

        public static final int emui_text_hint = 0x7f0601cb;

        public static final int emui_text_hint_dark = 0x7f0601cc;

        public static final int emui_text_hint_inverse = 0x7f0601cd;

        public static final int emui_text_hint_inverse_dark = 0x7f0601ce;

        public static final int emui_text_hint_inverse_translucent = 0x7f0601cf;

        public static final int emui_text_hint_translucent = 0x7f0601d0;

        public static final int emui_text_inverse_disable = 0x7f0601d1;

        public static final int emui_text_inverse_disable_dark = 0x7f0601d2;

        public static final int emui_text_inverse_disable_translucent = 0x7f0601d3;

        /**
         * Distinct from the color_text_primary field (0x130) and the selector_text_primary field
         * (0x19d) despite the overlapping names.
         */
        public static final int emui_text_primary = 0x7f0601d4;

        public static final int emui_text_primary_dark = 0x7f0601d5;

        public static final int emui_text_primary_inverse = 0x7f0601d6;

        public static final int emui_text_primary_inverse_dark = 0x7f0601d7;

        public static final int emui_text_primary_inverse_translucent = 0x7f0601d8;

        public static final int emui_text_primary_translucent = 0x7f0601d9;

        public static final int emui_text_secondary_inverse = 0x7f0601da;

        public static final int emui_text_secondary_inverse_dark = 0x7f0601db;

        public static final int emui_text_secondary_inverse_translucent = 0x7f0601dc;

        public static final int emui_text_tertiary_inverse = 0x7f0601dd;

        public static final int emui_text_tertiary_inverse_dark = 0x7f0601de;

        public static final int emui_text_tertiary_inverse_translucent = 0x7f0601df;

        public static final int emui_toast_bg = 0x7f0601e0;

        public static final int emui_toast_bg_dark = 0x7f0601e1;

        public static final int emui_toast_bg_translucent = 0x7f0601e2;

        public static final int emui_toolbar_bg = 0x7f0601e3;

        public static final int emui_toolbar_bg_blur = 0x7f0601e4;

        public static final int emui_toolbar_bg_blur_dark = 0x7f0601e5;

        public static final int emui_toolbar_bg_blur_translucent = 0x7f0601e6;

        public static final int emui_toolbar_bg_dark = 0x7f0601e7;

        public static final int emui_toolbar_bg_translucent = 0x7f0601e8;

        public static final int emui_toolbar_icon = 0x7f0601e9;

        public static final int emui_toolbar_icon_actived = 0x7f0601ea;

        public static final int emui_toolbar_icon_actived_dark = 0x7f0601eb;

        public static final int emui_toolbar_icon_actived_translucent = 0x7f0601ec;

        public static final int emui_toolbar_icon_dark = 0x7f0601ed;

        public static final int emui_toolbar_icon_pressed = 0x7f0601ee;

        public static final int emui_toolbar_icon_pressed_dark = 0x7f0601ef;

        public static final int emui_toolbar_icon_pressed_translucent = 0x7f0601f0;

        public static final int emui_toolbar_icon_translucent = 0x7f0601f1;

        public static final int emui_toolbar_text = 0x7f0601f2;

        public static final int emui_toolbar_text_actived = 0x7f0601f3;

        public static final int emui_toolbar_text_actived_dark = 0x7f0601f4;

        public static final int emui_toolbar_text_actived_translucent = 0x7f0601f5;

        public static final int emui_toolbar_text_dark = 0x7f0601f6;

        public static final int emui_toolbar_text_pressed = 0x7f0601f7;

        public static final int emui_toolbar_text_pressed_dark = 0x7f0601f8;

        public static final int emui_toolbar_text_pressed_translucent = 0x7f0601f9;

        public static final int emui_toolbar_text_translucent = 0x7f0601fa;

        public static final int emui_white = 0x7f0601fb;

        /**
         * The final field and the only one outside the contiguous run: it sits at 0x7f06020d,
         * which is 0x12 (18) above the white field's 0x7f0601fb, so the holder's count cannot be
         * derived from its first and last values.
         */
        public static final int hwradiobutton_invisiable_background = 0x7f06020d;

        /**
         * Private to stop instances; reading a field needs no object.
         */
        private ColorIds() {}
    }

    /**
     * Dimension IDs
     */
    public static final class DimenIds {
        /**
         * Values rise in name order but not contiguously: download_bar_item_text is 0x7f0700e5 and
         * the next field is 0x7f0700e7, so no field here equals 0x7f0700e6. The download_bar
         * fields come first because "d" sorts before "e".
         */
        public static final int download_bar_height = 0x7f0700e2;

        public static final int download_bar_item_icon_size = 0x7f0700e3;

        public static final int download_bar_item_min_text = 0x7f0700e4;

        public static final int download_bar_item_text = 0x7f0700e5;

        public static final int emui_corner_radius_badge = 0x7f0700e7;

        public static final int emui_corner_radius_banner = 0x7f0700e8;

        public static final int emui_corner_radius_button = 0x7f0700e9;

        public static final int emui_corner_radius_button_small = 0x7f0700ea;

        public static final int emui_corner_radius_card = 0x7f0700eb;

        public static final int emui_corner_radius_checkbox = 0x7f0700ec;

        public static final int emui_corner_radius_chips = 0x7f0700ed;

        public static final int emui_corner_radius_clicked = 0x7f0700ee;

        public static final int emui_corner_radius_dialog = 0x7f0700ef;

        public static final int emui_corner_radius_grid = 0x7f0700f0;

        public static final int emui_corner_radius_icon = 0x7f0700f1;

        public static final int emui_corner_radius_inputbox = 0x7f0700f2;

        public static final int emui_corner_radius_large = 0x7f0700f3;

        public static final int emui_corner_radius_mark = 0x7f0700f4;

        public static final int emui_corner_radius_mediums = 0x7f0700f5;

        public static final int emui_corner_radius_notification = 0x7f0700f6;

        public static final int emui_corner_radius_popwindow = 0x7f0700f7;

        public static final int emui_corner_radius_progressbar = 0x7f0700f8;

        public static final int emui_corner_radius_small = 0x7f0700f9;

        public static final int emui_corner_radius_subtab = 0x7f0700fa;

        public static final int emui_corner_radius_switchbar = 0x7f0700fb;

        public static final int emui_corner_radius_toast = 0x7f0700fc;

        public static final int emui_corner_radius_toggle = 0x7f0700fd;

        public static final int emui_corner_radius_tooltips = 0x7f0700fe;

        public static final int emui_corner_radius_xlarge = 0x7f0700ff;

        public static final int emui_corner_radius_xsmal = 0x7f070100;

        public static final int emui_dimens_card_end = 0x7f070101;

        public static final int emui_dimens_card_middle = 0x7f070102;

        public static final int emui_dimens_card_start = 0x7f070103;

        public static final int emui_dimens_default_bottom_fixed = 0x7f070104;

        public static final int emui_dimens_default_bottom_flexible = 0x7f070105;

        public static final int emui_dimens_default_end = 0x7f070106;

        public static final int emui_dimens_default_start = 0x7f070107;

        public static final int emui_dimens_default_top = 0x7f070108;

        public static final int emui_dimens_dialog_bottom = 0x7f070109;

        public static final int emui_dimens_dialog_end = 0x7f07010a;

        public static final int emui_dimens_dialog_start = 0x7f07010b;

        public static final int emui_dimens_element_horizontal_large = 0x7f07010c;

        public static final int emui_dimens_element_horizontal_middle = 0x7f07010d;

        public static final int emui_dimens_element_vertical_large = 0x7f07010e;

        public static final int emui_dimens_element_vertical_middle = 0x7f07010f;

        public static final int emui_dimens_max_end = 0x7f070110;

        public static final int emui_dimens_max_start = 0x7f070111;

        public static final int emui_dimens_notification_end = 0x7f070112;

        public static final int emui_dimens_notification_start = 0x7f070113;

        public static final int emui_dimens_text_horizontal = 0x7f070114;

        public static final int emui_dimens_text_margin_fifth = 0x7f070115;

        public static final int emui_dimens_text_margin_fourth = 0x7f070116;

        public static final int emui_dimens_text_margin_primary = 0x7f070117;

        public static final int emui_dimens_text_margin_secondary = 0x7f070118;

        public static final int emui_dimens_text_margin_tertiary = 0x7f070119;

        public static final int emui_dimens_text_vertical = 0x7f07011a;

        /**
         * Unlike the corner-radius, spacing and text-size fields around them, each alpha name
         * appears as a base, _dark and _translucent triple, the same shape as most color names.
         */
        public static final int emui_disabled_alpha = 0x7f07011b;

        public static final int emui_disabled_alpha_dark = 0x7f07011c;

        public static final int emui_disabled_alpha_translucent = 0x7f07011d;

        public static final int emui_divider_alpha = 0x7f07011e;

        public static final int emui_divider_alpha_dark = 0x7f07011f;

        public static final int emui_divider_alpha_translucent = 0x7f070120;

        public static final int emui_highlight_bg_alpha = 0x7f070121;

        public static final int emui_highlight_bg_alpha_dark = 0x7f070122;

        public static final int emui_highlight_bg_alpha_translucent = 0x7f070123;

        public static final int emui_horizontal_bolded_divider_height = 0x7f070124;

        public static final int emui_horizontal_divider_height = 0x7f070125;

        /**
         * The master and primary text groups share suffixes, but the gap between partners varies:
         * master_body_1 (0x126) and primary_body_1 (0x135) differ by 15, while master_display_1
         * (0x12a) and primary_display_1 (0x13c) differ by 18, because the primary_content_alpha
         * trio sorts in between.
         */
        public static final int emui_master_body_1 = 0x7f070126;

        public static final int emui_master_body_2 = 0x7f070127;

        public static final int emui_master_caption_1 = 0x7f070128;

        public static final int emui_master_caption_2 = 0x7f070129;

        public static final int emui_master_display_1 = 0x7f07012a;

        public static final int emui_master_display_2 = 0x7f07012b;

        public static final int emui_master_display_3 = 0x7f07012c;

        public static final int emui_master_display_4 = 0x7f07012d;

        public static final int emui_master_display_5 = 0x7f07012e;

        public static final int emui_master_subtitle = 0x7f07012f;

        public static final int emui_master_title_1 = 0x7f070130;

        public static final int emui_master_title_2 = 0x7f070131;

        public static final int emui_normal_bg_alpha = 0x7f070132;

        public static final int emui_normal_bg_alpha_dark = 0x7f070133;

        public static final int emui_normal_bg_alpha_translucent = 0x7f070134;

        public static final int emui_primary_body_1 = 0x7f070135;

        public static final int emui_primary_body_2 = 0x7f070136;

        public static final int emui_primary_caption_1 = 0x7f070137;

        public static final int emui_primary_caption_2 = 0x7f070138;

        public static final int emui_primary_content_alpha = 0x7f070139;

        public static final int emui_primary_content_alpha_dark = 0x7f07013a;

        public static final int emui_primary_content_alpha_translucent = 0x7f07013b;

        public static final int emui_primary_display_1 = 0x7f07013c;

        public static final int emui_primary_display_2 = 0x7f07013d;

        public static final int emui_primary_display_3 = 0x7f07013e;

        public static final int emui_primary_display_4 = 0x7f07013f;

        public static final int emui_primary_display_5 = 0x7f070140;

        public static final int emui_primary_subtitle = 0x7f070141;

        public static final int emui_primary_title_1 = 0x7f070142;

        public static final int emui_primary_title_2 = 0x7f070143;

        public static final int emui_secondary_content_alpha = 0x7f070144;

        public static final int emui_secondary_content_alpha_dark = 0x7f070145;

        public static final int emui_secondary_content_alpha_translucent = 0x7f070146;

        public static final int emui_tertiary_content_alpha = 0x7f070147;

        public static final int emui_tertiary_content_alpha_dark = 0x7f070148;

        public static final int emui_tertiary_content_alpha_translucent = 0x7f070149;

        /**
         * Here each number is a single digit, so name order and numeric order agree, as in
         * headline1 at 0x152 through headline8 at 0x159; a bare name precedes its numbered form,
         * so caption (0x14f) comes before caption1 (0x150).
         */
        public static final int emui_text_size_body1 = 0x7f07014a;

        public static final int emui_text_size_body2 = 0x7f07014b;

        public static final int emui_text_size_body3 = 0x7f07014c;

        public static final int emui_text_size_button1 = 0x7f07014d;

        public static final int emui_text_size_button2 = 0x7f07014e;

        public static final int emui_text_size_caption = 0x7f07014f;

        public static final int emui_text_size_caption1 = 0x7f070150;

        public static final int emui_text_size_chart1 = 0x7f070151;

        public static final int emui_text_size_headline1 = 0x7f070152;

        public static final int emui_text_size_headline2 = 0x7f070153;

        public static final int emui_text_size_headline3 = 0x7f070154;

        public static final int emui_text_size_headline4 = 0x7f070155;

        public static final int emui_text_size_headline5 = 0x7f070156;

        public static final int emui_text_size_headline6 = 0x7f070157;

        public static final int emui_text_size_headline7 = 0x7f070158;

        public static final int emui_text_size_headline8 = 0x7f070159;

        public static final int emui_text_size_overline = 0x7f07015a;

        public static final int emui_text_size_space_large = 0x7f07015b;

        public static final int emui_text_size_space_short = 0x7f07015c;

        public static final int emui_text_size_subtitle1 = 0x7f07015d;

        public static final int emui_text_size_subtitle2 = 0x7f07015e;

        public static final int emui_text_size_subtitle3 = 0x7f07015f;

        public static final int emui_tips_bg_alpha = 0x7f070160;

        public static final int emui_tips_bg_alpha_dark = 0x7f070161;

        public static final int emui_tips_bg_alpha_translucent = 0x7f070162;

        /**
         * Sits at 0x7f070170, fourteen above the tips_bg_alpha_translucent value 0x7f070162,
         * another gap in this holder.
         */
        public static final int hwradiobutton_size = 0x7f070170;

        /**
         * Size letters sort alphabetically rather than by magnitude: l, m, s here, and l, m, s,
         * xl, xs for the margin and padding groups, so xl and xs always come after s.
         */
        public static final int linespacing_l = 0x7f07017b;

        public static final int linespacing_m = 0x7f07017c;

        public static final int linespacing_s = 0x7f07017d;

        public static final int margin_l = 0x7f07018e;

        public static final int margin_m = 0x7f07018f;

        public static final int margin_s = 0x7f070190;

        public static final int margin_xl = 0x7f070191;

        public static final int margin_xs = 0x7f070192;

        /**
         * Jumps 0xae (174) above margin_xs at 0x7f070192; radius_l, four above padding_xs, is the
         * next such jump.
         */
        public static final int padding_l = 0x7f070240;

        public static final int padding_m = 0x7f070241;

        public static final int padding_s = 0x7f070242;

        public static final int padding_xl = 0x7f070243;

        public static final int padding_xs = 0x7f070244;

        public static final int radius_l = 0x7f070248;

        public static final int radius_m = 0x7f070249;

        public static final int radius_s = 0x7f07024a;

        /**
         * Private so no instance exists; the holder is only a namespace.
         */
        private DimenIds() {}
    }

    /**
     * Drawable IDs
     */
    public static final class StateDrawableIds {
        /**
         * Two separate runs: eight divider fields from 0x7f0801a4 to 0x7f0801ab, then 33
         * radio-button fields from 0x7f0801c8 to 0x7f0801e8, with nothing between them. The
         * divider names occur only as base and _dark, with no _translucent form.
         */
        public static final int emui_horizontal_bolded_divider = 0x7f0801a4;

        public static final int emui_horizontal_bolded_divider_dark = 0x7f0801a5;

        public static final int emui_horizontal_bolded_divider_no_padding = 0x7f0801a6;

        public static final int emui_horizontal_bolded_divider_no_padding_dark = 0x7f0801a7;

        public static final int emui_horizontal_divider = 0x7f0801a8;

        public static final int emui_horizontal_divider_dark = 0x7f0801a9;

        public static final int emui_horizontal_divider_nopadding = 0x7f0801aa;

        public static final int emui_horizontal_divider_nopadding_dark = 0x7f0801ab;

        /**
         * In this group the variant word sits before the trailing _bg rather than at the end, and
         * sorting puts the three checked_disable fields (0x1ca to 0x1cc) between checked_dark_bg
         * (0x1c9) and checked_translucent_bg (0x1cd).
         */
        public static final int hwradiobutton_checked_bg = 0x7f0801c8;

        public static final int hwradiobutton_checked_dark_bg = 0x7f0801c9;

        public static final int hwradiobutton_checked_disable_bg = 0x7f0801ca;

        public static final int hwradiobutton_checked_disable_dark_bg = 0x7f0801cb;

        public static final int hwradiobutton_checked_disable_translucent_bg = 0x7f0801cc;

        public static final int hwradiobutton_checked_translucent_bg = 0x7f0801cd;

        /**
         * The digit in off2on sorts below the underscore, so off (0x1ce) is followed by the three
         * off2on fields (0x1cf to 0x1d1) before off_dark at 0x1d2; on, on2off and on_dark follow
         * the same pattern starting at 0x1d7.
         */
        public static final int hwradiobutton_off = 0x7f0801ce;

        public static final int hwradiobutton_off2on = 0x7f0801cf;

        public static final int hwradiobutton_off2on_dark = 0x7f0801d0;

        public static final int hwradiobutton_off2on_translucent = 0x7f0801d1;

        public static final int hwradiobutton_off_dark = 0x7f0801d2;

        public static final int hwradiobutton_off_disable = 0x7f0801d3;

        public static final int hwradiobutton_off_disable_dark = 0x7f0801d4;

        public static final int hwradiobutton_off_disable_translucent = 0x7f0801d5;

        public static final int hwradiobutton_off_translucent = 0x7f0801d6;

        public static final int hwradiobutton_on = 0x7f0801d7;

        public static final int hwradiobutton_on2off = 0x7f0801d8;

        public static final int hwradiobutton_on2off_dark = 0x7f0801d9;

        public static final int hwradiobutton_on2off_translucent = 0x7f0801da;

        public static final int hwradiobutton_on_dark = 0x7f0801db;

        public static final int hwradiobutton_on_disable = 0x7f0801dc;

        public static final int hwradiobutton_on_disable_dark = 0x7f0801dd;

        public static final int hwradiobutton_on_disable_translucent = 0x7f0801de;

        public static final int hwradiobutton_on_translucent = 0x7f0801df;

        /**
         * These three fields form the only group in this holder whose names say selector; like the
         * others they are plain ints with no link to the on, off or bg values.
         */
        public static final int hwradiobutton_selector_emui = 0x7f0801e0;

        public static final int hwradiobutton_selector_emui_dark = 0x7f0801e1;

        public static final int hwradiobutton_selector_emui_translucent = 0x7f0801e2;

        /**
         * The six unchecked fields happen to lie 0x1b (27) above their checked partners, for
         * example 0x1c8 to 0x1e3, but that spacing is not a contract, and each value should be
         * referenced by name.
         */
        public static final int hwradiobutton_unchecked_bg = 0x7f0801e3;

        public static final int hwradiobutton_unchecked_dark_bg = 0x7f0801e4;

        public static final int hwradiobutton_unchecked_disable_bg = 0x7f0801e5;

        public static final int hwradiobutton_unchecked_disable_dark_bg = 0x7f0801e6;

        public static final int hwradiobutton_unchecked_disable_translucent_bg = 0x7f0801e7;

        public static final int hwradiobutton_unchecked_translucent_bg = 0x7f0801e8;

        /**
         * Keeps the holder from being instantiated.
         */
        private StateDrawableIds() {}
    }

    /**
     * View IDs
     */
    public static final class ViewIds {
        /**
         * Five widely spaced values in name order: checked 0x7f0900c8, fast 0x7f09013c, normal
         * 0x7f0902d5, slow 0x7f0903a6, unchecked 0x7f090518. None equals the checked or unchecked
         * drawable values, since those carry a different prefix.
         */
        public static final int checked = 0x7f0900c8;

        public static final int fast = 0x7f09013c;

        public static final int normal = 0x7f0902d5;

        public static final int slow = 0x7f0903a6;

        public static final int unchecked = 0x7f090518;

        /**
         * Private so only the static fields are used.
         */
        private ViewIds() {}
    }

    /**
     * Integer IDs
     */
    public static final class IntegerIds {
        /**
         * Three values, 0x7f0a0008, 0x7f0a000a and 0x7f0a000b, with no field at 0x7f0a0009. Each
         * field is only an int key; no duration or type value is computed or stored in this file.
         */
        public static final int emui_device_type = 0x7f0a0008;

        public static final int hwradiobutton_animation_duration = 0x7f0a000a;

        public static final int hwradiobutton_touch_scale_duration = 0x7f0a000b;

        /**
         * Blocks construction of this holder.
         */
        private IntegerIds() {}
    }

    /**
     * String IDs of font family names
     */
    public static final class FontIds {
        /**
         * Two adjacent values, medium (0x1ee) before regular (0x1ef) in name order.
         */
        public static final int emui_text_font_family_medium = 0x7f0e01ee;

        public static final int emui_text_font_family_regular = 0x7f0e01ef;

        /**
         * No instances; the two fields are read statically.
         */
        private FontIds() {}
    }

    /**
     * Style IDs
     */
    public static final class StyleIds {
        /**
         * The Theme_ field sorts before the Widget_ fields because "T" precedes "W", and at
         * 0x7f0f019a it sits far below the Widget_ run from 0x7f0f024e to 0x7f0f0252.
         */
        public static final int Theme_Emui_HwRadioButton = 0x7f0f019a;

        public static final int Widget_Emui = 0x7f0f024e;

        /**
         * This style and its Dark, Light and Translucent forms take four contiguous values. The
         * capitalized suffixes replace the lower-case _dark and _translucent used in other
         * holders, and only this holder has a Light form.
         */
        public static final int Widget_Emui_HwRadioButton = 0x7f0f024f;

        public static final int Widget_Emui_HwRadioButton_Dark = 0x7f0f0250;

        public static final int Widget_Emui_HwRadioButton_Light = 0x7f0f0251;

        public static final int Widget_Emui_HwRadioButton_Translucent = 0x7f0f0252;

        /**
         * Private constructor; with the class final, the style values are reachable only as static
         * fields.
         */
        private StyleIds() {}
    }
}
