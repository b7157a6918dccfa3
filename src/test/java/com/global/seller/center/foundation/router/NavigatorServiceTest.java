/*
 * Resolves an INavigatorService from ServiceLocator and checks two cases. A URL built from the
 * scheme and host set on AppContext2 plus a path starts RegisterLoginEntryActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. An empty URL returns false.
 */
package com.global.seller.center.foundation.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.global.seller.center.router.api.INavigatorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;

import app.context.AppContext2;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigatorServiceTest {

    @Test
    public void nativeUrlOpensItsScreenAfterThePermissionCheckAndEmptyUrlOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        // The scheme and host set here are exactly the ones the navigated URL is written with.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // A login interface is installed because the navigation passes a permission check first,
        // as the test's name says.
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        INavigatorService navigator = ServiceLocator.getInstance().getService(INavigatorService.class);

        assertTrue(navigator.navigate(activity, "shopseller://com.shop.sellercenter/register_login_entry"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The activity is compared by class name as a string, which needs no import of that class.
        assertEquals("com.global.seller.center.foundation.login.RegisterLoginEntryActivity", started.getComponent().getClassName());
        // The bit test passes whatever other flags are set alongside CLEAR_TOP.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        assertFalse(navigator.navigate(activity, ""));
    }
}
