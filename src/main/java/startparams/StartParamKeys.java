package startparams;

/**
 * Names of a mini-app's start parameters, as the app sets them when it opens one and reads them
 * back from the running app.
 */
public class StartParamKeys {

    /** "true" hides the mini-app's title bar; set from the address's hideTitleBar parameter. */
    public static final String KEY_HIDE_TITLE_BAR = "hideTitleBar";
    public static final String hideTitleBarKey = KEY_HIDE_TITLE_BAR;

    /** How the back key leaves a page. */
    public static final String KEY_BACK_MODE = "backMode";

    /** What the menu's home item does ("back" goes back). */
    public static final String HOME_ACTION = "homeAction";

    /** The page name the analytics tracker gives the next page. */
    public static final String pageName = "pageName";
}
