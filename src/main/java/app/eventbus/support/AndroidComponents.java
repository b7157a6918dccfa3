package app.eventbus.support;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class AndroidComponents {

    public final Logger logger;
    public final MainThreadSupport mainThreadSupport;

    /** @return whether the Android components singleton is available. */
    public static boolean isAvailable() {
        // False when no main looper exists or the implementation could not be constructed. Callers
        // should check this before using getInstance.
        return instance != null;
    }

    /**
     * Returns null off Android or when construction failed; see isAvailable.
     */
    public static AndroidComponents getInstance() {
        return instance;
    }

    public AndroidComponents(Logger logger, MainThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

    // Created only when an Android main looper is present.
    public static final AndroidComponents instance = AndroidComponentsFactory.isMainLooperAvailable()
            ? AndroidComponentsFactory.createInstance() : null;
}
