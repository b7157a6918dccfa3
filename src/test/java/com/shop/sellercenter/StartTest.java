/*
 * Starts the program as its manifest declares it and checks what a user meets first. It covers the
 * application class and its delegate, the single launcher activity, the splash handing a signed-in
 * user on to the main screen, and two screens that show the signed-in seller's data. Most tests
 * first idle the main looper for ten simulated seconds so start-up work has run. Sign-in goes
 * either through LoginModule.switchEmail with an Account or through ProgramStart.signIn. The
 * auto-reply test serves the gateway's answer from a file in a temporary folder named by a system
 * property, which is cleared in finally.
 */
package com.shop.sellercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.sc.lazada.app.activity.ad.SplashActivity;
import com.sc.lazada.app.activity.main.MainActivity;
import com.taobao.message.kit.ConfigManager;
import com.zalnotra.msg.ui.quickandautoreply.AutoReplySettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.context.AppContext2;
import app.startup.AppDelegate;
import service.ServiceLocator;

/**
 * The program's start: the application from the manifest in its main process, then the launcher
 * screen, which goes on to the main screen for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * TemporaryFolder is created fresh for each test and deleted after it, so answer files written
     * in one test never reach another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Test
    public void applicationStartsItsMainProcessAndTheLauncherIsTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // With no @Config application here, the manifest's App is built, and its start sets
        // AppContext2's app interface to an AppDelegate.
        assertTrue(app instanceof App);
        assertTrue(AppContext2.getAppInterface() instanceof AppDelegate);
        // Ten seconds of simulated main-looper time lets delayed start-up work run before the
        // launcher is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity is allowed; a second would make the starting screen
        // ambiguous.
        assertEquals(1, found.size());
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        // The delegate's init chains have made the login module ready, which the splash waits for.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // isInitialed is asked with the splash as context, after setup has run its onCreate.
        assertTrue(LoginModule.getInstance().isInitialed(splash));
    }

    @Test
    public void splashTakesASignedInUserToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The account carries the user id, session id and refresh token, and switchEmail files it
        // under the same id "1001".
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        LoginModule.getInstance().switchEmail("1001", account);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Two simulated seconds are idled so any delayed hand-off from the splash has run before
        // the next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested by mask because other flags may be set too; with it,
        // Back from the main screen cannot return to the splash.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The start's signed-in seller has the ids a sign-in gives: the auto-reply settings ask for the seller's and show them. */
    @Test
    public void signedInStartShowsTheSellersAutoReply() throws Exception {
        // Points gateway.responses.dir at this test's folder before any request is made; the
        // finally block clears it so other tests are unaffected.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The file name joins the API name and its version. The body holds a success ret and a
        // result with the welcome and action switches on, a welcome text and two action titles.
        Files.write(new File(gateway.getRoot(), "mtop.global.im.app.seller.autoreply.get_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{\"welcomeSwitch\":true,\"welcomeText\":\"Hi, welcome\","
                        + "\"actionSwitch\":true,\"actionTable\":[{\"title\":\"Track my order\"},{\"title\":\"Return an item\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Polls in real time, up to 100 × 50 ms = 5 s, until the message kit has a login
            // adapter, and goes on regardless after that.
            for (int i = 0; i < 100 && ConfigManager.getInstance().getLoginAdapter() == null; i++) {
                Thread.sleep(50);
            }
            // Signs in the way ProgramStart does, so the seller ids come from a sign-in answer.
            ProgramStart.signIn("1001");
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            ServiceLocator.getInstance().getService(IMessageService.class).openAutoReplyActivity(launcher);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            AutoReplySettingActivity settings = Robolectric.buildActivity(AutoReplySettingActivity.class, started).setup().get();
            // Alternates 20 ms sleeps with main-looper idles for up to 100 rounds (about 2 s), so
            // an answer arriving in real time is then delivered on the main looper.
            for (int i = 0; i < 100 && settings.autoReplyInfo == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(settings.autoReplyInfo);

            // With the actions on, the welcome text heads the action rows.
            LinearLayout rows = settings.interactionValueLayout;
            // Row 0 is not checked; rows 1 to 3 hold the welcome text and then the two action
            // titles, in the file's order.
            assertEquals("Hi, welcome", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_action_txt)).getText().toString());
            assertEquals("Track my order", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_action_txt)).getText().toString());
            assertEquals("Return an item", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_action_txt)).getText().toString());
        } finally {
            System.clearProperty("gateway.responses.dir");
        }
    }

    /** The Me tab's header shows the start's signed-in seller by the short code the sign-in answer gives. */
    @Test
    public void signedInStartShowsTheSellerOnTheMeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ProgramStart.signIn("1001");
        // The tab extra "me" opens the main screen on the Me tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tab", "me")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        // The whole window is measured and laid out by hand at 1080 by 20000 px, tall enough that
        // the header is laid out whatever its position.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 20000);

        TextView sellerId = screen.findViewById(R.id.widget_user_info_seller_id);
        // Expected text is the seller-id label, a space, and "SC" + "1001", the short code signIn
        // put in its answer.
        assertEquals(app.getString(R.string.laz_me_seller_id) + " SC1001", sellerId.getText().toString());
    }
}
