/*
 * Checks that the growth-centre screens open and show their data under Robolectric. The challenge
 * list opens through the app's navigation URL, and the challenge detail opens from an intent that
 * carries a challenge id. The detail also shows fresh content after the activity comes back to the
 * foreground. setUp fills the AppContext2 statics and starts a plain host activity before any test
 * navigates. One test writes a JSON answer file into the rule's temporary folder and puts that
 * folder's path in the gateway.responses.dir system property, and tearDown clears the property
 * again.
 */
package com.global.seller.center.home.growthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.home.growthcenter.growthcenterlist.GrowthListActivity;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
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

import app.context.AppContext2;
import config.NavConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrowthCenterScreensTest {

    /**
     * The JUnit rule creates this folder fresh for each test and deletes it afterwards; answer
     * files named after the gateway call are written into it.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Source context for navigation and intents; its Robolectric shadow records the activities it
     * starts, so they can be inspected instead of launched.
     */
    private Activity host;

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // The application fills these statics at start. The test runner does not run that code, so
        // each test sets them again here before any screen is built.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // setup() drives create, start and resume, so the host is a fully resumed activity when a
        // test navigates from it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so clearing this stops a later test from reading this
        // test's folder after the rule has deleted it.
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void challengeListOpensFromTheGrowthCentreUrl() {
        // As the growth-centre card's "view all" opens it.
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("/growthcenter/home")).start();
        // The router's start() leads to a startActivity call on host, and the shadow hands back
        // that recorded intent; if nothing was started the value is null and assertNotNull fails.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GrowthListActivity.class.getName(), intent.getComponent().getClassName());
        // Building the list activity from the recorded intent runs its lifecycle with exactly the
        // extras the router put in.
        GrowthListActivity activity = Robolectric.buildActivity(GrowthListActivity.class, intent).setup().get();
        // A screen that rejects its intent in onCreate would be finishing here.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void challengeDetailOpensForTheChallengeTheListNames() {
        // As a list row opens it.
        Intent intent = new Intent(host, ChallengeDetailActivity.class);
        // The id goes in as a long (7L); an int extra under the same key would be a different
        // type.
        intent.putExtra("challengeId", 7L);
        ChallengeDetailActivity activity = Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void challengeDetailShowsTheReloadedDetailOnReturn() throws Exception {
        // The file name matches the detail call, and the file's content is that call's answer.
        File answer = new File(gateway.getRoot(), "mtop.lazada.lsms.growthcenter.challenge.detail.get.json");
        Files.write(answer.toPath(), detail("Sell 5 items", "Shop rating").getBytes(StandardCharsets.UTF_8));
        // The property is set only after the file exists, so the activity's first load already
        // finds an answer.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        Intent intent = new Intent(host, ChallengeDetailActivity.class);
        intent.putExtra("challengeId", 7L);
        ActivityController<ChallengeDetailActivity> controller =
                Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup();
        // The RecyclerView field is read once and kept, because the same list object is checked
        // again after the restart.
        RecyclerView list = controller.get().recyclerView;
        assertEquals("Sell 5 items", shownText(list, 0, R.id.challenge_title, "Sell 5 items"));

        // The detail changed while the user was away (e.g. on a task link); it reloads on return.
        Files.write(answer.toPath(), detail("Sell 10 items", "Response rate").getBytes(StandardCharsets.UTF_8));
        // Runs the lifecycle from resumed through paused, stopped and restarted back to resumed.
        // The file rewritten just before supplies the second answer, so the new title can only
        // come from a reload on this return path.
        controller.pause().stop().restart().resume();
        assertEquals("Sell 10 items", shownText(list, 0, R.id.challenge_title, "Sell 10 items"));
        // Row 0 holds the challenge title and row 1 the first qualification, so each qualification
        // gets its own row after the header.
        assertEquals("Response rate", shownText(list, 1, R.id.qualification_name, "Response rate"));
    }

    /**
     * Builds a successful answer with a model carrying the name, status "open" and one
     * qualification whose status is true. Both arguments are pasted in unescaped, so they must
     * contain no quote or backslash.
     */
    private static String detail(String name, String qualification) {
        return "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"name\":\"" + name + "\",\"status\":\"open\","
                + "\"qualifications\":[{\"name\":\"" + qualification + "\",\"status\":true}]}}}";
    }

    /** Lays the list out until row {@code row} shows {@code expected}, or 10 s pass; returns what it shows. */
    private static String shownText(RecyclerView list, int row, int id, String expected) throws InterruptedException {
        // Stays null until the list has at least row + 1 children.
        String shown = null;
        // The deadline is 10 s of wall-clock time, because the answer may arrive on another
        // thread.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // Runs every task posted to the paused main looper so far, such as a delivered answer
            // and the adapter update it triggers.
            shadowOf(Looper.getMainLooper()).idle();
            // With no real window, the list creates no child views until it is measured and laid
            // out, so this is done here at a fixed 480 by 1600 pixels.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            // If the list has too few children, the text from the last pass is kept.
            if (list.getChildCount() > row) {
                shown = ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
            }
            if (expected.equals(shown)) {
                return shown;
            }
            // The short sleep gives a background loader time to post its result before the next
            // pass.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // Returns the last text seen, or null, so the caller's assertEquals reports what the row
        // actually showed.
        return shown;
    }
}
