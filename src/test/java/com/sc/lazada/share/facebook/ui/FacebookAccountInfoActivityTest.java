/*
 * Checks the Facebook row of the account page for a linked account. The Facebook SDK's current
 * access token and profile are set by hand. FacebookMenuHelper.openFacebookPage is then called
 * from a bare activity, and the intent it starts is used to build FacebookAccountInfoActivity.
 * setUp fills AppContext2 and fetches the share service before the test body runs. tearDown clears
 * the token, the profile and the login adapter, all held statically, so no later test inherits a
 * linked account.
 */
package com.sc.lazada.share.facebook.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.context.AppContext2;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Profile;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import facebook.FacebookMenuHelper;
import service.ServiceLocator;

import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FacebookAccountInfoActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        // The share service sets up the Facebook SDK, as at the program's start.
        ServiceLocator.getInstance().getService(IShareService.class);
    }

    @After
    public void tearDown() {
        // AccessToken and Profile keep their current values in static state; resetting both to
        // null leaves the SDK unlinked for the tests that follow.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /** With a linked Facebook account, the Me page's Facebook row shows whom it is linked to. */
    @Test
    public void linkedAccountRowShowsTheAccountName() {
        // One timestamp anchors all three dates. Expiry and data-access expiry are now + 3,600,000
        // ms (one hour) and the last refresh is now, so the token stays valid for the whole test.
        long now = System.currentTimeMillis();
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", "app-1", "user-1",
                Collections.singletonList("pages_show_list"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(now + 3600_000L), new Date(now), new Date(now + 3600_000L)));
        // The profile's id matches the token's user id. Its full-name field, the fifth argument,
        // is the text the row must show.
        Profile.setCurrentProfile(new Profile("user-1", "Ann", null, "Lee", "Ann Lee", null));

        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is called directly rather than through the share service; the assertion below
        // requires it to start FacebookAccountInfoActivity.
        FacebookMenuHelper.openFacebookPage(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FacebookAccountInfoActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FacebookAccountInfoActivity> controller = Robolectric.buildActivity(FacebookAccountInfoActivity.class, started);
        // The AppCompat theme goes on before setup because onCreate inflates with it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FacebookAccountInfoActivity activity = controller.setup().get();

        // Expected text is the connect-tip string, one space, then the profile's full name.
        // getString on the activity resolves the tip for the same configuration the screen uses.
        assertEquals(activity.getString(R.string.lazada_me_social_tip_connect) + " Ann Lee",
                ((TextView) activity.findViewById(R.id.facebook_info_tv)).getText().toString());
    }
}
