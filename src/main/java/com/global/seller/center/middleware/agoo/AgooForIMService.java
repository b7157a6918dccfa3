/*
 * Queues intents as background work and, on the worker thread, relabels each one with a
 * push-receive action. It then passes the intent to every non-null listener registered with
 * AgooHelper, holding the helper instance's monitor for the whole loop.
 */
package com.global.seller.center.middleware.agoo;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.global.seller.center.middleware.agoo.dispatcher.IntentServiceDataListener;

import com.global.seller.center.middleware.log.AppLogger;

/**
 * 专供IM使用的内部分发的  service
 */
public class AgooForIMService extends JobIntentService {
    public static final String TAG = "AgooForIMService";

    private static final int JOB_ID = 212200;


    public static void enqueue(Context context, Intent work) {
        // Every enqueue for this class must use the same job id, as JobIntentService requires.
        enqueueWork(context, AgooForIMService.class, JOB_ID, work);
    }


    @Override
    public void onHandleWork(@NonNull Intent intent) {
        intent.setAction("com.taobao.message.ripple.intent.action.PUSH_RECEIVE");
        // Holds the helper's monitor for the whole dispatch, so any change to the listener list
        // made under that same monitor waits until delivery ends.
        synchronized (com.global.seller.center.middleware.agoo.AgooHelper.getInstance()) {
            for (IntentServiceDataListener listener : com.global.seller.center.middleware.agoo.AgooHelper.getInstance().getListeners()) {
                AppLogger.log(TAG, "onMessage: listener");
                if (listener != null) {
                    listener.onMessage(getApplicationContext(),intent);
                }
            }
        }
    }
}
