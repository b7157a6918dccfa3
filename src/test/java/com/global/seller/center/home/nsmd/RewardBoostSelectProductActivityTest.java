/*
 * Checks that the booster product picker opens through its navigation path and shows the leftValue
 * extra it receives as the maximum number of products to pick. The test fills AppContext2 itself,
 * navigates from a plain host activity and builds the picker from the intent the host recorded.
 */
package com.global.seller.center.home.nsmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;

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
public class RewardBoostSelectProductActivityTest {

    @Test
    public void opensFromTheRewardsListWithTheBoostsLeft() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // As the rewards list's booster card opens it: quota 10, 3 used.
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("/nsmd/reward_boost_select_product")).thenExtra().putInt("leftValue", 7).start();
        // The value 7 is the quota of 10 minus the 3 used. The picker shows it unchanged, as the
        // text "7".
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(RewardBoostSelectProductActivity.class.getName(), intent.getComponent().getClassName());
        RewardBoostSelectProductActivity activity =
                Robolectric.buildActivity(RewardBoostSelectProductActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // The number is read back as text, so the extra must arrive as the int it was put as.
        assertEquals("7", ((TextView) activity.findViewById(R.id.boost_select_product_maximum_num)).getText().toString());
    }
}
