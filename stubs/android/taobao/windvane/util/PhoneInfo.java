// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the device's identifiers, which
// an app can't read on current Android: none is given.
package android.taobao.windvane.util;

import android.content.Context;

public class PhoneInfo {
    public static String getImei(Context context) {
        return null;
    }

    public static String getImsi(Context context) {
        return null;
    }
}
