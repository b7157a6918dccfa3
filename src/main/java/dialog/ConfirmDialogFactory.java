package dialog;

import android.content.Context;

/**
 * The order-return screens' shared state: the tabs their requests send, and string lookup by resource name.
 */
public class ConfirmDialogFactory {

    public static String selectedTab;
    public static String defaultTab;
    public static String returnTab;
    public static boolean underPunishment;

    /** The string resource named {@code name}, or null when there is none. */
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static String getLocalizedString(Context context, String name) {
        return getStringByName(context, name);
    }
}
