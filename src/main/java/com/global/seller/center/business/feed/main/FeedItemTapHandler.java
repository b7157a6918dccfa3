/*
 * Reacts to a tap on a feed item. When the first event argument is the string "im_feed_item_tap"
 * and the second is a JSON object, it opens that object's "redirectUrl" through the navigator
 * service and logs a click. Any other event name is ignored.
 */
package com.global.seller.center.business.feed.main;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.router.api.INavigatorService;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

/**
 * Handles PelriTo events. The first argument is the event name and the second is the item data.
 */
public class FeedItemTapHandler extends e {
    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext runtimeContext) {
        // Only delegates to the superclass and adds no argument handling of its own.
        super.prepareBindEventWithArgs(objects, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext runtimeContext) {
        int length = objects.length;
        // The context is read before any argument checks, so it is fetched even for events that
        // are later ignored.
        Context context = runtimeContext.e();
        if(length > 0 && objects[0] instanceof String) {
            String eventName = (String)objects[0];
            switch (eventName) {
                case "im_feed_item_tap":
                    // If the item argument is missing or is not a fastjson JSONObject, nothing
                    // happens: there is no navigation and no click tracking.
                    if(length > 1 && objects[1] instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject)objects[1];
                        INavigatorService navigator = ServiceLocator.getInstance().getService(INavigatorService.class);
                        // If the locator has no navigator, navigation is skipped, but the click is
                        // still tracked below.
                        if(navigator != null) {
                            String redirectUrl = jsonObject.getString("redirectUrl");
                            if(!TextUtils.isEmpty(redirectUrl)) {
                                navigator.navigate(context, redirectUrl);
                            }
                        }
                        // Sent for every valid item object, even when a null or empty URL skipped
                        // navigation.
                        AnalyticsTracker.sendEvent("Page_feed", "Item_Click_Event");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
