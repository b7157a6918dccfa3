package com.global.seller.center.home.growthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.home.growthcenter.growthcenterlist.GrowthListActivity;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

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
public class GrowthCenterScreensTest {

    private Activity host;

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void challengeListOpensFromTheGrowthCentreUrl() {
        // As the growth-centre card's "view all" opens it.
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("/growthcenter/home")).start();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GrowthListActivity.class.getName(), intent.getComponent().getClassName());
        GrowthListActivity activity = Robolectric.buildActivity(GrowthListActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void challengeDetailOpensForTheChallengeTheListNames() {
        // As a list row opens it.
        Intent intent = new Intent(host, ChallengeDetailActivity.class);
        intent.putExtra("challengeId", 7L);
        ChallengeDetailActivity activity = Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }
}
