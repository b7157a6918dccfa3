/*
 * Commits SharedPreferences edits with the synchronous commit(). When called on the main thread,
 * it posts the commit through TaskExecutor.postIO so the blocking write leaves that thread. A null
 * editor is ignored.
 */
package com.zalnotra.android.feedgenerator.base.utils;

import android.content.SharedPreferences;
import android.os.Looper;

import com.zalnotra.android.feedgenerator.base.threadpool.TaskExecutor;

public class SPUtils {


    public static void commit(final SharedPreferences.Editor editor) {
        if (editor != null) {
            // Off the main thread the commit runs inline, so the caller blocks until it finishes.
            if (isMainThread()) {
                TaskExecutor.postIO(new Runnable() {
                    @Override
                    public void run() {
                        innerCommit(editor);
                    }
                });
            } else {
                innerCommit(editor);
            }
        }
    }



    private static void innerCommit(SharedPreferences.Editor editor) {
        long time1 = System.currentTimeMillis();
        editor.commit();
        long time2 = System.currentTimeMillis();
    }


    public static boolean isMainThread() {
        // The current thread is the main thread when it is the main Looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }



}
