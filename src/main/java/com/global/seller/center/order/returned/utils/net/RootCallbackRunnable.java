/*
 * Posted by ResponseParseTask when the response has no result key; it delivers the data parsed
 * from the whole response, skipping a null callback.
 */
package com.global.seller.center.order.returned.utils.net;

public class RootCallbackRunnable implements Runnable {

    public final ResponseParseTask task;
    public final Object data;

    public RootCallbackRunnable(ResponseParseTask task, Object data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        if (task.owner.mCallback != null) {
            task.owner.mCallback.onSuccess(task.code, task.message, data);
        }
    }
}
