/*
 * Checks two ways into the program's screens under its real application: ActivityUtils.navigate
 * with a route path, and an outside link handed to DeepLinkEntryActivity. Each test reads the
 * intent the application recorded as started and asserts the screen it targets. The first test
 * also builds that screen and checks that it stays open after the main looper is idled.
 */
package com.shop.sellercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.util.ActivityUtils;

import com.sc.lazada.addproduct.AddProductActivity;
import com.sc.lazada.app.activity.main.MainActivity;
import com.sc.lazada.app.deeplink.DeepLinkEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Route paths opened by URL under the program's own application, as its screens open them. */
@RunWith(RobolectricTestRunner.class)
public class AppRoutesTest {

    /** The products page's "add product" opens "/lightpublish/presentSemi", the add-product screen. */
    @Test
    public void addProductRouteOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // navigate is given the application context, so the started intent is recorded on the
        // application's shadow, not an activity's.
        ActivityUtils.navigate(app, "/lightpublish/presentSemi");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), started.getComponent().getClassName());

        // Building from the routed intent passes on whatever extras the route added.
        ActivityController<AddProductActivity> controller = Robolectric.buildActivity(AddProductActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AddProductActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    /** An outside chat link opens the main screen on its message tab, by the app's own scheme and host. */
    @Test
    public void chatLinkOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // setClass sends the intent straight to DeepLinkEntryActivity without intent-filter
        // resolution; the activity then handles its data URI.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://seller.example/m/deeplink/lazadaseller/chat/imwindow"))
                .setClass(app, DeepLinkEntryActivity.class);
        Robolectric.buildActivity(DeepLinkEntryActivity.class, link).setup();
        // The entry activity starts the next screen through the application context, so the intent
        // is read from the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The extra is the string "true", not a boolean, so it is read with getStringExtra.
        assertEquals("true", started.getStringExtra("gotomessagetab"));
    }
}
