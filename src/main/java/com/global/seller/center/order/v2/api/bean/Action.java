/*
 * A serializable base for order actions, holding a title, value, label and an enabled flag. Both
 * doJob overloads, one for a single order package and one for several orders, only record a
 * tracking event. userTrack sends that event to "Page_OrderList" under the name from actionName,
 * and sends nothing when the name is null or empty. onActivityResult is an empty hook.
 */
package com.global.seller.center.order.v2.api.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

public class Action implements Serializable{
    public boolean enabled = true;
    public String title;
    public String value;
    public String label;


    public Action(String title, String value, String label) {
        this.title = title;
        this.value = value;
        this.label = label;
    }

    public Action() {
    }

    /**
     * Returns null here, so tracking is skipped unless a subclass overrides this with a name.
     */
    public String actionName(){
        return null;
    }

    public void userTrack(Map<String, String> proeprties){
        String name = actionName();
        if(TextUtils.isEmpty(name)){
            return;
        }
        AnalyticsTracker.sendEventWithProperties("Page_OrderList", name, proeprties);

    }

    public void doJob(Activity activity, OrderItem orderItem, int packageIndex){
        // Tracks without properties; subclasses that override doJob decide whether to keep this
        // call.
        userTrack(null);
    }

    public void doJob(Activity activity, List<OrderItem> orderItems){
        userTrack(null);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

}
