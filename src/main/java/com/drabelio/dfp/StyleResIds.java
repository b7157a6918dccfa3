/*
 * Copies style resource IDs out of the builder's R.style class into same-named public static int
 * fields, so code in com.drabelio.dfp can read them through StyleResIds. The class has no methods
 * and no explicit constructor, so it gets an implicit public no-argument one whose instances hold
 * nothing. Its only behavior is the static initializer chain, in which every line reads exactly
 * one R.style field and stores that int. No line reads another StyleResIds field, so moving lines
 * never changes a value. The fields are shared mutable state: a write by any caller is what later
 * reads of that field return.
 */
package com.drabelio.dfp;

/**
 * Exposes each style resource ID from com.drabelio.builder.R.style under the same field name, so
 * callers in com.drabelio.dfp can refer to StyleResIds instead of the builder's R class. The fields are
 * static but not final, so none of them is a compile-time constant. They can't be used as switch
 * case labels or annotation values, and callers read the current field value rather than a number
 * inlined at compile time.
 */
public final class StyleResIds {
    /**
     * Every initializer here runs once, in textual order, when StyleResIds is first initialized. Each
     * one stores the int that the matching R.style field holds at that moment. Nothing refreshes
     * these copies afterwards.
     */
    public static int AlertDialog_AppCompat = com.drabelio.builder.R.style.AlertDialog_AppCompat;
    /**
     * The _Light variant is a field of its own, read from R.style.AlertDialog_AppCompat_Light and
     * not computed from the line above. It sorts right after its base because, in a
     * character-by-character comparison, a name that is a prefix of another comes first.
     */
    public static int AlertDialog_AppCompat_Light = com.drabelio.builder.R.style.AlertDialog_AppCompat_Light;
    /**
     * Animation_ follows AlertDialog_ because both start with 'A' and at the second character 'l'
     * (108) is lower than 'n' (110).
     */
    public static int Animation_AppCompat_Dialog = com.drabelio.builder.R.style.Animation_AppCompat_Dialog;
    /**
     * DropDownUp precedes Tooltip since 'D' (68) is lower than 'T' (84) at the first character
     * where they differ. Changing the R.style name on the right of any line alters only that one
     * field.
     */
    public static int Animation_AppCompat_DropDownUp = com.drabelio.builder.R.style.Animation_AppCompat_DropDownUp;
    /**
     * Removing or renaming a field here breaks callers at compile time. A class built against the
     * old name and not rebuilt throws NoSuchFieldError when that reference is first linked, not
     * when StyleResIds loads.
     */
    public static int Animation_AppCompat_Tooltip = com.drabelio.builder.R.style.Animation_AppCompat_Tooltip;
    /**
     * Fields are listed in plain ASCII order of their names, and new entries should be inserted to
     * keep that order. Since '_' (95) sorts after every letter, a longer word comes before an
     * underscore that follows a shorter prefix.
     */
    public static int Base_AlertDialog_AppCompat = com.drabelio.builder.R.style.Base_AlertDialog_AppCompat;
    /**
     * Writing to any field forces class initialization first, just as reading does, so an early
     * assignment by a caller is never overwritten afterwards by the initializer on that field's
     * own line.
     */
    public static int Base_AlertDialog_AppCompat_Light = com.drabelio.builder.R.style.Base_AlertDialog_AppCompat_Light;
    /**
     * If an R.style field is a compile-time constant, javac copies its number into this line, so
     * the value is fixed when StyleResIds is compiled and this read does not initialize R.style.
     * Otherwise R.style is initialized and read at run time.
     */
    public static int Base_Animation_AppCompat_Dialog = com.drabelio.builder.R.style.Base_Animation_AppCompat_Dialog;
    /**
     * If R.style's own static initialization throws, initializing StyleResIds fails with
     * ExceptionInInitializerError, and every later use of the class in that process throws
     * NoClassDefFoundError instead of returning an ID.
     */
    public static int Base_Animation_AppCompat_DropDownUp = com.drabelio.builder.R.style.Base_Animation_AppCompat_DropDownUp;
    /**
     * The JVM runs this initializer under its class-initialization lock. If two threads touch
     * StyleResIds first at the same moment, one runs every line and the other waits, so no field
     * is set twice.
     */
    public static int Base_Animation_AppCompat_Tooltip = com.drabelio.builder.R.style.Base_Animation_AppCompat_Tooltip;
    /**
     * Worked example of the ordering rule: "Base_DialogWindowTitleBackground" precedes
     * "Base_DialogWindowTitle_" because 'B' (66) is lower than '_' (95) at the first position
     * where they differ.
     */
    public static int Base_DialogWindowTitleBackground_AppCompat = com.drabelio.builder.R.style.Base_DialogWindowTitleBackground_AppCompat;
    public static int Base_DialogWindowTitle_AppCompat = com.drabelio.builder.R.style.Base_DialogWindowTitle_AppCompat;
    /**
     * Base_TextAppearance_* follows the Base_DialogWindowTitle* pair because 'D' (68) is lower
     * than 'T' (84). Its own members then sort by the segment after AppCompat_.
     */
    public static int Base_TextAppearance_AppCompat = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat;
    /**
     * Digit suffixes sort by character code, so Body1 ('1', 49) precedes Body2 ('2', 50). The same
     * holds for Display1 through Display4 below.
     */
    public static int Base_TextAppearance_AppCompat_Body1 = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Body1;
    public static int Base_TextAppearance_AppCompat_Body2 = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Body2;
    /**
     * Button precedes Caption because 'B' (66) is lower than 'C' (67). Display and Headline then
     * follow in the same letter order.
     */
    public static int Base_TextAppearance_AppCompat_Button = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Button;
    public static int Base_TextAppearance_AppCompat_Caption = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Caption;
    /**
     * Display1 to Display4 are four independent fields. Nothing here relates them numerically, and
     * each int is exactly what its own R.style entry holds.
     */
    public static int Base_TextAppearance_AppCompat_Display1 = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Display1;
    /**
     * Writes made by a caller after initialization are plain unsynchronized stores. Another thread
     * is guaranteed to see them only through the usual Java memory-model happens-before rules,
     * such as both sides using one lock.
     */
    public static int Base_TextAppearance_AppCompat_Display2 = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Display2;
    public static int Base_TextAppearance_AppCompat_Display3 = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Display3;
    public static int Base_TextAppearance_AppCompat_Display4 = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Display4;
    public static int Base_TextAppearance_AppCompat_Headline = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Headline;
    /**
     * Inverse sorts after Headline ('H' 72 < 'I' 73) and before Large, so the unsuffixed Inverse
     * style is not placed next to Large_Inverse.
     */
    public static int Base_TextAppearance_AppCompat_Inverse = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Inverse;
    public static int Base_TextAppearance_AppCompat_Large = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Large;
    public static int Base_TextAppearance_AppCompat_Large_Inverse = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Large_Inverse;
    /**
     * Light_ sorts after Large_Inverse because "La" and "Li" differ at the second letter, where
     * 'a' (97) is lower than 'i' (105).
     */
    public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
    public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
    public static int Base_TextAppearance_AppCompat_Medium = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Medium;
    public static int Base_TextAppearance_AppCompat_Medium_Inverse = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Medium_Inverse;
    /**
     * Menu follows Medium_Inverse because "Medium" and "Menu" differ at the third letter, where
     * 'd' (100) is lower than 'n' (110).
     */
    public static int Base_TextAppearance_AppCompat_Menu = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Menu;
    /**
     * SearchResult and its _Subtitle and _Title variants come next, since 'M' (77) < 'S' (83).
     * Within the group, Subtitle precedes Title because 'S' (83) < 'T' (84).
     */
    public static int Base_TextAppearance_AppCompat_SearchResult = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_SearchResult;
    public static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle;
    public static int Base_TextAppearance_AppCompat_SearchResult_Title = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_SearchResult_Title;
    /**
     * Small follows SearchResult_Title because "Se" against "Sm" is decided by 'e' (101) < 'm'
     * (109). Subhead then follows Small because 'm' (109) < 'u' (117).
     */
    public static int Base_TextAppearance_AppCompat_Small = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Small;
    public static int Base_TextAppearance_AppCompat_Small_Inverse = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Small_Inverse;
    public static int Base_TextAppearance_AppCompat_Subhead = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Subhead;
    public static int Base_TextAppearance_AppCompat_Subhead_Inverse = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse;
    /**
     * Before its own line runs during initialization, a field holds 0. Only code running inside
     * this class's initialization on the same thread could see that, and no line here reads a
     * StyleResIds field.
     */
    public static int Base_TextAppearance_AppCompat_Title = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Title;
    public static int Base_TextAppearance_AppCompat_Title_Inverse = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Title_Inverse;
    /**
     * Tooltip sorts after Title_Inverse since "Ti" against "To" is settled by 'i' (105) < 'o'
     * (111).
     */
    public static int Base_TextAppearance_AppCompat_Tooltip = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Tooltip;
    /**
     * The Widget_* group closes the Base_TextAppearance_AppCompat_* names because 'W' (87) is the
     * highest first letter among their segments after AppCompat_.
     */
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
    /**
     * ActionMode_* follows ActionBar_* because "ActionB" and "ActionM" differ at 'B' (66) < 'M'
     * (77).
     */
    public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
    public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;
    /**
     * Among the Button variants, Button_Borderless_Colored, Button_Colored and Button_Inverse run
     * in 'B' (66), 'C' (67), 'I' (73) order, and each is backed by its own R.style entry.
     */
    public static int Base_TextAppearance_AppCompat_Widget_Button = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_Button;
    public static int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored;
    public static int Base_TextAppearance_AppCompat_Widget_Button_Colored = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_Button_Colored;
    public static int Base_TextAppearance_AppCompat_Widget_Button_Inverse = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse;
    public static int Base_TextAppearance_AppCompat_Widget_DropDownItem = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem;
    public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header;
    public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;
    public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;
    /**
     * PopupMenu, Switch and TextView are ordered by 'P' (80) < 'S' (83) < 'T' (84), which puts
     * Switch and then TextView_SpinnerItem at the end of the group.
     */
    public static int Base_TextAppearance_AppCompat_Widget_Switch = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_Switch;
    public static int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com.drabelio.builder.R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
    /**
     * Base_TextAppearance_Widget_AppCompat_* puts Widget before AppCompat in the name, so it sorts
     * after every Base_TextAppearance_AppCompat_* entry: 'A' (65) < 'W' (87) at the segment after
     * TextAppearance_.
     */
    public static int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com.drabelio.builder.R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
    public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.drabelio.builder.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
    public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = com.drabelio.builder.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;
    /**
     * By the same rule, Base_ThemeOverlay_* sorts ahead of Base_Theme_*, since 'O' (79) is lower
     * than '_' (95).
     */
    public static int Base_ThemeOverlay_AppCompat = com.drabelio.builder.R.style.Base_ThemeOverlay_AppCompat;
    /**
     * Within ThemeOverlay, ActionBar precedes Dark and Dark precedes Dialog. The comparison of
     * "Dark" with "Dialog" turns on 'a' (97) < 'i' (105).
     */
    public static int Base_ThemeOverlay_AppCompat_ActionBar = com.drabelio.builder.R.style.Base_ThemeOverlay_AppCompat_ActionBar;
    public static int Base_ThemeOverlay_AppCompat_Dark = com.drabelio.builder.R.style.Base_ThemeOverlay_AppCompat_Dark;
    public static int Base_ThemeOverlay_AppCompat_Dark_ActionBar = com.drabelio.builder.R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar;
    public static int Base_ThemeOverlay_AppCompat_Dialog = com.drabelio.builder.R.style.Base_ThemeOverlay_AppCompat_Dialog;
    public static int Base_ThemeOverlay_AppCompat_Dialog_Alert = com.drabelio.builder.R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert;
    public static int Base_ThemeOverlay_AppCompat_Light = com.drabelio.builder.R.style.Base_ThemeOverlay_AppCompat_Light;
    /**
     * The unsuffixed Base_Theme_AppCompat comes first in its block because it is a prefix of every
     * Base_Theme_AppCompat_* name that follows.
     */
    public static int Base_Theme_AppCompat = com.drabelio.builder.R.style.Base_Theme_AppCompat;
    public static int Base_Theme_AppCompat_CompactMenu = com.drabelio.builder.R.style.Base_Theme_AppCompat_CompactMenu;
    public static int Base_Theme_AppCompat_Dialog = com.drabelio.builder.R.style.Base_Theme_AppCompat_Dialog;
    /**
     * DialogWhenLarge sits between Dialog and Dialog_Alert. It extends the prefix "Dialog", and at
     * the next character 'W' (87) is lower than '_' (95).
     */
    public static int Base_Theme_AppCompat_DialogWhenLarge = com.drabelio.builder.R.style.Base_Theme_AppCompat_DialogWhenLarge;
    public static int Base_Theme_AppCompat_Dialog_Alert = com.drabelio.builder.R.style.Base_Theme_AppCompat_Dialog_Alert;
    /**
     * Dialog_Alert, Dialog_FixedSize and Dialog_MinWidth follow in 'A' (65), 'F' (70), 'M' (77)
     * order, and the Light block below repeats the same sequence.
     */
    public static int Base_Theme_AppCompat_Dialog_FixedSize = com.drabelio.builder.R.style.Base_Theme_AppCompat_Dialog_FixedSize;
    public static int Base_Theme_AppCompat_Dialog_MinWidth = com.drabelio.builder.R.style.Base_Theme_AppCompat_Dialog_MinWidth;
    /**
     * Base_Theme_AppCompat_Light opens the Light block, and every Light_* name extends it, so they
     * follow it. Light sorts after Dialog_MinWidth because 'D' (68) < 'L' (76).
     */
    public static int Base_Theme_AppCompat_Light = com.drabelio.builder.R.style.Base_Theme_AppCompat_Light;
    public static int Base_Theme_AppCompat_Light_DarkActionBar = com.drabelio.builder.R.style.Base_Theme_AppCompat_Light_DarkActionBar;
    public static int Base_Theme_AppCompat_Light_Dialog = com.drabelio.builder.R.style.Base_Theme_AppCompat_Light_Dialog;
    public static int Base_Theme_AppCompat_Light_DialogWhenLarge = com.drabelio.builder.R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;
    public static int Base_Theme_AppCompat_Light_Dialog_Alert = com.drabelio.builder.R.style.Base_Theme_AppCompat_Light_Dialog_Alert;
    public static int Base_Theme_AppCompat_Light_Dialog_FixedSize = com.drabelio.builder.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;
    public static int Base_Theme_AppCompat_Light_Dialog_MinWidth = com.drabelio.builder.R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth;
    /**
     * Entries with a V-number segment are separate fields with their own IDs. Each must point at
     * the source field with the identical V segment, not at the unnumbered name it resembles.
     */
    public static int Base_V11_ThemeOverlay_AppCompat_Dialog = com.drabelio.builder.R.style.Base_V11_ThemeOverlay_AppCompat_Dialog;
    /**
     * Within one V-number, ThemeOverlay_ still precedes Theme_, as the V11 ThemeOverlay entry just
     * above shows.
     */
    public static int Base_V11_Theme_AppCompat_Dialog = com.drabelio.builder.R.style.Base_V11_Theme_AppCompat_Dialog;
    public static int Base_V11_Theme_AppCompat_Light_Dialog = com.drabelio.builder.R.style.Base_V11_Theme_AppCompat_Light_Dialog;
    /**
     * V segments compare as text, digit by digit. V11 precedes V12 because '1' (49) < '2' (50) at
     * the second digit.
     */
    public static int Base_V12_Widget_AppCompat_AutoCompleteTextView = com.drabelio.builder.R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView;
    public static int Base_V12_Widget_AppCompat_EditText = com.drabelio.builder.R.style.Base_V12_Widget_AppCompat_EditText;
    /**
     * V21 follows V12 because the first digit decides: '1' (49) < '2' (50).
     */
    public static int Base_V21_ThemeOverlay_AppCompat_Dialog = com.drabelio.builder.R.style.Base_V21_ThemeOverlay_AppCompat_Dialog;
    public static int Base_V21_Theme_AppCompat = com.drabelio.builder.R.style.Base_V21_Theme_AppCompat;
    public static int Base_V21_Theme_AppCompat_Dialog = com.drabelio.builder.R.style.Base_V21_Theme_AppCompat_Dialog;
    public static int Base_V21_Theme_AppCompat_Light = com.drabelio.builder.R.style.Base_V21_Theme_AppCompat_Light;
    public static int Base_V21_Theme_AppCompat_Light_Dialog = com.drabelio.builder.R.style.Base_V21_Theme_AppCompat_Light_Dialog;
    public static int Base_V22_Theme_AppCompat = com.drabelio.builder.R.style.Base_V22_Theme_AppCompat;
    public static int Base_V22_Theme_AppCompat_Light = com.drabelio.builder.R.style.Base_V22_Theme_AppCompat_Light;
    public static int Base_V23_Theme_AppCompat = com.drabelio.builder.R.style.Base_V23_Theme_AppCompat;
    public static int Base_V23_Theme_AppCompat_Light = com.drabelio.builder.R.style.Base_V23_Theme_AppCompat_Light;
    /**
     * V26 follows V23 at the second digit, '3' (51) < '6' (54). Its Widget_AppCompat_Toolbar entry
     * comes after its Theme_ entries because 'T' (84) < 'W' (87).
     */
    public static int Base_V26_Theme_AppCompat = com.drabelio.builder.R.style.Base_V26_Theme_AppCompat;
    public static int Base_V26_Theme_AppCompat_Light = com.drabelio.builder.R.style.Base_V26_Theme_AppCompat_Light;
    public static int Base_V26_Widget_AppCompat_Toolbar = com.drabelio.builder.R.style.Base_V26_Widget_AppCompat_Toolbar;
    /**
     * V7 sorts after V26, not before V11, because only the first digit is compared here: '2' (50)
     * < '7' (55). A new V9 entry would go after the V7 block, and a new V30 entry would go between
     * V26 and V7.
     */
    public static int Base_V7_ThemeOverlay_AppCompat_Dialog = com.drabelio.builder.R.style.Base_V7_ThemeOverlay_AppCompat_Dialog;
    public static int Base_V7_Theme_AppCompat = com.drabelio.builder.R.style.Base_V7_Theme_AppCompat;
    public static int Base_V7_Theme_AppCompat_Dialog = com.drabelio.builder.R.style.Base_V7_Theme_AppCompat_Dialog;
    public static int Base_V7_Theme_AppCompat_Light = com.drabelio.builder.R.style.Base_V7_Theme_AppCompat_Light;
    public static int Base_V7_Theme_AppCompat_Light_Dialog = com.drabelio.builder.R.style.Base_V7_Theme_AppCompat_Light_Dialog;
    public static int Base_V7_Widget_AppCompat_AutoCompleteTextView = com.drabelio.builder.R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView;
    public static int Base_V7_Widget_AppCompat_EditText = com.drabelio.builder.R.style.Base_V7_Widget_AppCompat_EditText;
    public static int Base_V7_Widget_AppCompat_Toolbar = com.drabelio.builder.R.style.Base_V7_Widget_AppCompat_Toolbar;
    /**
     * Base_Widget_* follows the whole Base_V* range because 'V' (86) < 'W' (87) at the first
     * letter after Base_.
     */
    public static int Base_Widget_AppCompat_ActionBar = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActionBar;
    public static int Base_Widget_AppCompat_ActionBar_Solid = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActionBar_Solid;
    public static int Base_Widget_AppCompat_ActionBar_TabBar = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActionBar_TabBar;
    public static int Base_Widget_AppCompat_ActionBar_TabText = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActionBar_TabText;
    public static int Base_Widget_AppCompat_ActionBar_TabView = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActionBar_TabView;
    /**
     * ActionButton follows ActionBar_TabView because "ActionBar" and "ActionButton" differ right
     * after the shared "ActionB", where 'a' (97) < 'u' (117).
     */
    public static int Base_Widget_AppCompat_ActionButton = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActionButton;
    public static int Base_Widget_AppCompat_ActionButton_CloseMode = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActionButton_CloseMode;
    public static int Base_Widget_AppCompat_ActionButton_Overflow = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActionButton_Overflow;
    public static int Base_Widget_AppCompat_ActionMode = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActionMode;
    /**
     * ActivityChooserView follows ActionMode because "Actio" and "Activ" split at 'o' (111) < 'v'
     * (118). AutoCompleteTextView comes next since 'c' (99) < 'u' (117) at the second letter.
     */
    public static int Base_Widget_AppCompat_ActivityChooserView = com.drabelio.builder.R.style.Base_Widget_AppCompat_ActivityChooserView;
    public static int Base_Widget_AppCompat_AutoCompleteTextView = com.drabelio.builder.R.style.Base_Widget_AppCompat_AutoCompleteTextView;
    public static int Base_Widget_AppCompat_Button = com.drabelio.builder.R.style.Base_Widget_AppCompat_Button;
    /**
     * ButtonBar sorts between Button and Button_Borderless. It extends "Button", and 'B' (66) is
     * lower than '_' (95). ButtonBar_AlertDialog follows as an extension of ButtonBar.
     */
    public static int Base_Widget_AppCompat_ButtonBar = com.drabelio.builder.R.style.Base_Widget_AppCompat_ButtonBar;
    public static int Base_Widget_AppCompat_ButtonBar_AlertDialog = com.drabelio.builder.R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog;
    public static int Base_Widget_AppCompat_Button_Borderless = com.drabelio.builder.R.style.Base_Widget_AppCompat_Button_Borderless;
    public static int Base_Widget_AppCompat_Button_Borderless_Colored = com.drabelio.builder.R.style.Base_Widget_AppCompat_Button_Borderless_Colored;
    public static int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = com.drabelio.builder.R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;
    public static int Base_Widget_AppCompat_Button_Colored = com.drabelio.builder.R.style.Base_Widget_AppCompat_Button_Colored;
    public static int Base_Widget_AppCompat_Button_Small = com.drabelio.builder.R.style.Base_Widget_AppCompat_Button_Small;
    /**
     * CompoundButton_CheckBox, RadioButton and Switch run in 'C', 'R', 'S' order. Like every line
     * here, each holds just the int from its R.style field.
     */
    public static int Base_Widget_AppCompat_CompoundButton_CheckBox = com.drabelio.builder.R.style.Base_Widget_AppCompat_CompoundButton_CheckBox;
    public static int Base_Widget_AppCompat_CompoundButton_RadioButton = com.drabelio.builder.R.style.Base_Widget_AppCompat_CompoundButton_RadioButton;
    public static int Base_Widget_AppCompat_CompoundButton_Switch = com.drabelio.builder.R.style.Base_Widget_AppCompat_CompoundButton_Switch;
    /**
     * DrawerArrowToggle precedes DropDownItem_Spinner because "Dra" and "Dro" differ at 'a' (97) <
     * 'o' (111). DrawerArrowToggle_Common extends the former.
     */
    public static int Base_Widget_AppCompat_DrawerArrowToggle = com.drabelio.builder.R.style.Base_Widget_AppCompat_DrawerArrowToggle;
    public static int Base_Widget_AppCompat_DrawerArrowToggle_Common = com.drabelio.builder.R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common;
    public static int Base_Widget_AppCompat_DropDownItem_Spinner = com.drabelio.builder.R.style.Base_Widget_AppCompat_DropDownItem_Spinner;
    public static int Base_Widget_AppCompat_EditText = com.drabelio.builder.R.style.Base_Widget_AppCompat_EditText;
    public static int Base_Widget_AppCompat_ImageButton = com.drabelio.builder.R.style.Base_Widget_AppCompat_ImageButton;
    /**
     * The Base_Widget_AppCompat_Light_* block sits between ImageButton and ListMenuView under the
     * same letter comparison that governs the unprefixed Widget_ group later in the file.
     */
    public static int Base_Widget_AppCompat_Light_ActionBar = com.drabelio.builder.R.style.Base_Widget_AppCompat_Light_ActionBar;
    public static int Base_Widget_AppCompat_Light_ActionBar_Solid = com.drabelio.builder.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid;
    public static int Base_Widget_AppCompat_Light_ActionBar_TabBar = com.drabelio.builder.R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar;
    public static int Base_Widget_AppCompat_Light_ActionBar_TabText = com.drabelio.builder.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText;
    public static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.drabelio.builder.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
    public static int Base_Widget_AppCompat_Light_ActionBar_TabView = com.drabelio.builder.R.style.Base_Widget_AppCompat_Light_ActionBar_TabView;
    public static int Base_Widget_AppCompat_Light_PopupMenu = com.drabelio.builder.R.style.Base_Widget_AppCompat_Light_PopupMenu;
    public static int Base_Widget_AppCompat_Light_PopupMenu_Overflow = com.drabelio.builder.R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow;
    public static int Base_Widget_AppCompat_ListMenuView = com.drabelio.builder.R.style.Base_Widget_AppCompat_ListMenuView;
    public static int Base_Widget_AppCompat_ListPopupWindow = com.drabelio.builder.R.style.Base_Widget_AppCompat_ListPopupWindow;
    /**
     * ListMenuView, ListPopupWindow and ListView follow "List" with 'M' (77), 'P' (80), 'V' (86).
     * ListView_DropDown and ListView_Menu extend ListView.
     */
    public static int Base_Widget_AppCompat_ListView = com.drabelio.builder.R.style.Base_Widget_AppCompat_ListView;
    public static int Base_Widget_AppCompat_ListView_DropDown = com.drabelio.builder.R.style.Base_Widget_AppCompat_ListView_DropDown;
    public static int Base_Widget_AppCompat_ListView_Menu = com.drabelio.builder.R.style.Base_Widget_AppCompat_ListView_Menu;
    public static int Base_Widget_AppCompat_PopupMenu = com.drabelio.builder.R.style.Base_Widget_AppCompat_PopupMenu;
    public static int Base_Widget_AppCompat_PopupMenu_Overflow = com.drabelio.builder.R.style.Base_Widget_AppCompat_PopupMenu_Overflow;
    /**
     * PopupWindow comes after both PopupMenu entries because "PopupMenu" and "PopupWindow" differ
     * at 'M' (77) < 'W' (87), which also places PopupMenu_Overflow before it.
     */
    public static int Base_Widget_AppCompat_PopupWindow = com.drabelio.builder.R.style.Base_Widget_AppCompat_PopupWindow;
    public static int Base_Widget_AppCompat_ProgressBar = com.drabelio.builder.R.style.Base_Widget_AppCompat_ProgressBar;
    public static int Base_Widget_AppCompat_ProgressBar_Horizontal = com.drabelio.builder.R.style.Base_Widget_AppCompat_ProgressBar_Horizontal;
    /**
     * RatingBar_Indicator precedes RatingBar_Small since 'I' (73) < 'S' (83). Both follow the
     * plain RatingBar as its extensions.
     */
    public static int Base_Widget_AppCompat_RatingBar = com.drabelio.builder.R.style.Base_Widget_AppCompat_RatingBar;
    public static int Base_Widget_AppCompat_RatingBar_Indicator = com.drabelio.builder.R.style.Base_Widget_AppCompat_RatingBar_Indicator;
    public static int Base_Widget_AppCompat_RatingBar_Small = com.drabelio.builder.R.style.Base_Widget_AppCompat_RatingBar_Small;
    public static int Base_Widget_AppCompat_SearchView = com.drabelio.builder.R.style.Base_Widget_AppCompat_SearchView;
    public static int Base_Widget_AppCompat_SearchView_ActionBar = com.drabelio.builder.R.style.Base_Widget_AppCompat_SearchView_ActionBar;
    /**
     * SeekBar follows SearchView_ActionBar because "Sea" and "See" differ at 'a' (97) < 'e' (101).
     */
    public static int Base_Widget_AppCompat_SeekBar = com.drabelio.builder.R.style.Base_Widget_AppCompat_SeekBar;
    public static int Base_Widget_AppCompat_SeekBar_Discrete = com.drabelio.builder.R.style.Base_Widget_AppCompat_SeekBar_Discrete;
    public static int Base_Widget_AppCompat_Spinner = com.drabelio.builder.R.style.Base_Widget_AppCompat_Spinner;
    public static int Base_Widget_AppCompat_Spinner_Underlined = com.drabelio.builder.R.style.Base_Widget_AppCompat_Spinner_Underlined;
    /**
     * TextView_SpinnerItem precedes Toolbar since "Te" and "To" differ at 'e' (101) < 'o' (111).
     * Toolbar_Button_Navigation closes the Base_ fields.
     */
    public static int Base_Widget_AppCompat_TextView_SpinnerItem = com.drabelio.builder.R.style.Base_Widget_AppCompat_TextView_SpinnerItem;
    public static int Base_Widget_AppCompat_Toolbar = com.drabelio.builder.R.style.Base_Widget_AppCompat_Toolbar;
    public static int Base_Widget_AppCompat_Toolbar_Button_Navigation = com.drabelio.builder.R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation;
    /**
     * The Platform_* entries follow the same one-to-one mapping. A caller that needs one of these
     * IDs gets whatever value the builder's R class assigned, with no translation in this class.
     */
    public static int Platform_AppCompat = com.drabelio.builder.R.style.Platform_AppCompat;
    /**
     * Platform_ names come after every Base_ name since 'B' (66) < 'P' (80). As on every line, a
     * missing R.style entry stops compilation of this class rather than failing at run time.
     */
    public static int Platform_AppCompat_Light = com.drabelio.builder.R.style.Platform_AppCompat_Light;
    public static int Platform_ThemeOverlay_AppCompat = com.drabelio.builder.R.style.Platform_ThemeOverlay_AppCompat;
    public static int Platform_ThemeOverlay_AppCompat_Dark = com.drabelio.builder.R.style.Platform_ThemeOverlay_AppCompat_Dark;
    public static int Platform_ThemeOverlay_AppCompat_Light = com.drabelio.builder.R.style.Platform_ThemeOverlay_AppCompat_Light;
    /**
     * Platform_V11 follows Platform_ThemeOverlay_* because 'T' (84) < 'V' (86). The V numbers then
     * run 11, 14, 21, 25 by the digit-by-digit rule.
     */
    public static int Platform_V11_AppCompat = com.drabelio.builder.R.style.Platform_V11_AppCompat;
    public static int Platform_V11_AppCompat_Light = com.drabelio.builder.R.style.Platform_V11_AppCompat_Light;
    public static int Platform_V14_AppCompat = com.drabelio.builder.R.style.Platform_V14_AppCompat;
    public static int Platform_V14_AppCompat_Light = com.drabelio.builder.R.style.Platform_V14_AppCompat_Light;
    public static int Platform_V21_AppCompat = com.drabelio.builder.R.style.Platform_V21_AppCompat;
    public static int Platform_V21_AppCompat_Light = com.drabelio.builder.R.style.Platform_V21_AppCompat_Light;
    public static int Platform_V25_AppCompat = com.drabelio.builder.R.style.Platform_V25_AppCompat;
    public static int Platform_V25_AppCompat_Light = com.drabelio.builder.R.style.Platform_V25_AppCompat_Light;
    /**
     * Platform_Widget_AppCompat_Spinner ends the Platform_ group after the V entries because 'V'
     * (86) < 'W' (87).
     */
    public static int Platform_Widget_AppCompat_Spinner = com.drabelio.builder.R.style.Platform_Widget_AppCompat_Spinner;
    /**
     * RtlOverlay_* and RtlUnderlay_* are distinct names with distinct sources and must not be
     * merged. Per the ordering rule, "RtlOverlay" precedes "RtlUnderlay" because 'O' (79) is lower
     * than 'U' (85).
     */
    public static int RtlOverlay_DialogWindowTitle_AppCompat = com.drabelio.builder.R.style.RtlOverlay_DialogWindowTitle_AppCompat;
    /**
     * The unsuffixed RtlOverlay_DialogWindowTitle entry precedes the RtlOverlay_Widget_ entries
     * because 'D' (68) < 'W' (87).
     */
    public static int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;
    /**
     * ActionBar_TitleItem precedes DialogTitle_Icon because 'A' (65) < 'D' (68).
     */
    public static int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;
    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem;
    /**
     * PopupMenuItem_InternalGroup and PopupMenuItem_Text extend PopupMenuItem and sort by 'I' (73)
     * < 'T' (84).
     */
    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;
    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;
    /**
     * SearchView_MagIcon comes before Search_DropDown because after the shared "Search", 'V' (86)
     * is lower than '_' (95).
     */
    public static int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown;
    /**
     * Icon1, Icon2, Query and Text under Search_DropDown follow character order: "Icon1" precedes
     * "Icon2" by '1' < '2', then 'I' (73) < 'Q' (81) < 'T' (84).
     */
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = com.drabelio.builder.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
    /**
     * RtlUnderlay has only ActionButton entries here, and ActionButton_Overflow follows
     * ActionButton as its extension.
     */
    public static int RtlUnderlay_Widget_AppCompat_ActionButton = com.drabelio.builder.R.style.RtlUnderlay_Widget_AppCompat_ActionButton;
    public static int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = com.drabelio.builder.R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow;
    /**
     * The unprefixed TextAppearance_* block comes after every Rtl* name, since 'T' (84) follows
     * 'R' (82). Within it, TextAppearance_AppCompat_* precedes TextAppearance_Compat_* because 'A'
     * (65) is lower than 'C' (67).
     */
    public static int TextAppearance_AppCompat = com.drabelio.builder.R.style.TextAppearance_AppCompat;
    /**
     * The unprefixed TextAppearance_AppCompat_* list uses the same segment order as its Base_
     * counterpart above. Each field reads the unprefixed R.style name and has no tie to the Base_
     * field with a similar name.
     */
    public static int TextAppearance_AppCompat_Body1 = com.drabelio.builder.R.style.TextAppearance_AppCompat_Body1;
    public static int TextAppearance_AppCompat_Body2 = com.drabelio.builder.R.style.TextAppearance_AppCompat_Body2;
    public static int TextAppearance_AppCompat_Button = com.drabelio.builder.R.style.TextAppearance_AppCompat_Button;
    public static int TextAppearance_AppCompat_Caption = com.drabelio.builder.R.style.TextAppearance_AppCompat_Caption;
    public static int TextAppearance_AppCompat_Display1 = com.drabelio.builder.R.style.TextAppearance_AppCompat_Display1;
    public static int TextAppearance_AppCompat_Display2 = com.drabelio.builder.R.style.TextAppearance_AppCompat_Display2;
    public static int TextAppearance_AppCompat_Display3 = com.drabelio.builder.R.style.TextAppearance_AppCompat_Display3;
    public static int TextAppearance_AppCompat_Display4 = com.drabelio.builder.R.style.TextAppearance_AppCompat_Display4;
    public static int TextAppearance_AppCompat_Headline = com.drabelio.builder.R.style.TextAppearance_AppCompat_Headline;
    public static int TextAppearance_AppCompat_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Inverse;
    public static int TextAppearance_AppCompat_Large = com.drabelio.builder.R.style.TextAppearance_AppCompat_Large;
    public static int TextAppearance_AppCompat_Large_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Large_Inverse;
    /**
     * Light_SearchResult_* and Light_Widget_PopupMenu_* sit between Large_Inverse and Medium. 'a'
     * (97) < 'i' (105) puts Large first, and 'L' (76) < 'M' (77) puts Medium after.
     */
    public static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = com.drabelio.builder.R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle;
    public static int TextAppearance_AppCompat_Light_SearchResult_Title = com.drabelio.builder.R.style.TextAppearance_AppCompat_Light_SearchResult_Title;
    public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com.drabelio.builder.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
    public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com.drabelio.builder.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
    public static int TextAppearance_AppCompat_Medium = com.drabelio.builder.R.style.TextAppearance_AppCompat_Medium;
    public static int TextAppearance_AppCompat_Medium_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Medium_Inverse;
    public static int TextAppearance_AppCompat_Menu = com.drabelio.builder.R.style.TextAppearance_AppCompat_Menu;
    /**
     * The Notification entries start with the bare name, then extend it with _Info, _Line2,
     * _Media, _Time and _Title in 'I', 'L', 'M', 'T' order.
     */
    public static int TextAppearance_AppCompat_Notification = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification;
    public static int TextAppearance_AppCompat_Notification_Info = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification_Info;
    public static int TextAppearance_AppCompat_Notification_Info_Media = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification_Info_Media;
    /**
     * Line2 and Line2_Media come after Info_Media because 'I' (73) < 'L' (76). Each _Media variant
     * follows its base name because it extends it.
     */
    public static int TextAppearance_AppCompat_Notification_Line2 = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification_Line2;
    public static int TextAppearance_AppCompat_Notification_Line2_Media = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification_Line2_Media;
    public static int TextAppearance_AppCompat_Notification_Media = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification_Media;
    /**
     * Time precedes Title because "Ti" is shared and 'm' (109) < 't' (116) decides the third
     * letter.
     */
    public static int TextAppearance_AppCompat_Notification_Time = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification_Time;
    public static int TextAppearance_AppCompat_Notification_Time_Media = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification_Time_Media;
    public static int TextAppearance_AppCompat_Notification_Title = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification_Title;
    public static int TextAppearance_AppCompat_Notification_Title_Media = com.drabelio.builder.R.style.TextAppearance_AppCompat_Notification_Title_Media;
    /**
     * SearchResult_* follows the Notification_* block because 'N' (78) < 'S' (83).
     */
    public static int TextAppearance_AppCompat_SearchResult_Subtitle = com.drabelio.builder.R.style.TextAppearance_AppCompat_SearchResult_Subtitle;
    public static int TextAppearance_AppCompat_SearchResult_Title = com.drabelio.builder.R.style.TextAppearance_AppCompat_SearchResult_Title;
    public static int TextAppearance_AppCompat_Small = com.drabelio.builder.R.style.TextAppearance_AppCompat_Small;
    public static int TextAppearance_AppCompat_Small_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Small_Inverse;
    public static int TextAppearance_AppCompat_Subhead = com.drabelio.builder.R.style.TextAppearance_AppCompat_Subhead;
    public static int TextAppearance_AppCompat_Subhead_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Subhead_Inverse;
    public static int TextAppearance_AppCompat_Title = com.drabelio.builder.R.style.TextAppearance_AppCompat_Title;
    public static int TextAppearance_AppCompat_Title_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Title_Inverse;
    /**
     * Tooltip follows Title_Inverse, as in the Base_ list, since 'i' (105) < 'o' (111).
     */
    public static int TextAppearance_AppCompat_Tooltip = com.drabelio.builder.R.style.TextAppearance_AppCompat_Tooltip;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Menu = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Title = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
    public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
    /**
     * ActionMode_Subtitle_Inverse extends ActionMode_Subtitle and precedes ActionMode_Title,
     * because 'S' (83) < 'T' (84) at the segment after ActionMode_.
     */
    public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;
    public static int TextAppearance_AppCompat_Widget_ActionMode_Title = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;
    public static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;
    public static int TextAppearance_AppCompat_Widget_Button = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_Button;
    public static int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored;
    public static int TextAppearance_AppCompat_Widget_Button_Colored = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_Button_Colored;
    public static int TextAppearance_AppCompat_Widget_Button_Inverse = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_Button_Inverse;
    public static int TextAppearance_AppCompat_Widget_DropDownItem = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_DropDownItem;
    public static int TextAppearance_AppCompat_Widget_PopupMenu_Header = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Header;
    public static int TextAppearance_AppCompat_Widget_PopupMenu_Large = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large;
    public static int TextAppearance_AppCompat_Widget_PopupMenu_Small = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small;
    public static int TextAppearance_AppCompat_Widget_Switch = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_Switch;
    /**
     * TextView_SpinnerItem ends the TextAppearance_AppCompat_ group, and TextAppearance_Compat_
     * follows it.
     */
    public static int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com.drabelio.builder.R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
    /**
     * TextAppearance_Compat_* fields read from the same R.style class as the AppCompat ones above.
     * Keeping the two groups apart matters only for the name ordering, not for where the value
     * comes from.
     */
    public static int TextAppearance_Compat_Notification = com.drabelio.builder.R.style.TextAppearance_Compat_Notification;
    /**
     * Within TextAppearance_Compat_Notification, the variants follow the same 'I', 'L', 'M', 'T'
     * order as the AppCompat Notification entries.
     */
    public static int TextAppearance_Compat_Notification_Info = com.drabelio.builder.R.style.TextAppearance_Compat_Notification_Info;
    public static int TextAppearance_Compat_Notification_Info_Media = com.drabelio.builder.R.style.TextAppearance_Compat_Notification_Info_Media;
    public static int TextAppearance_Compat_Notification_Line2 = com.drabelio.builder.R.style.TextAppearance_Compat_Notification_Line2;
    public static int TextAppearance_Compat_Notification_Line2_Media = com.drabelio.builder.R.style.TextAppearance_Compat_Notification_Line2_Media;
    public static int TextAppearance_Compat_Notification_Media = com.drabelio.builder.R.style.TextAppearance_Compat_Notification_Media;
    public static int TextAppearance_Compat_Notification_Time = com.drabelio.builder.R.style.TextAppearance_Compat_Notification_Time;
    public static int TextAppearance_Compat_Notification_Time_Media = com.drabelio.builder.R.style.TextAppearance_Compat_Notification_Time_Media;
    public static int TextAppearance_Compat_Notification_Title = com.drabelio.builder.R.style.TextAppearance_Compat_Notification_Title;
    /**
     * Title_Media is the last Compat entry since Title follows Time and _Media extends Title.
     */
    public static int TextAppearance_Compat_Notification_Title_Media = com.drabelio.builder.R.style.TextAppearance_Compat_Notification_Title_Media;
    /**
     * TextAppearance_Widget_* sorts after TextAppearance_Compat_* because 'W' (87) follows 'C'
     * (67).
     */
    public static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com.drabelio.builder.R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
    /**
     * Toolbar_Subtitle precedes Toolbar_Title because 'S' (83) < 'T' (84).
     */
    public static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.drabelio.builder.R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
    public static int TextAppearance_Widget_AppCompat_Toolbar_Title = com.drabelio.builder.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title;
    /**
     * ThemeOverlay_* is listed before Theme_*, for the same reason as the Base_ groups: 'O' (79)
     * is lower than '_' (95).
     */
    public static int ThemeOverlay_AppCompat = com.drabelio.builder.R.style.ThemeOverlay_AppCompat;
    /**
     * ThemeOverlay_AppCompat_* here reads the unprefixed ThemeOverlay names from R.style. These
     * are separate from the Base_ and Platform_ ThemeOverlay fields above.
     */
    public static int ThemeOverlay_AppCompat_ActionBar = com.drabelio.builder.R.style.ThemeOverlay_AppCompat_ActionBar;
    public static int ThemeOverlay_AppCompat_Dark = com.drabelio.builder.R.style.ThemeOverlay_AppCompat_Dark;
    public static int ThemeOverlay_AppCompat_Dark_ActionBar = com.drabelio.builder.R.style.ThemeOverlay_AppCompat_Dark_ActionBar;
    public static int ThemeOverlay_AppCompat_Dialog = com.drabelio.builder.R.style.ThemeOverlay_AppCompat_Dialog;
    public static int ThemeOverlay_AppCompat_Dialog_Alert = com.drabelio.builder.R.style.ThemeOverlay_AppCompat_Dialog_Alert;
    public static int ThemeOverlay_AppCompat_Light = com.drabelio.builder.R.style.ThemeOverlay_AppCompat_Light;
    /**
     * Theme_AppCompat precedes every Theme_AppCompat_* name because it is their common prefix.
     */
    public static int Theme_AppCompat = com.drabelio.builder.R.style.Theme_AppCompat;
    public static int Theme_AppCompat_CompactMenu = com.drabelio.builder.R.style.Theme_AppCompat_CompactMenu;
    /**
     * DayNight follows CompactMenu ('C' 67 < 'D' 68). Its own variants come before
     * Theme_AppCompat_Dialog since "Da" and "Di" split at 'a' (97) < 'i' (105).
     */
    public static int Theme_AppCompat_DayNight = com.drabelio.builder.R.style.Theme_AppCompat_DayNight;
    public static int Theme_AppCompat_DayNight_DarkActionBar = com.drabelio.builder.R.style.Theme_AppCompat_DayNight_DarkActionBar;
    public static int Theme_AppCompat_DayNight_Dialog = com.drabelio.builder.R.style.Theme_AppCompat_DayNight_Dialog;
    public static int Theme_AppCompat_DayNight_DialogWhenLarge = com.drabelio.builder.R.style.Theme_AppCompat_DayNight_DialogWhenLarge;
    public static int Theme_AppCompat_DayNight_Dialog_Alert = com.drabelio.builder.R.style.Theme_AppCompat_DayNight_Dialog_Alert;
    public static int Theme_AppCompat_DayNight_Dialog_MinWidth = com.drabelio.builder.R.style.Theme_AppCompat_DayNight_Dialog_MinWidth;
    /**
     * DayNight_NoActionBar closes the DayNight block because 'D' (68) < 'N' (78) after DayNight_.
     */
    public static int Theme_AppCompat_DayNight_NoActionBar = com.drabelio.builder.R.style.Theme_AppCompat_DayNight_NoActionBar;
    public static int Theme_AppCompat_Dialog = com.drabelio.builder.R.style.Theme_AppCompat_Dialog;
    /**
     * DialogWhenLarge sits between Dialog and Dialog_Alert by the 'W' (87) < '_' (95) comparison
     * also seen in the Base_Theme block.
     */
    public static int Theme_AppCompat_DialogWhenLarge = com.drabelio.builder.R.style.Theme_AppCompat_DialogWhenLarge;
    public static int Theme_AppCompat_Dialog_Alert = com.drabelio.builder.R.style.Theme_AppCompat_Dialog_Alert;
    public static int Theme_AppCompat_Dialog_MinWidth = com.drabelio.builder.R.style.Theme_AppCompat_Dialog_MinWidth;
    /**
     * The Light block follows Dialog_MinWidth since 'D' (68) < 'L' (76).
     */
    public static int Theme_AppCompat_Light = com.drabelio.builder.R.style.Theme_AppCompat_Light;
    public static int Theme_AppCompat_Light_DarkActionBar = com.drabelio.builder.R.style.Theme_AppCompat_Light_DarkActionBar;
    public static int Theme_AppCompat_Light_Dialog = com.drabelio.builder.R.style.Theme_AppCompat_Light_Dialog;
    public static int Theme_AppCompat_Light_DialogWhenLarge = com.drabelio.builder.R.style.Theme_AppCompat_Light_DialogWhenLarge;
    public static int Theme_AppCompat_Light_Dialog_Alert = com.drabelio.builder.R.style.Theme_AppCompat_Light_Dialog_Alert;
    public static int Theme_AppCompat_Light_Dialog_MinWidth = com.drabelio.builder.R.style.Theme_AppCompat_Light_Dialog_MinWidth;
    public static int Theme_AppCompat_Light_NoActionBar = com.drabelio.builder.R.style.Theme_AppCompat_Light_NoActionBar;
    /**
     * The bare NoActionBar follows every Light_* entry because 'L' (76) < 'N' (78), so it comes
     * after Light_NoActionBar.
     */
    public static int Theme_AppCompat_NoActionBar = com.drabelio.builder.R.style.Theme_AppCompat_NoActionBar;
    /**
     * Widget_AppCompat_Light_* entries sit between Widget_AppCompat_ImageButton and
     * Widget_AppCompat_ListMenuView. This follows the ASCII comparison of 'I' (73) < 'L' (76), and
     * then "Light" < "ListMenuView" because 'g' (103) < 's' (115).
     */
    public static int Widget_AppCompat_ActionBar = com.drabelio.builder.R.style.Widget_AppCompat_ActionBar;
    /**
     * Widget_ names come last among the top-level prefixes, since 'W' (87) is the highest first
     * letter used in the file.
     */
    public static int Widget_AppCompat_ActionBar_Solid = com.drabelio.builder.R.style.Widget_AppCompat_ActionBar_Solid;
    public static int Widget_AppCompat_ActionBar_TabBar = com.drabelio.builder.R.style.Widget_AppCompat_ActionBar_TabBar;
    public static int Widget_AppCompat_ActionBar_TabText = com.drabelio.builder.R.style.Widget_AppCompat_ActionBar_TabText;
    /**
     * TabBar, TabText and TabView follow "Tab" with 'B' (66), 'T' (84), 'V' (86).
     */
    public static int Widget_AppCompat_ActionBar_TabView = com.drabelio.builder.R.style.Widget_AppCompat_ActionBar_TabView;
    public static int Widget_AppCompat_ActionButton = com.drabelio.builder.R.style.Widget_AppCompat_ActionButton;
    public static int Widget_AppCompat_ActionButton_CloseMode = com.drabelio.builder.R.style.Widget_AppCompat_ActionButton_CloseMode;
    public static int Widget_AppCompat_ActionButton_Overflow = com.drabelio.builder.R.style.Widget_AppCompat_ActionButton_Overflow;
    public static int Widget_AppCompat_ActionMode = com.drabelio.builder.R.style.Widget_AppCompat_ActionMode;
    public static int Widget_AppCompat_ActivityChooserView = com.drabelio.builder.R.style.Widget_AppCompat_ActivityChooserView;
    public static int Widget_AppCompat_AutoCompleteTextView = com.drabelio.builder.R.style.Widget_AppCompat_AutoCompleteTextView;
    public static int Widget_AppCompat_Button = com.drabelio.builder.R.style.Widget_AppCompat_Button;
    /**
     * As in the Base_ list, ButtonBar and ButtonBar_AlertDialog sit between Button and
     * Button_Borderless, since 'B' (66) < '_' (95).
     */
    public static int Widget_AppCompat_ButtonBar = com.drabelio.builder.R.style.Widget_AppCompat_ButtonBar;
    public static int Widget_AppCompat_ButtonBar_AlertDialog = com.drabelio.builder.R.style.Widget_AppCompat_ButtonBar_AlertDialog;
    public static int Widget_AppCompat_Button_Borderless = com.drabelio.builder.R.style.Widget_AppCompat_Button_Borderless;
    public static int Widget_AppCompat_Button_Borderless_Colored = com.drabelio.builder.R.style.Widget_AppCompat_Button_Borderless_Colored;
    public static int Widget_AppCompat_Button_ButtonBar_AlertDialog = com.drabelio.builder.R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;
    public static int Widget_AppCompat_Button_Colored = com.drabelio.builder.R.style.Widget_AppCompat_Button_Colored;
    public static int Widget_AppCompat_Button_Small = com.drabelio.builder.R.style.Widget_AppCompat_Button_Small;
    public static int Widget_AppCompat_CompoundButton_CheckBox = com.drabelio.builder.R.style.Widget_AppCompat_CompoundButton_CheckBox;
    public static int Widget_AppCompat_CompoundButton_RadioButton = com.drabelio.builder.R.style.Widget_AppCompat_CompoundButton_RadioButton;
    public static int Widget_AppCompat_CompoundButton_Switch = com.drabelio.builder.R.style.Widget_AppCompat_CompoundButton_Switch;
    public static int Widget_AppCompat_DrawerArrowToggle = com.drabelio.builder.R.style.Widget_AppCompat_DrawerArrowToggle;
    public static int Widget_AppCompat_DropDownItem_Spinner = com.drabelio.builder.R.style.Widget_AppCompat_DropDownItem_Spinner;
    public static int Widget_AppCompat_EditText = com.drabelio.builder.R.style.Widget_AppCompat_EditText;
    public static int Widget_AppCompat_ImageButton = com.drabelio.builder.R.style.Widget_AppCompat_ImageButton;
    public static int Widget_AppCompat_Light_ActionBar = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionBar;
    public static int Widget_AppCompat_Light_ActionBar_Solid = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionBar_Solid;
    /**
     * Solid_Inverse extends Solid and so precedes TabBar. The same pattern places TabBar_Inverse,
     * TabText_Inverse and TabView_Inverse right after their bases.
     */
    public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;
    public static int Widget_AppCompat_Light_ActionBar_TabBar = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionBar_TabBar;
    public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
    public static int Widget_AppCompat_Light_ActionBar_TabText = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionBar_TabText;
    public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
    public static int Widget_AppCompat_Light_ActionBar_TabView = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionBar_TabView;
    public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
    public static int Widget_AppCompat_Light_ActionButton = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionButton;
    public static int Widget_AppCompat_Light_ActionButton_CloseMode = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionButton_CloseMode;
    public static int Widget_AppCompat_Light_ActionButton_Overflow = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionButton_Overflow;
    /**
     * Light_ActionMode_Inverse follows Light_ActionButton_Overflow because "ActionB" and "ActionM"
     * split at 'B' (66) < 'M' (77).
     */
    public static int Widget_AppCompat_Light_ActionMode_Inverse = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActionMode_Inverse;
    public static int Widget_AppCompat_Light_ActivityChooserView = com.drabelio.builder.R.style.Widget_AppCompat_Light_ActivityChooserView;
    public static int Widget_AppCompat_Light_AutoCompleteTextView = com.drabelio.builder.R.style.Widget_AppCompat_Light_AutoCompleteTextView;
    public static int Widget_AppCompat_Light_DropDownItem_Spinner = com.drabelio.builder.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;
    public static int Widget_AppCompat_Light_ListPopupWindow = com.drabelio.builder.R.style.Widget_AppCompat_Light_ListPopupWindow;
    public static int Widget_AppCompat_Light_ListView_DropDown = com.drabelio.builder.R.style.Widget_AppCompat_Light_ListView_DropDown;
    public static int Widget_AppCompat_Light_PopupMenu = com.drabelio.builder.R.style.Widget_AppCompat_Light_PopupMenu;
    public static int Widget_AppCompat_Light_PopupMenu_Overflow = com.drabelio.builder.R.style.Widget_AppCompat_Light_PopupMenu_Overflow;
    public static int Widget_AppCompat_Light_SearchView = com.drabelio.builder.R.style.Widget_AppCompat_Light_SearchView;
    /**
     * Light_Spinner_DropDown_ActionBar is the last Light_ entry, since SearchView precedes it by
     * 'e' (101) < 'p' (112) at the second letter.
     */
    public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.drabelio.builder.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
    public static int Widget_AppCompat_ListMenuView = com.drabelio.builder.R.style.Widget_AppCompat_ListMenuView;
    public static int Widget_AppCompat_ListPopupWindow = com.drabelio.builder.R.style.Widget_AppCompat_ListPopupWindow;
    public static int Widget_AppCompat_ListView = com.drabelio.builder.R.style.Widget_AppCompat_ListView;
    public static int Widget_AppCompat_ListView_DropDown = com.drabelio.builder.R.style.Widget_AppCompat_ListView_DropDown;
    public static int Widget_AppCompat_ListView_Menu = com.drabelio.builder.R.style.Widget_AppCompat_ListView_Menu;
    /**
     * PopupMenu, PopupMenu_Overflow and PopupWindow repeat the Base_ order, decided by 'M' (77) <
     * 'W' (87).
     */
    public static int Widget_AppCompat_PopupMenu = com.drabelio.builder.R.style.Widget_AppCompat_PopupMenu;
    public static int Widget_AppCompat_PopupMenu_Overflow = com.drabelio.builder.R.style.Widget_AppCompat_PopupMenu_Overflow;
    public static int Widget_AppCompat_PopupWindow = com.drabelio.builder.R.style.Widget_AppCompat_PopupWindow;
    /**
     * ProgressBar sorts after PopupWindow because "Po" and "Pr" differ at 'o' (111) < 'r' (114).
     */
    public static int Widget_AppCompat_ProgressBar = com.drabelio.builder.R.style.Widget_AppCompat_ProgressBar;
    public static int Widget_AppCompat_ProgressBar_Horizontal = com.drabelio.builder.R.style.Widget_AppCompat_ProgressBar_Horizontal;
    public static int Widget_AppCompat_RatingBar = com.drabelio.builder.R.style.Widget_AppCompat_RatingBar;
    public static int Widget_AppCompat_RatingBar_Indicator = com.drabelio.builder.R.style.Widget_AppCompat_RatingBar_Indicator;
    public static int Widget_AppCompat_RatingBar_Small = com.drabelio.builder.R.style.Widget_AppCompat_RatingBar_Small;
    /**
     * SearchView and SeekBar keep the Base_ order, decided by 'a' (97) < 'e' (101) at the third
     * letter.
     */
    public static int Widget_AppCompat_SearchView = com.drabelio.builder.R.style.Widget_AppCompat_SearchView;
    public static int Widget_AppCompat_SearchView_ActionBar = com.drabelio.builder.R.style.Widget_AppCompat_SearchView_ActionBar;
    public static int Widget_AppCompat_SeekBar = com.drabelio.builder.R.style.Widget_AppCompat_SeekBar;
    public static int Widget_AppCompat_SeekBar_Discrete = com.drabelio.builder.R.style.Widget_AppCompat_SeekBar_Discrete;
    public static int Widget_AppCompat_Spinner = com.drabelio.builder.R.style.Widget_AppCompat_Spinner;
    /**
     * Spinner_DropDown and Spinner_DropDown_ActionBar extend Spinner. Spinner_Underlined follows
     * them since 'D' (68) < 'U' (85).
     */
    public static int Widget_AppCompat_Spinner_DropDown = com.drabelio.builder.R.style.Widget_AppCompat_Spinner_DropDown;
    public static int Widget_AppCompat_Spinner_DropDown_ActionBar = com.drabelio.builder.R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
    public static int Widget_AppCompat_Spinner_Underlined = com.drabelio.builder.R.style.Widget_AppCompat_Spinner_Underlined;
    public static int Widget_AppCompat_TextView_SpinnerItem = com.drabelio.builder.R.style.Widget_AppCompat_TextView_SpinnerItem;
    /**
     * Toolbar follows TextView_SpinnerItem ('e' 101 < 'o' 111). Toolbar_Button_Navigation, which
     * extends it, is the last Widget_AppCompat_ entry.
     */
    public static int Widget_AppCompat_Toolbar = com.drabelio.builder.R.style.Widget_AppCompat_Toolbar;
    public static int Widget_AppCompat_Toolbar_Button_Navigation = com.drabelio.builder.R.style.Widget_AppCompat_Toolbar_Button_Navigation;
    /**
     * The Widget_Compat_* entries close the list because "Compat" sorts after "AppCompat" at the
     * first letter. Any new Widget_Compat_* style belongs here, in name order.
     */
    public static int Widget_Compat_NotificationActionContainer = com.drabelio.builder.R.style.Widget_Compat_NotificationActionContainer;
    /**
     * NotificationActionText follows NotificationActionContainer because 'C' (67) < 'T' (84) after
     * the shared prefix, and it is the last field in the class.
     */
    public static int Widget_Compat_NotificationActionText = com.drabelio.builder.R.style.Widget_Compat_NotificationActionText;
}
