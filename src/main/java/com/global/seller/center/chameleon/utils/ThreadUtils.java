/*
 * Tells whether the calling thread is the one running the main looper.
 */
package com.global.seller.center.chameleon.utils;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
