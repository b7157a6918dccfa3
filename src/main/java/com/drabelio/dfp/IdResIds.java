/*
 * Copies each named view ID from com.drabelio.builder.R.id into a same-named public static int of
 * IdResIds. All the work is the one-time class initialization that copies every field. After it,
 * the fields are shared static state that callers read and may overwrite, with no methods in
 * between. Nothing here checks a value against any layout or view tree.
 */
package com.drabelio.dfp;

/**
 * Mirrors view ID resources from com.drabelio.builder.R.id under the same names. Each field is an int
 * ID meant for calls such as findViewById, not a view. The same rules as the drawable mirror apply
 * here. The fields are static and not final, so callers read them at run time instead of getting
 * an inlined constant. They are public and writable, so a reassignment anywhere changes what every
 * later reader sees. Each name must exist in R.id, or compilation fails.
 */
public final class IdResIds {
    /**
     * All fields are copied once, in declaration order, when IdResIds is first initialized, and
     * reading any field triggers that initialization. The copy does not follow later changes to a
     * non-constant R field.
     */
    public static int action0 = com.drabelio.builder.R.id.action0;
    /**
     * Fields are kept in ASCII name order, where uppercase letters and digits sort before the
     * underscore: action0 precedes action_bar, and listMode precedes list_item because M sorts
     * before _. Moving a line changes only the copy order, not any value, since no initializer
     * reads another field here.
     */
    public static int action_bar = com.drabelio.builder.R.id.action_bar;
    public static int action_bar_activity_content = com.drabelio.builder.R.id.action_bar_activity_content;
    public static int action_bar_container = com.drabelio.builder.R.id.action_bar_container;
    public static int action_bar_root = com.drabelio.builder.R.id.action_bar_root;
    public static int action_bar_spinner = com.drabelio.builder.R.id.action_bar_spinner;
    public static int action_bar_subtitle = com.drabelio.builder.R.id.action_bar_subtitle;
    public static int action_bar_title = com.drabelio.builder.R.id.action_bar_title;
    public static int action_container = com.drabelio.builder.R.id.action_container;
    public static int action_context_bar = com.drabelio.builder.R.id.action_context_bar;
    public static int action_divider = com.drabelio.builder.R.id.action_divider;
    public static int action_image = com.drabelio.builder.R.id.action_image;
    public static int action_menu_divider = com.drabelio.builder.R.id.action_menu_divider;
    public static int action_menu_presenter = com.drabelio.builder.R.id.action_menu_presenter;
    public static int action_mode_bar = com.drabelio.builder.R.id.action_mode_bar;
    public static int action_mode_bar_stub = com.drabelio.builder.R.id.action_mode_bar_stub;
    public static int action_mode_close_button = com.drabelio.builder.R.id.action_mode_close_button;
    public static int action_text = com.drabelio.builder.R.id.action_text;
    public static int actions = com.drabelio.builder.R.id.actions;
    public static int activity_chooser_view_content = com.drabelio.builder.R.id.activity_chooser_view_content;
    /**
     * Short, common names such as add, text, title and up make static imports fragile: if
     * IdResIds.* and another class's static members are both imported on demand and share a name,
     * Java reports an ambiguity wherever that name is used.
     */
    public static int add = com.drabelio.builder.R.id.add;
    public static int alertTitle = com.drabelio.builder.R.id.alertTitle;
    public static int async = com.drabelio.builder.R.id.async;
    public static int blocking = com.drabelio.builder.R.id.blocking;
    public static int buttonPanel = com.drabelio.builder.R.id.buttonPanel;
    public static int cancel_action = com.drabelio.builder.R.id.cancel_action;
    public static int checkbox = com.drabelio.builder.R.id.checkbox;
    public static int chronometer = com.drabelio.builder.R.id.chronometer;
    public static int contentPanel = com.drabelio.builder.R.id.contentPanel;
    public static int custom = com.drabelio.builder.R.id.custom;
    public static int customPanel = com.drabelio.builder.R.id.customPanel;
    public static int decor_content_parent = com.drabelio.builder.R.id.decor_content_parent;
    public static int default_activity_button = com.drabelio.builder.R.id.default_activity_button;
    public static int edit_query = com.drabelio.builder.R.id.edit_query;
    public static int end_padder = com.drabelio.builder.R.id.end_padder;
    public static int expand_activities_button = com.drabelio.builder.R.id.expand_activities_button;
    public static int expanded_menu = com.drabelio.builder.R.id.expanded_menu;
    public static int forever = com.drabelio.builder.R.id.forever;
    /**
     * A lookup such as findViewById given one of these ints returns null when no view in the
     * searched tree has that ID, so callers must handle null. The presence of an int in this class
     * says nothing about which layout, if any, uses it.
     */
    public static int home = com.drabelio.builder.R.id.home;
    public static int icon = com.drabelio.builder.R.id.icon;
    public static int icon_group = com.drabelio.builder.R.id.icon_group;
    public static int image = com.drabelio.builder.R.id.image;
    public static int info = com.drabelio.builder.R.id.info;
    public static int italic = com.drabelio.builder.R.id.italic;
    public static int line1 = com.drabelio.builder.R.id.line1;
    public static int line3 = com.drabelio.builder.R.id.line3;
    public static int listMode = com.drabelio.builder.R.id.listMode;
    public static int list_item = com.drabelio.builder.R.id.list_item;
    public static int media_actions = com.drabelio.builder.R.id.media_actions;
    /**
     * Because the fields are not final, their values are not constant expressions. They cannot
     * serve as switch case labels or in annotation elements that need a constant, so code that
     * dispatches on a view ID must compare against these fields with if/else.
     */
    public static int message = com.drabelio.builder.R.id.message;
    public static int multiply = com.drabelio.builder.R.id.multiply;
    public static int none = com.drabelio.builder.R.id.none;
    public static int normal = com.drabelio.builder.R.id.normal;
    public static int notification_background = com.drabelio.builder.R.id.notification_background;
    public static int notification_main_column = com.drabelio.builder.R.id.notification_main_column;
    public static int notification_main_column_container = com.drabelio.builder.R.id.notification_main_column_container;
    public static int parentPanel = com.drabelio.builder.R.id.parentPanel;
    public static int progress_circular = com.drabelio.builder.R.id.progress_circular;
    public static int progress_horizontal = com.drabelio.builder.R.id.progress_horizontal;
    public static int radio = com.drabelio.builder.R.id.radio;
    public static int right_icon = com.drabelio.builder.R.id.right_icon;
    public static int right_side = com.drabelio.builder.R.id.right_side;
    public static int screen = com.drabelio.builder.R.id.screen;
    public static int scrollIndicatorDown = com.drabelio.builder.R.id.scrollIndicatorDown;
    public static int scrollIndicatorUp = com.drabelio.builder.R.id.scrollIndicatorUp;
    public static int scrollView = com.drabelio.builder.R.id.scrollView;
    public static int search_badge = com.drabelio.builder.R.id.search_badge;
    public static int search_bar = com.drabelio.builder.R.id.search_bar;
    public static int search_button = com.drabelio.builder.R.id.search_button;
    public static int search_close_btn = com.drabelio.builder.R.id.search_close_btn;
    public static int search_edit_frame = com.drabelio.builder.R.id.search_edit_frame;
    public static int search_go_btn = com.drabelio.builder.R.id.search_go_btn;
    public static int search_mag_icon = com.drabelio.builder.R.id.search_mag_icon;
    public static int search_plate = com.drabelio.builder.R.id.search_plate;
    public static int search_src_text = com.drabelio.builder.R.id.search_src_text;
    public static int search_voice_btn = com.drabelio.builder.R.id.search_voice_btn;
    /**
     * If initializing com.drabelio.builder.R.id throws, the first access to IdResIds fails with
     * ExceptionInInitializerError, and later accesses in the same class loader throw
     * NoClassDefFoundError; the copy is never retried.
     */
    public static int select_dialog_listview = com.drabelio.builder.R.id.select_dialog_listview;
    public static int shortcut = com.drabelio.builder.R.id.shortcut;
    public static int spacer = com.drabelio.builder.R.id.spacer;
    public static int split_action_bar = com.drabelio.builder.R.id.split_action_bar;
    public static int src_atop = com.drabelio.builder.R.id.src_atop;
    public static int src_in = com.drabelio.builder.R.id.src_in;
    public static int src_over = com.drabelio.builder.R.id.src_over;
    /**
     * Writing a new int to one of these fields affects only later reads of that field. Views whose
     * ID was already set keep the int they were given, and nothing propagates the change to them.
     */
    public static int status_bar_latest_event_content = com.drabelio.builder.R.id.status_bar_latest_event_content;
    public static int submenuarrow = com.drabelio.builder.R.id.submenuarrow;
    public static int submit_area = com.drabelio.builder.R.id.submit_area;
    public static int tabMode = com.drabelio.builder.R.id.tabMode;
    public static int text = com.drabelio.builder.R.id.text;
    public static int text2 = com.drabelio.builder.R.id.text2;
    public static int textSpacerNoButtons = com.drabelio.builder.R.id.textSpacerNoButtons;
    public static int textSpacerNoTitle = com.drabelio.builder.R.id.textSpacerNoTitle;
    public static int time = com.drabelio.builder.R.id.time;
    public static int title = com.drabelio.builder.R.id.title;
    public static int titleDividerNoCustom = com.drabelio.builder.R.id.titleDividerNoCustom;
    public static int title_template = com.drabelio.builder.R.id.title_template;
    public static int topPanel = com.drabelio.builder.R.id.topPanel;
    public static int uniform = com.drabelio.builder.R.id.uniform;
    public static int up = com.drabelio.builder.R.id.up;
    public static int wrap_content = com.drabelio.builder.R.id.wrap_content;

    /**
     * The constructor is public and does nothing, and an instance has no fields of its own, so
     * IdResIds is used through static access. A new IdResIds() only forces class initialization if
     * it has not happened yet, and the final modifier blocks subclassing.
     */
    public IdResIds() {
    }
}
