/*
 * Checks that tapping a message notification starts the chat and then closes the tap-handling
 * activity. The test launches `PushClickActivity` with notification extras. It then requires the
 * next started intent to carry the internal navigation action, to resolve to
 * `MessageListActivity`, and to pass on all four extras, with the activity already finishing.
 */
package com.zalnotra.msg.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.global.seller.center.business.message.activity.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClickActivityTest {

    @Test
    public void aTappedMessageNotificationOpensTheChatAndCloses() {
        // `accountType` is put as an int, and `getIntExtra` with default -1 below fails if the
        // extra is missing or was not passed on as an int.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushClickActivity.class)
                .putExtra("accountId", "1001")
                .putExtra("accountType", 3)
                .putExtra("messageId", "m-1")
                .putExtra("conversationId", "c-1");

        PushClickActivity activity = Robolectric.buildActivity(PushClickActivity.class, push).setup().get();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION", chat.getAction());
        // The intent is resolved through the package manager, so the check holds whether the
        // intent names the class directly or only carries the action.
        assertEquals(MessageListActivity.class.getName(),
                activity.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("1001", chat.getStringExtra("accountId"));
        assertEquals(3, chat.getIntExtra("accountType", -1));
        assertEquals("m-1", chat.getStringExtra("messageId"));
        assertEquals("c-1", chat.getStringExtra("conversationId"));
        // Once setup has run, the activity must already be finishing after starting the chat.
        assertTrue(activity.isFinishing());
    }
}
