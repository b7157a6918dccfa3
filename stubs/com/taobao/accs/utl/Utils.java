// Stand-in for the persistent push connection SDK (no registry serves it): clears the SDK's own stored state (it keeps none here).
package com.taobao.accs.utl;

import android.content.Context;

public class Utils {

    public static void clearAllSharePreferences(Context context) {
    }

    public static void clearAgooBindCache(Context context) {
    }

    public static void killService(Context context) {
    }
}
