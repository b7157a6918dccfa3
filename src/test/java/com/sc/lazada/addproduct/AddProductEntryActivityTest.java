/*
 * Checks, under Robolectric, that the route "/lightpublish/addproduct" starts
 * AddProductEntryActivity and that a tap on the activity's mask view finishes it. The test
 * captures the intent that the router starts, then builds and runs the activity from that intent
 * itself.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import shared.app.seller.common.AppResources;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddProductEntryActivityTest {

    /**
     * Fills the AppContext2 statics with the Robolectric application and a login interface before
     * each test runs.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @After
    public void tearDown() {
        // The ConfigManager singleton outlives each test, so its login adapter is reset to null to
        // keep it from carrying into the next test.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /** The entry sheet opens, and a tap on its mask closes it. */
    @Test
    public void theMaskClosesTheEntrySheet() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The home product widget opens it through the route "/lightpublish/addproduct".
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                .path("/lightpublish/addproduct")).start();
        // Robolectric only records the start request and does not launch the target, so the
        // recorded intent is taken here and used to build the activity below.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AddProductEntryActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AddProductEntryActivity> controller = Robolectric.buildActivity(AddProductEntryActivity.class, started);
        // The theme must be set before setup(), because setup() runs onCreate, which inflates the
        // layout under this AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AddProductEntryActivity activity = controller.setup().get();
        assertFalse(activity.isFinishing());

        // If the mask tap does not call finish(), isFinishing() stays false and the assertion
        // below fails.
        activity.findViewById(AppResources.Id.mask).performClick();

        assertTrue(activity.isFinishing());
    }
}
