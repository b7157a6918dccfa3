package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.global.seller.center.foundation.router.NavigatorService;
import com.global.seller.center.router.api.INavigatorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start's service locator: a service type resolves to the registered class that implements
 * it, and a route path to the registered activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLocatorTest {

    @Test
    public void serviceTypeResolvesToOneInstanceOfItsImplementation() {
        INavigatorService first = ServiceLocator.getInstance().getService(INavigatorService.class);
        assertTrue(first instanceof NavigatorService);
        assertSame(first, ServiceLocator.getRouter().getService(INavigatorService.class));
    }

    @Test
    public void routeOpensTheRegisteredActivityWithItsExtrasAndFlags() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Object result = ServiceLocator.getRouter().route("/launcher/main")
                .withString("tab", "messages")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(from);
        assertNull(result);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.sc.lazada.app.activity.main.MainActivity", started.getComponent().getClassName());
        assertEquals("messages", started.getStringExtra("tab"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void unknownRouteStartsNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(ServiceLocator.getInstance().build("/no/such/page").navigation(from));
        assertNull(shadowOf(from).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
