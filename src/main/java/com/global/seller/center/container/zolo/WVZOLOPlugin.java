package com.global.seller.center.container.zolo;

import android.taobao.windvane.jsbridge.WVApiPlugin;

/** The JS bridge plugin "LAZOLOZEventHandler" of the web container (identity-verification events). */
public class WVZOLOPlugin extends WVApiPlugin {
}
