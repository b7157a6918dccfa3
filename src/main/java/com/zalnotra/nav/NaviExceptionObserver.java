package com.zalnotra.nav;

import android.content.Context;

/**
 *  deep link exception observer
 */
public interface NaviExceptionObserver {

    /**
     * @param t throwable object
     */
    public void onNavExceptions(Context context, Throwable t);
}
