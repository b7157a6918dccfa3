// Stand-in for the identity-verification SDK's web bridge plugin (outside code that no registry serves): the web
// container registers it as "ZolozH5Plugin"; it answers no action.
package com.ap.drabelio.lzd;

import android.taobao.windvane.jsbridge.WVApiPlugin;

public class DrabelioH5Plugin extends WVApiPlugin {
}
