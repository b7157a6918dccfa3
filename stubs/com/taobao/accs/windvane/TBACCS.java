// Stand-in for the persistent push connection SDK (no registry serves it): its plugin for the web container's JS bridge.
package com.taobao.accs.windvane;

public class TBACCS {
}
