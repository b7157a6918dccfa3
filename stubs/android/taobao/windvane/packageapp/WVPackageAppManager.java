// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the offline page packages. No
// package is downloaded here: pages load from the network.
package android.taobao.windvane.packageapp;

import android.content.Context;

public class WVPackageAppManager {
    private static final WVPackageAppManager INSTANCE = new WVPackageAppManager();

    public static WVPackageAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean isMainProcess) {
    }
}
