package com.zalnotra.android.share.api.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * The web page's share plugin ({@code LAWVShareModule}); the tree holds none of its page calls,
 * so it handles no action.
 */
public class LazadaShareMVPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
