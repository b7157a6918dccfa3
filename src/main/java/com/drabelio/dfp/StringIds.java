/*
 * Copies string resource IDs from com.drabelio.builder's R.string into public static int fields
 * with the same names, for use by code in this package. The values are fixed when the class is
 * initialized. Because the fields are not final, an assignment changes what every caller sees but
 * not the resource table.
 */
package com.drabelio.dfp;

import com.drabelio.builder.R;

public final class StringIds {

      /**
       * Each field takes its value from the R.string entry of the same name; removing that
       * resource breaks compilation here.
       */
      public static int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
      public static int abc_action_bar_home_description_format = R.string.abc_action_bar_home_description_format;
      public static int abc_action_bar_home_subtitle_description_format = R.string.abc_action_bar_home_subtitle_description_format;
      public static int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
      public static int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
      public static int abc_action_mode_done = R.string.abc_action_mode_done;
      public static int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
      public static int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
      public static int abc_capital_off = R.string.abc_capital_off;
      public static int abc_capital_on = R.string.abc_capital_on;
      /**
       * The font family entries run through abc_font_family_title_material and use the same
       * mapping.
       */
      public static int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;
      public static int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;
      public static int abc_font_family_button_material = R.string.abc_font_family_button_material;
      public static int abc_font_family_caption_material = R.string.abc_font_family_caption_material;
      public static int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;
      public static int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;
      public static int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;
      public static int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;
      public static int abc_font_family_headline_material = R.string.abc_font_family_headline_material;
      public static int abc_font_family_menu_material = R.string.abc_font_family_menu_material;
      public static int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;
      public static int abc_font_family_title_material = R.string.abc_font_family_title_material;
      public static int abc_search_hint = R.string.abc_search_hint;
      public static int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
      public static int abc_searchview_description_query = R.string.abc_searchview_description_query;
      public static int abc_searchview_description_search = R.string.abc_searchview_description_search;
      public static int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
      public static int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
      public static int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
      public static int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
      public static int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
      public static int search_menu_title = R.string.search_menu_title;
      /**
       * The last entry follows the same one-to-one mapping.
       */
      public static int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
}
