/*
 * Posted by ResponseParseTask after it parses a result object; it passes the parsed data with the
 * task's code and message to the callback, and delivers nothing when the callback is null.
 */
package com.global.seller.center.order.returned.utils.net;

public class ResultCallbackRunnable implements Runnable {

    public final ResponseParseTask task;
    public final Object data;

    public ResultCallbackRunnable(ResponseParseTask task, Object data) {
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
