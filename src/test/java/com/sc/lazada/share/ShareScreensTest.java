/*
 * Tests two share screens. FacebookShareResultActivity, opened without a page, must show the
 * success title, and its back-home link must finish it and start the main activity.
 * InstagramLoginActivity must load the OAuth authorise URL, and its WebViewClient must take over a
 * redirect carrying error_reason, finishing the page as cancelled with that reason. setUp sets the
 * context globals and a main-thread handler and fetches the share service, and open builds each
 * page with an AppCompat theme.
 */
package com.sc.lazada.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.sc.lazada.share.facebook.ui.FacebookShareResultActivity;
import com.sc.lazada.share.instagram.InstagramLoginActivity;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import service.ServiceLocator;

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
public class ShareScreensTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // A handler on the main looper, so work posted through the app context runs when
        // Robolectric idles that looper.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // The share service sets up the Facebook SDK, as at the program's start.
        ServiceLocator.getInstance().getService(IShareService.class);
    }

    @After
    public void tearDown() {
        // Resets the process-wide ConfigManager login adapter for the next test.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * The theme is applied before setup, because onCreate inflates AppCompat views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    /** With no Facebook page picked the result page tells of success; "back home" returns to the main page. */
    @Test
    public void facebookResultWithoutAPageShowsSuccessAndAddsAnother() {
        // Only an item id and a title are passed, with no page extras, so the page shows the
        // no-page success state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookShareResultActivity.class)
                .putExtra("itemId", "3001").putExtra("title", "Red shoe");
        FacebookShareResultActivity activity = open(FacebookShareResultActivity.class, intent);
        assertEquals(activity.getString(R.string.lazada_light_publish_share_success_title),
                ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());

        activity.findViewById(R.id.tv_back_home).performClick();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The main activity is checked by its class name only, as a string.
        assertEquals("com.sc.lazada.app.activity.main.MainActivity", started.getComponent().getClassName());
    }

    /** Instagram sign-in loads the authorisation page; a refused redirect closes it with the reason. */
    @Test
    public void instagramSignInLoadsAuthorisationAndReturnsARefusal() {
        InstagramLoginActivity activity = open(InstagramLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InstagramLoginActivity.class));
        // The web view's last loaded URL must start with the authorise endpoint.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("https://api.instagram.com/oauth/authorize/"));

        // A true return means the client handled this redirect itself instead of letting the web
        // view load it.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                "https://seller.example/account/ins/render?error_reason=user_denied"));
        assertTrue(activity.isFinishing());
        // A refusal finishes the page with RESULT_CANCELED and passes on error_reason exactly as
        // it appeared in the redirect query.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("user_denied", shadowOf(activity).getResultIntent().getStringExtra("error_reason"));
    }
}
