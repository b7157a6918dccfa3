/*
 * NavRouter.to resolves a shopseller URL to a Navigation whose target activity depends on the URL
 * path. Its builder adds query parameters and extras, and start launches the target from the given
 * activity. The first test checks that the register_login_entry path resolves to the login
 * activity with both additions. The second checks that an unknown path has no target and starts
 * nothing, and that a prior hooker returning false blocks the start.
 */
package com.zalnotra.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavRouterTest {

    @Test
    public void urlOpensTheScreenThatTakesItWithTheAddedParameters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NavRouter.to(activity, "shopseller://com.shop.sellercenter/register_login_entry").appendQueryParameter("spm", "a.b")
                .thenExtra().putString("from", "test").start();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.global.seller.center.foundation.login.RegisterLoginEntryActivity", started.getComponent().getClassName());
        assertEquals("a.b", started.getData().getQueryParameter("spm"));
        assertEquals("test", started.getStringExtra("from"));
    }

    @Test
    public void unknownUrlAndStoppingHookerStartNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Navigation unknown = NavRouter.to(activity, "shopseller://com.shop.sellercenter/nowhere");
        assertFalse(unknown.hasTarget());
        unknown.start();
        assertNull(shadowOf(activity).getNextStartedActivity());

        NavRouter.registerPriorHooker(new Navigation.NavHooker() {
            @Override
            public boolean hook(Context packageContext, Intent intent) {
                // Returns false only for the login path, which then starts nothing. Every other
                // path gets true.
                return !intent.getData().getPath().equals("/register_login_entry");
            }
        });
        NavRouter.to(activity, "shopseller://com.shop.sellercenter/register_login_entry").start();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
