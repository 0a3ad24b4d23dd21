/*
 * Gathers fixed int identifiers into ten nested holder classes, one per kind of item, so other
 * code can refer to each value by name instead of by literal. Nothing here computes anything or
 * keeps changing state: every member is a static final int, and the outer class and each holder
 * have private constructors, so the types act only as namespaces. Most constants are compile-time
 * constants, which compilers copy into the classes that read them. Two are assigned in static
 * initializers instead and are read at run time. All values in the document are distinct, and the
 * value ranges used by the different holders do not overlap.
 */
package app.uikit.radiobutton;

/**
 * Declared final with a private constructor and no instance members, so it can be neither
 * subclassed nor instantiated. Callers reach everything through the nested holders, for example
 * ResourceIds.Color2.emui_accent.
 */
public final class ResourceIds {
    /**
     * Nothing calls this constructor. It exists only so that no instance can be created from
     * outside, since the class carries static members alone.
     */
    private ResourceIds() {
    }

    /**
     * Holds 384 constants. From emui_accent to emui_white the values rise by exactly one per line,
     * 2131099773 through 2131100155, in the same order as the names sorted as strings. Only the
     * last member, hwradiobutton_invisiable_background, breaks the run, jumping 18 past
     * emui_white. Most names come as a base plus _dark and _translucent partners, but several
     * stand alone or lack the base, so code that builds a variant name by appending a suffix
     * cannot count on the partner existing.
     */
    public static final class Color2 {
        /**
         * Private and never called, so Color2 cannot be instantiated and serves only as a
         * namespace for the int fields.
         */
        private Color2() {
        }

        /**
         * First value of the consecutive run. Because position and value move together, a new name
         * sorted into the middle would collide with a neighbour unless later values changed too.
         * Look a value up by its name, and never by adding an offset to a neighbour.
         */
        public static final int emui_accent = 2131099773;
        public static final int emui_accent_dark = 2131099774;
        public static final int emui_accent_inverse = 2131099775;
        public static final int emui_accent_inverse_dark = 2131099776;
        public static final int emui_accent_inverse_translucent = 2131099777;
        public static final int emui_accent_pressed = 2131099778;
        public static final int emui_accent_pressed_dark = 2131099779;
        public static final int emui_accent_pressed_translucent = 2131099780;
        public static final int emui_accent_translucent = 2131099781;
        public static final int emui_activated = 2131099782;
        public static final int emui_activated_dark = 2131099783;
        /**
         * The activated_end and activated_start triples sort between emui_activated_dark and
         * emui_activated_translucent because "e" and "s" fall between "d" and "t". As a result,
         * the base emui_activated (2131099782) and its _translucent partner (2131099790) are eight
         * apart rather than two.
         */
        public static final int emui_activated_end = 2131099784;
        public static final int emui_activated_end_dark = 2131099785;
        public static final int emui_activated_end_translucent = 2131099786;
        public static final int emui_activated_start = 2131099787;
        public static final int emui_activated_start_dark = 2131099788;
        public static final int emui_activated_start_translucent = 2131099789;
        public static final int emui_activated_translucent = 2131099790;
        /**
         * The bg family has six members rather than three. The _blur forms sort before _dark
         * because "b" precedes "d", so emui_appbar_bg_dark lands at 2131099795, four above the
         * base. The navigationbar, subtab and toolbar bg families use the same six-name layout.
         */
        public static final int emui_appbar_bg = 2131099791;
        public static final int emui_appbar_bg_blur = 2131099792;
        public static final int emui_appbar_bg_blur_dark = 2131099793;
        public static final int emui_appbar_bg_blur_translucent = 2131099794;
        public static final int emui_appbar_bg_dark = 2131099795;
        public static final int emui_appbar_bg_translucent = 2131099796;
        public static final int emui_appbar_icon = 2131099797;
        public static final int emui_appbar_icon_dark = 2131099798;
        public static final int emui_appbar_icon_pressed = 2131099799;
        public static final int emui_appbar_icon_pressed_dark = 2131099800;
        public static final int emui_appbar_icon_pressed_translucent = 2131099801;
        public static final int emui_appbar_icon_translucent = 2131099802;
        public static final int emui_appbar_subtitle = 2131099803;
        public static final int emui_appbar_subtitle_dark = 2131099804;
        public static final int emui_appbar_subtitle_translucent = 2131099805;
        public static final int emui_appbar_title = 2131099806;
        public static final int emui_appbar_title_dark = 2131099807;
        public static final int emui_appbar_title_translucent = 2131099808;
        public static final int emui_badge_red = 2131099809;
        public static final int emui_badge_red_dark = 2131099810;
        public static final int emui_badge_red_translucent = 2131099811;
        /**
         * Has no _dark or _translucent partner. emui_white at the end of the run is unpaired as
         * well, so neither fits the triple pattern the neighbouring names follow.
         */
        public static final int emui_black = 2131099812;
        public static final int emui_bottombar_icon_off = 2131099813;
        public static final int emui_bottombar_icon_off_dark = 2131099814;
        public static final int emui_bottombar_icon_off_translucent = 2131099815;
        public static final int emui_bottombar_icon_on = 2131099816;
        public static final int emui_bottombar_icon_on_dark = 2131099817;
        public static final int emui_bottombar_icon_on_translucent = 2131099818;
        public static final int emui_bottombar_text_off = 2131099819;
        public static final int emui_bottombar_text_off_dark = 2131099820;
        public static final int emui_bottombar_text_off_translucent = 2131099821;
        public static final int emui_bottombar_text_on = 2131099822;
        public static final int emui_bottombar_text_on_dark = 2131099823;
        public static final int emui_bottombar_text_on_translucent = 2131099824;
        /**
         * The button_default group mixes two triples. emui_button_default_dark sorts before the
         * _disabled names ("a" before "i"), and emui_button_default_translucent comes last at
         * 2131099830. The base and its translucent partner are therefore five values apart.
         */
        public static final int emui_button_default = 2131099825;
        public static final int emui_button_default_dark = 2131099826;
        public static final int emui_button_default_disabled = 2131099827;
        public static final int emui_button_default_disabled_dark = 2131099828;
        public static final int emui_button_default_disabled_translucent = 2131099829;
        public static final int emui_button_default_translucent = 2131099830;
        public static final int emui_card_bg = 2131099831;
        public static final int emui_card_bg_dark = 2131099832;
        public static final int emui_card_bg_translucent = 2131099833;
        public static final int emui_center_color = 2131099834;
        public static final int emui_center_color_dark = 2131099835;
        public static final int emui_center_color_translucent = 2131099836;
        public static final int emui_clickeffic_default_color = 2131099837;
        public static final int emui_clickeffic_default_color_dark = 2131099838;
        public static final int emui_clickeffic_default_color_translucent = 2131099839;
        /**
         * Worked sort example: comparing as strings, "emui_color_10" comes before
         * "emui_color_1_dark" because '0' precedes '_'. So emui_color_1 is 2131099840, the 10 and
         * 11 triples follow at 841 to 846, and emui_color_1_dark only appears at 2131099847.
         */
        public static final int emui_color_1 = 2131099840;
        public static final int emui_color_10 = 2131099841;
        public static final int emui_color_10_dark = 2131099842;
        public static final int emui_color_10_translucent = 2131099843;
        public static final int emui_color_11 = 2131099844;
        public static final int emui_color_11_dark = 2131099845;
        public static final int emui_color_11_translucent = 2131099846;
        public static final int emui_color_1_dark = 2131099847;
        public static final int emui_color_1_translucent = 2131099848;
        public static final int emui_color_2 = 2131099849;
        public static final int emui_color_2_dark = 2131099850;
        public static final int emui_color_2_translucent = 2131099851;
        public static final int emui_color_3 = 2131099852;
        public static final int emui_color_3_dark = 2131099853;
        public static final int emui_color_3_translucent = 2131099854;
        public static final int emui_color_4 = 2131099855;
        public static final int emui_color_4_dark = 2131099856;
        public static final int emui_color_4_translucent = 2131099857;
        public static final int emui_color_5 = 2131099858;
        public static final int emui_color_5_dark = 2131099859;
        public static final int emui_color_5_translucent = 2131099860;
        public static final int emui_color_6 = 2131099861;
        public static final int emui_color_6_dark = 2131099862;
        public static final int emui_color_6_translucent = 2131099863;
        public static final int emui_color_7 = 2131099864;
        public static final int emui_color_7_dark = 2131099865;
        public static final int emui_color_7_translucent = 2131099866;
        public static final int emui_color_8 = 2131099867;
        public static final int emui_color_8_dark = 2131099868;
        public static final int emui_color_8_translucent = 2131099869;
        public static final int emui_color_9 = 2131099870;
        public static final int emui_color_9_dark = 2131099871;
        public static final int emui_color_9_translucent = 2131099872;
        public static final int emui_color_badge = 2131099873;
        public static final int emui_color_badge_dark = 2131099874;
        public static final int emui_color_badge_translucent = 2131099875;
        /**
         * emui_color_bg_floating and its two partners sort between emui_color_bg_dark and
         * emui_color_bg_translucent. The base 2131099876 and emui_color_bg_translucent 2131099881
         * are five apart.
         */
        public static final int emui_color_bg = 2131099876;
        public static final int emui_color_bg_dark = 2131099877;
        public static final int emui_color_bg_floating = 2131099878;
        public static final int emui_color_bg_floating_dark = 2131099879;
        public static final int emui_color_bg_floating_translucent = 2131099880;
        public static final int emui_color_bg_translucent = 2131099881;
        public static final int emui_color_connected = 2131099882;
        public static final int emui_color_connected_dark = 2131099883;
        public static final int emui_color_connected_translucent = 2131099884;
        public static final int emui_color_divider_horizontal = 2131099885;
        public static final int emui_color_divider_horizontal_dark = 2131099886;
        public static final int emui_color_divider_horizontal_translucent = 2131099887;
        /**
         * The base foreground value is 2131099888, but its _dark partner sits at 2131099907,
         * nineteen further on, because the numbered fg_3 through fg_9 triples sort between them.
         * The inverse names follow the _dark one.
         */
        public static final int emui_color_fg = 2131099888;
        public static final int emui_color_fg_3 = 2131099889;
        public static final int emui_color_fg_3_dark = 2131099890;
        public static final int emui_color_fg_3_translucent = 2131099891;
        public static final int emui_color_fg_4 = 2131099892;
        public static final int emui_color_fg_4_dark = 2131099893;
        public static final int emui_color_fg_4_translucent = 2131099894;
        public static final int emui_color_fg_6 = 2131099895;
        public static final int emui_color_fg_6_dark = 2131099896;
        public static final int emui_color_fg_6_translucent = 2131099897;
        public static final int emui_color_fg_7 = 2131099898;
        public static final int emui_color_fg_7_dark = 2131099899;
        public static final int emui_color_fg_7_translucent = 2131099900;
        public static final int emui_color_fg_8 = 2131099901;
        public static final int emui_color_fg_8_dark = 2131099902;
        public static final int emui_color_fg_8_translucent = 2131099903;
        public static final int emui_color_fg_9 = 2131099904;
        public static final int emui_color_fg_9_dark = 2131099905;
        public static final int emui_color_fg_9_translucent = 2131099906;
        /**
         * Partner of emui_color_fg, separated from it by the 18 numbered fg entries in between.
         * The _translucent partner is further still, at 2131099914.
         */
        public static final int emui_color_fg_dark = 2131099907;
        public static final int emui_color_fg_inverse = 2131099908;
        public static final int emui_color_fg_inverse_dark = 2131099909;
        public static final int emui_color_fg_inverse_disable = 2131099910;
        public static final int emui_color_fg_inverse_disable_dark = 2131099911;
        public static final int emui_color_fg_inverse_disable_translucent = 2131099912;
        public static final int emui_color_fg_inverse_translucent = 2131099913;
        public static final int emui_color_fg_translucent = 2131099914;
        /**
         * The ten gray names have no _dark or _translucent forms. Sorting as strings puts
         * emui_color_gray_10 (2131099916) second, ahead of emui_color_gray_2 (2131099917).
         */
        public static final int emui_color_gray_1 = 2131099915;
        public static final int emui_color_gray_10 = 2131099916;
        public static final int emui_color_gray_2 = 2131099917;
        public static final int emui_color_gray_3 = 2131099918;
        public static final int emui_color_gray_4 = 2131099919;
        public static final int emui_color_gray_5 = 2131099920;
        public static final int emui_color_gray_6 = 2131099921;
        public static final int emui_color_gray_7 = 2131099922;
        public static final int emui_color_gray_8 = 2131099923;
        public static final int emui_color_gray_9 = 2131099924;
        public static final int emui_color_handup = 2131099925;
        public static final int emui_color_handup_dark = 2131099926;
        public static final int emui_color_handup_translucent = 2131099927;
        public static final int emui_color_list_divider = 2131099928;
        public static final int emui_color_list_divider_dark = 2131099929;
        public static final int emui_color_list_divider_translucent = 2131099930;
        public static final int emui_color_primary = 2131099931;
        public static final int emui_color_primary_dark = 2131099932;
        public static final int emui_color_primary_translucent = 2131099933;
        public static final int emui_color_progress = 2131099934;
        public static final int emui_color_progress_dark = 2131099935;
        public static final int emui_color_progress_translucent = 2131099936;
        public static final int emui_color_secondary = 2131099937;
        public static final int emui_color_secondary_dark = 2131099938;
        public static final int emui_color_secondary_translucent = 2131099939;
        public static final int emui_color_spinner_icon = 2131099940;
        public static final int emui_color_spinner_icon_dark = 2131099941;
        public static final int emui_color_spinner_icon_translucent = 2131099942;
        /**
         * Each of these triples keeps the base, _dark, _translucent order. From
         * emui_color_subheader_divider through emui_color_warning, the values climb in steps of
         * three per name group.
         */
        public static final int emui_color_subheader_divider = 2131099943;
        public static final int emui_color_subheader_divider_dark = 2131099944;
        public static final int emui_color_subheader_divider_translucent = 2131099945;
        public static final int emui_color_tertiary = 2131099946;
        public static final int emui_color_tertiary_dark = 2131099947;
        public static final int emui_color_tertiary_translucent = 2131099948;
        public static final int emui_color_text_highlight = 2131099949;
        public static final int emui_color_text_highlight_dark = 2131099950;
        public static final int emui_color_text_highlight_translucent = 2131099951;
        public static final int emui_color_text_primary = 2131099952;
        public static final int emui_color_text_primary_dark = 2131099953;
        public static final int emui_color_text_primary_translucent = 2131099954;
        public static final int emui_color_text_secondary = 2131099955;
        public static final int emui_color_text_secondary_dark = 2131099956;
        public static final int emui_color_text_secondary_translucent = 2131099957;
        public static final int emui_color_text_tertiary = 2131099958;
        public static final int emui_color_text_tertiary_dark = 2131099959;
        public static final int emui_color_text_tertiary_translucent = 2131099960;
        public static final int emui_color_tips_bg = 2131099961;
        public static final int emui_color_tips_bg_dark = 2131099962;
        public static final int emui_color_tips_bg_translucent = 2131099963;
        public static final int emui_color_tooltips_bg = 2131099964;
        public static final int emui_color_tooltips_bg_dark = 2131099965;
        public static final int emui_color_tooltips_bg_translucent = 2131099966;
        public static final int emui_color_warning = 2131099967;
        public static final int emui_color_warning_dark = 2131099968;
        public static final int emui_color_warning_translucent = 2131099969;
        public static final int emui_control_focused = 2131099970;
        public static final int emui_control_focused_dark = 2131099971;
        public static final int emui_control_focused_translucent = 2131099972;
        public static final int emui_control_highlight = 2131099973;
        public static final int emui_control_highlight_dark = 2131099974;
        public static final int emui_control_highlight_translucent = 2131099975;
        /**
         * The control_normal group repeats the button_default layout: base, _dark, a three-member
         * _disabled block, then _translucent. The base 2131099976 and
         * emui_control_normal_translucent 2131099981 are five apart.
         */
        public static final int emui_control_normal = 2131099976;
        public static final int emui_control_normal_dark = 2131099977;
        public static final int emui_control_normal_disabled = 2131099978;
        public static final int emui_control_normal_disabled_dark = 2131099979;
        public static final int emui_control_normal_disabled_translucent = 2131099980;
        public static final int emui_control_normal_translucent = 2131099981;
        public static final int emui_dialog_bg = 2131099982;
        public static final int emui_dialog_bg_dark = 2131099983;
        public static final int emui_dialog_bg_translucent = 2131099984;
        /**
         * Paired by name with emui_start_color further down at 2131100082. Alphabetical order
         * places the end triple near the dialog and fab names rather than beside its start
         * counterpart.
         */
        public static final int emui_end_color = 2131099985;
        public static final int emui_end_color_dark = 2131099986;
        public static final int emui_end_color_translucent = 2131099987;
        public static final int emui_fab_bg_normal = 2131099988;
        public static final int emui_fab_bg_normal_dark = 2131099989;
        public static final int emui_fab_bg_normal_translucent = 2131099990;
        public static final int emui_fab_bg_pressed = 2131099991;
        public static final int emui_fab_bg_pressed_dark = 2131099992;
        public static final int emui_fab_bg_pressed_translucent = 2131099993;
        /**
         * The fab_icon base and its _dark partner are adjacent, but the end and start triples sort
         * before emui_fab_icon_translucent. That puts the translucent form at 2131100002, eight
         * above the base.
         */
        public static final int emui_fab_icon = 2131099994;
        public static final int emui_fab_icon_dark = 2131099995;
        public static final int emui_fab_icon_end = 2131099996;
        public static final int emui_fab_icon_end_dark = 2131099997;
        public static final int emui_fab_icon_end_translucent = 2131099998;
        public static final int emui_fab_icon_start = 2131099999;
        public static final int emui_fab_icon_start_dark = 2131100000;
        public static final int emui_fab_icon_start_translucent = 2131100001;
        public static final int emui_fab_icon_translucent = 2131100002;
        public static final int emui_fab_shadow_end = 2131100003;
        public static final int emui_fab_shadow_end_dark = 2131100004;
        public static final int emui_fab_shadow_end_translucent = 2131100005;
        public static final int emui_fab_shadow_start = 2131100006;
        public static final int emui_fab_shadow_start_dark = 2131100007;
        public static final int emui_fab_shadow_start_translucent = 2131100008;
        public static final int emui_focused_color_1 = 2131100009;
        public static final int emui_focused_color_1_dark = 2131100010;
        public static final int emui_focused_color_1_translucent = 2131100011;
        public static final int emui_focused_color_2 = 2131100012;
        public static final int emui_focused_color_2_dark = 2131100013;
        public static final int emui_focused_color_2_translucent = 2131100014;
        public static final int emui_focused_color_3 = 2131100015;
        public static final int emui_focused_color_3_dark = 2131100016;
        public static final int emui_focused_color_3_translucent = 2131100017;
        /**
         * The blue names carry an _inverse triple between the _dark and _translucent forms. The
         * base 2131100018 and emui_functional_blue_translucent 2131100023 are five apart.
         */
        public static final int emui_functional_blue = 2131100018;
        public static final int emui_functional_blue_dark = 2131100019;
        public static final int emui_functional_blue_inverse = 2131100020;
        public static final int emui_functional_blue_inverse_dark = 2131100021;
        public static final int emui_functional_blue_inverse_translucent = 2131100022;
        public static final int emui_functional_blue_translucent = 2131100023;
        /**
         * Stands alone with no _dark or _translucent partner, unlike the red triple that follows
         * it.
         */
        public static final int emui_functional_green = 2131100024;
        public static final int emui_functional_red = 2131100025;
        public static final int emui_functional_red_dark = 2131100026;
        public static final int emui_functional_red_translucent = 2131100027;
        public static final int emui_list_separator_text = 2131100028;
        public static final int emui_list_separator_text_dark = 2131100029;
        public static final int emui_list_separator_text_translucent = 2131100030;
        public static final int emui_navigationbar_bg = 2131100031;
        public static final int emui_navigationbar_bg_blur = 2131100032;
        public static final int emui_navigationbar_bg_blur_dark = 2131100033;
        public static final int emui_navigationbar_bg_blur_translucent = 2131100034;
        public static final int emui_navigationbar_bg_dark = 2131100035;
        public static final int emui_navigationbar_bg_translucent = 2131100036;
        /**
         * Same layout as emui_accent: base, _dark, an _inverse triple, then _translucent. Five
         * values separate the base from its translucent form.
         */
        public static final int emui_primary = 2131100037;
        public static final int emui_primary_dark = 2131100038;
        public static final int emui_primary_inverse = 2131100039;
        public static final int emui_primary_inverse_dark = 2131100040;
        public static final int emui_primary_inverse_translucent = 2131100041;
        public static final int emui_primary_translucent = 2131100042;
        /**
         * The selector names form triples from here to emui_selector_text_tertiary_translucent.
         * The disable_only, inverse_disable_only and nodisable groups sort inside the text_primary
         * family, so emui_selector_text_primary_translucent lands at 2131100072, eleven above the
         * base.
         */
        public static final int emui_selector_button_default = 2131100043;
        public static final int emui_selector_button_default_dark = 2131100044;
        public static final int emui_selector_button_default_translucent = 2131100045;
        public static final int emui_selector_color_primary = 2131100046;
        public static final int emui_selector_color_primary_dark = 2131100047;
        public static final int emui_selector_color_primary_translucent = 2131100048;
        public static final int emui_selector_color_secondary = 2131100049;
        public static final int emui_selector_color_secondary_dark = 2131100050;
        public static final int emui_selector_color_secondary_translucent = 2131100051;
        public static final int emui_selector_color_tertiary = 2131100052;
        public static final int emui_selector_color_tertiary_dark = 2131100053;
        public static final int emui_selector_color_tertiary_translucent = 2131100054;
        public static final int emui_selector_control_normal = 2131100055;
        public static final int emui_selector_control_normal_dark = 2131100056;
        public static final int emui_selector_control_normal_translucent = 2131100057;
        public static final int emui_selector_text_color_highlight = 2131100058;
        public static final int emui_selector_text_color_highlight_dark = 2131100059;
        public static final int emui_selector_text_color_highlight_translucent = 2131100060;
        public static final int emui_selector_text_primary = 2131100061;
        public static final int emui_selector_text_primary_dark = 2131100062;
        public static final int emui_selector_text_primary_disable_only = 2131100063;
        public static final int emui_selector_text_primary_disable_only_dark = 2131100064;
        public static final int emui_selector_text_primary_disable_only_translucent = 2131100065;
        public static final int emui_selector_text_primary_inverse_disable_only = 2131100066;
        public static final int emui_selector_text_primary_inverse_disable_only_dark = 2131100067;
        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 2131100068;
        public static final int emui_selector_text_primary_nodisable = 2131100069;
        public static final int emui_selector_text_primary_nodisable_dark = 2131100070;
        public static final int emui_selector_text_primary_nodisable_translucent = 2131100071;
        public static final int emui_selector_text_primary_translucent = 2131100072;
        public static final int emui_selector_text_secondary = 2131100073;
        public static final int emui_selector_text_secondary_dark = 2131100074;
        public static final int emui_selector_text_secondary_nodisable = 2131100075;
        public static final int emui_selector_text_secondary_nodisable_dark = 2131100076;
        public static final int emui_selector_text_secondary_nodisable_translucent = 2131100077;
        public static final int emui_selector_text_secondary_translucent = 2131100078;
        public static final int emui_selector_text_tertiary = 2131100079;
        public static final int emui_selector_text_tertiary_dark = 2131100080;
        public static final int emui_selector_text_tertiary_translucent = 2131100081;
        /**
         * Start counterpart of emui_end_color. It follows the same triple pattern, 2131100082
         * through 2131100084.
         */
        public static final int emui_start_color = 2131100082;
        public static final int emui_start_color_dark = 2131100083;
        public static final int emui_start_color_translucent = 2131100084;
        public static final int emui_subtab_bg = 2131100085;
        public static final int emui_subtab_bg_blur = 2131100086;
        public static final int emui_subtab_bg_blur_dark = 2131100087;
        public static final int emui_subtab_bg_blur_translucent = 2131100088;
        public static final int emui_subtab_bg_dark = 2131100089;
        public static final int emui_subtab_bg_translucent = 2131100090;
        public static final int emui_subtab_line_on = 2131100091;
        public static final int emui_subtab_line_on_dark = 2131100092;
        public static final int emui_subtab_line_on_translucent = 2131100093;
        public static final int emui_subtab_text_off = 2131100094;
        public static final int emui_subtab_text_off_dark = 2131100095;
        public static final int emui_subtab_text_off_translucent = 2131100096;
        public static final int emui_subtab_text_on = 2131100097;
        public static final int emui_subtab_text_on_dark = 2131100098;
        public static final int emui_subtab_text_on_translucent = 2131100099;
        /**
         * Only a _dark form exists for this name. There is no base or _translucent partner, so
         * code that strips or appends a suffix to find siblings finds none.
         */
        public static final int emui_text_alert_dialog_list_item_dark = 2131100100;
        public static final int emui_text_disabled = 2131100101;
        public static final int emui_text_disabled_dark = 2131100102;
        public static final int emui_text_disabled_translucent = 2131100103;
        public static final int emui_text_highlight_inverse = 2131100104;
        public static final int emui_text_highlight_inverse_dark = 2131100105;
        public static final int emui_text_highlight_inverse_translucent = 2131100106;
        public static final int emui_text_hint = 2131100107;
        public static final int emui_text_hint_dark = 2131100108;
        public static final int emui_text_hint_inverse = 2131100109;
        public static final int emui_text_hint_inverse_dark = 2131100110;
        public static final int emui_text_hint_inverse_translucent = 2131100111;
        public static final int emui_text_hint_translucent = 2131100112;
        public static final int emui_text_inverse_disable = 2131100113;
        public static final int emui_text_inverse_disable_dark = 2131100114;
        public static final int emui_text_inverse_disable_translucent = 2131100115;
        /**
         * emui_text_primary and emui_text_primary_dark are adjacent. The _inverse triple then
         * sorts between them and emui_text_primary_translucent at 2131100121.
         */
        public static final int emui_text_primary = 2131100116;
        public static final int emui_text_primary_dark = 2131100117;
        public static final int emui_text_primary_inverse = 2131100118;
        public static final int emui_text_primary_inverse_dark = 2131100119;
        public static final int emui_text_primary_inverse_translucent = 2131100120;
        public static final int emui_text_primary_translucent = 2131100121;
        public static final int emui_text_secondary_inverse = 2131100122;
        public static final int emui_text_secondary_inverse_dark = 2131100123;
        public static final int emui_text_secondary_inverse_translucent = 2131100124;
        public static final int emui_text_tertiary_inverse = 2131100125;
        public static final int emui_text_tertiary_inverse_dark = 2131100126;
        public static final int emui_text_tertiary_inverse_translucent = 2131100127;
        public static final int emui_toast_bg = 2131100128;
        public static final int emui_toast_bg_dark = 2131100129;
        public static final int emui_toast_bg_translucent = 2131100130;
        public static final int emui_toolbar_bg = 2131100131;
        public static final int emui_toolbar_bg_blur = 2131100132;
        public static final int emui_toolbar_bg_blur_dark = 2131100133;
        public static final int emui_toolbar_bg_blur_translucent = 2131100134;
        public static final int emui_toolbar_bg_dark = 2131100135;
        public static final int emui_toolbar_bg_translucent = 2131100136;
        public static final int emui_toolbar_icon = 2131100137;
        /**
         * The word is spelt actived here and in the toolbar_text names. Callers must use that
         * exact spelling for these fields to resolve.
         */
        public static final int emui_toolbar_icon_actived = 2131100138;
        public static final int emui_toolbar_icon_actived_dark = 2131100139;
        public static final int emui_toolbar_icon_actived_translucent = 2131100140;
        public static final int emui_toolbar_icon_dark = 2131100141;
        public static final int emui_toolbar_icon_pressed = 2131100142;
        public static final int emui_toolbar_icon_pressed_dark = 2131100143;
        public static final int emui_toolbar_icon_pressed_translucent = 2131100144;
        public static final int emui_toolbar_icon_translucent = 2131100145;
        public static final int emui_toolbar_text = 2131100146;
        public static final int emui_toolbar_text_actived = 2131100147;
        public static final int emui_toolbar_text_actived_dark = 2131100148;
        public static final int emui_toolbar_text_actived_translucent = 2131100149;
        public static final int emui_toolbar_text_dark = 2131100150;
        public static final int emui_toolbar_text_pressed = 2131100151;
        public static final int emui_toolbar_text_pressed_dark = 2131100152;
        public static final int emui_toolbar_text_pressed_translucent = 2131100153;
        public static final int emui_toolbar_text_translucent = 2131100154;
        /**
         * Last value of the consecutive run. Its value, 2131100155, equals emui_accent plus 382,
         * matching the 383 names from emui_accent through here.
         */
        public static final int emui_white = 2131100155;
        /**
         * The only Color2 value outside the run. It sits 18 above emui_white, so appending a new
         * name right after emui_white and giving it the next integer would not collide with this
         * one.
         */
        public static final int hwradiobutton_invisiable_background = 2131100173;
    }

    /**
     * Ten attribute identifiers with consecutive values, 2130968924 through 2130968933, in name
     * order. hwBgEndColor precedes hwBgStartColor because 'E' sorts before 'S'. One member,
     * hwRadioButtonStyle, is a blank final filled in by the static block below. Its value,
     * 2130968932, still fits the run between hwFocusedScaleAnimEnabled and hwSensitivityMode.
     */
    public static final class Attr {
        /**
         * Blocks instantiation so Attr can only be used for its static fields.
         */
        private Attr() {
        }

        public static final int hwBgEndColor = 2130968924;
        public static final int hwBgStartColor = 2130968925;
        public static final int hwClickAnimationEnabled = 2130968926;
        public static final int hwColumnEnabled = 2130968927;
        public static final int hwFocusedElevationEnabled = 2130968928;
        public static final int hwFocusedGradientAnimEnabled = 2130968929;
        public static final int hwFocusedPathColor = 2130968930;
        public static final int hwFocusedScaleAnimEnabled = 2130968931;
        /**
         * Declared without an initializer, so it is not a constant variable in the Java sense.
         * Readers fetch it at run time and do not inline it, and the first such read triggers
         * Attr's class initialization. It also cannot appear as a switch case label or an
         * annotation element value, where the other fields here could.
         */
        public static final int hwRadioButtonStyle;
        public static final int hwSensitivityMode = 2130968933;

        static {
            // Runs once, when Attr is first initialized. It gives the blank final its only
            // assignment, which Java requires to happen exactly once before the initializer
            // completes.
            hwRadioButtonStyle = 2130968932;
        }
    }

    /**
     * Six style identifiers. The five Widget_ values are consecutive, 2131690062 through
     * 2131690066. Theme_Emui_HwRadioButton is set in the static block to 2131689882, 180 below
     * Widget_Emui. Like hwRadioButtonStyle in Attr, it is read at run time rather than inlined.
     */
    public static final class Style {
        /**
         * Blank final, assigned only in the static block below. Code in other classes reads the
         * current field value rather than a copied literal, so it cannot serve as a switch case
         * label.
         */
        public static final int Theme_Emui_HwRadioButton;
        public static final int Widget_Emui = 2131690062;
        /**
         * Here the variant suffixes are capitalised, _Dark and _Translucent, and a _Light form
         * exists. Name-based lookups that work for the lower-case Color2 suffixes do not carry
         * over.
         */
        public static final int Widget_Emui_HwRadioButton = 2131690063;
        public static final int Widget_Emui_HwRadioButton_Dark = 2131690064;
        public static final int Widget_Emui_HwRadioButton_Light = 2131690065;
        public static final int Widget_Emui_HwRadioButton_Translucent = 2131690066;

        static {
            // Executes during Style's class initialization and assigns the field declared without
            // an initializer. The assignment must stay unconditional so the final field is
            // definitely set exactly once.
            Theme_Emui_HwRadioButton = 2131689882;
        }

        /**
         * Declared after the fields. Its position has no effect on the static initialization
         * order, which follows the textual order of field initializers and static blocks only.
         */
        private Style() {
        }
    }

    /**
     * Holds 145 constants whose values rise with the names sorted as strings, but not in steps of
     * one. For example, download_bar_item_text is 2131165413 and emui_corner_radius_badge is
     * 2131165415, skipping one. Between emui_tips_bg_alpha_translucent (2131165538) and
     * hwradiobutton_size (2131165552) thirteen values are absent. From margin_xs to padding_l the
     * jump is 174. No value can be inferred from its position.
     */
    public static final class Dimen {
        public static final int download_bar_height = 2131165410;
        public static final int download_bar_item_icon_size = 2131165411;
        public static final int download_bar_item_min_text = 2131165412;
        public static final int download_bar_item_text = 2131165413;
        public static final int emui_corner_radius_badge = 2131165415;
        public static final int emui_corner_radius_banner = 2131165416;
        public static final int emui_corner_radius_button = 2131165417;
        public static final int emui_corner_radius_button_small = 2131165418;
        public static final int emui_corner_radius_card = 2131165419;
        public static final int emui_corner_radius_checkbox = 2131165420;
        public static final int emui_corner_radius_chips = 2131165421;
        public static final int emui_corner_radius_clicked = 2131165422;
        public static final int emui_corner_radius_dialog = 2131165423;
        public static final int emui_corner_radius_grid = 2131165424;
        public static final int emui_corner_radius_icon = 2131165425;
        public static final int emui_corner_radius_inputbox = 2131165426;
        public static final int emui_corner_radius_large = 2131165427;
        public static final int emui_corner_radius_mark = 2131165428;
        public static final int emui_corner_radius_mediums = 2131165429;
        public static final int emui_corner_radius_notification = 2131165430;
        public static final int emui_corner_radius_popwindow = 2131165431;
        public static final int emui_corner_radius_progressbar = 2131165432;
        public static final int emui_corner_radius_small = 2131165433;
        public static final int emui_corner_radius_subtab = 2131165434;
        public static final int emui_corner_radius_switchbar = 2131165435;
        public static final int emui_corner_radius_toast = 2131165436;
        public static final int emui_corner_radius_toggle = 2131165437;
        public static final int emui_corner_radius_tooltips = 2131165438;
        public static final int emui_corner_radius_xlarge = 2131165439;
        /**
         * Spelt xsmal. It sorts after emui_corner_radius_xlarge because 'l' precedes 's'.
         */
        public static final int emui_corner_radius_xsmal = 2131165440;
        public static final int emui_dimens_card_end = 2131165441;
        public static final int emui_dimens_card_middle = 2131165442;
        public static final int emui_dimens_card_start = 2131165443;
        public static final int emui_dimens_default_bottom_fixed = 2131165444;
        public static final int emui_dimens_default_bottom_flexible = 2131165445;
        public static final int emui_dimens_default_end = 2131165446;
        public static final int emui_dimens_default_start = 2131165447;
        public static final int emui_dimens_default_top = 2131165448;
        public static final int emui_dimens_dialog_bottom = 2131165449;
        public static final int emui_dimens_dialog_end = 2131165450;
        public static final int emui_dimens_dialog_start = 2131165451;
        public static final int emui_dimens_element_horizontal_large = 2131165452;
        public static final int emui_dimens_element_horizontal_middle = 2131165453;
        public static final int emui_dimens_element_vertical_large = 2131165454;
        public static final int emui_dimens_element_vertical_middle = 2131165455;
        public static final int emui_dimens_max_end = 2131165456;
        public static final int emui_dimens_max_start = 2131165457;
        public static final int emui_dimens_notification_end = 2131165458;
        public static final int emui_dimens_notification_start = 2131165459;
        public static final int emui_dimens_text_horizontal = 2131165460;
        public static final int emui_dimens_text_margin_fifth = 2131165461;
        public static final int emui_dimens_text_margin_fourth = 2131165462;
        public static final int emui_dimens_text_margin_primary = 2131165463;
        public static final int emui_dimens_text_margin_secondary = 2131165464;
        public static final int emui_dimens_text_margin_tertiary = 2131165465;
        public static final int emui_dimens_text_vertical = 2131165466;
        /**
         * The three alpha groups here follow the same base, _dark, _translucent triple pattern as
         * the Color2 names, even though they live in this holder.
         */
        public static final int emui_disabled_alpha = 2131165467;
        public static final int emui_disabled_alpha_dark = 2131165468;
        public static final int emui_disabled_alpha_translucent = 2131165469;
        public static final int emui_divider_alpha = 2131165470;
        public static final int emui_divider_alpha_dark = 2131165471;
        public static final int emui_divider_alpha_translucent = 2131165472;
        public static final int emui_highlight_bg_alpha = 2131165473;
        public static final int emui_highlight_bg_alpha_dark = 2131165474;
        public static final int emui_highlight_bg_alpha_translucent = 2131165475;
        public static final int emui_horizontal_bolded_divider_height = 2131165476;
        public static final int emui_horizontal_divider_height = 2131165477;
        /**
         * The master_ names form a block of twelve: body_1, body_2, caption_1, caption_2,
         * display_1 to display_5, subtitle, title_1 and title_2. They run consecutively from
         * 2131165478 to 2131165489.
         */
        public static final int emui_master_body_1 = 2131165478;
        public static final int emui_master_body_2 = 2131165479;
        public static final int emui_master_caption_1 = 2131165480;
        public static final int emui_master_caption_2 = 2131165481;
        public static final int emui_master_display_1 = 2131165482;
        public static final int emui_master_display_2 = 2131165483;
        public static final int emui_master_display_3 = 2131165484;
        public static final int emui_master_display_4 = 2131165485;
        public static final int emui_master_display_5 = 2131165486;
        public static final int emui_master_subtitle = 2131165487;
        public static final int emui_master_title_1 = 2131165488;
        public static final int emui_master_title_2 = 2131165489;
        public static final int emui_normal_bg_alpha = 2131165490;
        public static final int emui_normal_bg_alpha_dark = 2131165491;
        public static final int emui_normal_bg_alpha_translucent = 2131165492;
        /**
         * The primary_ block has the same twelve names as master_, but the primary_content_alpha
         * triple sorts into its middle. primary_caption_2 is therefore 2131165496 while
         * primary_display_1 is 2131165500, four apart instead of one.
         */
        public static final int emui_primary_body_1 = 2131165493;
        public static final int emui_primary_body_2 = 2131165494;
        public static final int emui_primary_caption_1 = 2131165495;
        public static final int emui_primary_caption_2 = 2131165496;
        public static final int emui_primary_content_alpha = 2131165497;
        public static final int emui_primary_content_alpha_dark = 2131165498;
        public static final int emui_primary_content_alpha_translucent = 2131165499;
        public static final int emui_primary_display_1 = 2131165500;
        public static final int emui_primary_display_2 = 2131165501;
        public static final int emui_primary_display_3 = 2131165502;
        public static final int emui_primary_display_4 = 2131165503;
        public static final int emui_primary_display_5 = 2131165504;
        public static final int emui_primary_subtitle = 2131165505;
        public static final int emui_primary_title_1 = 2131165506;
        public static final int emui_primary_title_2 = 2131165507;
        public static final int emui_secondary_content_alpha = 2131165508;
        public static final int emui_secondary_content_alpha_dark = 2131165509;
        public static final int emui_secondary_content_alpha_translucent = 2131165510;
        public static final int emui_tertiary_content_alpha = 2131165511;
        public static final int emui_tertiary_content_alpha_dark = 2131165512;
        public static final int emui_tertiary_content_alpha_translucent = 2131165513;
        /**
         * The text_size names have no variant suffixes. The numbered ones sort by their digit
         * string, as in body1, body2, body3.
         */
        public static final int emui_text_size_body1 = 2131165514;
        public static final int emui_text_size_body2 = 2131165515;
        public static final int emui_text_size_body3 = 2131165516;
        public static final int emui_text_size_button1 = 2131165517;
        public static final int emui_text_size_button2 = 2131165518;
        public static final int emui_text_size_caption = 2131165519;
        public static final int emui_text_size_caption1 = 2131165520;
        public static final int emui_text_size_chart1 = 2131165521;
        public static final int emui_text_size_headline1 = 2131165522;
        public static final int emui_text_size_headline2 = 2131165523;
        public static final int emui_text_size_headline3 = 2131165524;
        public static final int emui_text_size_headline4 = 2131165525;
        public static final int emui_text_size_headline5 = 2131165526;
        public static final int emui_text_size_headline6 = 2131165527;
        public static final int emui_text_size_headline7 = 2131165528;
        public static final int emui_text_size_headline8 = 2131165529;
        public static final int emui_text_size_overline = 2131165530;
        public static final int emui_text_size_space_large = 2131165531;
        public static final int emui_text_size_space_short = 2131165532;
        public static final int emui_text_size_subtitle1 = 2131165533;
        public static final int emui_text_size_subtitle2 = 2131165534;
        public static final int emui_text_size_subtitle3 = 2131165535;
        public static final int emui_tips_bg_alpha = 2131165536;
        public static final int emui_tips_bg_alpha_dark = 2131165537;
        public static final int emui_tips_bg_alpha_translucent = 2131165538;
        /**
         * Sits after the gap of thirteen unused values following the tips alpha triple. It is the
         * only hwradiobutton-prefixed name in this holder.
         */
        public static final int hwradiobutton_size = 2131165552;
        /**
         * Sorted as strings, so within each short family the order is l, m, s, then xl and xs.
         * That order comes from the letters, not from any size ranking, and values follow the same
         * letter order.
         */
        public static final int linespacing_l = 2131165563;
        public static final int linespacing_m = 2131165564;
        public static final int linespacing_s = 2131165565;
        public static final int margin_l = 2131165582;
        public static final int margin_m = 2131165583;
        public static final int margin_s = 2131165584;
        public static final int margin_xl = 2131165585;
        public static final int margin_xs = 2131165586;
        /**
         * The padding family reuses the margin suffixes exactly. Its values start 174 above
         * margin_xs, so the two families are not offset by a fixed small step.
         */
        public static final int padding_l = 2131165760;
        public static final int padding_m = 2131165761;
        public static final int padding_s = 2131165762;
        public static final int padding_xl = 2131165763;
        public static final int padding_xs = 2131165764;
        public static final int radius_l = 2131165768;
        public static final int radius_m = 2131165769;
        public static final int radius_s = 2131165770;

        /**
         * Prevents instances. Dimen, like the other holders, exposes only static fields.
         */
        private Dimen() {
        }
    }

    /**
     * Fifteen identifiers with consecutive values, 2130837507 through 2130837521. Four base,
     * _dark, _translucent triples come first in name order, followed by three names without
     * variants.
     */
    public static final class DrawableAnimation {
        /**
         * Private, uncalled constructor that keeps DrawableAnimation from being instantiated.
         */
        private DrawableAnimation() {
        }

        public static final int hwradiobutton_bg_enter = 2130837507;
        public static final int hwradiobutton_bg_enter_dark = 2130837508;
        public static final int hwradiobutton_bg_enter_translucent = 2130837509;
        public static final int hwradiobutton_bg_exit = 2130837510;
        public static final int hwradiobutton_bg_exit_dark = 2130837511;
        public static final int hwradiobutton_bg_exit_translucent = 2130837512;
        public static final int hwradiobutton_inner_bg_2_off = 2130837513;
        public static final int hwradiobutton_inner_bg_2_off_dark = 2130837514;
        public static final int hwradiobutton_inner_bg_2_off_translucent = 2130837515;
        public static final int hwradiobutton_inner_bg_2_on = 2130837516;
        public static final int hwradiobutton_inner_bg_2_on_dark = 2130837517;
        public static final int hwradiobutton_inner_bg_2_on_translucent = 2130837518;
        /**
         * The scale_enter, scale_exit and touch_scale entries have no _dark or _translucent
         * partners, unlike the four triples above them.
         */
        public static final int hwradiobutton_scale_enter = 2130837519;
        public static final int hwradiobutton_scale_exit = 2130837520;
        public static final int hwradiobutton_touch_scale = 2130837521;
    }

    /**
     * Two consecutive runs with a gap between. The eight divider names take 2131231140 through
     * 2131231147, and the 33 hwradiobutton names take 2131231176 through 2131231208. The values
     * 2131231148 through 2131231175 are not used.
     */
    public static final class Drawable2 {
        /**
         * Keeps Drawable2 uninstantiable so it is used only as a namespace.
         */
        private Drawable2() {
        }

        /**
         * The divider names come in pairs with only a _dark partner; none has a _translucent form.
         */
        public static final int emui_horizontal_bolded_divider = 2131231140;
        public static final int emui_horizontal_bolded_divider_dark = 2131231141;
        public static final int emui_horizontal_bolded_divider_no_padding = 2131231142;
        public static final int emui_horizontal_bolded_divider_no_padding_dark = 2131231143;
        public static final int emui_horizontal_divider = 2131231144;
        public static final int emui_horizontal_divider_dark = 2131231145;
        public static final int emui_horizontal_divider_nopadding = 2131231146;
        public static final int emui_horizontal_divider_nopadding_dark = 2131231147;
        /**
         * Here the variant word sits before the trailing _bg, as in checked_dark_bg and
         * checked_disable_translucent_bg. A search for names ending in _dark or _translucent would
         * miss these.
         */
        public static final int hwradiobutton_checked_bg = 2131231176;
        public static final int hwradiobutton_checked_dark_bg = 2131231177;
        public static final int hwradiobutton_checked_disable_bg = 2131231178;
        public static final int hwradiobutton_checked_disable_dark_bg = 2131231179;
        public static final int hwradiobutton_checked_disable_translucent_bg = 2131231180;
        public static final int hwradiobutton_checked_translucent_bg = 2131231181;
        /**
         * The off and on families each combine a base, a transition name (off2on or on2off), a
         * disable triple and _dark and _translucent forms. Because of string sorting,
         * hwradiobutton_off_dark (2131231186) comes after the off2on triple.
         */
        public static final int hwradiobutton_off = 2131231182;
        public static final int hwradiobutton_off2on = 2131231183;
        public static final int hwradiobutton_off2on_dark = 2131231184;
        public static final int hwradiobutton_off2on_translucent = 2131231185;
        public static final int hwradiobutton_off_dark = 2131231186;
        public static final int hwradiobutton_off_disable = 2131231187;
        public static final int hwradiobutton_off_disable_dark = 2131231188;
        public static final int hwradiobutton_off_disable_translucent = 2131231189;
        public static final int hwradiobutton_off_translucent = 2131231190;
        public static final int hwradiobutton_on = 2131231191;
        public static final int hwradiobutton_on2off = 2131231192;
        public static final int hwradiobutton_on2off_dark = 2131231193;
        public static final int hwradiobutton_on2off_translucent = 2131231194;
        public static final int hwradiobutton_on_dark = 2131231195;
        public static final int hwradiobutton_on_disable = 2131231196;
        public static final int hwradiobutton_on_disable_dark = 2131231197;
        public static final int hwradiobutton_on_disable_translucent = 2131231198;
        public static final int hwradiobutton_on_translucent = 2131231199;
        /**
         * A plain base, _dark, _translucent triple, with the suffix at the end as in Color2 rather
         * than before _bg.
         */
        public static final int hwradiobutton_selector_emui = 2131231200;
        public static final int hwradiobutton_selector_emui_dark = 2131231201;
        public static final int hwradiobutton_selector_emui_translucent = 2131231202;
        public static final int hwradiobutton_unchecked_bg = 2131231203;
        public static final int hwradiobutton_unchecked_dark_bg = 2131231204;
        public static final int hwradiobutton_unchecked_disable_bg = 2131231205;
        public static final int hwradiobutton_unchecked_disable_dark_bg = 2131231206;
        public static final int hwradiobutton_unchecked_disable_translucent_bg = 2131231207;
        public static final int hwradiobutton_unchecked_translucent_bg = 2131231208;
    }

    /**
     * Two font identifiers with consecutive values, 2131624430 and 2131624431, medium before
     * regular in name order.
     */
    public static final class Font {
        /**
         * Private and unused, so Font cannot be instantiated.
         */
        private Font() {
        }

        public static final int emui_text_font_family_medium = 2131624430;
        public static final int emui_text_font_family_regular = 2131624431;
    }

    /**
     * Five identifiers in name order whose values ascend but are far from consecutive. For
     * instance, checked is 2131296456 and fast is 2131296572, which is 116 apart.
     */
    public static final class Id {
        /**
         * Prevents instances of Id; only its static fields are meant to be read.
         */
        private Id() {
        }

        public static final int checked = 2131296456;
        public static final int fast = 2131296572;
        public static final int normal = 2131296981;
        public static final int slow = 2131297190;
        public static final int unchecked = 2131297560;
    }

    /**
     * Three identifiers. emui_device_type is 2131361800, and hwradiobutton_animation_duration is
     * 2131361802, skipping one value. hwradiobutton_touch_scale_duration follows directly at
     * 2131361803.
     */
    public static final class Integers {
        /**
         * Uncalled private constructor that keeps Integers from being instantiated.
         */
        private Integers() {
        }

        public static final int emui_device_type = 2131361800;
        public static final int hwradiobutton_animation_duration = 2131361802;
        public static final int hwradiobutton_touch_scale_duration = 2131361803;
    }

    /**
     * Holds a single identifier, 2130772001, the lowest value in the document. It lies below the
     * DrawableAnimation range.
     */
    public static final class Interpolator2 {
        /**
         * Private so Interpolator2 cannot be instantiated.
         */
        private Interpolator2() {
        }

        /**
         * A compile-time constant, so any reader gets this literal copied in at compile time. A
         * change here only reaches code that is recompiled against the new value.
         */
        public static final int hwradiobutton_interpolator_type_20_90 = 2130772001;
    }
}
