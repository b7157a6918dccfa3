package com.global.seller.center.middleware.agoo.dispatcher;

import android.content.Context;
import android.content.Intent;

/**
 * Hears what the push service receives: registration and messages.
 */
public interface IntentServiceDataListener {
    void onRegistered(Context context, String registrationId);

    void onUnregistered(Context context, String registrationId);

    void onMessage(Context context, Intent intent);

    void onError(Context context, String error);
}
