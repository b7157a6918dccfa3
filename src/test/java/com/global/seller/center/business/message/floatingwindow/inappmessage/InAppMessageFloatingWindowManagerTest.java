/*
 * Checks the in-app banner path. With a FragmentActivity registered as the current screen in
 * AppContext2, the manager from getInstance takes an incoming message and its session through
 * interceptNotification and queues a window, which shows once the main looper drains. The test
 * reads the queued window's showing flag and text view directly, then clicks it and expects
 * MessageListActivity to start on the application context. tearDown clears the current activity so
 * AppContext2 does not hand this test's screen to the next test.
 */
package com.global.seller.center.business.message.floatingwindow.inappmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.business.message.activity.MessageListActivity;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.profile.datasource.dataobject.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

/** A chat message that arrives while the app is open shows as a banner over the screen; tapping it opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppMessageFloatingWindowManagerTest {

    @After
    public void tearDown() {
        AppContext2.clearCurrentActivity();
    }

    @Test
    public void theBannerShowsAndATapOpensTheChat() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // The screen is built and registered before the message is intercepted, so the banner has
        // an activity to appear over.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppContext2.setCurrentActivity(screen);

        MessageModel message = new MessageModel();
        message.setSummary("is this in stock?");
        message.setAccount(new Account());
        InAppMessageFloatingWindowManager manager = InAppMessageFloatingWindowManager.getInstance();
        manager.interceptNotification(message, new SessionModel());
        // Drains the main looper so any posted showing step has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // peek leaves the window in the queue. A null here would mean no window was queued for the
        // message.
        InAppMessageFloatingWindow window = manager.pendingQueue.peek();
        assertNotNull(window);
        assertTrue(window.showing);
        assertEquals("is this in stock?", window.viewHolder.contentView.getText().toString());

        window.onClick(window.viewHolder.itemView);
        // The start is recorded on the application's shadow, not the screen's, so that is where
        // the test looks for it.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        // The tap also closes the banner.
        assertFalse(window.showing);
    }
}
