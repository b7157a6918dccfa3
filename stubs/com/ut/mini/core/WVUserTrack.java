// Stand-in for the user-tracking analytics SDK (no registry serves it): the tracking plugin of the web container's JS bridge (it answers no action).
package com.ut.mini.core;

import android.taobao.windvane.jsbridge.WVApiPlugin;

public class WVUserTrack extends WVApiPlugin {
}
