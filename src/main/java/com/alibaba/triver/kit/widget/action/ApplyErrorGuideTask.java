/*
 * Applies an error-guide response on the UI executor: ErrorGuideListener builds one from itself
 * and the response, and run copies the response's button, title and subtitle onto that listener's
 * ErrorPageAction.
 */
package com.alibaba.triver.kit.widget.action;

import android.text.TextUtils;

import com.alibaba.triver.kit.error.ErrorGuideRspData;

public class ApplyErrorGuideTask implements Runnable {

    private final ErrorGuideListener listener;
    private final ErrorGuideRspData data;

    public ApplyErrorGuideTask(final ErrorGuideListener listener, final ErrorGuideRspData data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        // The left button needs both a name and a URL. Each text is applied on its own, so an
        // empty field keeps what showError already set.
        if (!TextUtils.isEmpty(data.buttonName) && !TextUtils.isEmpty(data.buttonUrl)) {
            listener.errorPage.setLeftButton(data.buttonName, data.buttonUrl);
        }
        if (!TextUtils.isEmpty(data.errorInfo)) {
            listener.errorPage.errorView.setTitle(data.errorInfo);
        }
        if (!TextUtils.isEmpty(data.subErrorInfo)) {
            listener.errorPage.errorView.setSubTitle(data.subErrorInfo);
        }
    }
}
