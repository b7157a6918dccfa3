/*
 * Copies layout resource IDs from com.drabelio.builder's R.layout into public static int fields
 * with the same names, so code in this package can refer to them through its own class. The values
 * are read once, when the class is initialized. The fields are not final, so an assignment to one
 * changes it for every reader in the process but leaves R unchanged.
 */
package com.drabelio.dfp;

import com.drabelio.builder.R;

public final class LayoutIds {

    /**
     * Each field equals its R.layout counterpart at class initialization; a renamed or deleted
     * layout stops this class from compiling.
     */
    public static int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
    public static int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
    public static int abc_action_bar_view_list_nav_layout = R.layout.abc_action_bar_view_list_nav_layout;
    public static int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
    public static int abc_action_menu_layout = R.layout.abc_action_menu_layout;
    public static int abc_action_mode_bar = R.layout.abc_action_mode_bar;

    public static int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
    public static int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
    public static int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
    public static int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
    public static int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
    public static int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;

    public static int abc_dialog_title_material = R.layout.abc_dialog_title_material;
    public static int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
    public static int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
    public static int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
    public static int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
    public static int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;

    public static int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
    public static int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
    public static int abc_screen_content_include = R.layout.abc_screen_content_include;
    public static int abc_screen_simple = R.layout.abc_screen_simple;
    public static int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
    public static int abc_screen_toolbar = R.layout.abc_screen_toolbar;

    public static int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
    public static int abc_search_view = R.layout.abc_search_view;
    public static int abc_select_dialog_material = R.layout.abc_select_dialog_material;
    /**
     * The notification layout IDs start here and continue in the same pattern through
     * notification_template_part_time.
     */
    public static int notification_action = R.layout.notification_action;

    public static int notification_action_tombstone = R.layout.notification_action_tombstone;
    public static int notification_media_action = R.layout.notification_media_action;
    public static int notification_media_cancel_action = R.layout.notification_media_cancel_action;
    public static int notification_template_big_media = R.layout.notification_template_big_media;
    public static int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
    public static int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;

    public static int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
    public static int notification_template_custom_big = R.layout.notification_template_custom_big;
    public static int notification_template_icon_group = R.layout.notification_template_icon_group;
    public static int notification_template_lines_media = R.layout.notification_template_lines_media;
    public static int notification_template_media = R.layout.notification_template_media;
    public static int notification_template_media_custom = R.layout.notification_template_media_custom;

    public static int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
    public static int notification_template_part_time = R.layout.notification_template_part_time;
    public static int select_dialog_item_material = R.layout.select_dialog_item_material;
    public static int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
    public static int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;

    /**
     * The last two entries follow the same one-to-one mapping as the rest.
     */
    public static int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    public static int tooltip = R.layout.tooltip;
}
