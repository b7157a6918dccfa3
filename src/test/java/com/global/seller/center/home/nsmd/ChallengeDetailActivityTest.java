/*
 * Checks the challenge detail screen in two ways. The first test checks that the must-do widget's
 * navigation URL, with its id and join extras, resolves to this activity and that the activity
 * stays open. The second test checks that a joined challenge still shows when its tasks list is
 * empty or holds a task with no actions, and that the action button then starts nothing. The
 * second test points gateway.responses.dir at the rule's folder, and openDetail rewrites the
 * answer file there before each open, so one test can open the screen twice with different task
 * lists.
 */
package com.global.seller.center.home.nsmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.context.AppContext2;
import config.NavConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChallengeDetailActivityTest {

    /**
     * Fresh for each test; openDetail writes the detail answer into it.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared because system properties outlive the test and the folder is deleted after it.
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void opensFromTheMustDoWidgetUrl() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // As the must-do widget's "join challenge" button opens it.
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("/nsmd/challenge_detail")).thenExtra().putString("open_detail_param", "7907")
                .putString("open_detail_param_join", "1").start();
        // The extras given to the navigation call (the challenge id as a string and the join flag
        // "1") travel on this recorded intent into the activity built below.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ChallengeDetailActivity.class.getName(), intent.getComponent().getClassName());
        ChallengeDetailActivity activity =
                Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aJoinedChallengeWithoutRewardTasksOrActionsShowsAndItsButtonDoesNothing() throws Exception {
        // Only the context, application and login interface are set, because this test builds its
        // intents directly and never resolves a URL.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // Set before openDetail starts the activity, so its first request already finds the answer
        // file.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());

        // No tasks yet: the guide is hidden.
        ChallengeDetailActivity activity = openDetail("\"tasks\":[]");
        // With an empty tasks array the guide block is GONE, not just empty.
        assertEquals(View.GONE, activity.findViewById(R.id.nsmd_challenge_detail_guide_layout).getVisibility());
        activity.findViewById(R.id.nsmd_challenge_detail_action).performClick();
        // A null next intent shows that the click started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A task with no actions, and no reward: the guide shows the task.
        activity = openDetail("\"tasks\":[{\"label\":\"List a product\",\"actions\":[]}]");
        // The guide's title takes the task's label even when the task has no actions.
        assertEquals("List a product", ((TextView) activity.findViewById(R.id.nsmd_challenge_detail_guide_title)).getText().toString());
        activity.findViewById(R.id.nsmd_challenge_detail_action).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Writes an answer for challenge "7907" with the title "First listing" and status "taken". The
     * caller's fragment is spliced in as a further member, so it must be valid JSON such as
     * "\"tasks\":[]". The method then opens the screen with only the id extra and waits for the
     * title.
     */
    private ChallengeDetailActivity openDetail(String tasks) throws Exception {
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.growth.challenge.detail.v2.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"challengeId\":\"7907\",\"title\":\"First listing\","
                        + "\"status\":\"taken\"," + tasks + "}}}").getBytes(StandardCharsets.UTF_8));
        // The application serves as the intent's source here, because no navigation from a host is
        // involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeDetailActivity.class);
        intent.putExtra("open_detail_param", "7907");
        ChallengeDetailActivity activity = Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.nsmd_challenge_detail_title);
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s, idling the main looper between 10 ms sleeps, until the title shows
        // the answer's text; this confirms the answer was applied before the caller checks the
        // rest.
        while (!"First listing".equals(title.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails if the title did not arrive before the deadline.
        assertEquals("First listing", title.getText().toString());
        return activity;
    }
}
