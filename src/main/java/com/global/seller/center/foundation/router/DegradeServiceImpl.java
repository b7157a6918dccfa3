/*
 * Handles routes the router could not find. init passes the context to every registered degrade
 * interceptor. onLost offers the postcard to each interceptor in registration order and stops at
 * the first that returns true; if none accepts it, nothing further happens.
 */
package com.global.seller.center.foundation.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

@Route(path = "/router/degrade")
public class DegradeServiceImpl implements DegradeService {

    /**
     * init interceptor
     */
    @Override
    public void init(Context context) {
        for (DegradeInterceptor interceptor : InterceptorRegistry.getInstance().getDegradeInterceptors()) {
            interceptor.init(context);
        }
    }

    /**
     * @param postcard meta
     */
    @Override
    public void onLost(Context context, Postcard postcard) {
        for (DegradeInterceptor interceptor : InterceptorRegistry.getInstance().getDegradeInterceptors()) {
            if (interceptor.handleLost(context, postcard)) {
                return;
            }
        }
    }
}
