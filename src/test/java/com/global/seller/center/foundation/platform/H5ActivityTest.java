/*
 * Verifies that H5Activity.start produces an intent which, once launched, shows a title bar and
 * loads the given address into the web view. The application, context and login interface are set
 * on AppContext2 before anything starts. The intent is then taken from the application's record of
 * started activities and replayed through Robolectric.
 */
package com.global.seller.center.foundation.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ActivityTest {

    /** H5Activity.start opens the page with its title bar and loads the given address. */
    @Test
    public void startOpensThePageAndLoadsTheUrl() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());

        // start is given the application rather than an activity, so the launched intent is read
        // from the application's shadow.
        H5Activity.start(app, "Help", "https://example.test/help");
        Intent intent = shadowOf(app).getNextStartedActivity();
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();

        assertNotNull(activity.findViewById(R.id.title_bar));
        WebView webView = activity.findViewById(R.id.web_view);
        // getLastLoadedUrl reports what loadUrl received, so this checks the address reaches the
        // web view unchanged.
        assertEquals("https://example.test/help", shadowOf(webView).getLastLoadedUrl());
    }
}
