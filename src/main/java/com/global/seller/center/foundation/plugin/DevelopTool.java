/*
 * Adds one action, configCenterData, to the debug bridge tool. That action sends the ConfigCenter
 * index and configs back through the callback, and every other action goes to the superclass
 * handler.
 */
package com.global.seller.center.foundation.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class DevelopTool extends WVDevelopTool {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("configCenterData".equals(action)) {
            this.configCenterData(params, callback);
            // Returning true tells the bridge that this action was handled here.
            return true;
        }
        return super.execute(action, params, callback);
    }

    public final void configCenterData(String params, WVCallBackContext wvCallBackContext) {
        WVResult result = new WVResult();
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        wvCallBackContext.success(result);
    }
}
