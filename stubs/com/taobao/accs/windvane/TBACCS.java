// Stand-in for the persistent push connection SDK (no registry serves it): its plugin for the web container's JS bridge (it answers no action).
package com.taobao.accs.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;

public class TBACCS extends WVApiPlugin {
}
