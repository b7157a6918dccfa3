/*
 * Checks, on a 360x740 dp xxhdpi phone configuration, that the returns summary shows a laid-out
 * tip mark with a picture, that the mark's card is wider than two fifths of the screen, and that
 * clicking the mark shows the tip window. The test first sets the app-wide context globals and the
 * mtop config. It then writes a canned summary answer into a temporary folder that the
 * gateway.responses.dir property points at. Next it routes to the returns home page through Dragon
 * and builds the page from the intent the launcher captured. The tear-down clears the login
 * adapter and the property.
 */
package com.sc.lazada.order.customreturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The returns summary on a 360x740 dp phone: each count's card takes half the row and its tip mark, which opens its tip, shows a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class CustomReturnSummaryPhoneScreenTest {

    /**
     * Holds the canned gateway answers; JUnit creates a fresh folder for each test and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        // Resets the process-wide ConfigManager singleton's login adapter so that nothing set
        // during this run carries into the next test.
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void summaryTipMarksShowAPicture() throws Exception {
        // Static app-wide state that the routing and the pages read. The scheme and host set here
        // match the NavUri built below.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // Points the gateway at this test's folder; tearDown clears the property again.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The file is named after the summary API plus ".json". It carries one count
        // (sellerStatusCode 1, value "3") with a tips text, so one card with a tip mark is
        // expected.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.seller.order.s.querySummary.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"sellerStatusCode\":1,\"itemName\":\"To Approve\",\"value\":\"3\","
                        + "\"tips\":\"Returns waiting for you\"}]}}").getBytes(StandardCharsets.UTF_8));
        // The home tools' returns entry opens it through the route "/customer_return/home".
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric the started activity is recorded rather than launched, so the next
        // line can take its intent.
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter").path("/customer_return/home")).start();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ActivityController<CustomReturnActivity> controller = Robolectric.buildActivity(CustomReturnActivity.class, intent);
        // Set before setup, because setup runs onCreate and inflates views that need an AppCompat
        // theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        CustomReturnActivity activity = controller.setup().get();
        // Polls at most 100 times, 20 ms apart (about 2 s), idling the main looper each round so
        // queued callbacks run. It stops as soon as the tip exists and is shown.
        View tip = null;
        for (int i = 0; i < 100 && (tip == null || !tip.isShown()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            tip = activity.findViewById(R.id.summary_item_tip);
        }

        // isShown alone would pass for a view of zero size, so both dimensions are checked to
        // prove the tip was laid out.
        assertTrue("summary_item_tip not shown", tip != null && tip.isShown() && tip.getWidth() > 0 && tip.getHeight() > 0);
        assertTrue("summary_item_tip shows nothing", tip.getBackground() != null);
        int screen = activity.getWindow().getDecorView().getWidth();
        // width*5 > screen*2 means the card is wider than 40% of the screen. On a 1080 px screen
        // (360 dp at xxhdpi) half a row, 540 px, passes, while a third, 360 px, fails the 432 px
        // bound.
        assertTrue("the count's card is not half the screen", ((View) tip.getParent()).getWidth() * 5 > screen * 2);
        // performClick returns true only when a click listener was attached and ran.
        assertTrue(tip.performClick());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.summary_item_tip_window).getVisibility());
    }
}
