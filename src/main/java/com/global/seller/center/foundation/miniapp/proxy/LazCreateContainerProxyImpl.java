/*
 * Starts the container activity for the mini-app, with or without a result request.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.triver.kit.api.proxy.ICreateContainerProxy;

public class LazCreateContainerProxyImpl implements ICreateContainerProxy {
    /**
     * Null context or activity class makes this a no-op, and a null intent is replaced by a blank
     * one. A request code is honoured only when the context is an Activity. Otherwise the activity
     * is started normally and no result is delivered.
     */
    @Override
    public void createContainerOrForResult(Context context, Intent intent, ActivityOptionsCompat activityOptionsCompat,
                                           Class<? extends Activity> activityClass, Integer integer, String key) {
        if(context == null || activityClass == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, activityClass);
        if (integer != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, integer);
        } else {
            context.startActivity(intent);
        }
    }
}
