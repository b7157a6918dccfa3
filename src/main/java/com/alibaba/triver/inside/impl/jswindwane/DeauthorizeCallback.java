/*
 * Receives the result of the batch deauthorization request that GarberoAuthJsPlugin sends, and
 * reports success or error to the stored WindVane callback. When the response succeeds and the
 * scope type is "top", it clears the app's registry records and scene scope right away. It also
 * schedules the plugin's failure-list and token/scope cleanup on the network executor. For any
 * other scope type, only the success result is passed on.
 */
package com.alibaba.triver.inside.impl.jswindwane;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

import authapps.AuthAppRegistry;

import app.info2.AuthSkipHelper;

public class DeauthorizeCallback implements IMtopProxy.Callback {
    public final WVCallBackContext context;
    public final String appId;
    public final String appKey;
    public final String scopeType;
    public final GarberoAuthJsPlugin plugin;

    public DeauthorizeCallback(GarberoAuthJsPlugin plugin, String scopeType, String appId, String appKey,  WVCallBackContext context) {
        this.plugin=plugin;
        this.scopeType=scopeType;
        this.appId = appId;
        this.appKey = appKey;
        this.context = context;
    }

    @Override
    public void onResult(SendMtopResponse response) {

        // A null response and an unsuccessful one both take the error branch; for a null response
        // the message is null.
        if (response != null && response.success) {
            //成功时刪除授权信息
            String result = new String(response.data);
            if ("top".equals(scopeType)) {
                AuthAppRegistry.clearAppRecords(appId);
                // This cleanup runs on another thread, so success can reach JavaScript before
                // these stored entries are removed.
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                    @Override
                    public void run() {
                        plugin.clearFailureScopeList(appId);
                        plugin.clearTopScope(appId, "task");
                    }
                });
                AuthSkipHelper.clearSceneScope(appId);
            }
            WVResult success = new WVResult();
            success.addData("data", result);
            context.success(success);
        } else {
            WVResult error = new WVResult();
            error.addData("message", response != null ? response.errorMsg : null);
            context.error(error);
        }
    }
}
