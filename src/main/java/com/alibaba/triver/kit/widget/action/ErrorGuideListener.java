/*
 * Receives the result of the error-guide request that ErrorPageAction.showError sends, and runs
 * every outcome on the UI executor as a task holding this listener. A response with actionType "1"
 * goes to ApplyErrorGuideTask. A failure goes to ErrorGuideFailureTask, and null data or any other
 * type goes to NoErrorGuideTask.
 */
package com.alibaba.triver.kit.widget.action;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.error.ErrorGuideRspData;

/**
 * 更新刷新按钮的逻辑
 */
public class ErrorGuideListener implements CommonListener<ErrorGuideRspData, JSONObject> {

    /**
     * The retry flag comes from showError. It is package-visible, like errorPage, so the follow-up
     * tasks can read both through this listener.
     */
    final boolean retry;
    final ErrorPageAction errorPage;

    public ErrorGuideListener(final ErrorPageAction errorPage, final boolean retry) {
        this.retry = retry;
        this.errorPage = errorPage;
    }

    @Override
    public void onFailure(String code, String msg, JSONObject body) {
        // The code, message and body are not passed on; the failure task receives only this
        // listener.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new ErrorGuideFailureTask(this));
    }

    @Override
    public void onSuccess(ErrorGuideRspData data) {
        // Only non-null data with actionType "1" is applied. Null data or any other type goes to
        // NoErrorGuideTask.
        if (null != data && TextUtils.equals("1", data.actionType)) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new ApplyErrorGuideTask(this,data));
        } else {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new NoErrorGuideTask(this));
        }
    }
}
