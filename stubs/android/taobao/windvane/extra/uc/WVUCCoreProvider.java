// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): loads the UC kernel. There is
// none to load: each request fails.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.CoreEventCallbackResult;

public class WVUCCoreProvider {
    public interface WVUCCoreProviderCallback {
        void onUCCorePrepared();

        void onUCCoreFailed(CoreEventCallbackResult result);
    }

    public void request(Context context, WVUCCoreProviderCallback callback) {
        if (callback != null) {
            callback.onUCCoreFailed(new CoreEventCallbackResult(-1, "no UC kernel"));
        }
    }

    public void release() {
    }
}
