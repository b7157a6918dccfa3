/*
 * Route tests for screens of the Me section. Each test starts a screen through a navigator call or
 * a route path, takes the intent Robolectric recorded and builds the target activity from it, then
 * checks a view or a follow-on navigation. setUp registers the application, context, login and app
 * interfaces on AppContext2, uses one AppConfigImpl as both the app and the Mtop config, and sets
 * the scheme and host that routes are resolved against. tearDown clears the login adapter on the
 * ConfigManager singleton so that no adapter set during a test outlives it.
 */
package com.sc.lazada.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.me.MeNavigator;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import config.AppConfigImpl;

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
public class MeUiRoutesTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Asserts that the intent targets the expected class before building the activity. It sets an
     * AppCompat theme on the not-yet-created activity, because a theme set after onCreate has
     * inflated the layout would not apply. It then runs the full lifecycle and drains the main
     * looper so that posted work has finished.
     */
    private static <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The Me page's About row opens the route "aboutus". */
    @Test
    public void aboutRowOpensAboutUs() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MeNavigator.openAbout(launcher);
        AboutUsActivity activity = open(AboutUsActivity.class, shadowOf(launcher).getNextStartedActivity());

        TextView name = activity.findViewById(R.id.txt_product_name);
        // Only the prefix is compared, so whatever the screen appends after the version prefix
        // string does not affect the test.
        assertTrue(name.getText().toString().startsWith(activity.getString(R.string.lazada_me_versionpre)));
    }

    /** After a verified change the profile flow opens "/profile/verify_success"; its button goes home. */
    @Test
    public void verifySuccessRouteGoesBackHome() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The route uses scheme shopseller and host com.shop.sellercenter, the same values
        // registered in setUp, with path /profile/verify_success.
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                .path("/profile/verify_success")).start();
        VerifySuccessActivity activity = open(VerifySuccessActivity.class, shadowOf(launcher).getNextStartedActivity());

        activity.findViewById(R.id.verify_success_back_to_home).performClick();
        // Only the component class name is compared, and it is given as a string, so the test
        // needs no compile-time reference to the main activity's class.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.sc.lazada.app.activity.main.MainActivity", home.getComponent().getClassName());
    }

    /** Started with no extras at all, the success screen opens and keeps the layout's texts. */
    @Test
    public void verifySuccessOpensWithoutExtras() {
        // Built without an intent, so every extra the screen reads is absent; the screen must
        // neither finish nor throw.
        VerifySuccessActivity activity = Robolectric.buildActivity(VerifySuccessActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // The first text view holds an empty string when no extras are supplied.
        assertEquals("", ((TextView) activity.findViewById(R.id.verify_success_text_1)).getText().toString());
    }

    /** Screens with no logic of their own: the e-mail check shows its layout, the seller account page opens bare. */
    @Test
    public void emailCheckAndSellerAccountScreensOpen() {
        ProfileVerifyEmailActivity verify = Robolectric.buildActivity(ProfileVerifyEmailActivity.class).setup().get();
        // android.R.id.content is the frame that holds the activity's own layout: one child means
        // a layout was set, and zero children means no content view was set at all.
        assertEquals(1, ((ViewGroup) verify.findViewById(android.R.id.content)).getChildCount());
        assertFalse(verify.isFinishing());

        SellerAccountActivity account = Robolectric.buildActivity(SellerAccountActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) account.findViewById(android.R.id.content)).getChildCount());
        assertFalse(account.isFinishing());
    }
}
