package com.zalnotra.nav;

import core.nav.chain.Chain;

public interface Interceptor {
    /**
     * Takes the current chain and returns the chain navigation continues with.
     */
    public Chain intercept(Chain chain);
}
