/*
 * Adds a recording listener to the helper's listener list and passes one intent straight to the
 * service's onHandleWork on the test thread. It checks that the listener received exactly one
 * intent, with the push-receive action and the original sellerId extra. The list comes from a
 * static method, so the listener is removed in finally; otherwise it would keep receiving intents
 * in later tests.
 */
package com.global.seller.center.middleware.agoo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.global.seller.center.middleware.agoo.dispatcher.IntentServiceDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgooForIMServiceTest {

    @Test
    public void imPushReachesEveryListenerAsAPushReceiveIntent() {
        List<Intent> heard = new ArrayList<>();
        // Only onMessage records anything; the other callbacks are left empty.
        IntentServiceDataListener listener = new IntentServiceDataListener() {
            @Override
            public void onRegistered(Context context, String registrationId) {
            }

            @Override
            public void onUnregistered(Context context, String registrationId) {
            }

            @Override
            public void onMessage(Context context, Intent intent) {
                heard.add(intent);
            }

            @Override
            public void onError(Context context, String error) {
            }
        };
        // Added before the service is created, so the listener is already present when the intent
        // is handled.
        AgooHelper.getIntentServiceListeners().add(listener);
        try {
            AgooForIMService service = Robolectric.buildService(AgooForIMService.class).create().get();
            // The incoming action "agoo.message" differs from the one expected out, so the service
            // has to issue a new action while keeping the extras.
            Intent push = new Intent("agoo.message").putExtra("sellerId", "1001");

            service.onHandleWork(push);

            // Exactly one intent shows the listener was reached once for one push.
            assertEquals(1, heard.size());
            assertEquals("com.taobao.message.ripple.intent.action.PUSH_RECEIVE", heard.get(0).getAction());
            assertEquals("1001", heard.get(0).getStringExtra("sellerId"));
        } finally {
            AgooHelper.getIntentServiceListeners().remove(listener);
        }
    }
}
