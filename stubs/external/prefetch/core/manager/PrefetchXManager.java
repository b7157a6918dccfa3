// Stand-in for the PrefetchX data-prefetch SDK (outside code that no registry serves): it keeps its context and
// whether it was started; nothing is prefetched.
package external.prefetch.core.manager;

import android.content.Context;

public class PrefetchXManager {

    private static final PrefetchXManager INSTANCE = new PrefetchXManager();
    private Context context;
    private boolean started;

    public static PrefetchXManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
