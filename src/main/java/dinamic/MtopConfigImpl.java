package dinamic;

import android.content.Context;

/**
 * Start-up of the legacy template layer: keeps the application context and the debug flag.
 */
public class MtopConfigImpl {
    private static Context appContext;
    private static boolean debug;

    public static void init(Context context, boolean isDebug) {
        appContext = context == null ? null : context.getApplicationContext();
        debug = isDebug;
    }
}
