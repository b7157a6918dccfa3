/*
 * Checks that asking the container service to open a Flutter route starts LazadaFlutterActivity,
 * and that the started page sets up its method channel and hides its loading layout once the main
 * looper has run. The shared app context is set before the route is opened and cleared after the
 * test.
 */
package com.global.seller.center.container.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.shop.sellercenter.R;

import app.context.AppContext2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Flutter container opens from the container service's route and drops its loading view once the page shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LazadaFlutterActivityTest {

    @After
    public void tearDown() {
        // AppContext2 holds a process-wide context, so it is nulled here to keep this test's
        // application out of later tests.
        AppContext2.setContext(null);
    }

    @Test
    public void routeOpensTheContainer_loadingHiddenOnceShown() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new FlutterContainerService().gotoFlutterContainer(host, "/order/list", null);
        // The service starts the page through the host activity, so the intent is read back from
        // the host's shadow and then used to build the page.
        Intent intent = shadowOf(host).getNextStartedActivity();

        LazadaFlutterActivity page = Robolectric.buildActivity(LazadaFlutterActivity.class, intent).setup().get();
        // Running the queued main-looper tasks lets work posted during setup finish before the
        // channel and loading view are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(page.methodChannel);
        assertEquals(View.GONE, page.findViewById(R.id.layout_loading).getVisibility());
    }
}
