package kitutil;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads what a mini-app's start address says about the container it runs in.
 */
public class AppUrlHelper {

    /** True for an address that opens the app in the current container: it names the app by _talrenor_appid. */
    public static boolean isNewContainer(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        return !TextUtils.isEmpty(uri.getQueryParameter("_talrenor_appid"));
    }
}
