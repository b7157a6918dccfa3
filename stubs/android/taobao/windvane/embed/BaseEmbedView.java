// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): a native view embedded in a
// page, which the page can call like a plugin.
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.view.View;

public abstract class BaseEmbedView extends WVApiPlugin {
    public abstract View generateView(Context context);

    public abstract String getViewType();

    public void onVisibilityChanged(int visibility) {
    }
}
