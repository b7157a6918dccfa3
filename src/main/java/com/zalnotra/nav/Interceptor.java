/*
 * Navigation step that takes a Chain and returns the Chain to continue with.
 */
package com.zalnotra.nav;

import com.global.seller.center.middleware.core.nav.Chain;

public interface Interceptor {
    public Chain intercept(Chain chain);
}
