package com.global.seller.center.home.nsmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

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
public class ChallengeDetailActivityTest {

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
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ChallengeDetailActivity.class.getName(), intent.getComponent().getClassName());
        ChallengeDetailActivity activity =
                Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }
}
