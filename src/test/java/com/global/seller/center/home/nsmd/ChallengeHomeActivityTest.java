/*
 * Checks the challenge home screen, which holds a challenge list fragment and a rewards list
 * fragment under two header tabs. The tests cover which tab the navigation extras open, what the
 * booster reward button and the guide entry start, the one-time guide overlay, the header and
 * history sub-tab layout with list reloads, and that recreation keeps one fragment of each kind.
 * open() goes through the router as the must-do widget does, so the real intent extras reach the
 * activity. The list tests write the all-challenges answer file, set gateway.responses.dir and
 * store show_challenge_guide as false before opening. tearDown resets the property and the leak
 * interface because both outlive a test.
 */
package com.global.seller.center.home.nsmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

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
public class ChallengeHomeActivityTest {

    /**
     * Fresh for each test; holds the all-challenges answer when a test writes one.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        // The recreate test installs a leak interface; setting it back to null keeps later tests
        // from running with that interface.
        AppContext2.setLeakCanaryInterface(null);
    }

    /**
     * tab is "open_challenge" or "open_reward", put as a serializable extra, and done is put as
     * the done_challenge_list flag. The method returns the home activity built from the router's
     * recorded intent and already resumed.
     */
    private ChallengeHomeActivity open(String tab, boolean done) {
        // A new host for each call, so getNextStartedActivity sees only this navigation.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the must-do widget's title opens it.
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("/nsmd/challenge_home")).thenExtra()
                .putSerializable("open_challenge_or_reward_tab", tab)
                .putBoolean("done_challenge_list", done).start();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ChallengeHomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChallengeHomeActivity.class, intent).setup().get();
    }

    @Test
    public void rewardsTabOpensAloneOnceTheChallengesAreDone() {
        // Opens the rewards tab with the challenges marked done.
        ChallengeHomeActivity activity = open("open_reward", true);
        assertFalse(activity.isFinishing());
        // The header tab row is GONE, so the rewards list stands without tabs.
        assertEquals(View.GONE, activity.findViewById(R.id.challenge_home_tab).getVisibility());
        boolean rewardsShown = false;
        // Walks every fragment the activity's manager holds. A challenge list that is present must
        // be hidden, and rewardsShown stays false unless a rewards fragment exists and is not
        // hidden.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RewardsListFragment) {
                rewardsShown = !f.isHidden();
            } else if (f instanceof ChallengeListFragment) {
                assertTrue(f.isHidden());
            }
        }
        assertTrue(rewardsShown);
    }

    @Test
    public void boosterRewardOpensTheProductPickerWithNoQuotaKnownYet() {
        ChallengeHomeActivity activity = open("open_reward", true);
        // The booster item is looked up first, because its action button shares an id with other
        // reward rows.
        View booster = activity.findViewById(R.id.reward_item_booster);
        booster.findViewById(R.id.rewards_list_item_action).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // The -1 check below reads the extra with a default of 0, so it passes only if -1 was
        // actually put on the intent.
        assertEquals(RewardBoostSelectProductActivity.class.getName(), next.getComponent().getClassName());
        // Before the rewards arrive there is no quota to subtract from.
        assertEquals(-1, next.getIntExtra("leftValue", 0));
    }

    @Test
    public void guideEntryOpensTheChallengeGuide() {
        ChallengeHomeActivity activity = open("open_challenge", false);
        // The guide entry is the layout itself, so the click goes to the whole block.
        activity.findViewById(R.id.nsmd_challenge_home_guide_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChallengeGuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide activity accepts the intent and stays open.
        assertFalse(Robolectric.buildActivity(ChallengeGuideActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void guideIsOfferedOnceAndSkipClosesIt() {
        ChallengeHomeActivity activity = open("open_challenge", false);
        // The test builds the guide steps first and then asks for the one-time display, which
        // shows the first step.
        ChallengeHomeActivity.buildGuideChainFrom(activity);
        ChallengeHomeActivity.showGuideOnceFrom(activity);
        TextView title = activity.findViewById(R.id.guide_title);
        assertNotNull(title);
        // The first step's title comes from the string resource, so this check holds in any
        // locale.
        assertEquals(activity.getString(R.string.nsmd_guide_title_1), title.getText().toString());

        // Skip removes the overlay, so its title view can no longer be found in the activity.
        activity.findViewById(R.id.tv_skip).performClick();
        assertNull(activity.findViewById(R.id.guide_title));

        // The stored flag was cleared: the guide does not come back.
        ChallengeHomeActivity.showGuideOnceFrom(activity);
        // A second show call finds the cleared flag and adds nothing.
        assertNull(activity.findViewById(R.id.guide_title));
    }

    @Test
    public void headerTabsSitSideBySideAboveTheListAndSubTabsSelectOnTouch() throws Exception {
        // One open challenge: an ongoing list.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.growth.home.allchallenges_2.0.json").toPath(),
                ("{\"data\":{\"data\":{\"dataSource\":[{\"id\":\"7907\",\"title\":\"Offer Free Shipping\","
                        + "\"status\":\"open\"}]}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        // The seller has seen the one-time guide before.
        PreferenceUtil.getInstance().putBoolean("show_challenge_guide", false);
        ChallengeHomeActivity activity = open("open_challenge", false);
        // Runs posted work, including delivery of the answer to the list.
        shadowOf(Looper.getMainLooper()).idle();
        // Lays out the header, so the getTop, getLeft and getRight values below are real.
        Touch.layOut(activity.findViewById(R.id.challenge_home_tab));

        View challengeTab = activity.findViewById(R.id.campaign_home_challenge_tab);
        View rewardTab = activity.findViewById(R.id.campaign_home_reward_tab);
        // An equal top, and the challenge tab's right edge not past the reward tab's left, place
        // the two tabs in one row with challenge first.
        assertEquals(challengeTab.getTop(), rewardTab.getTop());
        assertTrue(challengeTab.getRight() <= rewardTab.getLeft());
        int[] tabs = new int[2];
        int[] frame = new int[2];
        // getLocationInWindow fills [x, y]. Index 1 compares the vertical positions, so the tabs
        // must sit above the list frame.
        activity.findViewById(R.id.challenge_home_tab).getLocationInWindow(tabs);
        activity.findViewById(R.id.challenge_home_frame).getLocationInWindow(frame);
        assertTrue(tabs[1] < frame[1]);
        View underline = activity.findViewById(R.id.campaign_home_challenge_tab_line);
        // The selected challenge tab's underline must be visible, have non-zero height and a
        // background, and lie below the tab text.
        assertTrue(underline.isShown() && underline.getHeight() > 0 && underline.getBackground() != null);
        assertTrue(underline.getTop() >= activity.findViewById(R.id.campaign_home_challenge_tab_text).getBottom());
        // The reward tab is unselected, so its underline is not shown.
        assertFalse(activity.findViewById(R.id.campaign_home_reward_tab_line).isShown());

        TextView all = activity.findViewById(R.id.history_tab_all);
        TextView completed = activity.findViewById(R.id.history_tab_completed);
        TextView expired = activity.findViewById(R.id.history_tab_expired);
        assertEquals("All", all.getText().toString());
        assertEquals("Completed", completed.getText().toString());
        assertEquals("Expired", expired.getText().toString());
        // Equal tops, plus each right edge at or before the next left edge, give one row in the
        // order All, Completed, Expired.
        assertEquals(all.getTop(), expired.getTop());
        assertTrue(all.getRight() <= completed.getLeft() && completed.getRight() <= expired.getLeft());
        // The adapter counts the one challenge plus a load-more row: 2.
        RecyclerView list = activity.findViewById(R.id.nsmd_challenge_home_list);
        // An ongoing list ends with its load-more row.
        assertEquals(2, list.getAdapter().getItemCount());

        Touch.tap(completed);
        // Tapping Completed selects it and deselects All. The list reloads from the same one-item
        // answer, now without a load-more row, so the count drops from 2 to 1.
        assertTrue(completed.isSelected());
        assertFalse(all.isSelected());
        // Reloaded as finished challenges, which have no load-more row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void expiredSubTabReloadsTheList() throws Exception {
        // The same file answers every sub-tab; its status is "expired".
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.growth.home.allchallenges_2.0.json").toPath(),
                ("{\"data\":{\"data\":{\"dataSource\":[{\"id\":\"7907\",\"title\":\"Offer Free Shipping\","
                        + "\"status\":\"expired\"}]}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        PreferenceUtil.getInstance().putBoolean("show_challenge_guide", false);
        ChallengeHomeActivity activity = open("open_challenge", false);
        shadowOf(Looper.getMainLooper()).idle();
        Touch.layOut(activity.findViewById(R.id.challenge_home_tab));
        RecyclerView list = activity.findViewById(R.id.nsmd_challenge_home_list);
        // Before the tap the list is the ongoing one: one row plus load-more.
        assertEquals(2, list.getAdapter().getItemCount());

        // The idle after the tap lets the reload finish before counting.
        Touch.tap(activity.findViewById(R.id.history_tab_expired));
        shadowOf(Looper.getMainLooper()).idle();
        // Reloaded away from the ongoing list, so without its load-more row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedScreenKeepsOneListAndOneRewardsPage() {
        // As the application does at start; destroying a screen reports it there.
        AppContext2.setLeakCanaryInterface(refObj -> { });
        // A no-op leak interface is installed because recreating destroys the first activity,
        // which reports to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeHomeActivity.class);
        // The intent is built directly with only the reward tab extra and no done flag.
        intent.putExtra("open_challenge_or_reward_tab", "open_reward");
        ActivityController<ChallengeHomeActivity> controller =
                Robolectric.buildActivity(ChallengeHomeActivity.class, intent).setup();
        // As a rotation does.
        controller.recreate();

        // After recreate the fragment manager restores the saved fragments. A recreated activity
        // that also added fresh ones would push either count to 2.
        int lists = 0;
        int rewards = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChallengeListFragment) {
                lists++;
                // The challenge list stays hidden and the rewards list visible, as before the
                // rotation.
                assertTrue(f.isHidden());
            } else if (f instanceof RewardsListFragment) {
                rewards++;
                assertFalse(f.isHidden());
            }
        }
        assertEquals(1, lists);
        assertEquals(1, rewards);
    }
}
