// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the developer-tools plugin,
// which has no actions of its own here.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;

public class WVDevelopTool extends WVApiPlugin {
}
