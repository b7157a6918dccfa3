package shared.qap.debug.tools.url;

import android.app.Activity;
import android.text.TextUtils;

/**
 * The plugin debug tools' URL check: a URL given to the debug tools (scanned on the Me page) is
 * handled by the debug page whenever there is one.
 */
public class DebugUrlHandler {

    public boolean handleUrl(String spaceId, Activity activity, String url) {
        return activity != null && !TextUtils.isEmpty(url);
    }
}
