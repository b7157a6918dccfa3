/*
 * Passes the message kit's block-with-reason result on to the service listener held by the
 * callback's query listener, turning success into onSuccess(null) and an error into onError with
 * the kit's code and message.
 */
package com.global.seller.center.business.message;

import com.global.seller.center.router.api.IServiceResultListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;

/**
 * Result of blocking with a reason: passed on to the addToBlacklist caller, as the direct path does.
 */
public class BlockReasonSubmitResultListener implements GetResultListener<Void, Void> {
    public final BlockReasonSubmitCallback callback;

    public BlockReasonSubmitResultListener(BlockReasonSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void result, Void extra) {
        // The listener is read when each result arrives, not at construction; when it is null the
        // result is dropped.
        IServiceResultListener listener = callback.queryListener.listener;
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    @Override
    public void onError(String code, String msg, Void extra) {
        IServiceResultListener listener = callback.queryListener.listener;
        if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
