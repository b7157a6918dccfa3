// Stand-in for the weex resource manager SDK (outside code that no registry serves): the application context it
// was given, else the running application's.
package external.web.resource.context;

import android.content.Context;

public class WeexAppContext {

    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Class<?> thread = Class.forName("android.app.ActivityThread");
                context = (Context) thread.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return context;
    }
}
