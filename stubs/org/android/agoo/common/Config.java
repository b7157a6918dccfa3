// Stand-in for the push notification SDK (no registry serves it): the device's push token (none: the device never registered).
package org.android.agoo.common;

import android.content.Context;

public class Config {

    public static String getDeviceToken(Context context) {
        return null;
    }
}
