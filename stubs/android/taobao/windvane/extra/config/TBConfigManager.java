// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's remote
// configuration. No configuration server is reached here.
package android.taobao.windvane.extra.config;

import android.content.Context;

public class TBConfigManager {
    private static final TBConfigManager INSTANCE = new TBConfigManager();

    public static TBConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
