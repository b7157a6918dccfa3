package com.global.seller.center.middleware.net.mtop;

import org.json.JSONObject;

/**
 * A gateway listener that also receives the cached answer, as a JSONObject.
 */
public abstract class AbsMtopCacheResultListener extends AbsMtopListener
        implements IMtopCacheResultListener<JSONObject>, IMtopCacheHitResultListener {

    @Override
    public void onCacheHit() {
    }

    @Override
    public void onCache(JSONObject data) {
    }
}
