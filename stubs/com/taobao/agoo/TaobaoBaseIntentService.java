// Stand-in for the push notification SDK (no registry serves it): the service that hears pushed messages (none arrives here).
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoBaseIntentService extends IntentService {

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    public abstract void onMessage(Context context, Intent intent);

    public abstract void onRegistered(Context context, String token);

    public abstract void onUnregistered(Context context, String token);

    public abstract void onError(Context context, String error);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(getApplicationContext(), intent);
        }
    }
}
