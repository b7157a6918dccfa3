package com.global.seller.center.middleware.net.mtop;

import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Sees every gateway request the app builds before it is sent, and may change it.
 */
public interface MtopBuilderIntercept {
    void intercept(MtopBuilder mtopBuilder);
}
