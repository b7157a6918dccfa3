/*
 * Starts app components in a fixed order: PelriTo gets its debug mode from the static flag, is
 * then initialised with an OpenUrlNavigator, and the container starts last. setDebugEnabled only
 * affects init calls made after it.
 */
package app.init;

import android.content.Context;

import app.soltatra.expose.ContainerInitializer;
import app.pelrito.PelriToInitializer;
import app.navigation.OpenUrlNavigator;

public class AppInitializer {

    public static boolean debugEnabled = false;

    public static void init(Context context) {
        PelriToInitializer.setDebugMode(debugEnabled);
        PelriToInitializer.initWithProvider(context, new OpenUrlNavigator());
        ContainerInitializer.initContainer(context);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
