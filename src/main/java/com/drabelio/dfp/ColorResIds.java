/*
 * Mirrors the color resource IDs of com.drabelio.builder.R.color into fields with the same names
 * in this package, so code here reads those IDs through ColorResIds. The class has no methods and
 * no instance state. The JVM runs every field initializer once, in declaration order, on the first
 * read of a field, and other threads that touch the class wait until that finishes. Nothing here
 * turns an ID into a color: a caller passes a field to a Resources or Context lookup. Being final,
 * the class cannot be subclassed, but it keeps the implicit public constructor, so empty instances
 * can still be made.
 */
package com.drabelio.dfp;

/**
 * Copies of color resource IDs from com.drabelio.builder.R, captured once when this class is
 * initialized. The fields are public, static and not final, so any code can overwrite them. They
 * are also not compile-time constants, so they cannot serve as case labels in a switch or as
 * annotation values. A value copied here does not follow later writes to the R field it came from.
 */
public final class ColorResIds {
    /**
     * Every field holds an ID, not an ARGB value, so passing one straight to a setter that expects
     * a color, such as setBackgroundColor, paints the ID's bits as a color. Resolve it first.
     * getColorStateList accepts both plain colors and selector lists, while getColor on a state
     * list returns only its default color. The first read of any field loads
     * com.drabelio.builder.R$color, and fails with NoClassDefFoundError if that class is absent at
     * run time.
     */
    public static int abc_background_cache_hint_selector_material_dark = com.drabelio.builder.R.color.abc_background_cache_hint_selector_material_dark;
    /**
     * Each initializer reads only its own R.color entry and never another field of this class.
     * Declarations can therefore be reordered, or new ones inserted anywhere, without changing any
     * value.
     */
    public static int abc_background_cache_hint_selector_material_light = com.drabelio.builder.R.color.abc_background_cache_hint_selector_material_light;
    public static int abc_btn_colored_borderless_text_material = com.drabelio.builder.R.color.abc_btn_colored_borderless_text_material;
    public static int abc_btn_colored_text_material = com.drabelio.builder.R.color.abc_btn_colored_text_material;
    public static int abc_color_highlight_material = com.drabelio.builder.R.color.abc_color_highlight_material;
    public static int abc_hint_foreground_material_dark = com.drabelio.builder.R.color.abc_hint_foreground_material_dark;
    public static int abc_hint_foreground_material_light = com.drabelio.builder.R.color.abc_hint_foreground_material_light;
    public static int abc_input_method_navigation_guard = com.drabelio.builder.R.color.abc_input_method_navigation_guard;
    public static int abc_primary_text_disable_only_material_dark = com.drabelio.builder.R.color.abc_primary_text_disable_only_material_dark;
    public static int abc_primary_text_disable_only_material_light = com.drabelio.builder.R.color.abc_primary_text_disable_only_material_light;
    /**
     * Many names come in _dark and _light pairs, such as this one and the next. Nothing in this
     * class chooses between them, so a caller must pick the field that matches the theme it draws
     * under.
     */
    public static int abc_primary_text_material_dark = com.drabelio.builder.R.color.abc_primary_text_material_dark;
    public static int abc_primary_text_material_light = com.drabelio.builder.R.color.abc_primary_text_material_light;
    public static int abc_search_url_text = com.drabelio.builder.R.color.abc_search_url_text;
    public static int abc_search_url_text_normal = com.drabelio.builder.R.color.abc_search_url_text_normal;
    public static int abc_search_url_text_pressed = com.drabelio.builder.R.color.abc_search_url_text_pressed;
    public static int abc_search_url_text_selected = com.drabelio.builder.R.color.abc_search_url_text_selected;
    public static int abc_secondary_text_material_dark = com.drabelio.builder.R.color.abc_secondary_text_material_dark;
    public static int abc_secondary_text_material_light = com.drabelio.builder.R.color.abc_secondary_text_material_light;
    public static int abc_tint_btn_checkable = com.drabelio.builder.R.color.abc_tint_btn_checkable;
    /**
     * These are plain, non-volatile statics. Values written during class initialization are
     * visible to every thread that reads them. A value written later by one thread is not
     * guaranteed to be seen by another thread unless both synchronize or otherwise share a
     * happens-before edge.
     */
    public static int abc_tint_default = com.drabelio.builder.R.color.abc_tint_default;
    public static int abc_tint_edittext = com.drabelio.builder.R.color.abc_tint_edittext;
    public static int abc_tint_seek_thumb = com.drabelio.builder.R.color.abc_tint_seek_thumb;
    public static int abc_tint_spinner = com.drabelio.builder.R.color.abc_tint_spinner;
    public static int abc_tint_switch_track = com.drabelio.builder.R.color.abc_tint_switch_track;
    /**
     * A color resolved from one of these IDs reflects the configuration and theme in force at
     * lookup time. After a change such as a switch of night mode, the same ID may resolve to a
     * different color, so cached resolved colors go stale while the ID stays the same.
     */
    public static int accent_material_dark = com.drabelio.builder.R.color.accent_material_dark;
    public static int accent_material_light = com.drabelio.builder.R.color.accent_material_light;
    public static int background_floating_material_dark = com.drabelio.builder.R.color.background_floating_material_dark;
    public static int background_floating_material_light = com.drabelio.builder.R.color.background_floating_material_light;
    public static int background_material_dark = com.drabelio.builder.R.color.background_material_dark;
    /**
     * A lookup given an ID that names no resource in the app's tables throws
     * Resources.NotFoundException. A field overwritten with an arbitrary number therefore fails
     * when it is looked up, not when it is written.
     */
    public static int background_material_light = com.drabelio.builder.R.color.background_material_light;
    public static int bright_foreground_disabled_material_dark = com.drabelio.builder.R.color.bright_foreground_disabled_material_dark;
    public static int bright_foreground_disabled_material_light = com.drabelio.builder.R.color.bright_foreground_disabled_material_light;
    public static int bright_foreground_inverse_material_dark = com.drabelio.builder.R.color.bright_foreground_inverse_material_dark;
    public static int bright_foreground_inverse_material_light = com.drabelio.builder.R.color.bright_foreground_inverse_material_light;
    public static int bright_foreground_material_dark = com.drabelio.builder.R.color.bright_foreground_material_dark;
    public static int bright_foreground_material_light = com.drabelio.builder.R.color.bright_foreground_material_light;
    /**
     * Context.getColor(int) and Context.getColorStateList(int) exist only from API level 23 and
     * resolve theme attributes through the context's theme. The older Resources.getColor(int)
     * overload takes no theme at all.
     */
    public static int button_material_dark = com.drabelio.builder.R.color.button_material_dark;
    public static int button_material_light = com.drabelio.builder.R.color.button_material_light;
    public static int dim_foreground_disabled_material_dark = com.drabelio.builder.R.color.dim_foreground_disabled_material_dark;
    public static int dim_foreground_disabled_material_light = com.drabelio.builder.R.color.dim_foreground_disabled_material_light;
    public static int dim_foreground_material_dark = com.drabelio.builder.R.color.dim_foreground_material_dark;
    public static int dim_foreground_material_light = com.drabelio.builder.R.color.dim_foreground_material_light;
    public static int error_color_material = com.drabelio.builder.R.color.error_color_material;
    public static int foreground_material_dark = com.drabelio.builder.R.color.foreground_material_dark;
    public static int foreground_material_light = com.drabelio.builder.R.color.foreground_material_light;
    public static int highlighted_text_material_dark = com.drabelio.builder.R.color.highlighted_text_material_dark;
    public static int highlighted_text_material_light = com.drabelio.builder.R.color.highlighted_text_material_light;
    /**
     * The numbers in names such as material_grey_50 and material_grey_900 are only part of the
     * name. The field values are IDs and carry no shade or ordering, so comparing or sorting
     * fields by value means nothing. Declarations sort by name as text, which is why
     * material_grey_50 comes after material_grey_300.
     */
    public static int material_blue_grey_800 = com.drabelio.builder.R.color.material_blue_grey_800;
    public static int material_blue_grey_900 = com.drabelio.builder.R.color.material_blue_grey_900;
    public static int material_blue_grey_950 = com.drabelio.builder.R.color.material_blue_grey_950;
    public static int material_deep_teal_200 = com.drabelio.builder.R.color.material_deep_teal_200;
    public static int material_deep_teal_500 = com.drabelio.builder.R.color.material_deep_teal_500;
    public static int material_grey_100 = com.drabelio.builder.R.color.material_grey_100;
    public static int material_grey_300 = com.drabelio.builder.R.color.material_grey_300;
    public static int material_grey_50 = com.drabelio.builder.R.color.material_grey_50;
    public static int material_grey_600 = com.drabelio.builder.R.color.material_grey_600;
    public static int material_grey_800 = com.drabelio.builder.R.color.material_grey_800;
    public static int material_grey_850 = com.drabelio.builder.R.color.material_grey_850;
    public static int material_grey_900 = com.drabelio.builder.R.color.material_grey_900;
    public static int notification_action_color_filter = com.drabelio.builder.R.color.notification_action_color_filter;
    public static int notification_icon_bg_color = com.drabelio.builder.R.color.notification_icon_bg_color;
    public static int notification_material_background_media_default_color = com.drabelio.builder.R.color.notification_material_background_media_default_color;
    public static int primary_dark_material_dark = com.drabelio.builder.R.color.primary_dark_material_dark;
    public static int primary_dark_material_light = com.drabelio.builder.R.color.primary_dark_material_light;
    public static int primary_material_dark = com.drabelio.builder.R.color.primary_material_dark;
    public static int primary_material_light = com.drabelio.builder.R.color.primary_material_light;
    public static int primary_text_default_material_dark = com.drabelio.builder.R.color.primary_text_default_material_dark;
    public static int primary_text_default_material_light = com.drabelio.builder.R.color.primary_text_default_material_light;
    public static int primary_text_disabled_material_dark = com.drabelio.builder.R.color.primary_text_disabled_material_dark;
    public static int primary_text_disabled_material_light = com.drabelio.builder.R.color.primary_text_disabled_material_light;
    public static int ripple_material_dark = com.drabelio.builder.R.color.ripple_material_dark;
    public static int ripple_material_light = com.drabelio.builder.R.color.ripple_material_light;
    public static int secondary_text_default_material_dark = com.drabelio.builder.R.color.secondary_text_default_material_dark;
    public static int secondary_text_default_material_light = com.drabelio.builder.R.color.secondary_text_default_material_light;
    public static int secondary_text_disabled_material_dark = com.drabelio.builder.R.color.secondary_text_disabled_material_dark;
    public static int secondary_text_disabled_material_light = com.drabelio.builder.R.color.secondary_text_disabled_material_light;
    public static int switch_thumb_disabled_material_dark = com.drabelio.builder.R.color.switch_thumb_disabled_material_dark;
    public static int switch_thumb_disabled_material_light = com.drabelio.builder.R.color.switch_thumb_disabled_material_light;
    public static int switch_thumb_material_dark = com.drabelio.builder.R.color.switch_thumb_material_dark;
    public static int switch_thumb_material_light = com.drabelio.builder.R.color.switch_thumb_material_light;
    public static int switch_thumb_normal_material_dark = com.drabelio.builder.R.color.switch_thumb_normal_material_dark;
    public static int switch_thumb_normal_material_light = com.drabelio.builder.R.color.switch_thumb_normal_material_light;
    /**
     * A new field needs an entry of the same name in com.drabelio.builder.R.color. Unless that R
     * field is a compile-time constant, a run-time R.color without the entry makes class
     * initialization throw NoSuchFieldError. Every later use of ColorResIds then throws
     * NoClassDefFoundError.
     */
    public static int tooltip_background_dark = com.drabelio.builder.R.color.tooltip_background_dark;
    public static int tooltip_background_light = com.drabelio.builder.R.color.tooltip_background_light;
}
