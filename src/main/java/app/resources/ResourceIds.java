/*
 * Gathers Android resource ids into one static holder, with one nested class per resource kind:
 * attributes, colors, dimensions, drawables, integers, layouts, strings and styles. Most fields
 * copy their value from the matching member of the R class, so ResourceIds.ColorIds.emui_accent
 * holds the same int as R.color.emui_accent. The IntegerIds and LayoutIds fields hold fixed int
 * literals instead. Nothing here is mutable and no call order is needed. A caller reads a field
 * and passes the int to the Android lookup for that resource kind, such as getColor, getDimension
 * or getString.
 */
package app.resources;

/**
 * Exists only to hold the nested groups. Being final, it cannot be subclassed. The private
 * constructor below means it cannot be instantiated from outside, so callers only read its static
 * members. There is no import, so the bare name R in every group resolves to a class named R in
 * this same package.
 */
public final class ResourceIds {
    /**
     * Empty and private, which keeps callers from creating instances; each nested group repeats
     * this pattern with its own private constructor.
     */
    private ResourceIds() {
    }

    /**
     * Holds attribute ids taken from R.attr. An attribute id names a slot, not a value. A caller
     * resolves it against a theme, or includes it in the attribute array read through
     * obtainStyledAttributes, to get whatever a style, theme or layout set for it. Like every
     * group here, this class is initialized on its own the first time code reads one of its
     * non-constant fields. Initializing it does not initialize ResourceIds or the other groups.
     */
    public static final class AttrIds {
        /**
         * Private so this attribute group is only a namespace and is never instantiated.
         */
        private AttrIds() {
        }

        /**
         * Each field holds the value R.attr had when this group was initialized. If the R member
         * is a compile-time constant, Java copies the number directly into this field and into
         * every class that reads it, and a caller recompiled against a new R picks up the new
         * number. The entries run in plain character order, so the hwBg pair comes first and
         * hwSensitivityMode comes last.
         */
        public static final int hwBgEndColor = R.attr.hwBgEndColor;
        public static final int hwBgStartColor = R.attr.hwBgStartColor;
        public static final int hwClickAnimationEnabled = R.attr.hwClickAnimationEnabled;
        public static final int hwColumnEnabled = R.attr.hwColumnEnabled;
        /**
         * hwFocusedElevationEnabled, hwFocusedGradientAnimEnabled, hwFocusedPathColor and
         * hwFocusedScaleAnimEnabled share the hwFocused prefix. Character order keeps them
         * together, with Elevation, Gradient, Path and Scale sorted by their first letters.
         */
        public static final int hwFocusedElevationEnabled = R.attr.hwFocusedElevationEnabled;
        public static final int hwFocusedGradientAnimEnabled = R.attr.hwFocusedGradientAnimEnabled;
        public static final int hwFocusedPathColor = R.attr.hwFocusedPathColor;
        public static final int hwFocusedScaleAnimEnabled = R.attr.hwFocusedScaleAnimEnabled;
        /**
         * hwSensitivityMode is the last attribute id. Adding an attribute means adding a field
         * here that copies a new R.attr member; nothing else in the file lists the attributes.
         */
        public static final int hwSensitivityMode = R.attr.hwSensitivityMode;
    }

    /**
     * Holds color resource ids from R.color. Callers turn them into colors through the color
     * lookups of Resources or a Context. Many base names come with a _dark and a _translucent
     * sibling, for example emui_accent, emui_accent_dark and emui_accent_translucent. Each of the
     * three is a separate resource id, and nothing here maps one name to another. Choosing the
     * variant for the current look is therefore the caller's job, done by picking the field.
     */
    public static final class ColorIds {
        /**
         * Private so the color group cannot be instantiated; only its static ids are used.
         */
        private ColorIds() {
        }

        /**
         * Sorted by plain character order. emui_accent is followed by emui_accent_dark and then
         * emui_accent_inverse, because 'd' sorts before 'i'. Each base therefore sits next to its
         * suffixed forms. The accent entries are the base, inverse and pressed stems, each with
         * its dark and translucent ids, nine fields in all.
         */
        public static final int emui_accent = R.color.emui_accent;
        public static final int emui_accent_dark = R.color.emui_accent_dark;
        public static final int emui_accent_inverse = R.color.emui_accent_inverse;
        public static final int emui_accent_inverse_dark = R.color.emui_accent_inverse_dark;
        public static final int emui_accent_inverse_translucent = R.color.emui_accent_inverse_translucent;
        public static final int emui_accent_pressed = R.color.emui_accent_pressed;
        public static final int emui_accent_pressed_dark = R.color.emui_accent_pressed_dark;
        public static final int emui_accent_pressed_translucent = R.color.emui_accent_pressed_translucent;
        public static final int emui_accent_translucent = R.color.emui_accent_translucent;
        /**
         * emui_activated has _start and _end forms. Each has its own dark and translucent ids,
         * which gives nine entries from emui_activated down to emui_activated_translucent. The end
         * forms come before the start forms because 'e' sorts before 's', and the plain _dark and
         * _translucent ids bracket them.
         */
        public static final int emui_activated = R.color.emui_activated;
        public static final int emui_activated_dark = R.color.emui_activated_dark;
        public static final int emui_activated_end = R.color.emui_activated_end;
        public static final int emui_activated_end_dark = R.color.emui_activated_end_dark;
        public static final int emui_activated_end_translucent = R.color.emui_activated_end_translucent;
        public static final int emui_activated_start = R.color.emui_activated_start;
        public static final int emui_activated_start_dark = R.color.emui_activated_start_dark;
        public static final int emui_activated_start_translucent = R.color.emui_activated_start_translucent;
        public static final int emui_activated_translucent = R.color.emui_activated_translucent;
        /**
         * The appbar entries cover six stems: bg, bg_blur, icon, icon_pressed, subtitle and title.
         * Each stem has dark and translucent ids, which makes eighteen fields in all. bg_blur
         * sorts after bg_dark's neighbour bg because the shorter stem comes first, then its longer
         * extension.
         */
        public static final int emui_appbar_bg = R.color.emui_appbar_bg;
        public static final int emui_appbar_bg_blur = R.color.emui_appbar_bg_blur;
        public static final int emui_appbar_bg_blur_dark = R.color.emui_appbar_bg_blur_dark;
        public static final int emui_appbar_bg_blur_translucent = R.color.emui_appbar_bg_blur_translucent;
        public static final int emui_appbar_bg_dark = R.color.emui_appbar_bg_dark;
        public static final int emui_appbar_bg_translucent = R.color.emui_appbar_bg_translucent;
        public static final int emui_appbar_icon = R.color.emui_appbar_icon;
        public static final int emui_appbar_icon_dark = R.color.emui_appbar_icon_dark;
        public static final int emui_appbar_icon_pressed = R.color.emui_appbar_icon_pressed;
        public static final int emui_appbar_icon_pressed_dark = R.color.emui_appbar_icon_pressed_dark;
        public static final int emui_appbar_icon_pressed_translucent = R.color.emui_appbar_icon_pressed_translucent;
        public static final int emui_appbar_icon_translucent = R.color.emui_appbar_icon_translucent;
        public static final int emui_appbar_subtitle = R.color.emui_appbar_subtitle;
        public static final int emui_appbar_subtitle_dark = R.color.emui_appbar_subtitle_dark;
        public static final int emui_appbar_subtitle_translucent = R.color.emui_appbar_subtitle_translucent;
        public static final int emui_appbar_title = R.color.emui_appbar_title;
        public static final int emui_appbar_title_dark = R.color.emui_appbar_title_dark;
        public static final int emui_appbar_title_translucent = R.color.emui_appbar_title_translucent;
        /**
         * emui_badge_red keeps the three-id pattern. It is a different id from emui_color_badge
         * further down, even though both names mention a badge.
         */
        public static final int emui_badge_red = R.color.emui_badge_red;
        public static final int emui_badge_red_dark = R.color.emui_badge_red_dark;
        public static final int emui_badge_red_translucent = R.color.emui_badge_red_translucent;
        /**
         * emui_black has no _dark or _translucent sibling in this class, so callers get a single
         * id whatever variant they want.
         */
        public static final int emui_black = R.color.emui_black;
        /**
         * The bottombar entries cover icon_off, icon_on, text_off and text_on, each in three
         * forms. off sorts before on because 'f' comes before 'n', which gives twelve fields.
         */
        public static final int emui_bottombar_icon_off = R.color.emui_bottombar_icon_off;
        public static final int emui_bottombar_icon_off_dark = R.color.emui_bottombar_icon_off_dark;
        public static final int emui_bottombar_icon_off_translucent = R.color.emui_bottombar_icon_off_translucent;
        public static final int emui_bottombar_icon_on = R.color.emui_bottombar_icon_on;
        public static final int emui_bottombar_icon_on_dark = R.color.emui_bottombar_icon_on_dark;
        public static final int emui_bottombar_icon_on_translucent = R.color.emui_bottombar_icon_on_translucent;
        public static final int emui_bottombar_text_off = R.color.emui_bottombar_text_off;
        public static final int emui_bottombar_text_off_dark = R.color.emui_bottombar_text_off_dark;
        public static final int emui_bottombar_text_off_translucent = R.color.emui_bottombar_text_off_translucent;
        public static final int emui_bottombar_text_on = R.color.emui_bottombar_text_on;
        public static final int emui_bottombar_text_on_dark = R.color.emui_bottombar_text_on_dark;
        public static final int emui_bottombar_text_on_translucent = R.color.emui_bottombar_text_on_translucent;
        /**
         * The button default entries add a disabled stem. That makes six ids: base, dark,
         * disabled, disabled_dark, disabled_translucent and translucent. The disabled forms come
         * between _dark and _translucent in character order.
         */
        public static final int emui_button_default = R.color.emui_button_default;
        public static final int emui_button_default_dark = R.color.emui_button_default_dark;
        public static final int emui_button_default_disabled = R.color.emui_button_default_disabled;
        public static final int emui_button_default_disabled_dark = R.color.emui_button_default_disabled_dark;
        public static final int emui_button_default_disabled_translucent = R.color.emui_button_default_disabled_translucent;
        public static final int emui_button_default_translucent = R.color.emui_button_default_translucent;
        /**
         * Card background, center color and click effect each follow the base, dark, translucent
         * pattern. emui_center_color is separate from emui_start_color and emui_end_color, which
         * appear further down.
         */
        public static final int emui_card_bg = R.color.emui_card_bg;
        public static final int emui_card_bg_dark = R.color.emui_card_bg_dark;
        public static final int emui_card_bg_translucent = R.color.emui_card_bg_translucent;
        public static final int emui_center_color = R.color.emui_center_color;
        public static final int emui_center_color_dark = R.color.emui_center_color_dark;
        public static final int emui_center_color_translucent = R.color.emui_center_color_translucent;
        public static final int emui_clickeffic_default_color = R.color.emui_clickeffic_default_color;
        public static final int emui_clickeffic_default_color_dark = R.color.emui_clickeffic_default_color_dark;
        public static final int emui_clickeffic_default_color_translucent = R.color.emui_clickeffic_default_color_translucent;
        /**
         * In character order, emui_color_10 and emui_color_11 come between emui_color_1 and
         * emui_color_1_dark, because the digit 0 sorts before the underscore. The remaining forms
         * of color 1 continue at emui_color_1_dark and emui_color_1_translucent below. Colors 1
         * through 11 each have three ids.
         */
        public static final int emui_color_1 = R.color.emui_color_1;
        public static final int emui_color_10 = R.color.emui_color_10;
        public static final int emui_color_10_dark = R.color.emui_color_10_dark;
        public static final int emui_color_10_translucent = R.color.emui_color_10_translucent;
        public static final int emui_color_11 = R.color.emui_color_11;
        public static final int emui_color_11_dark = R.color.emui_color_11_dark;
        public static final int emui_color_11_translucent = R.color.emui_color_11_translucent;
        /**
         * These two entries belong with emui_color_1 above. They appear after the 10 and 11
         * entries only because of the sort order, not because they differ in kind.
         */
        public static final int emui_color_1_dark = R.color.emui_color_1_dark;
        public static final int emui_color_1_translucent = R.color.emui_color_1_translucent;
        public static final int emui_color_2 = R.color.emui_color_2;
        public static final int emui_color_2_dark = R.color.emui_color_2_dark;
        public static final int emui_color_2_translucent = R.color.emui_color_2_translucent;
        public static final int emui_color_3 = R.color.emui_color_3;
        public static final int emui_color_3_dark = R.color.emui_color_3_dark;
        public static final int emui_color_3_translucent = R.color.emui_color_3_translucent;
        public static final int emui_color_4 = R.color.emui_color_4;
        public static final int emui_color_4_dark = R.color.emui_color_4_dark;
        public static final int emui_color_4_translucent = R.color.emui_color_4_translucent;
        public static final int emui_color_5 = R.color.emui_color_5;
        public static final int emui_color_5_dark = R.color.emui_color_5_dark;
        public static final int emui_color_5_translucent = R.color.emui_color_5_translucent;
        public static final int emui_color_6 = R.color.emui_color_6;
        public static final int emui_color_6_dark = R.color.emui_color_6_dark;
        public static final int emui_color_6_translucent = R.color.emui_color_6_translucent;
        public static final int emui_color_7 = R.color.emui_color_7;
        public static final int emui_color_7_dark = R.color.emui_color_7_dark;
        public static final int emui_color_7_translucent = R.color.emui_color_7_translucent;
        public static final int emui_color_8 = R.color.emui_color_8;
        public static final int emui_color_8_dark = R.color.emui_color_8_dark;
        public static final int emui_color_8_translucent = R.color.emui_color_8_translucent;
        public static final int emui_color_9 = R.color.emui_color_9;
        public static final int emui_color_9_dark = R.color.emui_color_9_dark;
        public static final int emui_color_9_translucent = R.color.emui_color_9_translucent;
        /**
         * emui_color_badge and emui_color_bg follow the usual three-id pattern. emui_color_bg also
         * has a floating stem with its own dark and translucent ids, which gives six bg entries.
         */
        public static final int emui_color_badge = R.color.emui_color_badge;
        public static final int emui_color_badge_dark = R.color.emui_color_badge_dark;
        public static final int emui_color_badge_translucent = R.color.emui_color_badge_translucent;
        public static final int emui_color_bg = R.color.emui_color_bg;
        public static final int emui_color_bg_dark = R.color.emui_color_bg_dark;
        public static final int emui_color_bg_floating = R.color.emui_color_bg_floating;
        public static final int emui_color_bg_floating_dark = R.color.emui_color_bg_floating_dark;
        public static final int emui_color_bg_floating_translucent = R.color.emui_color_bg_floating_translucent;
        public static final int emui_color_bg_translucent = R.color.emui_color_bg_translucent;
        /**
         * The connected and horizontal divider entries each have three ids.
         * emui_color_divider_horizontal is a different id from emui_color_list_divider and
         * emui_color_subheader_divider, which appear further down.
         */
        public static final int emui_color_connected = R.color.emui_color_connected;
        public static final int emui_color_connected_dark = R.color.emui_color_connected_dark;
        public static final int emui_color_connected_translucent = R.color.emui_color_connected_translucent;
        public static final int emui_color_divider_horizontal = R.color.emui_color_divider_horizontal;
        public static final int emui_color_divider_horizontal_dark = R.color.emui_color_divider_horizontal_dark;
        public static final int emui_color_divider_horizontal_translucent = R.color.emui_color_divider_horizontal_translucent;
        /**
         * emui_color_fg is followed by the numbered forms 3, 4, 6, 7, 8 and 9, each with dark and
         * translucent ids, before emui_color_fg_dark. Digits sort ahead of letters, so the
         * numbered forms come first. This group has no forms numbered 1, 2 or 5.
         */
        public static final int emui_color_fg = R.color.emui_color_fg;
        public static final int emui_color_fg_3 = R.color.emui_color_fg_3;
        public static final int emui_color_fg_3_dark = R.color.emui_color_fg_3_dark;
        public static final int emui_color_fg_3_translucent = R.color.emui_color_fg_3_translucent;
        public static final int emui_color_fg_4 = R.color.emui_color_fg_4;
        public static final int emui_color_fg_4_dark = R.color.emui_color_fg_4_dark;
        public static final int emui_color_fg_4_translucent = R.color.emui_color_fg_4_translucent;
        public static final int emui_color_fg_6 = R.color.emui_color_fg_6;
        public static final int emui_color_fg_6_dark = R.color.emui_color_fg_6_dark;
        public static final int emui_color_fg_6_translucent = R.color.emui_color_fg_6_translucent;
        public static final int emui_color_fg_7 = R.color.emui_color_fg_7;
        public static final int emui_color_fg_7_dark = R.color.emui_color_fg_7_dark;
        public static final int emui_color_fg_7_translucent = R.color.emui_color_fg_7_translucent;
        public static final int emui_color_fg_8 = R.color.emui_color_fg_8;
        public static final int emui_color_fg_8_dark = R.color.emui_color_fg_8_dark;
        public static final int emui_color_fg_8_translucent = R.color.emui_color_fg_8_translucent;
        public static final int emui_color_fg_9 = R.color.emui_color_fg_9;
        public static final int emui_color_fg_9_dark = R.color.emui_color_fg_9_dark;
        public static final int emui_color_fg_9_translucent = R.color.emui_color_fg_9_translucent;
        /**
         * emui_color_fg_dark pairs with emui_color_fg above and emui_color_fg_translucent below.
         * Between them sit the inverse and inverse_disable stems, each with its own three ids.
         */
        public static final int emui_color_fg_dark = R.color.emui_color_fg_dark;
        public static final int emui_color_fg_inverse = R.color.emui_color_fg_inverse;
        public static final int emui_color_fg_inverse_dark = R.color.emui_color_fg_inverse_dark;
        public static final int emui_color_fg_inverse_disable = R.color.emui_color_fg_inverse_disable;
        public static final int emui_color_fg_inverse_disable_dark = R.color.emui_color_fg_inverse_disable_dark;
        public static final int emui_color_fg_inverse_disable_translucent = R.color.emui_color_fg_inverse_disable_translucent;
        public static final int emui_color_fg_inverse_translucent = R.color.emui_color_fg_inverse_translucent;
        public static final int emui_color_fg_translucent = R.color.emui_color_fg_translucent;
        /**
         * The gray entries have no _dark or _translucent forms. Character order runs them 1, 10, 2
         * and on to 9, so emui_color_gray_10 sits second. There are ten ids in all, numbered 1 to
         * 10.
         */
        public static final int emui_color_gray_1 = R.color.emui_color_gray_1;
        public static final int emui_color_gray_10 = R.color.emui_color_gray_10;
        public static final int emui_color_gray_2 = R.color.emui_color_gray_2;
        public static final int emui_color_gray_3 = R.color.emui_color_gray_3;
        public static final int emui_color_gray_4 = R.color.emui_color_gray_4;
        public static final int emui_color_gray_5 = R.color.emui_color_gray_5;
        public static final int emui_color_gray_6 = R.color.emui_color_gray_6;
        public static final int emui_color_gray_7 = R.color.emui_color_gray_7;
        public static final int emui_color_gray_8 = R.color.emui_color_gray_8;
        public static final int emui_color_gray_9 = R.color.emui_color_gray_9;
        /**
         * handup, list_divider, primary, progress and secondary each carry the standard three ids.
         * Here emui_color_primary is a different resource from emui_primary and
         * emui_selector_color_primary, which appear further down.
         */
        public static final int emui_color_handup = R.color.emui_color_handup;
        public static final int emui_color_handup_dark = R.color.emui_color_handup_dark;
        public static final int emui_color_handup_translucent = R.color.emui_color_handup_translucent;
        public static final int emui_color_list_divider = R.color.emui_color_list_divider;
        public static final int emui_color_list_divider_dark = R.color.emui_color_list_divider_dark;
        public static final int emui_color_list_divider_translucent = R.color.emui_color_list_divider_translucent;
        public static final int emui_color_primary = R.color.emui_color_primary;
        public static final int emui_color_primary_dark = R.color.emui_color_primary_dark;
        public static final int emui_color_primary_translucent = R.color.emui_color_primary_translucent;
        public static final int emui_color_progress = R.color.emui_color_progress;
        public static final int emui_color_progress_dark = R.color.emui_color_progress_dark;
        public static final int emui_color_progress_translucent = R.color.emui_color_progress_translucent;
        public static final int emui_color_secondary = R.color.emui_color_secondary;
        public static final int emui_color_secondary_dark = R.color.emui_color_secondary_dark;
        public static final int emui_color_secondary_translucent = R.color.emui_color_secondary_translucent;
        /**
         * The spinner icon, subheader divider and tertiary entries continue the three-id pattern
         * in character order.
         */
        public static final int emui_color_spinner_icon = R.color.emui_color_spinner_icon;
        public static final int emui_color_spinner_icon_dark = R.color.emui_color_spinner_icon_dark;
        public static final int emui_color_spinner_icon_translucent = R.color.emui_color_spinner_icon_translucent;
        public static final int emui_color_subheader_divider = R.color.emui_color_subheader_divider;
        public static final int emui_color_subheader_divider_dark = R.color.emui_color_subheader_divider_dark;
        public static final int emui_color_subheader_divider_translucent = R.color.emui_color_subheader_divider_translucent;
        public static final int emui_color_tertiary = R.color.emui_color_tertiary;
        public static final int emui_color_tertiary_dark = R.color.emui_color_tertiary_dark;
        public static final int emui_color_tertiary_translucent = R.color.emui_color_tertiary_translucent;
        /**
         * The text color entries cover highlight, primary, secondary and tertiary, three ids each.
         * These emui_color_text_ ids are separate from the emui_text_ ids further down and from
         * the emui_selector_text_ ids.
         */
        public static final int emui_color_text_highlight = R.color.emui_color_text_highlight;
        public static final int emui_color_text_highlight_dark = R.color.emui_color_text_highlight_dark;
        public static final int emui_color_text_highlight_translucent = R.color.emui_color_text_highlight_translucent;
        public static final int emui_color_text_primary = R.color.emui_color_text_primary;
        public static final int emui_color_text_primary_dark = R.color.emui_color_text_primary_dark;
        public static final int emui_color_text_primary_translucent = R.color.emui_color_text_primary_translucent;
        public static final int emui_color_text_secondary = R.color.emui_color_text_secondary;
        public static final int emui_color_text_secondary_dark = R.color.emui_color_text_secondary_dark;
        public static final int emui_color_text_secondary_translucent = R.color.emui_color_text_secondary_translucent;
        public static final int emui_color_text_tertiary = R.color.emui_color_text_tertiary;
        public static final int emui_color_text_tertiary_dark = R.color.emui_color_text_tertiary_dark;
        public static final int emui_color_text_tertiary_translucent = R.color.emui_color_text_tertiary_translucent;
        /**
         * The tips background, tooltips background and warning entries are three-id sets. tips
         * sorts before tooltips because 'i' comes before 'o'.
         */
        public static final int emui_color_tips_bg = R.color.emui_color_tips_bg;
        public static final int emui_color_tips_bg_dark = R.color.emui_color_tips_bg_dark;
        public static final int emui_color_tips_bg_translucent = R.color.emui_color_tips_bg_translucent;
        public static final int emui_color_tooltips_bg = R.color.emui_color_tooltips_bg;
        public static final int emui_color_tooltips_bg_dark = R.color.emui_color_tooltips_bg_dark;
        public static final int emui_color_tooltips_bg_translucent = R.color.emui_color_tooltips_bg_translucent;
        public static final int emui_color_warning = R.color.emui_color_warning;
        public static final int emui_color_warning_dark = R.color.emui_color_warning_dark;
        public static final int emui_color_warning_translucent = R.color.emui_color_warning_translucent;
        /**
         * The control entries cover focused, highlight, normal and normal_disabled.
         * normal_disabled comes between normal_dark and normal_translucent because 'd' precedes
         * 't'.
         */
        public static final int emui_control_focused = R.color.emui_control_focused;
        public static final int emui_control_focused_dark = R.color.emui_control_focused_dark;
        public static final int emui_control_focused_translucent = R.color.emui_control_focused_translucent;
        public static final int emui_control_highlight = R.color.emui_control_highlight;
        public static final int emui_control_highlight_dark = R.color.emui_control_highlight_dark;
        public static final int emui_control_highlight_translucent = R.color.emui_control_highlight_translucent;
        public static final int emui_control_normal = R.color.emui_control_normal;
        public static final int emui_control_normal_dark = R.color.emui_control_normal_dark;
        public static final int emui_control_normal_disabled = R.color.emui_control_normal_disabled;
        public static final int emui_control_normal_disabled_dark = R.color.emui_control_normal_disabled_dark;
        public static final int emui_control_normal_disabled_translucent = R.color.emui_control_normal_disabled_translucent;
        public static final int emui_control_normal_translucent = R.color.emui_control_normal_translucent;
        /**
         * The dialog background and end color entries have three ids each; emui_end_color pairs by
         * name with emui_start_color lower down.
         */
        public static final int emui_dialog_bg = R.color.emui_dialog_bg;
        public static final int emui_dialog_bg_dark = R.color.emui_dialog_bg_dark;
        public static final int emui_dialog_bg_translucent = R.color.emui_dialog_bg_translucent;
        public static final int emui_end_color = R.color.emui_end_color;
        public static final int emui_end_color_dark = R.color.emui_end_color_dark;
        public static final int emui_end_color_translucent = R.color.emui_end_color_translucent;
        /**
         * The fab entries cover seven stems: bg_normal, bg_pressed, icon, icon_end, icon_start,
         * shadow_end and shadow_start. Each has dark and translucent ids, which makes twenty-one
         * fields from emui_fab_bg_normal to emui_fab_shadow_start_translucent.
         */
        public static final int emui_fab_bg_normal = R.color.emui_fab_bg_normal;
        public static final int emui_fab_bg_normal_dark = R.color.emui_fab_bg_normal_dark;
        public static final int emui_fab_bg_normal_translucent = R.color.emui_fab_bg_normal_translucent;
        public static final int emui_fab_bg_pressed = R.color.emui_fab_bg_pressed;
        public static final int emui_fab_bg_pressed_dark = R.color.emui_fab_bg_pressed_dark;
        public static final int emui_fab_bg_pressed_translucent = R.color.emui_fab_bg_pressed_translucent;
        public static final int emui_fab_icon = R.color.emui_fab_icon;
        public static final int emui_fab_icon_dark = R.color.emui_fab_icon_dark;
        public static final int emui_fab_icon_end = R.color.emui_fab_icon_end;
        public static final int emui_fab_icon_end_dark = R.color.emui_fab_icon_end_dark;
        public static final int emui_fab_icon_end_translucent = R.color.emui_fab_icon_end_translucent;
        public static final int emui_fab_icon_start = R.color.emui_fab_icon_start;
        public static final int emui_fab_icon_start_dark = R.color.emui_fab_icon_start_dark;
        public static final int emui_fab_icon_start_translucent = R.color.emui_fab_icon_start_translucent;
        public static final int emui_fab_icon_translucent = R.color.emui_fab_icon_translucent;
        public static final int emui_fab_shadow_end = R.color.emui_fab_shadow_end;
        public static final int emui_fab_shadow_end_dark = R.color.emui_fab_shadow_end_dark;
        public static final int emui_fab_shadow_end_translucent = R.color.emui_fab_shadow_end_translucent;
        public static final int emui_fab_shadow_start = R.color.emui_fab_shadow_start;
        public static final int emui_fab_shadow_start_dark = R.color.emui_fab_shadow_start_dark;
        public static final int emui_fab_shadow_start_translucent = R.color.emui_fab_shadow_start_translucent;
        /**
         * Focused colors 1 to 3 carry three ids each, nine in all. They are a different set from
         * the numbered emui_color_ entries above.
         */
        public static final int emui_focused_color_1 = R.color.emui_focused_color_1;
        public static final int emui_focused_color_1_dark = R.color.emui_focused_color_1_dark;
        public static final int emui_focused_color_1_translucent = R.color.emui_focused_color_1_translucent;
        public static final int emui_focused_color_2 = R.color.emui_focused_color_2;
        public static final int emui_focused_color_2_dark = R.color.emui_focused_color_2_dark;
        public static final int emui_focused_color_2_translucent = R.color.emui_focused_color_2_translucent;
        public static final int emui_focused_color_3 = R.color.emui_focused_color_3;
        public static final int emui_focused_color_3_dark = R.color.emui_focused_color_3_dark;
        public static final int emui_focused_color_3_translucent = R.color.emui_focused_color_3_translucent;
        /**
         * The functional blue entries have an inverse stem, so there are six ids.
         * emui_functional_green has no variants here. emui_functional_red has the usual three.
         */
        public static final int emui_functional_blue = R.color.emui_functional_blue;
        public static final int emui_functional_blue_dark = R.color.emui_functional_blue_dark;
        public static final int emui_functional_blue_inverse = R.color.emui_functional_blue_inverse;
        public static final int emui_functional_blue_inverse_dark = R.color.emui_functional_blue_inverse_dark;
        public static final int emui_functional_blue_inverse_translucent = R.color.emui_functional_blue_inverse_translucent;
        public static final int emui_functional_blue_translucent = R.color.emui_functional_blue_translucent;
        public static final int emui_functional_green = R.color.emui_functional_green;
        public static final int emui_functional_red = R.color.emui_functional_red;
        public static final int emui_functional_red_dark = R.color.emui_functional_red_dark;
        public static final int emui_functional_red_translucent = R.color.emui_functional_red_translucent;
        /**
         * List separator text and navigationbar entries follow. The navigationbar set has a bg and
         * a bg_blur stem, with three ids each.
         */
        public static final int emui_list_separator_text = R.color.emui_list_separator_text;
        public static final int emui_list_separator_text_dark = R.color.emui_list_separator_text_dark;
        public static final int emui_list_separator_text_translucent = R.color.emui_list_separator_text_translucent;
        public static final int emui_navigationbar_bg = R.color.emui_navigationbar_bg;
        public static final int emui_navigationbar_bg_blur = R.color.emui_navigationbar_bg_blur;
        public static final int emui_navigationbar_bg_blur_dark = R.color.emui_navigationbar_bg_blur_dark;
        public static final int emui_navigationbar_bg_blur_translucent = R.color.emui_navigationbar_bg_blur_translucent;
        public static final int emui_navigationbar_bg_dark = R.color.emui_navigationbar_bg_dark;
        public static final int emui_navigationbar_bg_translucent = R.color.emui_navigationbar_bg_translucent;
        /**
         * emui_primary has an inverse stem as well, which makes six ids. These are separate from
         * emui_color_primary and emui_selector_color_primary.
         */
        public static final int emui_primary = R.color.emui_primary;
        public static final int emui_primary_dark = R.color.emui_primary_dark;
        public static final int emui_primary_inverse = R.color.emui_primary_inverse;
        public static final int emui_primary_inverse_dark = R.color.emui_primary_inverse_dark;
        public static final int emui_primary_inverse_translucent = R.color.emui_primary_inverse_translucent;
        public static final int emui_primary_translucent = R.color.emui_primary_translucent;
        /**
         * The emui_selector_ entries come from R.color like the rest. Whether one of them holds a
         * single color or a state list depends on its resource file. A caller that needs per-state
         * colors reads it with getColorStateList, which also accepts a plain color. getColor on a
         * state-list resource gives only the list's default color.
         */
        public static final int emui_selector_button_default = R.color.emui_selector_button_default;
        public static final int emui_selector_button_default_dark = R.color.emui_selector_button_default_dark;
        public static final int emui_selector_button_default_translucent = R.color.emui_selector_button_default_translucent;
        public static final int emui_selector_color_primary = R.color.emui_selector_color_primary;
        public static final int emui_selector_color_primary_dark = R.color.emui_selector_color_primary_dark;
        public static final int emui_selector_color_primary_translucent = R.color.emui_selector_color_primary_translucent;
        public static final int emui_selector_color_secondary = R.color.emui_selector_color_secondary;
        public static final int emui_selector_color_secondary_dark = R.color.emui_selector_color_secondary_dark;
        public static final int emui_selector_color_secondary_translucent = R.color.emui_selector_color_secondary_translucent;
        /**
         * The selector color and control entries keep the three-id pattern. The selector text
         * highlight set that follows does too.
         */
        public static final int emui_selector_color_tertiary = R.color.emui_selector_color_tertiary;
        public static final int emui_selector_color_tertiary_dark = R.color.emui_selector_color_tertiary_dark;
        public static final int emui_selector_color_tertiary_translucent = R.color.emui_selector_color_tertiary_translucent;
        public static final int emui_selector_control_normal = R.color.emui_selector_control_normal;
        public static final int emui_selector_control_normal_dark = R.color.emui_selector_control_normal_dark;
        public static final int emui_selector_control_normal_translucent = R.color.emui_selector_control_normal_translucent;
        public static final int emui_selector_text_color_highlight = R.color.emui_selector_text_color_highlight;
        public static final int emui_selector_text_color_highlight_dark = R.color.emui_selector_text_color_highlight_dark;
        public static final int emui_selector_text_color_highlight_translucent = R.color.emui_selector_text_color_highlight_translucent;
        /**
         * Three variants of the primary text selector, disable_only, inverse_disable_only and
         * nodisable, sit between emui_selector_text_primary_dark and
         * emui_selector_text_primary_translucent. They sort there because 'd', 'i' and 'n' all
         * come before 't'. Each variant has its own three ids.
         */
        public static final int emui_selector_text_primary = R.color.emui_selector_text_primary;
        public static final int emui_selector_text_primary_dark = R.color.emui_selector_text_primary_dark;
        public static final int emui_selector_text_primary_disable_only = R.color.emui_selector_text_primary_disable_only;
        public static final int emui_selector_text_primary_disable_only_dark = R.color.emui_selector_text_primary_disable_only_dark;
        public static final int emui_selector_text_primary_disable_only_translucent = R.color.emui_selector_text_primary_disable_only_translucent;
        public static final int emui_selector_text_primary_inverse_disable_only = R.color.emui_selector_text_primary_inverse_disable_only;
        public static final int emui_selector_text_primary_inverse_disable_only_dark = R.color.emui_selector_text_primary_inverse_disable_only_dark;
        public static final int emui_selector_text_primary_inverse_disable_only_translucent = R.color.emui_selector_text_primary_inverse_disable_only_translucent;
        public static final int emui_selector_text_primary_nodisable = R.color.emui_selector_text_primary_nodisable;
        public static final int emui_selector_text_primary_nodisable_dark = R.color.emui_selector_text_primary_nodisable_dark;
        public static final int emui_selector_text_primary_nodisable_translucent = R.color.emui_selector_text_primary_nodisable_translucent;
        public static final int emui_selector_text_primary_translucent = R.color.emui_selector_text_primary_translucent;
        /**
         * The secondary text selector has a nodisable variant, which gives six ids. The tertiary
         * selector that follows has only three.
         */
        public static final int emui_selector_text_secondary = R.color.emui_selector_text_secondary;
        public static final int emui_selector_text_secondary_dark = R.color.emui_selector_text_secondary_dark;
        public static final int emui_selector_text_secondary_nodisable = R.color.emui_selector_text_secondary_nodisable;
        public static final int emui_selector_text_secondary_nodisable_dark = R.color.emui_selector_text_secondary_nodisable_dark;
        public static final int emui_selector_text_secondary_nodisable_translucent = R.color.emui_selector_text_secondary_nodisable_translucent;
        public static final int emui_selector_text_secondary_translucent = R.color.emui_selector_text_secondary_translucent;
        public static final int emui_selector_text_tertiary = R.color.emui_selector_text_tertiary;
        public static final int emui_selector_text_tertiary_dark = R.color.emui_selector_text_tertiary_dark;
        public static final int emui_selector_text_tertiary_translucent = R.color.emui_selector_text_tertiary_translucent;
        /**
         * The start color entries mirror the end color entries above. The subtab entries then
         * cover bg, bg_blur, line_on, text_off and text_on, three ids each, fifteen in all.
         */
        public static final int emui_start_color = R.color.emui_start_color;
        public static final int emui_start_color_dark = R.color.emui_start_color_dark;
        public static final int emui_start_color_translucent = R.color.emui_start_color_translucent;
        public static final int emui_subtab_bg = R.color.emui_subtab_bg;
        public static final int emui_subtab_bg_blur = R.color.emui_subtab_bg_blur;
        public static final int emui_subtab_bg_blur_dark = R.color.emui_subtab_bg_blur_dark;
        public static final int emui_subtab_bg_blur_translucent = R.color.emui_subtab_bg_blur_translucent;
        public static final int emui_subtab_bg_dark = R.color.emui_subtab_bg_dark;
        public static final int emui_subtab_bg_translucent = R.color.emui_subtab_bg_translucent;
        public static final int emui_subtab_line_on = R.color.emui_subtab_line_on;
        public static final int emui_subtab_line_on_dark = R.color.emui_subtab_line_on_dark;
        public static final int emui_subtab_line_on_translucent = R.color.emui_subtab_line_on_translucent;
        public static final int emui_subtab_text_off = R.color.emui_subtab_text_off;
        public static final int emui_subtab_text_off_dark = R.color.emui_subtab_text_off_dark;
        public static final int emui_subtab_text_off_translucent = R.color.emui_subtab_text_off_translucent;
        public static final int emui_subtab_text_on = R.color.emui_subtab_text_on;
        public static final int emui_subtab_text_on_dark = R.color.emui_subtab_text_on_dark;
        public static final int emui_subtab_text_on_translucent = R.color.emui_subtab_text_on_translucent;
        /**
         * emui_text_alert_dialog_list_item_dark exists only in its _dark form. This class has no
         * base or _translucent id with that stem.
         */
        public static final int emui_text_alert_dialog_list_item_dark = R.color.emui_text_alert_dialog_list_item_dark;
        /**
         * The emui_text_ entries cover the disabled, highlight_inverse, hint, hint_inverse and
         * inverse_disable stems, three ids each. The hint stem's plain _translucent id comes after
         * all the hint_inverse ids because 'i' precedes 't'.
         */
        public static final int emui_text_disabled = R.color.emui_text_disabled;
        public static final int emui_text_disabled_dark = R.color.emui_text_disabled_dark;
        public static final int emui_text_disabled_translucent = R.color.emui_text_disabled_translucent;
        public static final int emui_text_highlight_inverse = R.color.emui_text_highlight_inverse;
        public static final int emui_text_highlight_inverse_dark = R.color.emui_text_highlight_inverse_dark;
        public static final int emui_text_highlight_inverse_translucent = R.color.emui_text_highlight_inverse_translucent;
        public static final int emui_text_hint = R.color.emui_text_hint;
        public static final int emui_text_hint_dark = R.color.emui_text_hint_dark;
        public static final int emui_text_hint_inverse = R.color.emui_text_hint_inverse;
        public static final int emui_text_hint_inverse_dark = R.color.emui_text_hint_inverse_dark;
        public static final int emui_text_hint_inverse_translucent = R.color.emui_text_hint_inverse_translucent;
        public static final int emui_text_hint_translucent = R.color.emui_text_hint_translucent;
        public static final int emui_text_inverse_disable = R.color.emui_text_inverse_disable;
        public static final int emui_text_inverse_disable_dark = R.color.emui_text_inverse_disable_dark;
        public static final int emui_text_inverse_disable_translucent = R.color.emui_text_inverse_disable_translucent;
        /**
         * Text primary has an inverse stem, which makes six ids. The secondary_inverse and
         * tertiary_inverse stems that follow exist only in inverse form here, with no plain
         * emui_text_secondary or emui_text_tertiary field.
         */
        public static final int emui_text_primary = R.color.emui_text_primary;
        public static final int emui_text_primary_dark = R.color.emui_text_primary_dark;
        public static final int emui_text_primary_inverse = R.color.emui_text_primary_inverse;
        public static final int emui_text_primary_inverse_dark = R.color.emui_text_primary_inverse_dark;
        public static final int emui_text_primary_inverse_translucent = R.color.emui_text_primary_inverse_translucent;
        public static final int emui_text_primary_translucent = R.color.emui_text_primary_translucent;
        public static final int emui_text_secondary_inverse = R.color.emui_text_secondary_inverse;
        public static final int emui_text_secondary_inverse_dark = R.color.emui_text_secondary_inverse_dark;
        public static final int emui_text_secondary_inverse_translucent = R.color.emui_text_secondary_inverse_translucent;
        public static final int emui_text_tertiary_inverse = R.color.emui_text_tertiary_inverse;
        public static final int emui_text_tertiary_inverse_dark = R.color.emui_text_tertiary_inverse_dark;
        public static final int emui_text_tertiary_inverse_translucent = R.color.emui_text_tertiary_inverse_translucent;
        /**
         * The toast background is a three-id set. The toolbar entries that follow cover bg,
         * bg_blur, icon, icon_actived, icon_pressed, text, text_actived and text_pressed, eight
         * stems of three ids, twenty-four in all.
         */
        public static final int emui_toast_bg = R.color.emui_toast_bg;
        public static final int emui_toast_bg_dark = R.color.emui_toast_bg_dark;
        public static final int emui_toast_bg_translucent = R.color.emui_toast_bg_translucent;
        public static final int emui_toolbar_bg = R.color.emui_toolbar_bg;
        public static final int emui_toolbar_bg_blur = R.color.emui_toolbar_bg_blur;
        public static final int emui_toolbar_bg_blur_dark = R.color.emui_toolbar_bg_blur_dark;
        public static final int emui_toolbar_bg_blur_translucent = R.color.emui_toolbar_bg_blur_translucent;
        public static final int emui_toolbar_bg_dark = R.color.emui_toolbar_bg_dark;
        public static final int emui_toolbar_bg_translucent = R.color.emui_toolbar_bg_translucent;
        /**
         * For each toolbar stem, the _actived forms sort before _dark and _pressed because 'a'
         * comes first. As a result, emui_toolbar_icon_dark appears after the three actived ids.
         */
        public static final int emui_toolbar_icon = R.color.emui_toolbar_icon;
        public static final int emui_toolbar_icon_actived = R.color.emui_toolbar_icon_actived;
        public static final int emui_toolbar_icon_actived_dark = R.color.emui_toolbar_icon_actived_dark;
        public static final int emui_toolbar_icon_actived_translucent = R.color.emui_toolbar_icon_actived_translucent;
        public static final int emui_toolbar_icon_dark = R.color.emui_toolbar_icon_dark;
        public static final int emui_toolbar_icon_pressed = R.color.emui_toolbar_icon_pressed;
        public static final int emui_toolbar_icon_pressed_dark = R.color.emui_toolbar_icon_pressed_dark;
        public static final int emui_toolbar_icon_pressed_translucent = R.color.emui_toolbar_icon_pressed_translucent;
        public static final int emui_toolbar_icon_translucent = R.color.emui_toolbar_icon_translucent;
        public static final int emui_toolbar_text = R.color.emui_toolbar_text;
        public static final int emui_toolbar_text_actived = R.color.emui_toolbar_text_actived;
        public static final int emui_toolbar_text_actived_dark = R.color.emui_toolbar_text_actived_dark;
        public static final int emui_toolbar_text_actived_translucent = R.color.emui_toolbar_text_actived_translucent;
        public static final int emui_toolbar_text_dark = R.color.emui_toolbar_text_dark;
        public static final int emui_toolbar_text_pressed = R.color.emui_toolbar_text_pressed;
        public static final int emui_toolbar_text_pressed_dark = R.color.emui_toolbar_text_pressed_dark;
        public static final int emui_toolbar_text_pressed_translucent = R.color.emui_toolbar_text_pressed_translucent;
        public static final int emui_toolbar_text_translucent = R.color.emui_toolbar_text_translucent;
        /**
         * emui_white is the last color id and, like emui_black, has no _dark or _translucent
         * sibling.
         */
        public static final int emui_white = R.color.emui_white;
    }

    /**
     * Holds dimension resource ids from R.dimen. The int is an id, not a size. getDimension turns
     * it into a float in pixels. getDimensionPixelSize gives a rounded int that is at least one
     * pixel when the value is nonzero. getDimensionPixelOffset gives a truncated int. Any scaling
     * for screen density or font size happens in that lookup, not here.
     */
    public static final class DimenIds {
        /**
         * Private so the dimension group cannot be instantiated.
         */
        private DimenIds() {
        }

        /**
         * The download_bar entries sort ahead of the emui_ ones because 'd' comes before 'e'. The
         * short linespacing_, margin_, padding_ and radius_ names come at the end of the group for
         * the same reason.
         */
        public static final int download_bar_height = R.dimen.download_bar_height;
        public static final int download_bar_item_icon_size = R.dimen.download_bar_item_icon_size;
        public static final int download_bar_item_min_text = R.dimen.download_bar_item_min_text;
        public static final int download_bar_item_text = R.dimen.download_bar_item_text;
        /**
         * The corner radius entries run from badge to xsmal, twenty-six ids in character order.
         * Each one has no _dark or _translucent form, unlike the alpha entries below.
         */
        public static final int emui_corner_radius_badge = R.dimen.emui_corner_radius_badge;
        public static final int emui_corner_radius_banner = R.dimen.emui_corner_radius_banner;
        public static final int emui_corner_radius_button = R.dimen.emui_corner_radius_button;
        public static final int emui_corner_radius_button_small = R.dimen.emui_corner_radius_button_small;
        public static final int emui_corner_radius_card = R.dimen.emui_corner_radius_card;
        public static final int emui_corner_radius_checkbox = R.dimen.emui_corner_radius_checkbox;
        public static final int emui_corner_radius_chips = R.dimen.emui_corner_radius_chips;
        public static final int emui_corner_radius_clicked = R.dimen.emui_corner_radius_clicked;
        public static final int emui_corner_radius_dialog = R.dimen.emui_corner_radius_dialog;
        public static final int emui_corner_radius_grid = R.dimen.emui_corner_radius_grid;
        public static final int emui_corner_radius_icon = R.dimen.emui_corner_radius_icon;
        public static final int emui_corner_radius_inputbox = R.dimen.emui_corner_radius_inputbox;
        public static final int emui_corner_radius_large = R.dimen.emui_corner_radius_large;
        public static final int emui_corner_radius_mark = R.dimen.emui_corner_radius_mark;
        public static final int emui_corner_radius_mediums = R.dimen.emui_corner_radius_mediums;
        public static final int emui_corner_radius_notification = R.dimen.emui_corner_radius_notification;
        public static final int emui_corner_radius_popwindow = R.dimen.emui_corner_radius_popwindow;
        public static final int emui_corner_radius_progressbar = R.dimen.emui_corner_radius_progressbar;
        public static final int emui_corner_radius_small = R.dimen.emui_corner_radius_small;
        public static final int emui_corner_radius_subtab = R.dimen.emui_corner_radius_subtab;
        public static final int emui_corner_radius_switchbar = R.dimen.emui_corner_radius_switchbar;
        public static final int emui_corner_radius_toast = R.dimen.emui_corner_radius_toast;
        public static final int emui_corner_radius_toggle = R.dimen.emui_corner_radius_toggle;
        public static final int emui_corner_radius_tooltips = R.dimen.emui_corner_radius_tooltips;
        public static final int emui_corner_radius_xlarge = R.dimen.emui_corner_radius_xlarge;
        public static final int emui_corner_radius_xsmal = R.dimen.emui_corner_radius_xsmal;
        /**
         * The emui_dimens_ entries cover card, default, dialog, element, max, notification and
         * text spacing. Within each set, character order decides the layout, so bottom comes
         * before end and end before start.
         */
        public static final int emui_dimens_card_end = R.dimen.emui_dimens_card_end;
        public static final int emui_dimens_card_middle = R.dimen.emui_dimens_card_middle;
        public static final int emui_dimens_card_start = R.dimen.emui_dimens_card_start;
        public static final int emui_dimens_default_bottom_fixed = R.dimen.emui_dimens_default_bottom_fixed;
        public static final int emui_dimens_default_bottom_flexible = R.dimen.emui_dimens_default_bottom_flexible;
        public static final int emui_dimens_default_end = R.dimen.emui_dimens_default_end;
        public static final int emui_dimens_default_start = R.dimen.emui_dimens_default_start;
        public static final int emui_dimens_default_top = R.dimen.emui_dimens_default_top;
        public static final int emui_dimens_dialog_bottom = R.dimen.emui_dimens_dialog_bottom;
        public static final int emui_dimens_dialog_end = R.dimen.emui_dimens_dialog_end;
        public static final int emui_dimens_dialog_start = R.dimen.emui_dimens_dialog_start;
        public static final int emui_dimens_element_horizontal_large = R.dimen.emui_dimens_element_horizontal_large;
        public static final int emui_dimens_element_horizontal_middle = R.dimen.emui_dimens_element_horizontal_middle;
        public static final int emui_dimens_element_vertical_large = R.dimen.emui_dimens_element_vertical_large;
        public static final int emui_dimens_element_vertical_middle = R.dimen.emui_dimens_element_vertical_middle;
        public static final int emui_dimens_max_end = R.dimen.emui_dimens_max_end;
        public static final int emui_dimens_max_start = R.dimen.emui_dimens_max_start;
        public static final int emui_dimens_notification_end = R.dimen.emui_dimens_notification_end;
        public static final int emui_dimens_notification_start = R.dimen.emui_dimens_notification_start;
        public static final int emui_dimens_text_horizontal = R.dimen.emui_dimens_text_horizontal;
        /**
         * The text margin ids are ordered fifth, fourth, primary, secondary, tertiary by character
         * order, not by rank. Pick them by name rather than by their position in the list.
         */
        public static final int emui_dimens_text_margin_fifth = R.dimen.emui_dimens_text_margin_fifth;
        public static final int emui_dimens_text_margin_fourth = R.dimen.emui_dimens_text_margin_fourth;
        public static final int emui_dimens_text_margin_primary = R.dimen.emui_dimens_text_margin_primary;
        public static final int emui_dimens_text_margin_secondary = R.dimen.emui_dimens_text_margin_secondary;
        public static final int emui_dimens_text_margin_tertiary = R.dimen.emui_dimens_text_margin_tertiary;
        public static final int emui_dimens_text_vertical = R.dimen.emui_dimens_text_vertical;
        /**
         * The alpha entries come from R.dimen, so they are read with the dimension lookups above.
         * Unlike the sizes around them, they follow the base, _dark, _translucent pattern of the
         * color group. That gives disabled, divider and highlight_bg three ids each.
         */
        public static final int emui_disabled_alpha = R.dimen.emui_disabled_alpha;
        public static final int emui_disabled_alpha_dark = R.dimen.emui_disabled_alpha_dark;
        public static final int emui_disabled_alpha_translucent = R.dimen.emui_disabled_alpha_translucent;
        public static final int emui_divider_alpha = R.dimen.emui_divider_alpha;
        public static final int emui_divider_alpha_dark = R.dimen.emui_divider_alpha_dark;
        public static final int emui_divider_alpha_translucent = R.dimen.emui_divider_alpha_translucent;
        public static final int emui_highlight_bg_alpha = R.dimen.emui_highlight_bg_alpha;
        public static final int emui_highlight_bg_alpha_dark = R.dimen.emui_highlight_bg_alpha_dark;
        public static final int emui_highlight_bg_alpha_translucent = R.dimen.emui_highlight_bg_alpha_translucent;
        /**
         * The two divider heights have a single id each. They pair by name with the
         * emui_horizontal_ drawables in DrawableIds.
         */
        public static final int emui_horizontal_bolded_divider_height = R.dimen.emui_horizontal_bolded_divider_height;
        public static final int emui_horizontal_divider_height = R.dimen.emui_horizontal_divider_height;
        /**
         * The emui_master_ and emui_primary_ sets share suffixes: body 1 to 2, caption 1 to 2,
         * display 1 to 5, subtitle, and title 1 to 2, which is twelve ids each. The primary set
         * has its content_alpha triple in the middle, because content sorts between caption and
         * display.
         */
        public static final int emui_master_body_1 = R.dimen.emui_master_body_1;
        public static final int emui_master_body_2 = R.dimen.emui_master_body_2;
        public static final int emui_master_caption_1 = R.dimen.emui_master_caption_1;
        public static final int emui_master_caption_2 = R.dimen.emui_master_caption_2;
        public static final int emui_master_display_1 = R.dimen.emui_master_display_1;
        public static final int emui_master_display_2 = R.dimen.emui_master_display_2;
        public static final int emui_master_display_3 = R.dimen.emui_master_display_3;
        public static final int emui_master_display_4 = R.dimen.emui_master_display_4;
        public static final int emui_master_display_5 = R.dimen.emui_master_display_5;
        public static final int emui_master_subtitle = R.dimen.emui_master_subtitle;
        public static final int emui_master_title_1 = R.dimen.emui_master_title_1;
        public static final int emui_master_title_2 = R.dimen.emui_master_title_2;
        /**
         * The normal background alpha is another three-id set. It sits between the master and
         * primary sets only because of character order.
         */
        public static final int emui_normal_bg_alpha = R.dimen.emui_normal_bg_alpha;
        public static final int emui_normal_bg_alpha_dark = R.dimen.emui_normal_bg_alpha_dark;
        public static final int emui_normal_bg_alpha_translucent = R.dimen.emui_normal_bg_alpha_translucent;
        public static final int emui_primary_body_1 = R.dimen.emui_primary_body_1;
        public static final int emui_primary_body_2 = R.dimen.emui_primary_body_2;
        public static final int emui_primary_caption_1 = R.dimen.emui_primary_caption_1;
        public static final int emui_primary_caption_2 = R.dimen.emui_primary_caption_2;
        /**
         * These three content alpha ids belong with the secondary and tertiary content alpha
         * triples further down, not with the primary text sizes around them.
         */
        public static final int emui_primary_content_alpha = R.dimen.emui_primary_content_alpha;
        public static final int emui_primary_content_alpha_dark = R.dimen.emui_primary_content_alpha_dark;
        public static final int emui_primary_content_alpha_translucent = R.dimen.emui_primary_content_alpha_translucent;
        public static final int emui_primary_display_1 = R.dimen.emui_primary_display_1;
        public static final int emui_primary_display_2 = R.dimen.emui_primary_display_2;
        public static final int emui_primary_display_3 = R.dimen.emui_primary_display_3;
        public static final int emui_primary_display_4 = R.dimen.emui_primary_display_4;
        public static final int emui_primary_display_5 = R.dimen.emui_primary_display_5;
        public static final int emui_primary_subtitle = R.dimen.emui_primary_subtitle;
        public static final int emui_primary_title_1 = R.dimen.emui_primary_title_1;
        public static final int emui_primary_title_2 = R.dimen.emui_primary_title_2;
        /**
         * The secondary and tertiary content alpha entries complete the content alpha family,
         * three ids each.
         */
        public static final int emui_secondary_content_alpha = R.dimen.emui_secondary_content_alpha;
        public static final int emui_secondary_content_alpha_dark = R.dimen.emui_secondary_content_alpha_dark;
        public static final int emui_secondary_content_alpha_translucent = R.dimen.emui_secondary_content_alpha_translucent;
        public static final int emui_tertiary_content_alpha = R.dimen.emui_tertiary_content_alpha;
        public static final int emui_tertiary_content_alpha_dark = R.dimen.emui_tertiary_content_alpha_dark;
        public static final int emui_tertiary_content_alpha_translucent = R.dimen.emui_tertiary_content_alpha_translucent;
        /**
         * The text size entries cover body 1 to 3, button 1 to 2, caption, caption1, chart1,
         * headline 1 to 8, overline, the two space sizes and subtitle 1 to 3.
         * emui_text_size_caption precedes emui_text_size_caption1 because a string that is a
         * prefix of another sorts first.
         */
        public static final int emui_text_size_body1 = R.dimen.emui_text_size_body1;
        public static final int emui_text_size_body2 = R.dimen.emui_text_size_body2;
        public static final int emui_text_size_body3 = R.dimen.emui_text_size_body3;
        public static final int emui_text_size_button1 = R.dimen.emui_text_size_button1;
        public static final int emui_text_size_button2 = R.dimen.emui_text_size_button2;
        public static final int emui_text_size_caption = R.dimen.emui_text_size_caption;
        public static final int emui_text_size_caption1 = R.dimen.emui_text_size_caption1;
        public static final int emui_text_size_chart1 = R.dimen.emui_text_size_chart1;
        public static final int emui_text_size_headline1 = R.dimen.emui_text_size_headline1;
        public static final int emui_text_size_headline2 = R.dimen.emui_text_size_headline2;
        public static final int emui_text_size_headline3 = R.dimen.emui_text_size_headline3;
        public static final int emui_text_size_headline4 = R.dimen.emui_text_size_headline4;
        public static final int emui_text_size_headline5 = R.dimen.emui_text_size_headline5;
        public static final int emui_text_size_headline6 = R.dimen.emui_text_size_headline6;
        public static final int emui_text_size_headline7 = R.dimen.emui_text_size_headline7;
        public static final int emui_text_size_headline8 = R.dimen.emui_text_size_headline8;
        public static final int emui_text_size_overline = R.dimen.emui_text_size_overline;
        public static final int emui_text_size_space_large = R.dimen.emui_text_size_space_large;
        public static final int emui_text_size_space_short = R.dimen.emui_text_size_space_short;
        public static final int emui_text_size_subtitle1 = R.dimen.emui_text_size_subtitle1;
        public static final int emui_text_size_subtitle2 = R.dimen.emui_text_size_subtitle2;
        public static final int emui_text_size_subtitle3 = R.dimen.emui_text_size_subtitle3;
        /**
         * The tips background alpha is the last three-id set in the group.
         */
        public static final int emui_tips_bg_alpha = R.dimen.emui_tips_bg_alpha;
        public static final int emui_tips_bg_alpha_dark = R.dimen.emui_tips_bg_alpha_dark;
        public static final int emui_tips_bg_alpha_translucent = R.dimen.emui_tips_bg_alpha_translucent;
        /**
         * The plain scale names follow. linespacing and radius have l, m and s. margin and padding
         * have l, m, s, xl and xs, five each. Character order places xl before xs.
         */
        public static final int linespacing_l = R.dimen.linespacing_l;
        public static final int linespacing_m = R.dimen.linespacing_m;
        public static final int linespacing_s = R.dimen.linespacing_s;
        public static final int margin_l = R.dimen.margin_l;
        public static final int margin_m = R.dimen.margin_m;
        public static final int margin_s = R.dimen.margin_s;
        public static final int margin_xl = R.dimen.margin_xl;
        public static final int margin_xs = R.dimen.margin_xs;
        public static final int padding_l = R.dimen.padding_l;
        public static final int padding_m = R.dimen.padding_m;
        public static final int padding_s = R.dimen.padding_s;
        public static final int padding_xl = R.dimen.padding_xl;
        public static final int padding_xs = R.dimen.padding_xs;
        public static final int radius_l = R.dimen.radius_l;
        public static final int radius_m = R.dimen.radius_m;
        public static final int radius_s = R.dimen.radius_s;
    }

    /**
     * Holds drawable resource ids from R.drawable, which callers load with a drawable lookup on
     * Resources or a Context. Each divider comes as a base id and a _dark id, with no _translucent
     * form, which gives eight ids in four pairs.
     */
    public static final class DrawableIds {
        /**
         * Private so the drawable group cannot be instantiated.
         */
        private DrawableIds() {
        }

        /**
         * emui_horizontal_bolded_divider sorts before emui_horizontal_divider because 'b' precedes
         * 'd'. The bolded and plain sets each have a padded pair and a no-padding pair, spelled as
         * the field names show.
         */
        public static final int emui_horizontal_bolded_divider = R.drawable.emui_horizontal_bolded_divider;
        public static final int emui_horizontal_bolded_divider_dark = R.drawable.emui_horizontal_bolded_divider_dark;
        public static final int emui_horizontal_bolded_divider_no_padding = R.drawable.emui_horizontal_bolded_divider_no_padding;
        public static final int emui_horizontal_bolded_divider_no_padding_dark = R.drawable.emui_horizontal_bolded_divider_no_padding_dark;
        public static final int emui_horizontal_divider = R.drawable.emui_horizontal_divider;
        public static final int emui_horizontal_divider_dark = R.drawable.emui_horizontal_divider_dark;
        public static final int emui_horizontal_divider_nopadding = R.drawable.emui_horizontal_divider_nopadding;
        public static final int emui_horizontal_divider_nopadding_dark = R.drawable.emui_horizontal_divider_nopadding_dark;
    }

    /**
     * Unlike the groups above, these three fields are int literals, not references to R, so their
     * values stay the same when R is regenerated. A static final int set from a literal is a
     * compile-time constant. Java copies the number into every class that reads it, and that class
     * keeps the number until it is itself recompiled. Reading these fields never triggers
     * initialization of IntegerIds.
     */
    public static final class IntegerIds {
        /**
         * Private so the integer group cannot be instantiated.
         */
        private IntegerIds() {
        }

        /**
         * The three literals are distinct, so a caller comparing against them can tell fast,
         * normal and slow apart. Which resource each number refers to is not stated anywhere in
         * this file.
         */
        public static final int fast = 2131296572;
        public static final int normal = 2131296981;
        public static final int slow = 2131297190;
    }

    /**
     * Holds a single literal id, fixed in the same way as the IntegerIds values and inlined into
     * readers in the same way. A caller passes it wherever an int resource id is expected.
     */
    public static final class LayoutIds {
        /**
         * Private so the layout group cannot be instantiated.
         */
        private LayoutIds() {
        }

        public static final int emui_device_type = 2131361800;
    }

    /**
     * Holds string resource ids from R.string, which a caller reads with getString on Resources or
     * a Context. The two entries are medium and regular, in character order.
     */
    public static final class StringIds {
        /**
         * Private so the string group cannot be instantiated.
         */
        private StringIds() {
        }

        public static final int emui_text_font_family_medium = R.string.emui_text_font_family_medium;
        public static final int emui_text_font_family_regular = R.string.emui_text_font_family_regular;
    }

    /**
     * Holds a style resource id from R.style. A style id can be given as the default style
     * resource when reading styled attributes, or applied as a theme. R field names replace a dot
     * in a style name with an underscore, so the style may be declared as Widget.Emui in the
     * resource file.
     */
    public static final class StyleIds {
        /**
         * Private so the style group cannot be instantiated.
         */
        private StyleIds() {
        }

        /**
         * This is the only style id in the group. Like the other R-based fields, its value matches
         * R.style.Widget_Emui as of the moment this group was initialized.
         */
        public static final int Widget_Emui = R.style.Widget_Emui;
    }
}
