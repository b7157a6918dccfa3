/*
 * Sends an explicit broadcast to the registration receiver that carries a userId but no deviceId,
 * and expects its refusal toast naming both fields.
 */
package com.tmall.wireless.disguiser.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MdsBroadcastReceiverTest {

    @Test
    public void aRegistrationBroadcastWithoutDeviceIdIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, MdsBroadcastReceiver.class).putExtra("userId", "u1"));
        // Broadcasts are delivered through the main looper, so it is idled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("userId,deviceId不能为空", ShadowToast.getTextOfLatestToast());
    }
}
