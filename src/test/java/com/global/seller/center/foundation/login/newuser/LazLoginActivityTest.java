/*
 * Opens LazLoginActivity from a deep link carrying token=t1 and fromPage=third and follows it one
 * step. The activity is expected to start LazThirdPartyLoginActivity with the token and type
 * lzd_buyer, then finish itself. The started page must build with a content view.
 */
package com.global.seller.center.foundation.login.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazLoginActivityTest {

    /** A sign-in link from the buyer app ("third") opens the third-party sign-in page, which signs in with its token. */
    @Test
    public void buyerAppLinkOpensTheThirdPartySignInWithItsToken() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        // The link's query carries token, fromPage, countryName and language; fromPage=third is
        // the value tied to the third-party page.
        Intent link = new Intent(app, LazLoginActivity.class)
                .setData(Uri.parse("shopseller://login?token=t1&fromPage=third&countryName=sg&language=en"));

        LazLoginActivity login = Robolectric.buildActivity(LazLoginActivity.class, link).setup().get();

        // Read from the login activity's own queue, so the start is expected to come from that
        // activity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LazThirdPartyLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", next.getStringExtra("token"));
        assertEquals("lzd_buyer", next.getStringExtra("type"));
        // Finishing keeps the routing screen from staying under the third-party page.
        assertTrue(login.isFinishing());

        // The same intent builds the next page, so it receives the token extra exactly as sent.
        LazThirdPartyLoginActivity third = Robolectric.buildActivity(LazThirdPartyLoginActivity.class, next).setup().get();
        assertTrue(third.getWindow().getDecorView().findViewById(android.R.id.content) != null);
    }
}
