/*
 * Commits a SharedPreferences editor away from the main thread. A call from the main thread
 * submits the commit as a named background task instead of committing in place, while a call from
 * any other thread commits synchronously.
 */
package com.global.seller.center.chameleon.utils;

import android.content.SharedPreferences;

import com.global.seller.center.chameleon.log.LLog;

import app.context.AppContext2;

import app.task3.TaskExecutor2;

public class SPUtils {

    public static void commit(final SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }

        if (ThreadUtils.isMainThread()) {
            TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {
                @Override
                public void run() {
                    innerCommit(editor);
                }
            }, "SPUtils", true);
        } else {
            innerCommit(editor);
        }
    }

    private static void innerCommit(SharedPreferences.Editor editor) {
        long sTimeMS = System.currentTimeMillis();
        editor.commit();
        long eTimeMS = System.currentTimeMillis();
        // Only debug builds report a commit that takes more than three seconds, and they log it
        // with a stack trace.
        if (AppContext2.isDebug() && (eTimeMS - sTimeMS > 3000)) {
            LLog.e("SPUtils", "commit time too long:", new Throwable());
        }
    }
}
