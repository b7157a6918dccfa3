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
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import config.NavConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChallengeHomeActivityTest {

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    private ChallengeHomeActivity open(String tab, boolean done) {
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
        ChallengeHomeActivity activity = open("open_reward", true);
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.challenge_home_tab).getVisibility());
        boolean rewardsShown = false;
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
        View booster = activity.findViewById(R.id.reward_item_booster);
        booster.findViewById(R.id.rewards_list_item_action).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RewardBoostSelectProductActivity.class.getName(), next.getComponent().getClassName());
        // Before the rewards arrive there is no quota to subtract from.
        assertEquals(-1, next.getIntExtra("leftValue", 0));
    }

    @Test
    public void guideEntryOpensTheChallengeGuide() {
        ChallengeHomeActivity activity = open("open_challenge", false);
        activity.findViewById(R.id.nsmd_challenge_home_guide_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChallengeGuideActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(ChallengeGuideActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void guideIsOfferedOnceAndSkipClosesIt() {
        ChallengeHomeActivity activity = open("open_challenge", false);
        ChallengeHomeActivity.buildGuideChainFrom(activity);
        ChallengeHomeActivity.showGuideOnceFrom(activity);
        TextView title = activity.findViewById(R.id.guide_title);
        assertNotNull(title);
        assertEquals(activity.getString(R.string.nsmd_guide_title_1), title.getText().toString());

        activity.findViewById(R.id.tv_skip).performClick();
        assertNull(activity.findViewById(R.id.guide_title));

        // The stored flag was cleared: the guide does not come back.
        ChallengeHomeActivity.showGuideOnceFrom(activity);
        assertNull(activity.findViewById(R.id.guide_title));
    }
}
