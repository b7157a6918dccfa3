/*
 * Checks how the order list's flag lookup answers a named switch: the synchronous lookup reads a
 * JSON array of name/value objects, and the asynchronous one answers from an array stored for a
 * seller.
 */
package com.global.seller.center.order.v2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

public class OrderListInitCacheTest {

    @Test
    public void theFirstEntryOfTheFlagDecides() {
        // The flag appears twice, first with 1 and then with 0, so the expected true shows that
        // the first match decides and a later duplicate is ignored.
        JSONArray flags = JSON.parseArray("[{\"name\":\"enableSplitPackageFeatures\",\"value\":1},"
                + "{\"name\":\"enableSplitPackageFeatures\",\"value\":0},{\"name\":\"other\",\"value\":0}]");
        assertTrue(OrderListInitCache.isFlagEnabled(flags, "enableSplitPackageFeatures"));
        assertFalse(OrderListInitCache.isFlagEnabled(flags, "other"));
        assertFalse(OrderListInitCache.isFlagEnabled(flags, "missing"));
        assertFalse(OrderListInitCache.isFlagEnabled(new JSONArray(), "other"));
        assertFalse(OrderListInitCache.isFlagEnabled(null, "other"));
    }

    @Test
    public void aCachedListAnswersWithoutARequest() throws Exception {
        JSONArray flags = JSON.parseArray("[{\"name\":\"enableSplitPackageFeatures\",\"value\":1}]");
        OrderListInitCache.cacheAndCheckFlag("seller-1", "enableSplitPackageFeatures", flags);
        assertTrue(OrderListInitCache.isFlagEnabledAsync("seller-1", "enableSplitPackageFeatures").blockingFirst());
    }
}
