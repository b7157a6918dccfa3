/*
 * Copies each named drawable value from com.drabelio.builder.R.drawable into a same-named public
 * static int of DrawableResIds, so that callers in this package can read it from here. The class
 * has no methods, and all its work happens once, during class initialization. That initialization
 * runs on the first read or write of any field, or on the first new DrawableResIds(). After it,
 * the values are plain static state shared by every caller that sees this class through the same
 * class loader, and reads and writes go straight to those fields. Nothing checks, converts or
 * deduplicates the values.
 */
package com.drabelio.dfp;

/**
 * Mirrors drawable resource IDs from com.drabelio.builder.R.drawable under the same names, so code in
 * this package can refer to them through DrawableResIds. Each field holds an int ID, not a Drawable,
 * so it still has to be resolved through Resources or a Context. The fields are static but not
 * final, so Java never folds their values into callers at compile time; every read goes through
 * this class at run time. The fields are also public and writable. Any code can reassign one, and
 * every later reader then gets the new value instead of the one copied from R. A field name must
 * match an existing R.drawable field exactly, or this file stops compiling.
 */
public final class DrawableResIds {
    /**
     * Each initializer runs once, in declaration order, when DrawableResIds is first initialized.
     * Reading any field here triggers that initialization, which in turn loads
     * com.drabelio.builder.R.drawable. The int is copied at that moment. If the R field is not a
     * compile-time constant and changes afterwards, this copy keeps the old value.
     */
    public static int abc_ab_share_pack_mtrl_alpha = com.drabelio.builder.R.drawable.abc_ab_share_pack_mtrl_alpha;
    /**
     * Fields are kept in ASCII name order; for example, abc_btn_check_material comes before
     * abc_btn_check_to_on_mtrl_000 because m sorts before t. No initializer reads another field of
     * this class, so moving a line changes only the order in which values are copied, never the
     * values themselves; the order just makes a new name easy to place.
     */
    public static int abc_action_bar_item_background_material = com.drabelio.builder.R.drawable.abc_action_bar_item_background_material;
    public static int abc_btn_borderless_material = com.drabelio.builder.R.drawable.abc_btn_borderless_material;
    public static int abc_btn_check_material = com.drabelio.builder.R.drawable.abc_btn_check_material;
    /**
     * Names ending in digit runs, such as _000 and _015, are separate fields copied independently;
     * the digits are part of the name and must be spelled exactly as in R.drawable, so writing _0
     * or _15 would not compile.
     */
    public static int abc_btn_check_to_on_mtrl_000 = com.drabelio.builder.R.drawable.abc_btn_check_to_on_mtrl_000;
    public static int abc_btn_check_to_on_mtrl_015 = com.drabelio.builder.R.drawable.abc_btn_check_to_on_mtrl_015;
    public static int abc_btn_colored_material = com.drabelio.builder.R.drawable.abc_btn_colored_material;
    public static int abc_btn_default_mtrl_shape = com.drabelio.builder.R.drawable.abc_btn_default_mtrl_shape;
    public static int abc_btn_radio_material = com.drabelio.builder.R.drawable.abc_btn_radio_material;
    public static int abc_btn_radio_to_on_mtrl_000 = com.drabelio.builder.R.drawable.abc_btn_radio_to_on_mtrl_000;
    public static int abc_btn_radio_to_on_mtrl_015 = com.drabelio.builder.R.drawable.abc_btn_radio_to_on_mtrl_015;
    public static int abc_btn_switch_to_on_mtrl_00001 = com.drabelio.builder.R.drawable.abc_btn_switch_to_on_mtrl_00001;
    public static int abc_btn_switch_to_on_mtrl_00012 = com.drabelio.builder.R.drawable.abc_btn_switch_to_on_mtrl_00012;
    /**
     * If initializing com.drabelio.builder.R.drawable throws, the first access to DrawableResIds
     * fails with ExceptionInInitializerError and the class is left unusable; every later access in
     * the same class loader throws NoClassDefFoundError instead of retrying the copy.
     */
    public static int abc_cab_background_internal_bg = com.drabelio.builder.R.drawable.abc_cab_background_internal_bg;
    public static int abc_cab_background_top_material = com.drabelio.builder.R.drawable.abc_cab_background_top_material;
    public static int abc_cab_background_top_mtrl_alpha = com.drabelio.builder.R.drawable.abc_cab_background_top_mtrl_alpha;
    public static int abc_control_background_material = com.drabelio.builder.R.drawable.abc_control_background_material;
    public static int abc_dialog_material_background = com.drabelio.builder.R.drawable.abc_dialog_material_background;
    public static int abc_edit_text_material = com.drabelio.builder.R.drawable.abc_edit_text_material;
    public static int abc_ic_ab_back_material = com.drabelio.builder.R.drawable.abc_ic_ab_back_material;
    public static int abc_ic_arrow_drop_right_black_24dp = com.drabelio.builder.R.drawable.abc_ic_arrow_drop_right_black_24dp;
    public static int abc_ic_clear_material = com.drabelio.builder.R.drawable.abc_ic_clear_material;
    public static int abc_ic_commit_search_api_mtrl_alpha = com.drabelio.builder.R.drawable.abc_ic_commit_search_api_mtrl_alpha;
    public static int abc_ic_go_search_api_material = com.drabelio.builder.R.drawable.abc_ic_go_search_api_material;
    public static int abc_ic_menu_copy_mtrl_am_alpha = com.drabelio.builder.R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
    /**
     * Class initialization runs under the JVM's initialization lock, so any thread that reads a
     * field afterwards sees every copied value. A later reassignment is an ordinary non-volatile
     * write, though, so another thread is only guaranteed to see the new int if both sides
     * synchronize or otherwise establish happens-before.
     */
    public static int abc_ic_menu_cut_mtrl_alpha = com.drabelio.builder.R.drawable.abc_ic_menu_cut_mtrl_alpha;
    public static int abc_ic_menu_overflow_material = com.drabelio.builder.R.drawable.abc_ic_menu_overflow_material;
    public static int abc_ic_menu_paste_mtrl_am_alpha = com.drabelio.builder.R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
    public static int abc_ic_menu_selectall_mtrl_alpha = com.drabelio.builder.R.drawable.abc_ic_menu_selectall_mtrl_alpha;
    public static int abc_ic_menu_share_mtrl_alpha = com.drabelio.builder.R.drawable.abc_ic_menu_share_mtrl_alpha;
    public static int abc_ic_search_api_material = com.drabelio.builder.R.drawable.abc_ic_search_api_material;
    public static int abc_ic_star_black_16dp = com.drabelio.builder.R.drawable.abc_ic_star_black_16dp;
    public static int abc_ic_star_black_36dp = com.drabelio.builder.R.drawable.abc_ic_star_black_36dp;
    public static int abc_ic_star_black_48dp = com.drabelio.builder.R.drawable.abc_ic_star_black_48dp;
    public static int abc_ic_star_half_black_16dp = com.drabelio.builder.R.drawable.abc_ic_star_half_black_16dp;
    public static int abc_ic_star_half_black_36dp = com.drabelio.builder.R.drawable.abc_ic_star_half_black_36dp;
    public static int abc_ic_star_half_black_48dp = com.drabelio.builder.R.drawable.abc_ic_star_half_black_48dp;
    public static int abc_ic_voice_search_api_material = com.drabelio.builder.R.drawable.abc_ic_voice_search_api_material;
    public static int abc_item_background_holo_dark = com.drabelio.builder.R.drawable.abc_item_background_holo_dark;
    public static int abc_item_background_holo_light = com.drabelio.builder.R.drawable.abc_item_background_holo_light;
    public static int abc_list_divider_mtrl_alpha = com.drabelio.builder.R.drawable.abc_list_divider_mtrl_alpha;
    public static int abc_list_focused_holo = com.drabelio.builder.R.drawable.abc_list_focused_holo;
    public static int abc_list_longpressed_holo = com.drabelio.builder.R.drawable.abc_list_longpressed_holo;
    public static int abc_list_pressed_holo_dark = com.drabelio.builder.R.drawable.abc_list_pressed_holo_dark;
    public static int abc_list_pressed_holo_light = com.drabelio.builder.R.drawable.abc_list_pressed_holo_light;
    public static int abc_list_selector_background_transition_holo_dark = com.drabelio.builder.R.drawable.abc_list_selector_background_transition_holo_dark;
    public static int abc_list_selector_background_transition_holo_light = com.drabelio.builder.R.drawable.abc_list_selector_background_transition_holo_light;
    public static int abc_list_selector_disabled_holo_dark = com.drabelio.builder.R.drawable.abc_list_selector_disabled_holo_dark;
    public static int abc_list_selector_disabled_holo_light = com.drabelio.builder.R.drawable.abc_list_selector_disabled_holo_light;
    public static int abc_list_selector_holo_dark = com.drabelio.builder.R.drawable.abc_list_selector_holo_dark;
    public static int abc_list_selector_holo_light = com.drabelio.builder.R.drawable.abc_list_selector_holo_light;
    public static int abc_menu_hardkey_panel_mtrl_mult = com.drabelio.builder.R.drawable.abc_menu_hardkey_panel_mtrl_mult;
    public static int abc_popup_background_mtrl_mult = com.drabelio.builder.R.drawable.abc_popup_background_mtrl_mult;
    /**
     * No field is checked for zero or for any range. An int here is only useful once passed to a
     * lookup such as Resources.getDrawable, and a value that names no drawable fails there with
     * Resources.NotFoundException, not here.
     */
    public static int abc_ratingbar_indicator_material = com.drabelio.builder.R.drawable.abc_ratingbar_indicator_material;
    public static int abc_ratingbar_material = com.drabelio.builder.R.drawable.abc_ratingbar_material;
    public static int abc_ratingbar_small_material = com.drabelio.builder.R.drawable.abc_ratingbar_small_material;
    public static int abc_scrubber_control_off_mtrl_alpha = com.drabelio.builder.R.drawable.abc_scrubber_control_off_mtrl_alpha;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = com.drabelio.builder.R.drawable.abc_scrubber_control_to_pressed_mtrl_000;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = com.drabelio.builder.R.drawable.abc_scrubber_control_to_pressed_mtrl_005;
    public static int abc_scrubber_primary_mtrl_alpha = com.drabelio.builder.R.drawable.abc_scrubber_primary_mtrl_alpha;
    public static int abc_scrubber_track_mtrl_alpha = com.drabelio.builder.R.drawable.abc_scrubber_track_mtrl_alpha;
    public static int abc_seekbar_thumb_material = com.drabelio.builder.R.drawable.abc_seekbar_thumb_material;
    public static int abc_seekbar_tick_mark_material = com.drabelio.builder.R.drawable.abc_seekbar_tick_mark_material;
    public static int abc_seekbar_track_material = com.drabelio.builder.R.drawable.abc_seekbar_track_material;
    public static int abc_spinner_mtrl_am_alpha = com.drabelio.builder.R.drawable.abc_spinner_mtrl_am_alpha;
    public static int abc_spinner_textfield_background_material = com.drabelio.builder.R.drawable.abc_spinner_textfield_background_material;
    public static int abc_switch_thumb_material = com.drabelio.builder.R.drawable.abc_switch_thumb_material;
    public static int abc_switch_track_mtrl_alpha = com.drabelio.builder.R.drawable.abc_switch_track_mtrl_alpha;
    /**
     * Nothing here requires the ints to be distinct; if two copied R.drawable fields are equal, or
     * a caller assigns one field's value to another, an int alone no longer tells which field it
     * came from.
     */
    public static int abc_tab_indicator_material = com.drabelio.builder.R.drawable.abc_tab_indicator_material;
    public static int abc_tab_indicator_mtrl_alpha = com.drabelio.builder.R.drawable.abc_tab_indicator_mtrl_alpha;
    public static int abc_text_cursor_material = com.drabelio.builder.R.drawable.abc_text_cursor_material;
    public static int abc_text_select_handle_left_mtrl_dark = com.drabelio.builder.R.drawable.abc_text_select_handle_left_mtrl_dark;
    public static int abc_text_select_handle_left_mtrl_light = com.drabelio.builder.R.drawable.abc_text_select_handle_left_mtrl_light;
    public static int abc_text_select_handle_middle_mtrl_dark = com.drabelio.builder.R.drawable.abc_text_select_handle_middle_mtrl_dark;
    public static int abc_text_select_handle_middle_mtrl_light = com.drabelio.builder.R.drawable.abc_text_select_handle_middle_mtrl_light;
    public static int abc_text_select_handle_right_mtrl_dark = com.drabelio.builder.R.drawable.abc_text_select_handle_right_mtrl_dark;
    public static int abc_text_select_handle_right_mtrl_light = com.drabelio.builder.R.drawable.abc_text_select_handle_right_mtrl_light;
    public static int abc_textfield_activated_mtrl_alpha = com.drabelio.builder.R.drawable.abc_textfield_activated_mtrl_alpha;
    public static int abc_textfield_default_mtrl_alpha = com.drabelio.builder.R.drawable.abc_textfield_default_mtrl_alpha;
    public static int abc_textfield_search_activated_mtrl_alpha = com.drabelio.builder.R.drawable.abc_textfield_search_activated_mtrl_alpha;
    public static int abc_textfield_search_default_mtrl_alpha = com.drabelio.builder.R.drawable.abc_textfield_search_default_mtrl_alpha;
    public static int abc_textfield_search_material = com.drabelio.builder.R.drawable.abc_textfield_search_material;
    /**
     * Every field, this one included, is copied as soon as the class initializes, even if no
     * caller ever reads it; reading just one field pays for copying the whole list.
     */
    public static int abc_vector_test = com.drabelio.builder.R.drawable.abc_vector_test;
    /**
     * The abc_ prefix ends here, but nothing in the code treats the groups differently: the
     * notification_, notify_ and tooltip_ fields are copied by the same one-time rule from the
     * same-named R.drawable fields.
     */
    public static int notification_action_background = com.drabelio.builder.R.drawable.notification_action_background;
    public static int notification_bg = com.drabelio.builder.R.drawable.notification_bg;
    public static int notification_bg_low = com.drabelio.builder.R.drawable.notification_bg_low;
    public static int notification_bg_low_normal = com.drabelio.builder.R.drawable.notification_bg_low_normal;
    public static int notification_bg_low_pressed = com.drabelio.builder.R.drawable.notification_bg_low_pressed;
    public static int notification_bg_normal = com.drabelio.builder.R.drawable.notification_bg_normal;
    public static int notification_bg_normal_pressed = com.drabelio.builder.R.drawable.notification_bg_normal_pressed;
    public static int notification_icon_background = com.drabelio.builder.R.drawable.notification_icon_background;
    public static int notification_template_icon_bg = com.drabelio.builder.R.drawable.notification_template_icon_bg;
    public static int notification_template_icon_low_bg = com.drabelio.builder.R.drawable.notification_template_icon_low_bg;
    public static int notification_tile_bg = com.drabelio.builder.R.drawable.notification_tile_bg;
    public static int notify_panel_notification_icon_bg = com.drabelio.builder.R.drawable.notify_panel_notification_icon_bg;
    /**
     * Example of reassignment: after DrawableResIds.tooltip_frame_dark =
     * DrawableResIds.tooltip_frame_light, both fields hold one int, and the value first copied
     * into tooltip_frame_dark is kept nowhere in this class; only reading
     * com.drabelio.builder.R.drawable.tooltip_frame_dark again recovers it.
     */
    public static int tooltip_frame_dark = com.drabelio.builder.R.drawable.tooltip_frame_dark;
    public static int tooltip_frame_light = com.drabelio.builder.R.drawable.tooltip_frame_light;

    /**
     * The public empty constructor lets callers write new DrawableResIds(), which triggers class
     * initialization if it has not yet run, but the object holds no state. Every field is static,
     * so a read through an instance reaches the same slot as a read through the class name.
     * Because the class is final, it cannot be subclassed.
     */
    public DrawableResIds() {
    }
}
