/*
 * Mirrors dimension resource IDs from com.drabelio.builder.R.dimen into public static int fields
 * of the same names in this package. Each is set once when the class initializes and stays open to
 * reassignment by any code. The values are IDs, not sizes: a caller hands one to a Resources
 * lookup, which converts the stored entry to pixels for the current display and configuration.
 * There are no methods and no instance state, and the initializers run once, in declaration order,
 * on the first read of a field.
 */
package com.drabelio.dfp;

/**
 * Being final, the class cannot be subclassed, but with no constructor declared it keeps the
 * implicit public one. Instances can be created, though they hold nothing, since every field is
 * static.
 */
public final class DimenResIds {
    /**
     * Passing an ID straight to a setter that takes pixels, such as setPadding or
     * setMinimumHeight, uses the ID's integer as a pixel count. Resolve it first with
     * getDimension, getDimensionPixelSize or getDimensionPixelOffset.
     */
    public static int abc_action_bar_content_inset_material = com.drabelio.builder.R.dimen.abc_action_bar_content_inset_material;
    public static int abc_action_bar_content_inset_with_nav = com.drabelio.builder.R.dimen.abc_action_bar_content_inset_with_nav;
    /**
     * getDimension multiplies a dp entry by the display density. For example, an entry of 10dp
     * gives 10 × 2.0 = 20.0 on a density-2.0 screen and 10 × 1.5 = 15.0 on a density-1.5 screen. A
     * px entry comes back unchanged, and an sp entry is also scaled by the user's font scale.
     */
    public static int abc_action_bar_default_height_material = com.drabelio.builder.R.dimen.abc_action_bar_default_height_material;
    public static int abc_action_bar_default_padding_end_material = com.drabelio.builder.R.dimen.abc_action_bar_default_padding_end_material;
    public static int abc_action_bar_default_padding_start_material = com.drabelio.builder.R.dimen.abc_action_bar_default_padding_start_material;
    public static int abc_action_bar_elevation_material = com.drabelio.builder.R.dimen.abc_action_bar_elevation_material;
    public static int abc_action_bar_icon_vertical_padding_material = com.drabelio.builder.R.dimen.abc_action_bar_icon_vertical_padding_material;
    public static int abc_action_bar_overflow_padding_end_material = com.drabelio.builder.R.dimen.abc_action_bar_overflow_padding_end_material;
    public static int abc_action_bar_overflow_padding_start_material = com.drabelio.builder.R.dimen.abc_action_bar_overflow_padding_start_material;
    public static int abc_action_bar_progress_bar_size = com.drabelio.builder.R.dimen.abc_action_bar_progress_bar_size;
    public static int abc_action_bar_stacked_max_height = com.drabelio.builder.R.dimen.abc_action_bar_stacked_max_height;
    public static int abc_action_bar_stacked_tab_max_width = com.drabelio.builder.R.dimen.abc_action_bar_stacked_tab_max_width;
    public static int abc_action_bar_subtitle_bottom_margin_material = com.drabelio.builder.R.dimen.abc_action_bar_subtitle_bottom_margin_material;
    public static int abc_action_bar_subtitle_top_margin_material = com.drabelio.builder.R.dimen.abc_action_bar_subtitle_top_margin_material;
    public static int abc_action_button_min_height_material = com.drabelio.builder.R.dimen.abc_action_button_min_height_material;
    public static int abc_action_button_min_width_material = com.drabelio.builder.R.dimen.abc_action_button_min_width_material;
    public static int abc_action_button_min_width_overflow_material = com.drabelio.builder.R.dimen.abc_action_button_min_width_overflow_material;
    /**
     * getDimensionPixelSize rounds to the nearest pixel and raises any nonzero value that would
     * round to 0 up to 1, while getDimensionPixelOffset truncates. A raw 2.6 px gives 3 and 2, and
     * a raw 0.3 px gives 1 and 0.
     */
    public static int abc_alert_dialog_button_bar_height = com.drabelio.builder.R.dimen.abc_alert_dialog_button_bar_height;
    public static int abc_button_inset_horizontal_material = com.drabelio.builder.R.dimen.abc_button_inset_horizontal_material;
    public static int abc_button_inset_vertical_material = com.drabelio.builder.R.dimen.abc_button_inset_vertical_material;
    public static int abc_button_padding_horizontal_material = com.drabelio.builder.R.dimen.abc_button_padding_horizontal_material;
    public static int abc_button_padding_vertical_material = com.drabelio.builder.R.dimen.abc_button_padding_vertical_material;
    public static int abc_cascading_menus_min_smallest_width = com.drabelio.builder.R.dimen.abc_cascading_menus_min_smallest_width;
    public static int abc_config_prefDialogWidth = com.drabelio.builder.R.dimen.abc_config_prefDialogWidth;
    public static int abc_control_corner_material = com.drabelio.builder.R.dimen.abc_control_corner_material;
    public static int abc_control_inset_material = com.drabelio.builder.R.dimen.abc_control_inset_material;
    public static int abc_control_padding_material = com.drabelio.builder.R.dimen.abc_control_padding_material;
    public static int abc_dialog_fixed_height_major = com.drabelio.builder.R.dimen.abc_dialog_fixed_height_major;
    public static int abc_dialog_fixed_height_minor = com.drabelio.builder.R.dimen.abc_dialog_fixed_height_minor;
    /**
     * An entry of fraction type is read with Resources.getFraction(id, base, pbase) rather than
     * getDimension. Given base 1000, a 50% entry returns 500.
     */
    public static int abc_dialog_fixed_width_major = com.drabelio.builder.R.dimen.abc_dialog_fixed_width_major;
    public static int abc_dialog_fixed_width_minor = com.drabelio.builder.R.dimen.abc_dialog_fixed_width_minor;
    public static int abc_dialog_list_padding_bottom_no_buttons = com.drabelio.builder.R.dimen.abc_dialog_list_padding_bottom_no_buttons;
    public static int abc_dialog_list_padding_top_no_title = com.drabelio.builder.R.dimen.abc_dialog_list_padding_top_no_title;
    /**
     * A pixel value resolved from any of these IDs belongs to the configuration in force when it
     * was read. After a change such as rotation, a new screen size or a new font scale, the same
     * ID may resolve to a different number, so cached pixel values go stale while the ID stays
     * put.
     */
    public static int abc_dialog_min_width_major = com.drabelio.builder.R.dimen.abc_dialog_min_width_major;
    public static int abc_dialog_min_width_minor = com.drabelio.builder.R.dimen.abc_dialog_min_width_minor;
    public static int abc_dialog_padding_material = com.drabelio.builder.R.dimen.abc_dialog_padding_material;
    public static int abc_dialog_padding_top_material = com.drabelio.builder.R.dimen.abc_dialog_padding_top_material;
    public static int abc_dialog_title_divider_material = com.drabelio.builder.R.dimen.abc_dialog_title_divider_material;
    /**
     * If the entry an ID names holds a unitless float rather than a dimension, getDimension and
     * both pixel calls throw Resources.NotFoundException for the type mismatch. Resources.getValue
     * fills a TypedValue for either kind, and TypedValue.getFloat then returns the float.
     */
    public static int abc_disabled_alpha_material_dark = com.drabelio.builder.R.dimen.abc_disabled_alpha_material_dark;
    public static int abc_disabled_alpha_material_light = com.drabelio.builder.R.dimen.abc_disabled_alpha_material_light;
    public static int abc_dropdownitem_icon_width = com.drabelio.builder.R.dimen.abc_dropdownitem_icon_width;
    public static int abc_dropdownitem_text_padding_left = com.drabelio.builder.R.dimen.abc_dropdownitem_text_padding_left;
    public static int abc_dropdownitem_text_padding_right = com.drabelio.builder.R.dimen.abc_dropdownitem_text_padding_right;
    public static int abc_edit_text_inset_bottom_material = com.drabelio.builder.R.dimen.abc_edit_text_inset_bottom_material;
    public static int abc_edit_text_inset_horizontal_material = com.drabelio.builder.R.dimen.abc_edit_text_inset_horizontal_material;
    public static int abc_edit_text_inset_top_material = com.drabelio.builder.R.dimen.abc_edit_text_inset_top_material;
    public static int abc_floating_window_z = com.drabelio.builder.R.dimen.abc_floating_window_z;
    public static int abc_list_item_padding_horizontal_material = com.drabelio.builder.R.dimen.abc_list_item_padding_horizontal_material;
    public static int abc_panel_menu_list_width = com.drabelio.builder.R.dimen.abc_panel_menu_list_width;
    public static int abc_progress_bar_height_material = com.drabelio.builder.R.dimen.abc_progress_bar_height_material;
    public static int abc_search_view_preferred_height = com.drabelio.builder.R.dimen.abc_search_view_preferred_height;
    public static int abc_search_view_preferred_width = com.drabelio.builder.R.dimen.abc_search_view_preferred_width;
    public static int abc_seekbar_track_background_height_material = com.drabelio.builder.R.dimen.abc_seekbar_track_background_height_material;
    public static int abc_seekbar_track_progress_height_material = com.drabelio.builder.R.dimen.abc_seekbar_track_progress_height_material;
    public static int abc_select_dialog_padding_start_material = com.drabelio.builder.R.dimen.abc_select_dialog_padding_start_material;
    public static int abc_switch_padding = com.drabelio.builder.R.dimen.abc_switch_padding;
    /**
     * For an entry given in sp, getDimension returns pixels already scaled by density and font
     * scale. Passing that float to TextView.setTextSize(float) treats it as sp and scales it a
     * second time, so use setTextSize(TypedValue.COMPLEX_UNIT_PX, px) instead.
     */
    public static int abc_text_size_body_1_material = com.drabelio.builder.R.dimen.abc_text_size_body_1_material;
    public static int abc_text_size_body_2_material = com.drabelio.builder.R.dimen.abc_text_size_body_2_material;
    public static int abc_text_size_button_material = com.drabelio.builder.R.dimen.abc_text_size_button_material;
    public static int abc_text_size_caption_material = com.drabelio.builder.R.dimen.abc_text_size_caption_material;
    public static int abc_text_size_display_1_material = com.drabelio.builder.R.dimen.abc_text_size_display_1_material;
    public static int abc_text_size_display_2_material = com.drabelio.builder.R.dimen.abc_text_size_display_2_material;
    public static int abc_text_size_display_3_material = com.drabelio.builder.R.dimen.abc_text_size_display_3_material;
    public static int abc_text_size_display_4_material = com.drabelio.builder.R.dimen.abc_text_size_display_4_material;
    public static int abc_text_size_headline_material = com.drabelio.builder.R.dimen.abc_text_size_headline_material;
    public static int abc_text_size_large_material = com.drabelio.builder.R.dimen.abc_text_size_large_material;
    public static int abc_text_size_medium_material = com.drabelio.builder.R.dimen.abc_text_size_medium_material;
    public static int abc_text_size_menu_header_material = com.drabelio.builder.R.dimen.abc_text_size_menu_header_material;
    public static int abc_text_size_menu_material = com.drabelio.builder.R.dimen.abc_text_size_menu_material;
    public static int abc_text_size_small_material = com.drabelio.builder.R.dimen.abc_text_size_small_material;
    public static int abc_text_size_subhead_material = com.drabelio.builder.R.dimen.abc_text_size_subhead_material;
    public static int abc_text_size_subtitle_material_toolbar = com.drabelio.builder.R.dimen.abc_text_size_subtitle_material_toolbar;
    public static int abc_text_size_title_material = com.drabelio.builder.R.dimen.abc_text_size_title_material;
    public static int abc_text_size_title_material_toolbar = com.drabelio.builder.R.dimen.abc_text_size_title_material_toolbar;
    /**
     * Each initializer reads only its own R.dimen entry and no other field of this class.
     * Declarations can be reordered, or new ones inserted anywhere, without changing any value.
     */
    public static int compat_button_inset_horizontal_material = com.drabelio.builder.R.dimen.compat_button_inset_horizontal_material;
    public static int compat_button_inset_vertical_material = com.drabelio.builder.R.dimen.compat_button_inset_vertical_material;
    public static int compat_button_padding_horizontal_material = com.drabelio.builder.R.dimen.compat_button_padding_horizontal_material;
    public static int compat_button_padding_vertical_material = com.drabelio.builder.R.dimen.compat_button_padding_vertical_material;
    public static int compat_control_corner_material = com.drabelio.builder.R.dimen.compat_control_corner_material;
    public static int disabled_alpha_material_dark = com.drabelio.builder.R.dimen.disabled_alpha_material_dark;
    public static int disabled_alpha_material_light = com.drabelio.builder.R.dimen.disabled_alpha_material_light;
    public static int highlight_alpha_material_colored = com.drabelio.builder.R.dimen.highlight_alpha_material_colored;
    public static int highlight_alpha_material_dark = com.drabelio.builder.R.dimen.highlight_alpha_material_dark;
    public static int highlight_alpha_material_light = com.drabelio.builder.R.dimen.highlight_alpha_material_light;
    public static int hint_alpha_material_dark = com.drabelio.builder.R.dimen.hint_alpha_material_dark;
    public static int hint_alpha_material_light = com.drabelio.builder.R.dimen.hint_alpha_material_light;
    public static int hint_pressed_alpha_material_dark = com.drabelio.builder.R.dimen.hint_pressed_alpha_material_dark;
    public static int hint_pressed_alpha_material_light = com.drabelio.builder.R.dimen.hint_pressed_alpha_material_light;
    public static int notification_action_icon_size = com.drabelio.builder.R.dimen.notification_action_icon_size;
    public static int notification_action_text_size = com.drabelio.builder.R.dimen.notification_action_text_size;
    public static int notification_big_circle_margin = com.drabelio.builder.R.dimen.notification_big_circle_margin;
    public static int notification_content_margin_start = com.drabelio.builder.R.dimen.notification_content_margin_start;
    public static int notification_large_icon_height = com.drabelio.builder.R.dimen.notification_large_icon_height;
    public static int notification_large_icon_width = com.drabelio.builder.R.dimen.notification_large_icon_width;
    public static int notification_main_column_padding_top = com.drabelio.builder.R.dimen.notification_main_column_padding_top;
    /**
     * For a negative raw value, rounding mirrors around zero. getDimensionPixelSize turns -0.3 px
     * into -1 and -2.6 px into -3, while getDimensionPixelOffset truncates toward zero to 0 and
     * -2.
     */
    public static int notification_media_narrow_margin = com.drabelio.builder.R.dimen.notification_media_narrow_margin;
    public static int notification_right_icon_size = com.drabelio.builder.R.dimen.notification_right_icon_size;
    public static int notification_right_side_padding_top = com.drabelio.builder.R.dimen.notification_right_side_padding_top;
    public static int notification_small_icon_background_padding = com.drabelio.builder.R.dimen.notification_small_icon_background_padding;
    public static int notification_small_icon_size_as_large = com.drabelio.builder.R.dimen.notification_small_icon_size_as_large;
    public static int notification_subtext_size = com.drabelio.builder.R.dimen.notification_subtext_size;
    public static int notification_top_pad = com.drabelio.builder.R.dimen.notification_top_pad;
    public static int notification_top_pad_large_text = com.drabelio.builder.R.dimen.notification_top_pad_large_text;
    /**
     * These are plain, non-volatile statics. Values set during class initialization are visible to
     * every thread. A later reassignment by one thread is not guaranteed to reach another thread
     * unless both synchronize or otherwise share a happens-before edge.
     */
    public static int tooltip_corner_radius = com.drabelio.builder.R.dimen.tooltip_corner_radius;
    public static int tooltip_horizontal_padding = com.drabelio.builder.R.dimen.tooltip_horizontal_padding;
    public static int tooltip_margin = com.drabelio.builder.R.dimen.tooltip_margin;
    public static int tooltip_precise_anchor_extra_offset = com.drabelio.builder.R.dimen.tooltip_precise_anchor_extra_offset;
    public static int tooltip_precise_anchor_threshold = com.drabelio.builder.R.dimen.tooltip_precise_anchor_threshold;
    public static int tooltip_vertical_padding = com.drabelio.builder.R.dimen.tooltip_vertical_padding;
    public static int tooltip_y_offset_non_touch = com.drabelio.builder.R.dimen.tooltip_y_offset_non_touch;
    /**
     * A new field needs an entry of the same name in com.drabelio.builder.R.dimen. Unless that R
     * field is a compile-time constant, a run-time R.dimen without the entry makes class
     * initialization throw NoSuchFieldError. Every later use of DimenResIds then throws
     * NoClassDefFoundError.
     */
    public static int tooltip_y_offset_touch = com.drabelio.builder.R.dimen.tooltip_y_offset_touch;
}
