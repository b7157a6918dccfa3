/*
 * Adds a configCenterData action to the developer-tool bridge that returns the current
 * config-center index and configs to the page. Every other action goes to the parent tool.
 */
package com.global.seller.center.container.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class DevelopTool extends WVDevelopTool {
    @Override
    public boolean execute(String action, String params,
                           final WVCallBackContext callback) {
        if ("configCenterData".equals(action)) {
            configCenterData(params, callback);
            return true;
        }
        // Unmatched actions fall through to the parent, so its built-in developer actions keep
        // working.
        return super.execute(action, params, callback);
    }

    public final void configCenterData(String params,
                                       WVCallBackContext callback) {
        WVResult result = new WVResult();
        //获取当前configcenter 数据
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        callback.success(result);
    }
}
