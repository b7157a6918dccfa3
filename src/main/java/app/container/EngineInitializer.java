/*
 * Guards engine startup with one static flag shared by both entry points, so whichever of init or
 * initWithTemplate runs first does the work and later calls of either return at once.
 */
package app.container;

import android.content.Context;

import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.p_2;

/**
 * Initializes the container engine only once.
 */
public class EngineInitializer {
    public static boolean initialized = false;

    public static void init(final Context context, final EngineConfig.Builder engineConfigBuilder, boolean disable) {
        if (initialized) {
            return;
        }
        engineConfigBuilder.setEnabled(!disable);
        engineConfigBuilder.setAppMonitor(new MtopConfigImpl());
        ContainerRuntime.initialize(context, engineConfigBuilder.build());
        // Set only after initialization returns, so a call that throws leaves the flag false and a
        // later call tries again.
        initialized = true;
    }

    public static void initWithTemplate(final Context context, final EngineConfig.Builder engineConfigBuilder, final p_2.b_2 engineConfigBuilder2, boolean delay) {
        if (initialized) {
            return;
        }
        ContainerRuntime.initialize(context, engineConfigBuilder.build());
        b_2.d(context, engineConfigBuilder2, delay);
        initialized = true;
    }
}
