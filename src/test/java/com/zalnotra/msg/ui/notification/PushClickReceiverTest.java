/*
 * Checks that a broadcast built by PushClickReceiver.createIntent, carrying account, message and
 * conversation extras, starts an activity whose data path is the chat page and which passes on the
 * account id, the account type and the conversation id.
 */
package com.zalnotra.msg.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClickReceiverTest {

    @Test
    public void thePushClickBroadcastOpensTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = PushClickReceiver.createIntent(app)
                .putExtra("accountId", "1001")
                .putExtra("accountType", 3)
                .putExtra("messageId", "m-1")
                .putExtra("conversationId", "c-1");

        app.sendBroadcast(click);
        // Idling the main looper runs the queued broadcast delivery. Until it runs, the receiver
        // has done nothing and no activity has been started.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chat = shadowOf(app).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals("/chat_page", chat.getData().getPath());
        assertEquals("1001", chat.getStringExtra("accountId"));
        assertEquals(3, chat.getIntExtra("accountType", -1));
        assertEquals("c-1", chat.getStringExtra("conversationId"));
    }
}
