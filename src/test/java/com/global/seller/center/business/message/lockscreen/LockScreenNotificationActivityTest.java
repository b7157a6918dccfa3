/*
 * Checks the lock-screen message page from start to close. The static start call starts
 * LockScreenNotificationActivity from the application. The test reads that intent back from the
 * application's shadow, confirms the manifest resolves it, and builds the page from it. Delivering
 * ACTION_USER_PRESENT straight to UserPresentBroadcastReceiver and idling the main looper must
 * then make the open page finish.
 */
package com.global.seller.center.business.message.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.taobao.message.orm_common.model.MessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

/** A chat message shown over the lock screen closes when the user unlocks the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockScreenNotificationActivityTest {

    @Before
    public void setUp() {
        // The plain Application does not fill these globals, so each test sets them before
        // starting the page.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @Test
    public void unlockingClosesTheLockScreenMessage() {
        // An empty MessageModel is enough for the page to open without finishing.
        LockScreenNotificationActivity.start(new MessageModel(), 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenNotificationActivity.class.getName(), started.getComponent().getClassName());
        // resolveActivity is non-null only when the manifest declares the activity, which a real
        // start on a device needs.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        LockScreenNotificationActivity page = Robolectric.buildActivity(LockScreenNotificationActivity.class, started).setup().get();
        assertFalse(page.isFinishing());

        // The program registers the receiver for the system's user-present broadcast.
        new UserPresentBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_USER_PRESENT));
        // The receiver's effect may be posted to the main looper, so the looper is drained before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
