/*
 * Opens the feedback screen as the Me page does, and checks how it loads its types from the server
 * and how picking a type works. respond() wraps the given data in a success envelope and writes it
 * under the API's name, and waitFor() polls until the type section becomes visible. The tests read
 * the parsed config and the type grid's adapter straight from the activity.
 */
package com.sc.lazada.me.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.me.MeNavigator;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivity2Test {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // As the application sets it at start: the activity asks it for the page it was opened from.
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // Set in setUp because the screen asks for its config as soon as it opens.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Only the data part varies between tests. For example, respond(api, "{}") writes an answer
     * whose data is an empty object.
     */
    private void respond(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls at most 100 times, 50 ms apart, for about five seconds, and drains the main looper
     * each time so results posted from the request thread are delivered. It returns without
     * failing when time runs out, which leaves the caller's assertions to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** As the Me page's feedback row opens it. */
    private FeedbackActivity2 open() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MeNavigator.openFeedback(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FeedbackActivity2.class.getName(), started.getComponent().getClassName());
        ActivityController<FeedbackActivity2> controller = Robolectric.buildActivity(FeedbackActivity2.class, started);
        // The theme must be set before setup() inflates the AppCompat layout.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    @Test
    public void opensFromTheMePageAndShowsTheTypesTheServerGives() throws Exception {
        respond("mtop.lazada.cco.feedback.portal.getconfig",
                "{\"result\":{\"domainId\":7,\"feedbackTypes\":[{\"key\":\"bug\",\"label\":\"Bug\"},"
                        + "{\"key\":\"idea\",\"label\":\"Idea\"}]}}");

        FeedbackActivity2 activity = open();

        waitFor(() -> activity.typeLayout.getVisibility() == View.VISIBLE);
        RecyclerView grid = activity.findViewById(R.id.grid_type);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The value 7 comes straight from the answer, which shows the config was parsed from it.
        assertEquals(7, activity.feedbackConfig.domainId);
        // Nothing is picked until the seller taps a type.
        assertFalse(activity.hasCheckedType());
    }

    @Test
    public void tappingATypeChecksOnlyItAndTappingItAgainClearsIt() throws Exception {
        respond("mtop.lazada.cco.feedback.portal.getconfig",
                "{\"result\":{\"feedbackTypes\":[{\"key\":\"bug\",\"label\":\"Bug\"},{\"key\":\"idea\",\"label\":\"Idea\"}]}}");
        FeedbackActivity2 activity = open();
        waitFor(() -> activity.typeLayout.getVisibility() == View.VISIBLE);
        FeedbackTypeGridAdapter adapter = (FeedbackTypeGridAdapter) ((RecyclerView) activity.findViewById(R.id.grid_type)).getAdapter();

        // Selecting the second type checks it. Selecting the first then moves the check and clears
        // the second, and selecting the first again unchecks it, leaving none checked.
        adapter.selectType(activity.feedbackConfig.feedbackTypes.get(1));
        assertTrue(activity.hasCheckedType());
        assertEquals("idea", activity.getCheckedType().key);

        adapter.selectType(activity.feedbackConfig.feedbackTypes.get(0));
        assertEquals("bug", activity.getCheckedType().key);
        assertFalse(activity.feedbackConfig.feedbackTypes.get(1).isCheck);

        adapter.selectType(activity.feedbackConfig.feedbackTypes.get(0));
        assertFalse(activity.hasCheckedType());
    }
}
