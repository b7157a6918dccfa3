package app.toast;

import android.content.Context;

import com.global.seller.center.middleware.net.NetworkHelper;

/**
 * App-wide helpers the list pages use: whether the device has a network.
 */
public class Md5Utils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.isNetworkAvailable(context);
    }
}
