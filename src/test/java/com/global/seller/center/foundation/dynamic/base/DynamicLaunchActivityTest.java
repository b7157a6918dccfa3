/*
 * Navigates the service locator's "/dynamic/launch" route with a moduleName extra and checks that
 * it starts DynamicLaunchActivity. Creating that screen from the intent makes it finish at once
 * and toast "params error". ServiceLocator is initialized with the application before the route is
 * built.
 */
package com.global.seller.center.foundation.dynamic.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicLaunchActivityTest {

    @Test
    public void routeOpensTheLaunchScreenWhichClosesWhenTheTargetIsMissing() {
        ServiceLocator.init(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // Only moduleName is supplied, and the assertions below expect the screen to reject this
        // as bad params.
        ServiceLocator.getInstance().build("/dynamic/launch").withString("moduleName", "feature").navigation(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(DynamicLaunchActivity.class.getName(), started.getComponent().getClassName());

        // A screen that finishes in onCreate is not resumed.
        DynamicLaunchActivity screen = Robolectric.buildActivity(DynamicLaunchActivity.class, started).create().get();
        // isFinishing being true right after create shows the screen called finish during
        // onCreate.
        assertTrue(screen.isFinishing());
        assertEquals("params error", ShadowToast.getTextOfLatestToast());
    }
}
