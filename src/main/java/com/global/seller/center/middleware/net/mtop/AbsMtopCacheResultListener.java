package com.global.seller.center.middleware.net.mtop;

import org.json.JSONObject;

/**
 * A gateway listener that also gets the cached answer (as JSON) before the network answers.
 */
public abstract class AbsMtopCacheResultListener extends AbsMtopListener implements IMtopCacheResultListener<JSONObject>, IMtopCacheHitResultListener {

    @Override
    public void onCacheHit() {
    }

    @Override
    public abstract void onCache(JSONObject data);
}
