/*
 * Drives the onboarding to-do screen as the home page opens it. Task lists reach it either
 * directly through onResponseSuccess or through a JSON answer the gateway reads from a temporary
 * folder. setUp fills the AppContext2 statics that routing and login read, open() routes to the
 * screen and starts it, and module() builds a task list with a verified flag and one item per done
 * flag. The tests cover finishing when all tasks are done, the per-user preference flags, the card
 * count and remaining counter, the single-card close button and the unverified envelope path.
 */
package com.sc.lazada.fulltodo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.home.NewTodoModule;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.shop.sellercenter.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TodoActivityTest {

    /**
     * Holds the canned gateway answers, and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @After
    public void tearDown() {
        // Cleared after every test so that a later test does not point the gateway at a folder the
        // rule has already removed.
        System.clearProperty("gateway.responses.dir");
    }

    public static TodoActivity open() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // As the home page's to-do banner opens it.
        ServiceLocator.getInstance().build("/fulltodo/todoactivity").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(TodoActivity.class.getName(), started.getComponent().getClassName());
        TodoActivity activity = Robolectric.buildActivity(TodoActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds a module whose items differ only in their completion flag. For example, module(true,
     * true, false, false) is a verified seller with three tasks, one of them done.
     */
    public static NewTodoModule module(boolean verified, boolean... done) {
        NewTodoModule module = new NewTodoModule();
        module.context = new NewTodoModule.Context();
        module.context.verified = verified;
        module.data = new ArrayList<>();
        for (boolean d : done) {
            NewTodoModule.TodoItem item = new NewTodoModule.TodoItem();
            item.title = "task";
            item.type = "1";
            item.hasCompeleted = d;
            module.data.add(item);
        }
        return module;
    }

    @Test
    public void opensWithNoCardsUntilTheTasksArrive() {
        TodoActivity activity = open();

        // A failed or missing answer leaves the screen as it opened.
        activity.onResponseSuccess(null);
        ViewPager pager = activity.findViewById(R.id.vp);
        assertEquals(null, pager.getAdapter());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aVerifiedSellerWithEveryTaskDoneSeesNothingAndTheFlagsAreKeptPerUser() {
        TodoActivity activity = open();
        // Read before the response arrives, so the checks below look in the same per-user
        // preferences the screen writes to.
        String userId = com.global.seller.center.foundation.session.LoginModule.getInstance().getUserId();

        activity.onResponseSuccess(module(true, true, true));

        assertTrue(activity.isFinishing());
        assertTrue(PreferenceUtil.forUser(userId).getBoolean("allTaskFinished", false));
        assertTrue(PreferenceUtil.forUser(userId).getBoolean("newTodoVerified", false));
    }

    @Test
    public void aVerifiedSellerWithTasksLeftGetsOneCardEachAndTheCountOfTheRest() {
        TodoActivity activity = open();

        // Three items give three cards, and the counter reads 2 because two of them are not done.
        activity.onResponseSuccess(module(true, true, false, false));

        assertFalse(activity.isFinishing());
        ViewPager pager = activity.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.tv_index)).getText().toString());
    }

    /** One task left: its card is the first and the last, so a verified seller gets the close button, not next. */
    @Test
    public void aVerifiedSellerWithOneTaskLeftCanCloseTheScreen() {
        TodoActivity activity = open();

        activity.onResponseSuccess(module(true, false));

        assertEquals(View.GONE, activity.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close).getVisibility());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    /** An unverified seller's two tasks arrive from the gateway: the envelope plays, and its button brings in a card per task. */
    @Test
    public void anUnverifiedSellersTasksComeInFromTheEnvelope() throws Exception {
        // Points the gateway at the folder before open(), so the request the screen sends at start
        // is answered from the file named after its API.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        Files.write(new File(gateway.getRoot(), "mtop.alibaba.global.onboard.todo.task.banner.list.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"context\":{\"verified\":false},\"data\":["
                        + "{\"type\":\"address\",\"title\":\"Add pickup address\",\"hasCompeleted\":false},"
                        + "{\"type\":\"document\",\"title\":\"Upload ID document\",\"hasCompeleted\":false}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        TodoActivity activity = open();
        // Advances the main looper's clock two seconds, so delayed posts such as the envelope's
        // run before the pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ViewPager pager = activity.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        // The envelope's button reveals the pager, and one more second lets its delayed steps
        // finish. After that the pager must be laid out with nonzero height, and its first page
        // must show the first task from the file.
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertTrue(pager.getHeight() > 0);
        assertEquals("Add pickup address", ((android.widget.TextView) pager.getChildAt(0).findViewById(R.id.todo_title)).getText().toString());
    }
}
