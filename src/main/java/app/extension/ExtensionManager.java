package app.extension;

import com.taobao.monitor.impl.extension.ViewProcessExtension;

/**
 * Holds the extension the monitor's view scan asks about each view; none until one is set.
 */
public class ExtensionManager {
    private static final ExtensionManager INSTANCE = new ExtensionManager();

    private volatile ViewProcessExtension viewProcessExtension;

    public static ExtensionManager getInstance() {
        return INSTANCE;
    }

    public ViewProcessExtension getViewProcessExtension() {
        return viewProcessExtension;
    }

    public void setViewProcessExtension(ViewProcessExtension extension) {
        this.viewProcessExtension = extension;
    }
}
