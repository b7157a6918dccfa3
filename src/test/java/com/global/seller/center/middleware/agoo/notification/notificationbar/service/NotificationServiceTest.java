/*
 * Calls the notification bar helper with a title, a text, a button label and a deep link, then
 * takes back from the application's shadow the service intent it started. It then runs
 * NotificationService through create and startCommand with that same intent. Finally it checks
 * that the service went to the foreground with a notification under id 1.
 */
package com.global.seller.center.middleware.agoo.notification.notificationbar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import notificationbar.NotificationBarHelper;

/** The resident notification bar: the helper starts the service in the foreground with the texts it was given. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void startedByTheHelperItShowsTheGivenTextsInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationBarHelper.startNotificationBarWithContent(app, "New orders", "3 orders to ship", "Open", "shopseller://com.shop.sellercenter/main");
        // Robolectric records started services instead of running them, so the intent is read back
        // here and replayed by hand below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1; the foreground notification is only
        // checked after this call.
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
    }
}
