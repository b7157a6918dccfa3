/*
 * Exercises the navigation entry points of Dragon from a Robolectric activity. A URL with params,
 * flags and extras builds the started intent. Query parameters become extras without replacing
 * extras the caller gave. Request interceptors can rewrite or abort a request. An unmatched URL
 * goes either to the error observer or, once one is set, to the not-found observer.
 * Dragon.configuration() holds process-wide state, so tearDown clears the interceptors and both
 * observers after each test.
 */
package com.global.seller.center.middleware.core.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragonTest {

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh, fully set-up activity
     * whose started activities it reads back.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // Interceptors accumulate across calls, so without clearing them a rewrite or abort left
        // by one test would apply to the next.
        Dragon.configuration().getRequestInterceptors().clear();
        Dragon.configuration().setTargetNotFoundObserver(null).setNaviExObserver(null);
    }

    /**
     * Every test URI shares this scheme and host; only the path varies.
     */
    private static NavUri page(String path) {
        return NavUri.get().scheme("shopseller").host("com.shop.sellercenter").path(path);
    }

    @Test
    public void urlOpensTheRegisteredScreenWithItsExtrasAndFlags() {
        Dragon.navigation(activity, page("register_login_entry").param("countryName", "my"))
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .thenExtra().putString("from", "test").putInt("count", 2).start();

        // The register_login_entry path resolves to the login entry screen, and countryName stays
        // as a query parameter on the data URI.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.global.seller.center.foundation.login.RegisterLoginEntryActivity", started.getComponent().getClassName());
        assertEquals("my", started.getData().getQueryParameter("countryName"));
        assertEquals("test", started.getStringExtra("from"));
        assertEquals(2, started.getIntExtra("count", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** A URL's query parameters reach the screen as extras; an extra given with the navigation keeps its value. */
    @Test
    public void queryParametersBecomeExtrasUnlessGivenAsExtras() {
        // from is given both as a query parameter and as an extra, to check which value the screen
        // receives.
        Dragon.navigation(activity, page("register_login_entry").param("countryName", "my").param("from", "url"))
                .thenExtra().putString("from", "caller").start();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("my", started.getStringExtra("countryName"));
        assertEquals("caller", started.getStringExtra("from"));
    }

    @Test
    public void requestInterceptorsRedirectOrStopTheNavigation() {
        Dragon.configuration().addRequestInterceptor(new Interceptor() {
            @Override
            public Chain intercept(Chain chain) {
                // The first-commit chain rule: proceed carries the new URI on.
                if ("/login".equals(chain.request().getPath())) {
                    return chain.proceed(chain.request().buildUpon().path("/register_login_entry").build(), activity);
                }
                return chain;
            }
        });
        // The interceptor rewrites /login to /register_login_entry, so starting /login lands on
        // the register login entry screen.
        Dragon.navigation(activity, page("/login")).start();
        assertEquals("com.global.seller.center.foundation.login.RegisterLoginEntryActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // This second interceptor aborts every request, so with both registered nothing is started
        // for /login.
        Dragon.configuration().addRequestInterceptor(new Interceptor() {
            @Override
            public Chain intercept(Chain chain) {
                return chain.abort(activity);
            }
        });
        Dragon.navigation(activity, page("/login")).start();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void urlNoScreenTakesGoesToTheNotFoundObserverElseIsReportedAsAnError() {
        final List<Throwable> errors = new ArrayList<>();
        // Records each navigation error so the test can count them.
        Dragon.configuration().setNaviExObserver((context, t) -> errors.add(t));

        // No screen matches /nowhere and no not-found observer is set yet, so nothing starts and
        // exactly one error is reported.
        Dragon.navigation(activity, page("/nowhere")).start();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, errors.size());

        // The not-found observer returns a replacement intent naming the login entry activity
        // explicitly.
        Dragon.configuration().setTargetNotFoundObserver((context, uri) ->
                new Intent(Intent.ACTION_VIEW, page("/register_login_entry").build()).setClassName(context, "com.global.seller.center.foundation.login.RegisterLoginEntryActivity"));
        Dragon.goToTargetActivity(activity, "shopseller://com.shop.sellercenter/nowhere", null);
        assertEquals("com.global.seller.center.foundation.login.RegisterLoginEntryActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The count is still one: once the observer supplies an intent, the unmatched URL is not
        // reported as an error.
        assertEquals(1, errors.size());
    }
}
