/*
 * Republishes the attribute arrays and index positions of com.drabelio.builder.R.styleable under
 * identical names in this package, so code here can read styled attributes without importing that
 * R class. Every member is a public static field that takes its value from R.styleable when this
 * class is first initialized, and no other code runs. A caller passes one int[] field to an
 * obtainStyledAttributes call, then reads the returned TypedArray using the int fields declared
 * under that same array. The int[] fields hold the very array objects R.styleable holds, while
 * each int field holds its own copy of an index value.
 */
package com.drabelio.dfp;

import com.drabelio.builder.R;

/**
 * Exposes each styleable array and attribute index from com.drabelio.builder.R under the same names
 * in this package. Each int[] field is an attribute set. Each int field below it holds a position
 * in that set, not a resource id.
 */
public final class StyleableIndices {

    /**
     * Assigning an array copies only the reference, so this field and R.styleable.ActionBar are
     * one object. Writing into its elements would change what both names hand to
     * obtainStyledAttributes. The 29 index fields that follow, ActionBar_background through
     * ActionBar_titleTextStyle, address only the TypedArray produced from this array.
     */
    public static int[] ActionBar = R.styleable.ActionBar;
    /**
     * On a TypedArray obtained with ActionBar, hasValue(ActionBar_background) reports whether the
     * entry at this position was supplied. This field is not final, so it is not a constant
     * expression and cannot serve as a case label in a switch over TypedArray.getIndex results.
     * Such loops must compare with if and else instead.
     */
    public static int ActionBar_background = R.styleable.ActionBar_background;
    public static int ActionBar_backgroundSplit = R.styleable.ActionBar_backgroundSplit;
    public static int ActionBar_backgroundStacked = R.styleable.ActionBar_backgroundStacked;
    /**
     * The contentInset names here recur as Toolbar_contentInset fields further down. Each is a
     * position in its own array, so the two values need not be equal, and neither may be used on
     * the other set's TypedArray.
     */
    public static int ActionBar_contentInsetEnd = R.styleable.ActionBar_contentInsetEnd;
    public static int ActionBar_contentInsetEndWithActions = R.styleable.ActionBar_contentInsetEndWithActions;
    public static int ActionBar_contentInsetLeft = R.styleable.ActionBar_contentInsetLeft;
    public static int ActionBar_contentInsetRight = R.styleable.ActionBar_contentInsetRight;
    public static int ActionBar_contentInsetStart = R.styleable.ActionBar_contentInsetStart;
    public static int ActionBar_contentInsetStartWithNavigation = R.styleable.ActionBar_contentInsetStartWithNavigation;
    public static int ActionBar_customNavigationLayout = R.styleable.ActionBar_customNavigationLayout;
    public static int ActionBar_displayOptions = R.styleable.ActionBar_displayOptions;
    public static int ActionBar_divider = R.styleable.ActionBar_divider;
    public static int ActionBar_elevation = R.styleable.ActionBar_elevation;
    public static int ActionBar_height = R.styleable.ActionBar_height;
    public static int ActionBar_hideOnContentScroll = R.styleable.ActionBar_hideOnContentScroll;
    /**
     * ActionBar_homeAsUpIndicator has a namesake, AppCompatTheme_homeAsUpIndicator. The two are
     * separate positions in separate arrays, so a value found through one lookup says nothing
     * about the other.
     */
    public static int ActionBar_homeAsUpIndicator = R.styleable.ActionBar_homeAsUpIndicator;
    public static int ActionBar_homeLayout = R.styleable.ActionBar_homeLayout;
    public static int ActionBar_icon = R.styleable.ActionBar_icon;
    public static int ActionBar_indeterminateProgressStyle = R.styleable.ActionBar_indeterminateProgressStyle;
    public static int ActionBar_itemPadding = R.styleable.ActionBar_itemPadding;
    /**
     * ActionBar_logo and Toolbar_logo share a name but not an array. Reading the logo entry for a
     * Toolbar lookup with this index would land on whatever entry sits at this position in the
     * Toolbar TypedArray.
     */
    public static int ActionBar_logo = R.styleable.ActionBar_logo;
    public static int ActionBar_navigationMode = R.styleable.ActionBar_navigationMode;
    /**
     * The popupTheme name occurs in three sets here: ActionBar, Spinner and Toolbar. That gives
     * three distinct index fields, each valid only with the TypedArray built from its own array.
     */
    public static int ActionBar_popupTheme = R.styleable.ActionBar_popupTheme;
    public static int ActionBar_progressBarPadding = R.styleable.ActionBar_progressBarPadding;
    public static int ActionBar_progressBarStyle = R.styleable.ActionBar_progressBarStyle;
    public static int ActionBar_subtitle = R.styleable.ActionBar_subtitle;
    public static int ActionBar_subtitleTextStyle = R.styleable.ActionBar_subtitleTextStyle;
    public static int ActionBar_title = R.styleable.ActionBar_title;
    public static int ActionBar_titleTextStyle = R.styleable.ActionBar_titleTextStyle;

    /**
     * Only one position of this array is named here, ActionBarLayout_android_layout_gravity. In
     * the generated R naming, the android_ part marks an attribute from the platform android
     * namespace rather than one declared by the app or its libraries. LinearLayoutCompat_Layout
     * names the same platform attribute at its own position.
     */
    public static int[] ActionBarLayout = R.styleable.ActionBarLayout;
    /**
     * This value is copied from R.styleable once, at class initialization. Because the field is
     * public and non-final, an assignment anywhere replaces it for every later reader, while
     * R.styleable itself is unaffected.
     */
    public static int ActionBarLayout_android_layout_gravity = R.styleable.ActionBarLayout_android_layout_gravity;

    /**
     * One named index, ActionMenuItemView_android_minWidth. Reading it needs a TypedArray obtained
     * with this array, not with View or any other set that may also list platform attributes.
     */
    public static int[] ActionMenuItemView = R.styleable.ActionMenuItemView;
    public static int ActionMenuItemView_android_minWidth = R.styleable.ActionMenuItemView_android_minWidth;

    /**
     * Five of the six names under ActionMode (background, backgroundSplit, height,
     * subtitleTextStyle and titleTextStyle) also occur under ActionBar, and only closeItemLayout
     * does not. Values read through the ActionMode_ fields describe only an ActionMode lookup.
     */
    public static int[] ActionMode = R.styleable.ActionMode;
    public static int ActionMode_background = R.styleable.ActionMode_background;
    public static int ActionMode_backgroundSplit = R.styleable.ActionMode_backgroundSplit;
    public static int ActionMode_closeItemLayout = R.styleable.ActionMode_closeItemLayout;
    public static int ActionMode_height = R.styleable.ActionMode_height;
    public static int ActionMode_subtitleTextStyle = R.styleable.ActionMode_subtitleTextStyle;
    public static int ActionMode_titleTextStyle = R.styleable.ActionMode_titleTextStyle;

    /**
     * Two named positions. A caller that needs both reads them from a single TypedArray obtained
     * with this array, making two lookups before recycling that TypedArray once.
     */
    public static int[] ActivityChooserView = R.styleable.ActivityChooserView;
    public static int ActivityChooserView_expandActivityOverflowButtonDrawable = R.styleable.ActivityChooserView_expandActivityOverflowButtonDrawable;
    public static int ActivityChooserView_initialActivityCount = R.styleable.ActivityChooserView_initialActivityCount;

    /**
     * Seven named positions. AlertDialog_android_layout and ViewStubCompat_android_layout refer to
     * the same platform attribute but sit in different arrays, so each must be used only with its
     * own set's TypedArray.
     */
    public static int[] AlertDialog = R.styleable.AlertDialog;
    public static int AlertDialog_android_layout = R.styleable.AlertDialog_android_layout;
    public static int AlertDialog_buttonPanelSideLayout = R.styleable.AlertDialog_buttonPanelSideLayout;
    public static int AlertDialog_listItemLayout = R.styleable.AlertDialog_listItemLayout;
    public static int AlertDialog_listLayout = R.styleable.AlertDialog_listLayout;
    public static int AlertDialog_multiChoiceItemLayout = R.styleable.AlertDialog_multiChoiceItemLayout;
    public static int AlertDialog_showTitle = R.styleable.AlertDialog_showTitle;
    public static int AlertDialog_singleChoiceItemLayout = R.styleable.AlertDialog_singleChoiceItemLayout;

    /**
     * Both AppCompatImageView_android_src and AppCompatImageView_srcCompat are listed, as two
     * distinct positions. A reader that accepts either has to test each with hasValue and choose
     * between them, because the array itself sets no preference.
     */
    public static int[] AppCompatImageView = R.styleable.AppCompatImageView;
    public static int AppCompatImageView_android_src = R.styleable.AppCompatImageView_android_src;
    public static int AppCompatImageView_srcCompat = R.styleable.AppCompatImageView_srcCompat;
    public static int AppCompatImageView_tint = R.styleable.AppCompatImageView_tint;
    public static int AppCompatImageView_tintMode = R.styleable.AppCompatImageView_tintMode;

    /**
     * Four named positions. AppCompatSeekBar_android_thumb and SwitchCompat_android_thumb name the
     * same platform attribute in two arrays, which gives two unrelated index values.
     */
    public static int[] AppCompatSeekBar = R.styleable.AppCompatSeekBar;
    public static int AppCompatSeekBar_android_thumb = R.styleable.AppCompatSeekBar_android_thumb;
    public static int AppCompatSeekBar_tickMark = R.styleable.AppCompatSeekBar_tickMark;
    public static int AppCompatSeekBar_tickMarkTint = R.styleable.AppCompatSeekBar_tickMarkTint;
    public static int AppCompatSeekBar_tickMarkTintMode = R.styleable.AppCompatSeekBar_tickMarkTintMode;

    /**
     * All seven names under this set carry the android_ prefix: six drawable positions (Bottom,
     * End, Left, Right, Start, Top) plus android_textAppearance. Every one of them refers to a
     * platform attribute.
     */
    public static int[] AppCompatTextHelper = R.styleable.AppCompatTextHelper;
    public static int AppCompatTextHelper_android_drawableBottom = R.styleable.AppCompatTextHelper_android_drawableBottom;
    public static int AppCompatTextHelper_android_drawableEnd = R.styleable.AppCompatTextHelper_android_drawableEnd;
    public static int AppCompatTextHelper_android_drawableLeft = R.styleable.AppCompatTextHelper_android_drawableLeft;
    public static int AppCompatTextHelper_android_drawableRight = R.styleable.AppCompatTextHelper_android_drawableRight;
    public static int AppCompatTextHelper_android_drawableStart = R.styleable.AppCompatTextHelper_android_drawableStart;
    public static int AppCompatTextHelper_android_drawableTop = R.styleable.AppCompatTextHelper_android_drawableTop;
    public static int AppCompatTextHelper_android_textAppearance = R.styleable.AppCompatTextHelper_android_textAppearance;

    /**
     * Eight named positions, five of them with the autoSize prefix.
     * AppCompatTextView_android_textAppearance is not interchangeable with
     * AppCompatTextHelper_android_textAppearance, even though both refer to the same platform
     * attribute.
     */
    public static int[] AppCompatTextView = R.styleable.AppCompatTextView;
    public static int AppCompatTextView_android_textAppearance = R.styleable.AppCompatTextView_android_textAppearance;
    public static int AppCompatTextView_autoSizeMaxTextSize = R.styleable.AppCompatTextView_autoSizeMaxTextSize;
    public static int AppCompatTextView_autoSizeMinTextSize = R.styleable.AppCompatTextView_autoSizeMinTextSize;
    public static int AppCompatTextView_autoSizePresetSizes = R.styleable.AppCompatTextView_autoSizePresetSizes;
    public static int AppCompatTextView_autoSizeStepGranularity = R.styleable.AppCompatTextView_autoSizeStepGranularity;
    public static int AppCompatTextView_autoSizeTextType = R.styleable.AppCompatTextView_autoSizeTextType;
    public static int AppCompatTextView_fontFamily = R.styleable.AppCompatTextView_fontFamily;
    /**
     * AppCompatTextView_textAllCaps and TextAppearance_textAllCaps name one attribute in two
     * arrays. A lookup through one set fills only its own TypedArray, so a value has to be read
     * with the matching index.
     */
    public static int AppCompatTextView_textAllCaps = R.styleable.AppCompatTextView_textAllCaps;

    /**
     * The largest set here, with 119 index fields following it. An array like this can be resolved
     * against a theme alone with Theme.obtainStyledAttributes(int[]), or together with an
     * AttributeSet through Context.obtainStyledAttributes. Either way, the fields below address
     * the result.
     */
    public static int[] AppCompatTheme = R.styleable.AppCompatTheme;
    /**
     * Each AppCompatTheme_ index is a position inside the TypedArray obtained with AppCompatTheme,
     * not the attribute id used in a theme lookup. Passing it to Theme.resolveAttribute, which
     * expects an attribute id, would query an unrelated resource.
     */
    public static int AppCompatTheme_actionBarDivider = R.styleable.AppCompatTheme_actionBarDivider;
    public static int AppCompatTheme_actionBarItemBackground = R.styleable.AppCompatTheme_actionBarItemBackground;
    public static int AppCompatTheme_actionBarPopupTheme = R.styleable.AppCompatTheme_actionBarPopupTheme;
    public static int AppCompatTheme_actionBarSize = R.styleable.AppCompatTheme_actionBarSize;
    public static int AppCompatTheme_actionBarSplitStyle = R.styleable.AppCompatTheme_actionBarSplitStyle;
    public static int AppCompatTheme_actionBarStyle = R.styleable.AppCompatTheme_actionBarStyle;
    public static int AppCompatTheme_actionBarTabBarStyle = R.styleable.AppCompatTheme_actionBarTabBarStyle;
    public static int AppCompatTheme_actionBarTabStyle = R.styleable.AppCompatTheme_actionBarTabStyle;
    public static int AppCompatTheme_actionBarTabTextStyle = R.styleable.AppCompatTheme_actionBarTabTextStyle;
    public static int AppCompatTheme_actionBarTheme = R.styleable.AppCompatTheme_actionBarTheme;
    public static int AppCompatTheme_actionBarWidgetTheme = R.styleable.AppCompatTheme_actionBarWidgetTheme;
    public static int AppCompatTheme_actionButtonStyle = R.styleable.AppCompatTheme_actionButtonStyle;
    public static int AppCompatTheme_actionDropDownStyle = R.styleable.AppCompatTheme_actionDropDownStyle;
    public static int AppCompatTheme_actionMenuTextAppearance = R.styleable.AppCompatTheme_actionMenuTextAppearance;
    public static int AppCompatTheme_actionMenuTextColor = R.styleable.AppCompatTheme_actionMenuTextColor;
    public static int AppCompatTheme_actionModeBackground = R.styleable.AppCompatTheme_actionModeBackground;
    public static int AppCompatTheme_actionModeCloseButtonStyle = R.styleable.AppCompatTheme_actionModeCloseButtonStyle;
    public static int AppCompatTheme_actionModeCloseDrawable = R.styleable.AppCompatTheme_actionModeCloseDrawable;
    public static int AppCompatTheme_actionModeCopyDrawable = R.styleable.AppCompatTheme_actionModeCopyDrawable;
    public static int AppCompatTheme_actionModeCutDrawable = R.styleable.AppCompatTheme_actionModeCutDrawable;
    public static int AppCompatTheme_actionModeFindDrawable = R.styleable.AppCompatTheme_actionModeFindDrawable;
    public static int AppCompatTheme_actionModePasteDrawable = R.styleable.AppCompatTheme_actionModePasteDrawable;
    public static int AppCompatTheme_actionModePopupWindowStyle = R.styleable.AppCompatTheme_actionModePopupWindowStyle;
    public static int AppCompatTheme_actionModeSelectAllDrawable = R.styleable.AppCompatTheme_actionModeSelectAllDrawable;
    public static int AppCompatTheme_actionModeShareDrawable = R.styleable.AppCompatTheme_actionModeShareDrawable;
    public static int AppCompatTheme_actionModeSplitBackground = R.styleable.AppCompatTheme_actionModeSplitBackground;
    public static int AppCompatTheme_actionModeStyle = R.styleable.AppCompatTheme_actionModeStyle;
    public static int AppCompatTheme_actionModeWebSearchDrawable = R.styleable.AppCompatTheme_actionModeWebSearchDrawable;
    public static int AppCompatTheme_actionOverflowButtonStyle = R.styleable.AppCompatTheme_actionOverflowButtonStyle;
    public static int AppCompatTheme_actionOverflowMenuStyle = R.styleable.AppCompatTheme_actionOverflowMenuStyle;
    public static int AppCompatTheme_activityChooserViewStyle = R.styleable.AppCompatTheme_activityChooserViewStyle;
    public static int AppCompatTheme_alertDialogButtonGroupStyle = R.styleable.AppCompatTheme_alertDialogButtonGroupStyle;
    public static int AppCompatTheme_alertDialogCenterButtons = R.styleable.AppCompatTheme_alertDialogCenterButtons;
    public static int AppCompatTheme_alertDialogStyle = R.styleable.AppCompatTheme_alertDialogStyle;
    public static int AppCompatTheme_alertDialogTheme = R.styleable.AppCompatTheme_alertDialogTheme;
    /**
     * AppCompatTheme_android_windowAnimationStyle and AppCompatTheme_android_windowIsFloating are
     * the only android_ names in this set. MenuView_android_windowAnimationStyle names the same
     * platform attribute at a position of the MenuView array.
     */
    public static int AppCompatTheme_android_windowAnimationStyle = R.styleable.AppCompatTheme_android_windowAnimationStyle;
    public static int AppCompatTheme_android_windowIsFloating = R.styleable.AppCompatTheme_android_windowIsFloating;
    public static int AppCompatTheme_autoCompleteTextViewStyle = R.styleable.AppCompatTheme_autoCompleteTextViewStyle;
    public static int AppCompatTheme_borderlessButtonStyle = R.styleable.AppCompatTheme_borderlessButtonStyle;
    public static int AppCompatTheme_buttonBarButtonStyle = R.styleable.AppCompatTheme_buttonBarButtonStyle;
    public static int AppCompatTheme_buttonBarNegativeButtonStyle = R.styleable.AppCompatTheme_buttonBarNegativeButtonStyle;
    public static int AppCompatTheme_buttonBarNeutralButtonStyle = R.styleable.AppCompatTheme_buttonBarNeutralButtonStyle;
    public static int AppCompatTheme_buttonBarPositiveButtonStyle = R.styleable.AppCompatTheme_buttonBarPositiveButtonStyle;
    public static int AppCompatTheme_buttonBarStyle = R.styleable.AppCompatTheme_buttonBarStyle;
    public static int AppCompatTheme_buttonStyle = R.styleable.AppCompatTheme_buttonStyle;
    public static int AppCompatTheme_buttonStyleSmall = R.styleable.AppCompatTheme_buttonStyleSmall;
    public static int AppCompatTheme_checkboxStyle = R.styleable.AppCompatTheme_checkboxStyle;
    public static int AppCompatTheme_checkedTextViewStyle = R.styleable.AppCompatTheme_checkedTextViewStyle;
    public static int AppCompatTheme_colorAccent = R.styleable.AppCompatTheme_colorAccent;
    public static int AppCompatTheme_colorBackgroundFloating = R.styleable.AppCompatTheme_colorBackgroundFloating;
    public static int AppCompatTheme_colorButtonNormal = R.styleable.AppCompatTheme_colorButtonNormal;
    public static int AppCompatTheme_colorControlActivated = R.styleable.AppCompatTheme_colorControlActivated;
    public static int AppCompatTheme_colorControlHighlight = R.styleable.AppCompatTheme_colorControlHighlight;
    public static int AppCompatTheme_colorControlNormal = R.styleable.AppCompatTheme_colorControlNormal;
    public static int AppCompatTheme_colorError = R.styleable.AppCompatTheme_colorError;
    public static int AppCompatTheme_colorPrimary = R.styleable.AppCompatTheme_colorPrimary;
    public static int AppCompatTheme_colorPrimaryDark = R.styleable.AppCompatTheme_colorPrimaryDark;
    public static int AppCompatTheme_colorSwitchThumbNormal = R.styleable.AppCompatTheme_colorSwitchThumbNormal;
    public static int AppCompatTheme_controlBackground = R.styleable.AppCompatTheme_controlBackground;
    public static int AppCompatTheme_dialogPreferredPadding = R.styleable.AppCompatTheme_dialogPreferredPadding;
    public static int AppCompatTheme_dialogTheme = R.styleable.AppCompatTheme_dialogTheme;
    public static int AppCompatTheme_dividerHorizontal = R.styleable.AppCompatTheme_dividerHorizontal;
    public static int AppCompatTheme_dividerVertical = R.styleable.AppCompatTheme_dividerVertical;
    public static int AppCompatTheme_dropDownListViewStyle = R.styleable.AppCompatTheme_dropDownListViewStyle;
    public static int AppCompatTheme_dropdownListPreferredItemHeight = R.styleable.AppCompatTheme_dropdownListPreferredItemHeight;
    public static int AppCompatTheme_editTextBackground = R.styleable.AppCompatTheme_editTextBackground;
    public static int AppCompatTheme_editTextColor = R.styleable.AppCompatTheme_editTextColor;
    public static int AppCompatTheme_editTextStyle = R.styleable.AppCompatTheme_editTextStyle;
    /**
     * This is the AppCompatTheme position for homeAsUpIndicator. It is a separate value from
     * ActionBar_homeAsUpIndicator and is valid only with the AppCompatTheme TypedArray.
     */
    public static int AppCompatTheme_homeAsUpIndicator = R.styleable.AppCompatTheme_homeAsUpIndicator;
    public static int AppCompatTheme_imageButtonStyle = R.styleable.AppCompatTheme_imageButtonStyle;
    public static int AppCompatTheme_listChoiceBackgroundIndicator = R.styleable.AppCompatTheme_listChoiceBackgroundIndicator;
    public static int AppCompatTheme_listDividerAlertDialog = R.styleable.AppCompatTheme_listDividerAlertDialog;
    public static int AppCompatTheme_listMenuViewStyle = R.styleable.AppCompatTheme_listMenuViewStyle;
    public static int AppCompatTheme_listPopupWindowStyle = R.styleable.AppCompatTheme_listPopupWindowStyle;
    public static int AppCompatTheme_listPreferredItemHeight = R.styleable.AppCompatTheme_listPreferredItemHeight;
    public static int AppCompatTheme_listPreferredItemHeightLarge = R.styleable.AppCompatTheme_listPreferredItemHeightLarge;
    public static int AppCompatTheme_listPreferredItemHeightSmall = R.styleable.AppCompatTheme_listPreferredItemHeightSmall;
    public static int AppCompatTheme_listPreferredItemPaddingLeft = R.styleable.AppCompatTheme_listPreferredItemPaddingLeft;
    public static int AppCompatTheme_listPreferredItemPaddingRight = R.styleable.AppCompatTheme_listPreferredItemPaddingRight;
    public static int AppCompatTheme_panelBackground = R.styleable.AppCompatTheme_panelBackground;
    public static int AppCompatTheme_panelMenuListTheme = R.styleable.AppCompatTheme_panelMenuListTheme;
    public static int AppCompatTheme_panelMenuListWidth = R.styleable.AppCompatTheme_panelMenuListWidth;
    public static int AppCompatTheme_popupMenuStyle = R.styleable.AppCompatTheme_popupMenuStyle;
    public static int AppCompatTheme_popupWindowStyle = R.styleable.AppCompatTheme_popupWindowStyle;
    public static int AppCompatTheme_radioButtonStyle = R.styleable.AppCompatTheme_radioButtonStyle;
    public static int AppCompatTheme_ratingBarStyle = R.styleable.AppCompatTheme_ratingBarStyle;
    public static int AppCompatTheme_ratingBarStyleIndicator = R.styleable.AppCompatTheme_ratingBarStyleIndicator;
    public static int AppCompatTheme_ratingBarStyleSmall = R.styleable.AppCompatTheme_ratingBarStyleSmall;
    public static int AppCompatTheme_searchViewStyle = R.styleable.AppCompatTheme_searchViewStyle;
    public static int AppCompatTheme_seekBarStyle = R.styleable.AppCompatTheme_seekBarStyle;
    public static int AppCompatTheme_selectableItemBackground = R.styleable.AppCompatTheme_selectableItemBackground;
    public static int AppCompatTheme_selectableItemBackgroundBorderless = R.styleable.AppCompatTheme_selectableItemBackgroundBorderless;
    public static int AppCompatTheme_spinnerDropDownItemStyle = R.styleable.AppCompatTheme_spinnerDropDownItemStyle;
    public static int AppCompatTheme_spinnerStyle = R.styleable.AppCompatTheme_spinnerStyle;
    public static int AppCompatTheme_switchStyle = R.styleable.AppCompatTheme_switchStyle;
    public static int AppCompatTheme_textAppearanceLargePopupMenu = R.styleable.AppCompatTheme_textAppearanceLargePopupMenu;
    public static int AppCompatTheme_textAppearanceListItem = R.styleable.AppCompatTheme_textAppearanceListItem;
    public static int AppCompatTheme_textAppearanceListItemSecondary = R.styleable.AppCompatTheme_textAppearanceListItemSecondary;
    public static int AppCompatTheme_textAppearanceListItemSmall = R.styleable.AppCompatTheme_textAppearanceListItemSmall;
    public static int AppCompatTheme_textAppearancePopupMenuHeader = R.styleable.AppCompatTheme_textAppearancePopupMenuHeader;
    public static int AppCompatTheme_textAppearanceSearchResultSubtitle = R.styleable.AppCompatTheme_textAppearanceSearchResultSubtitle;
    public static int AppCompatTheme_textAppearanceSearchResultTitle = R.styleable.AppCompatTheme_textAppearanceSearchResultTitle;
    public static int AppCompatTheme_textAppearanceSmallPopupMenu = R.styleable.AppCompatTheme_textAppearanceSmallPopupMenu;
    public static int AppCompatTheme_textColorAlertDialogListItem = R.styleable.AppCompatTheme_textColorAlertDialogListItem;
    public static int AppCompatTheme_textColorSearchUrl = R.styleable.AppCompatTheme_textColorSearchUrl;
    public static int AppCompatTheme_toolbarNavigationButtonStyle = R.styleable.AppCompatTheme_toolbarNavigationButtonStyle;
    public static int AppCompatTheme_toolbarStyle = R.styleable.AppCompatTheme_toolbarStyle;
    public static int AppCompatTheme_tooltipForegroundColor = R.styleable.AppCompatTheme_tooltipForegroundColor;
    public static int AppCompatTheme_tooltipFrameBackground = R.styleable.AppCompatTheme_tooltipFrameBackground;
    public static int AppCompatTheme_windowActionBar = R.styleable.AppCompatTheme_windowActionBar;
    public static int AppCompatTheme_windowActionBarOverlay = R.styleable.AppCompatTheme_windowActionBarOverlay;
    public static int AppCompatTheme_windowActionModeOverlay = R.styleable.AppCompatTheme_windowActionModeOverlay;
    /**
     * Four windowFixed positions and two windowMinWidth positions follow. Each is looked up
     * separately, and hasValue distinguishes a theme that leaves one unset from one that sets it.
     */
    public static int AppCompatTheme_windowFixedHeightMajor = R.styleable.AppCompatTheme_windowFixedHeightMajor;
    public static int AppCompatTheme_windowFixedHeightMinor = R.styleable.AppCompatTheme_windowFixedHeightMinor;
    public static int AppCompatTheme_windowFixedWidthMajor = R.styleable.AppCompatTheme_windowFixedWidthMajor;
    public static int AppCompatTheme_windowFixedWidthMinor = R.styleable.AppCompatTheme_windowFixedWidthMinor;
    public static int AppCompatTheme_windowMinWidthMajor = R.styleable.AppCompatTheme_windowMinWidthMajor;
    public static int AppCompatTheme_windowMinWidthMinor = R.styleable.AppCompatTheme_windowMinWidthMinor;
    public static int AppCompatTheme_windowNoTitle = R.styleable.AppCompatTheme_windowNoTitle;

    /**
     * One named position, ButtonBarLayout_allowStacking. Like every index here, it is meaningful
     * only with a TypedArray obtained from the array on this line.
     */
    public static int[] ButtonBarLayout = R.styleable.ButtonBarLayout;
    public static int ButtonBarLayout_allowStacking = R.styleable.ButtonBarLayout_allowStacking;

    /**
     * ColorStateListItem_alpha and ColorStateListItem_android_alpha are two separate entries, one
     * for the attribute in the app namespace and one for the platform attribute. Code that honours
     * either must test both positions.
     */
    public static int[] ColorStateListItem = R.styleable.ColorStateListItem;
    public static int ColorStateListItem_alpha = R.styleable.ColorStateListItem_alpha;
    public static int ColorStateListItem_android_alpha = R.styleable.ColorStateListItem_android_alpha;
    public static int ColorStateListItem_android_color = R.styleable.ColorStateListItem_android_color;

    /**
     * Three named positions. Reading all of them means three lookups (android_button, buttonTint
     * and buttonTintMode) on the one TypedArray obtained with CompoundButton.
     */
    public static int[] CompoundButton = R.styleable.CompoundButton;
    public static int CompoundButton_android_button = R.styleable.CompoundButton_android_button;
    public static int CompoundButton_buttonTint = R.styleable.CompoundButton_buttonTint;
    public static int CompoundButton_buttonTintMode = R.styleable.CompoundButton_buttonTintMode;

    /**
     * Eight named positions, none with the android_ prefix, so every one refers to an attribute
     * outside the platform namespace.
     */
    public static int[] DrawerArrowToggle = R.styleable.DrawerArrowToggle;
    public static int DrawerArrowToggle_arrowHeadLength = R.styleable.DrawerArrowToggle_arrowHeadLength;
    public static int DrawerArrowToggle_arrowShaftLength = R.styleable.DrawerArrowToggle_arrowShaftLength;
    public static int DrawerArrowToggle_barLength = R.styleable.DrawerArrowToggle_barLength;
    public static int DrawerArrowToggle_color = R.styleable.DrawerArrowToggle_color;
    public static int DrawerArrowToggle_drawableSize = R.styleable.DrawerArrowToggle_drawableSize;
    public static int DrawerArrowToggle_gapBetweenBars = R.styleable.DrawerArrowToggle_gapBetweenBars;
    public static int DrawerArrowToggle_spinBars = R.styleable.DrawerArrowToggle_spinBars;
    public static int DrawerArrowToggle_thickness = R.styleable.DrawerArrowToggle_thickness;

    /**
     * FontFamily and FontFamilyFont, the next array, are separate sets with six and three named
     * positions. An index from one has no meaning in a TypedArray built from the other.
     */
    public static int[] FontFamily = R.styleable.FontFamily;
    public static int FontFamily_fontProviderAuthority = R.styleable.FontFamily_fontProviderAuthority;
    public static int FontFamily_fontProviderCerts = R.styleable.FontFamily_fontProviderCerts;
    public static int FontFamily_fontProviderFetchStrategy = R.styleable.FontFamily_fontProviderFetchStrategy;
    public static int FontFamily_fontProviderFetchTimeout = R.styleable.FontFamily_fontProviderFetchTimeout;
    public static int FontFamily_fontProviderPackage = R.styleable.FontFamily_fontProviderPackage;
    public static int FontFamily_fontProviderQuery = R.styleable.FontFamily_fontProviderQuery;

    /**
     * Three named positions: font, fontStyle and fontWeight. Their values are positions within
     * FontFamilyFont only.
     */
    public static int[] FontFamilyFont = R.styleable.FontFamilyFont;
    public static int FontFamilyFont_font = R.styleable.FontFamilyFont_font;
    public static int FontFamilyFont_fontStyle = R.styleable.FontFamilyFont_fontStyle;
    public static int FontFamilyFont_fontWeight = R.styleable.FontFamilyFont_fontWeight;

    /**
     * Nine named positions: five platform attributes with the android_ prefix, then divider,
     * dividerPadding, measureWithLargestChild and showDividers.
     */
    public static int[] LinearLayoutCompat = R.styleable.LinearLayoutCompat;
    public static int LinearLayoutCompat_android_baselineAligned = R.styleable.LinearLayoutCompat_android_baselineAligned;
    public static int LinearLayoutCompat_android_baselineAlignedChildIndex = R.styleable.LinearLayoutCompat_android_baselineAlignedChildIndex;
    public static int LinearLayoutCompat_android_gravity = R.styleable.LinearLayoutCompat_android_gravity;
    public static int LinearLayoutCompat_android_orientation = R.styleable.LinearLayoutCompat_android_orientation;
    public static int LinearLayoutCompat_android_weightSum = R.styleable.LinearLayoutCompat_android_weightSum;
    public static int LinearLayoutCompat_divider = R.styleable.LinearLayoutCompat_divider;
    public static int LinearLayoutCompat_dividerPadding = R.styleable.LinearLayoutCompat_dividerPadding;
    public static int LinearLayoutCompat_measureWithLargestChild = R.styleable.LinearLayoutCompat_measureWithLargestChild;
    public static int LinearLayoutCompat_showDividers = R.styleable.LinearLayoutCompat_showDividers;

    /**
     * Despite the underscore in its name, LinearLayoutCompat_Layout is an int[] of its own, not an
     * index into LinearLayoutCompat. Its four index fields carry the full
     * LinearLayoutCompat_Layout_ prefix. Because the types differ, passing this array where an int
     * index is expected does not compile.
     */
    public static int[] LinearLayoutCompat_Layout = R.styleable.LinearLayoutCompat_Layout;
    public static int LinearLayoutCompat_Layout_android_layout_gravity = R.styleable.LinearLayoutCompat_Layout_android_layout_gravity;
    public static int LinearLayoutCompat_Layout_android_layout_height = R.styleable.LinearLayoutCompat_Layout_android_layout_height;
    public static int LinearLayoutCompat_Layout_android_layout_weight = R.styleable.LinearLayoutCompat_Layout_android_layout_weight;
    public static int LinearLayoutCompat_Layout_android_layout_width = R.styleable.LinearLayoutCompat_Layout_android_layout_width;

    /**
     * Two named positions, the horizontal and the vertical drop-down offset, both platform
     * attributes.
     */
    public static int[] ListPopupWindow = R.styleable.ListPopupWindow;
    public static int ListPopupWindow_android_dropDownHorizontalOffset = R.styleable.ListPopupWindow_android_dropDownHorizontalOffset;
    public static int ListPopupWindow_android_dropDownVerticalOffset = R.styleable.ListPopupWindow_android_dropDownVerticalOffset;

    /**
     * All six names under MenuGroup are android_ attributes. Five of them (enabled, id,
     * menuCategory, orderInCategory and visible) recur under MenuItem at positions of that array,
     * which gives two independent sets of indices.
     */
    public static int[] MenuGroup = R.styleable.MenuGroup;
    public static int MenuGroup_android_checkableBehavior = R.styleable.MenuGroup_android_checkableBehavior;
    public static int MenuGroup_android_enabled = R.styleable.MenuGroup_android_enabled;
    public static int MenuGroup_android_id = R.styleable.MenuGroup_android_id;
    public static int MenuGroup_android_menuCategory = R.styleable.MenuGroup_android_menuCategory;
    public static int MenuGroup_android_orderInCategory = R.styleable.MenuGroup_android_orderInCategory;
    public static int MenuGroup_android_visible = R.styleable.MenuGroup_android_visible;

    /**
     * Twenty-three named positions, the second largest set after AppCompatTheme. Names with and
     * without the android_ prefix are interleaved alphabetically, so position order cannot be
     * inferred from declaration order.
     */
    public static int[] MenuItem = R.styleable.MenuItem;
    public static int MenuItem_actionLayout = R.styleable.MenuItem_actionLayout;
    public static int MenuItem_actionProviderClass = R.styleable.MenuItem_actionProviderClass;
    public static int MenuItem_actionViewClass = R.styleable.MenuItem_actionViewClass;
    public static int MenuItem_alphabeticModifiers = R.styleable.MenuItem_alphabeticModifiers;
    public static int MenuItem_android_alphabeticShortcut = R.styleable.MenuItem_android_alphabeticShortcut;
    public static int MenuItem_android_checkable = R.styleable.MenuItem_android_checkable;
    public static int MenuItem_android_checked = R.styleable.MenuItem_android_checked;
    public static int MenuItem_android_enabled = R.styleable.MenuItem_android_enabled;
    public static int MenuItem_android_icon = R.styleable.MenuItem_android_icon;
    /**
     * MenuItem_android_id is a position in the MenuItem array, not the platform id attribute
     * value. It also differs in meaning from MenuGroup_android_id and ViewStubCompat_android_id,
     * which belong to other arrays.
     */
    public static int MenuItem_android_id = R.styleable.MenuItem_android_id;
    public static int MenuItem_android_menuCategory = R.styleable.MenuItem_android_menuCategory;
    public static int MenuItem_android_numericShortcut = R.styleable.MenuItem_android_numericShortcut;
    public static int MenuItem_android_onClick = R.styleable.MenuItem_android_onClick;
    public static int MenuItem_android_orderInCategory = R.styleable.MenuItem_android_orderInCategory;
    public static int MenuItem_android_title = R.styleable.MenuItem_android_title;
    public static int MenuItem_android_titleCondensed = R.styleable.MenuItem_android_titleCondensed;
    public static int MenuItem_android_visible = R.styleable.MenuItem_android_visible;
    public static int MenuItem_contentDescription = R.styleable.MenuItem_contentDescription;
    public static int MenuItem_iconTint = R.styleable.MenuItem_iconTint;
    public static int MenuItem_iconTintMode = R.styleable.MenuItem_iconTintMode;
    public static int MenuItem_numericModifiers = R.styleable.MenuItem_numericModifiers;
    public static int MenuItem_showAsAction = R.styleable.MenuItem_showAsAction;
    public static int MenuItem_tooltipText = R.styleable.MenuItem_tooltipText;

    /**
     * Nine named positions: seven platform attributes, then preserveIconSpacing and subMenuArrow
     * from the app namespace.
     */
    public static int[] MenuView = R.styleable.MenuView;
    public static int MenuView_android_headerBackground = R.styleable.MenuView_android_headerBackground;
    public static int MenuView_android_horizontalDivider = R.styleable.MenuView_android_horizontalDivider;
    public static int MenuView_android_itemBackground = R.styleable.MenuView_android_itemBackground;
    public static int MenuView_android_itemIconDisabledAlpha = R.styleable.MenuView_android_itemIconDisabledAlpha;
    public static int MenuView_android_itemTextAppearance = R.styleable.MenuView_android_itemTextAppearance;
    public static int MenuView_android_verticalDivider = R.styleable.MenuView_android_verticalDivider;
    public static int MenuView_android_windowAnimationStyle = R.styleable.MenuView_android_windowAnimationStyle;
    public static int MenuView_preserveIconSpacing = R.styleable.MenuView_preserveIconSpacing;
    public static int MenuView_subMenuArrow = R.styleable.MenuView_subMenuArrow;

    /**
     * Three named positions. PopupWindow_android_popupBackground and
     * Spinner_android_popupBackground name one platform attribute in two arrays.
     */
    public static int[] PopupWindow = R.styleable.PopupWindow;
    public static int PopupWindow_android_popupAnimationStyle = R.styleable.PopupWindow_android_popupAnimationStyle;
    public static int PopupWindow_android_popupBackground = R.styleable.PopupWindow_android_popupBackground;
    public static int PopupWindow_overlapAnchor = R.styleable.PopupWindow_overlapAnchor;

    /**
     * One named position. Being a position rather than an attribute id,
     * PopupWindowBackgroundState_state_above_anchor cannot go into a drawable state set, whose
     * entries must be attribute ids.
     */
    public static int[] PopupWindowBackgroundState = R.styleable.PopupWindowBackgroundState;
    public static int PopupWindowBackgroundState_state_above_anchor = R.styleable.PopupWindowBackgroundState_state_above_anchor;

    /**
     * Two named positions, paddingBottomNoButtons and paddingTopNoTitle, both from the app
     * namespace.
     */
    public static int[] RecycleListView = R.styleable.RecycleListView;
    public static int RecycleListView_paddingBottomNoButtons = R.styleable.RecycleListView_paddingBottomNoButtons;
    public static int RecycleListView_paddingTopNoTitle = R.styleable.RecycleListView_paddingTopNoTitle;

    /**
     * Seventeen named positions. SearchView_android_focusable and View_android_focusable refer to
     * the same platform attribute but index different arrays.
     */
    public static int[] SearchView = R.styleable.SearchView;
    public static int SearchView_android_focusable = R.styleable.SearchView_android_focusable;
    public static int SearchView_android_imeOptions = R.styleable.SearchView_android_imeOptions;
    public static int SearchView_android_inputType = R.styleable.SearchView_android_inputType;
    public static int SearchView_android_maxWidth = R.styleable.SearchView_android_maxWidth;
    public static int SearchView_closeIcon = R.styleable.SearchView_closeIcon;
    public static int SearchView_commitIcon = R.styleable.SearchView_commitIcon;
    public static int SearchView_defaultQueryHint = R.styleable.SearchView_defaultQueryHint;
    public static int SearchView_goIcon = R.styleable.SearchView_goIcon;
    public static int SearchView_iconifiedByDefault = R.styleable.SearchView_iconifiedByDefault;
    public static int SearchView_layout = R.styleable.SearchView_layout;
    public static int SearchView_queryBackground = R.styleable.SearchView_queryBackground;
    public static int SearchView_queryHint = R.styleable.SearchView_queryHint;
    public static int SearchView_searchHintIcon = R.styleable.SearchView_searchHintIcon;
    public static int SearchView_searchIcon = R.styleable.SearchView_searchIcon;
    public static int SearchView_submitBackground = R.styleable.SearchView_submitBackground;
    public static int SearchView_suggestionRowLayout = R.styleable.SearchView_suggestionRowLayout;
    public static int SearchView_voiceIcon = R.styleable.SearchView_voiceIcon;

    /**
     * Five named positions. Four are platform attributes, and Spinner_popupTheme is the third
     * popupTheme index in this class.
     */
    public static int[] Spinner = R.styleable.Spinner;
    public static int Spinner_android_dropDownWidth = R.styleable.Spinner_android_dropDownWidth;
    public static int Spinner_android_entries = R.styleable.Spinner_android_entries;
    public static int Spinner_android_popupBackground = R.styleable.Spinner_android_popupBackground;
    public static int Spinner_android_prompt = R.styleable.Spinner_android_prompt;
    public static int Spinner_popupTheme = R.styleable.Spinner_popupTheme;

    /**
     * Fourteen named positions. Three platform attributes (textOff, textOn and thumb) come first,
     * followed by eleven from the app namespace.
     */
    public static int[] SwitchCompat = R.styleable.SwitchCompat;
    public static int SwitchCompat_android_textOff = R.styleable.SwitchCompat_android_textOff;
    public static int SwitchCompat_android_textOn = R.styleable.SwitchCompat_android_textOn;
    public static int SwitchCompat_android_thumb = R.styleable.SwitchCompat_android_thumb;
    public static int SwitchCompat_showText = R.styleable.SwitchCompat_showText;
    public static int SwitchCompat_splitTrack = R.styleable.SwitchCompat_splitTrack;
    public static int SwitchCompat_switchMinWidth = R.styleable.SwitchCompat_switchMinWidth;
    public static int SwitchCompat_switchPadding = R.styleable.SwitchCompat_switchPadding;
    public static int SwitchCompat_switchTextAppearance = R.styleable.SwitchCompat_switchTextAppearance;
    public static int SwitchCompat_thumbTextPadding = R.styleable.SwitchCompat_thumbTextPadding;
    public static int SwitchCompat_thumbTint = R.styleable.SwitchCompat_thumbTint;
    public static int SwitchCompat_thumbTintMode = R.styleable.SwitchCompat_thumbTintMode;
    public static int SwitchCompat_track = R.styleable.SwitchCompat_track;
    public static int SwitchCompat_trackTint = R.styleable.SwitchCompat_trackTint;
    public static int SwitchCompat_trackTintMode = R.styleable.SwitchCompat_trackTintMode;

    /**
     * Thirteen named positions. Both TextAppearance_android_fontFamily and
     * TextAppearance_fontFamily are present as separate entries, so a reader honouring either
     * namespace checks both.
     */
    public static int[] TextAppearance = R.styleable.TextAppearance;
    public static int TextAppearance_android_fontFamily = R.styleable.TextAppearance_android_fontFamily;
    public static int TextAppearance_android_shadowColor = R.styleable.TextAppearance_android_shadowColor;
    public static int TextAppearance_android_shadowDx = R.styleable.TextAppearance_android_shadowDx;
    public static int TextAppearance_android_shadowDy = R.styleable.TextAppearance_android_shadowDy;
    public static int TextAppearance_android_shadowRadius = R.styleable.TextAppearance_android_shadowRadius;
    public static int TextAppearance_android_textColor = R.styleable.TextAppearance_android_textColor;
    public static int TextAppearance_android_textColorHint = R.styleable.TextAppearance_android_textColorHint;
    public static int TextAppearance_android_textColorLink = R.styleable.TextAppearance_android_textColorLink;
    public static int TextAppearance_android_textSize = R.styleable.TextAppearance_android_textSize;
    public static int TextAppearance_android_textStyle = R.styleable.TextAppearance_android_textStyle;
    public static int TextAppearance_android_typeface = R.styleable.TextAppearance_android_typeface;
    public static int TextAppearance_fontFamily = R.styleable.TextAppearance_fontFamily;
    public static int TextAppearance_textAllCaps = R.styleable.TextAppearance_textAllCaps;

    /**
     * Twenty-nine named positions, the same count as ActionBar. Shared names such as
     * contentInsetStart, logo, popupTheme, subtitle and title still resolve to positions in this
     * array alone.
     */
    public static int[] Toolbar = R.styleable.Toolbar;
    public static int Toolbar_android_gravity = R.styleable.Toolbar_android_gravity;
    public static int Toolbar_android_minHeight = R.styleable.Toolbar_android_minHeight;
    public static int Toolbar_buttonGravity = R.styleable.Toolbar_buttonGravity;
    public static int Toolbar_collapseContentDescription = R.styleable.Toolbar_collapseContentDescription;
    public static int Toolbar_collapseIcon = R.styleable.Toolbar_collapseIcon;
    public static int Toolbar_contentInsetEnd = R.styleable.Toolbar_contentInsetEnd;
    public static int Toolbar_contentInsetEndWithActions = R.styleable.Toolbar_contentInsetEndWithActions;
    public static int Toolbar_contentInsetLeft = R.styleable.Toolbar_contentInsetLeft;
    public static int Toolbar_contentInsetRight = R.styleable.Toolbar_contentInsetRight;
    public static int Toolbar_contentInsetStart = R.styleable.Toolbar_contentInsetStart;
    public static int Toolbar_contentInsetStartWithNavigation = R.styleable.Toolbar_contentInsetStartWithNavigation;
    public static int Toolbar_logo = R.styleable.Toolbar_logo;
    public static int Toolbar_logoDescription = R.styleable.Toolbar_logoDescription;
    public static int Toolbar_maxButtonHeight = R.styleable.Toolbar_maxButtonHeight;
    public static int Toolbar_navigationContentDescription = R.styleable.Toolbar_navigationContentDescription;
    public static int Toolbar_navigationIcon = R.styleable.Toolbar_navigationIcon;
    public static int Toolbar_popupTheme = R.styleable.Toolbar_popupTheme;
    public static int Toolbar_subtitle = R.styleable.Toolbar_subtitle;
    public static int Toolbar_subtitleTextAppearance = R.styleable.Toolbar_subtitleTextAppearance;
    public static int Toolbar_subtitleTextColor = R.styleable.Toolbar_subtitleTextColor;
    public static int Toolbar_title = R.styleable.Toolbar_title;
    /**
     * Toolbar_titleMargin and Toolbar_titleMargins are two distinct positions. Reading one says
     * nothing about whether the other was set, and both sit alongside four side-specific
     * titleMargin positions.
     */
    public static int Toolbar_titleMargin = R.styleable.Toolbar_titleMargin;
    public static int Toolbar_titleMarginBottom = R.styleable.Toolbar_titleMarginBottom;
    public static int Toolbar_titleMarginEnd = R.styleable.Toolbar_titleMarginEnd;
    public static int Toolbar_titleMarginStart = R.styleable.Toolbar_titleMarginStart;
    public static int Toolbar_titleMarginTop = R.styleable.Toolbar_titleMarginTop;
    public static int Toolbar_titleMargins = R.styleable.Toolbar_titleMargins;
    public static int Toolbar_titleTextAppearance = R.styleable.Toolbar_titleTextAppearance;
    public static int Toolbar_titleTextColor = R.styleable.Toolbar_titleTextColor;

    /**
     * Five named positions. View_android_theme and View_theme are separate entries for the
     * platform and app-namespace theme attributes, so each needs its own hasValue test.
     */
    public static int[] View = R.styleable.View;
    public static int View_android_focusable = R.styleable.View_android_focusable;
    public static int View_android_theme = R.styleable.View_android_theme;
    public static int View_paddingEnd = R.styleable.View_paddingEnd;
    public static int View_paddingStart = R.styleable.View_paddingStart;
    public static int View_theme = R.styleable.View_theme;

    /**
     * Three named positions: the platform background attribute, then backgroundTint and
     * backgroundTintMode from the app namespace.
     */
    public static int[] ViewBackgroundHelper = R.styleable.ViewBackgroundHelper;
    public static int ViewBackgroundHelper_android_background = R.styleable.ViewBackgroundHelper_android_background;
    public static int ViewBackgroundHelper_backgroundTint = R.styleable.ViewBackgroundHelper_backgroundTint;
    public static int ViewBackgroundHelper_backgroundTintMode = R.styleable.ViewBackgroundHelper_backgroundTintMode;

    /**
     * Three named positions, all platform attributes: id, inflatedId and layout.
     * ViewStubCompat_android_layout and AlertDialog_android_layout share a name but index
     * different arrays.
     */
    public static int[] ViewStubCompat = R.styleable.ViewStubCompat;
    public static int ViewStubCompat_android_id = R.styleable.ViewStubCompat_android_id;
    public static int ViewStubCompat_android_inflatedId = R.styleable.ViewStubCompat_android_inflatedId;
    /**
     * The last field is initialized the same way as every other. All values are in place once
     * class initialization of StyleableIndices finishes, before the first read of any field
     * returns.
     */
    public static int ViewStubCompat_android_layout = R.styleable.ViewStubCompat_android_layout;
}
