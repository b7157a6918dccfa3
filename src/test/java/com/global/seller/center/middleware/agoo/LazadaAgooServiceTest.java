/*
 * Feeds three receive intents to LazadaAgooService.onMessage and counts what the shadowed
 * NotificationManager holds. After a message_center site-message push and a chat push whose
 * sellerId is someone-else, it holds none. After a plain title-and-text push, it holds exactly
 * one. The main looper is idled after each round so that any work posted to it runs before
 * counting.
 */
package com.global.seller.center.middleware.agoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An Agoo push as the push SDK hands it to the app's service: a plain push is shown as a notification; a
 * message-centre site message and a chat message for another seller are not.
 */
@RunWith(RobolectricTestRunner.class)
public class LazadaAgooServiceTest {

    /**
     * Builds the intent handed to onMessage: the receive action with the push id and JSON body as
     * string extras.
     */
    private static Intent push(String id, String body) {
        return new Intent("com.taobao.accs.intent.action.RECEIVE").putExtra("id", id).putExtra("body", body);
    }

    @Test
    public void onlyAPlainPushBecomesANotification() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LazadaAgooService service = Robolectric.buildService(LazadaAgooService.class).create().get();

        // The title is itself an escaped JSON string whose args carry mS set to message_center,
        // alongside a msgType and a url.
        service.onMessage(app, push("m1", "{\"title\":\"{\\\"args\\\":{\\\"mS\\\":\\\"message_center\\\"},"
                + "\\\"msgType\\\":\\\"msg\\\",\\\"url\\\":\\\"https://m.example.com/siteMessage\\\"}\",\"text\":\"t\"}"));
        // The exts carry a message id and a sellerId of someone-else.
        service.onMessage(app, push("m2", "{\"title\":\"Chat\",\"text\":\"hi\",\"exts\":{\"messageId\":\"im-1\","
                + "\"sellerId\":\"someone-else\"}}"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());

        // A push with only a title and text, with no exts and no nested JSON title.
        service.onMessage(app, push("m3", "{\"title\":\"New order\",\"text\":\"You have a new order\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(notifications).size());
    }
}
