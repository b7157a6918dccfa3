/*
 * Checks the campaigns page on a small phone. An empty list reply must leave the page's empty
 * state and its Retry button inside the screen. Switching to a tab whose only filter is a status
 * must load that tab's own list. Each test advances the main looper, signs in, points the gateway
 * at a temporary folder, and writes replies with answer before opening the page through its route.
 * tearDown clears the folder property and logs out so that neither replies nor the session carry
 * into the next test.
 */
package com.global.seller.center.home.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.ProgramStart;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import config.NavConfig;

/** The campaigns page on a 360x740 dp phone, opened from its Tools entry's route. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class CampaignsPhoneScreenTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        // Logging out undoes the signIn each test makes.
        LoginModule.getInstance().logout();
    }

    /**
     * Writes or overwrites <api>.json in the folder; the tab test overwrites the list reply
     * partway through.
     */
    private void answer(String api, String json) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void anEmptyListShowsItsRetryOnTheScreenAndHidesItWhileLoading() throws Exception {
        // Advances the main looper 10 s of simulated time, so delayed work already queued has run
        // before signing in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ProgramStart.signIn("1001");
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        answer("mtop.daraz.campaign.top.tabs", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":[{\"value\":\"Available\",\"tabCode\":\"availableCampaign\"}]}}");
        answer("mtop.daraz.campaign.list.main", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"currentPage\":1,\"listData\":[]}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/homepage"))
                .thenExtra().putString("from", "tools").start();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Only created, not started or resumed, so the empty state is seen before any load. A
        // second instance is then set up in full for the load.
        Activity page = Robolectric.buildActivity(CampaignsActivity.class, intent).create().get();
        // The empty state covers the list's place: it waits hidden till an answer shows it.
        assertEquals(View.GONE, page.findViewById(R.id.campaign_list_exception_view).getVisibility());
        page = Robolectric.buildActivity(CampaignsActivity.class, intent).setup().get();
        View state = page.findViewById(R.id.campaign_list_exception_view);
        // Up to 100 rounds; each sleeps 50 ms of real time and advances the looper 200 ms of
        // simulated time.
        for (int i = 0; i < 100 && state.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, state.getVisibility());
        View screen = page.getWindow().getDecorView();
        // The screen's bounds in window coordinates come from the decor view's size.
        Rect onScreen = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        for (int id : new int[] {R.id.campaign_list_exception_view, R.id.error_retry_view}) {
            View v = page.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // getLocationInWindow gives the top-left corner, and the view's size completes its
            // box. Both the empty state and its retry button must be non-empty and wholly inside
            // the screen.
            Rect box = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            assertTrue(v.getResources().getResourceEntryName(id) + " " + box.toShortString() + " on " + onScreen.toShortString(),
                    !box.isEmpty() && onScreen.contains(box));
        }
        assertEquals("Retry", ((TextView) page.findViewById(R.id.error_retry_view)).getText().toString());
    }

    @Test
    public void aTabWithOnlyAStatusFilterShowsItsOwnCampaigns() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ProgramStart.signIn("1001");
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Two tabs; the second, "Joined", carries an extFilter whose type is status, with a single
        // "open" option.
        answer("mtop.daraz.campaign.top.tabs", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":["
                + "{\"value\":\"Available\",\"tabCode\":\"availableCampaign\"},"
                + "{\"value\":\"Joined\",\"tabCode\":\"joinedCampaign\",\"extFilter\":{\"filterType\":\"status\","
                + "\"data\":[{\"value\":\"Open\",\"filterCode\":\"open\"}]}}]}}");
        answer("mtop.daraz.campaign.list.main", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"currentPage\":1,"
                + "\"listData\":[{\"name\":\"Flash Friday\"}]}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/homepage"))
                .thenExtra().putString("from", "tools").start();
        Activity page = Robolectric.buildActivity(CampaignsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.campaign_home_list);
        // The first tab's list must show the single campaign in the reply before the tab is
        // switched.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(1, list.getAdapter().getItemCount());

        // Replacing the list reply before the tap means a count of 2 can only come from a new
        // request made after switching.
        answer("mtop.daraz.campaign.list.main", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"currentPage\":1,"
                + "\"listData\":[{\"name\":\"Joined One\"},{\"name\":\"Joined Two\"}]}}}");
        ((ViewGroup) page.findViewById(R.id.campaign_tab_layout)).getChildAt(1).performClick();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
