package com.global.seller.center.foundation.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Offered a route that the router could not find, in turn, until one handles it.
 */
public interface DegradeInterceptor {

    void init(Context context);

    /**
     * True when this interceptor has handled the lost route.
     */
    boolean handleLost(Context context, Postcard postcard);
}
