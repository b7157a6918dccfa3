/*
 * Copies five bool resource IDs from com.drabelio.builder.R into public static, non-final int
 * fields. They are set once when the class initializes, and any code may reassign them later.
 */
package com.drabelio.dfp;

public final class BoolResIds {
    public static int abc_action_bar_embed_tabs = com.drabelio.builder.R.bool.abc_action_bar_embed_tabs;
    public static int abc_allow_stacked_button_bar = com.drabelio.builder.R.bool.abc_allow_stacked_button_bar;
    public static int abc_config_actionMenuItemAllCaps = com.drabelio.builder.R.bool.abc_config_actionMenuItemAllCaps;
    public static int abc_config_closeDialogWhenTouchOutside = com.drabelio.builder.R.bool.abc_config_closeDialogWhenTouchOutside;
    public static int abc_config_showMenuShortcutsWhenKeyboardPresent = com.drabelio.builder.R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent;
}
