/*
 * Checks that the shop name editor can be reached through the app's navigation URL and that
 * submitting a blank name does nothing visible. setUp fills the static AppContext2 with the
 * Robolectric application, a login implementation, a scheme and a host before each test. The test
 * then builds the route from NavConfig's scheme and host plus a path, takes the intent that
 * navigation started, and builds the editor from that same intent.
 */
package com.global.seller.center.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import app.context.AppContext2;
import config.NavConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsuModifyStoreNameActivityTest {

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // AppContext2 is static, so these setters run before every test rather than once, and each
        // test starts from the same values.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @Test
    public void opensFromTheAccountSettingsUrlAndSendsNoBlankName() {
        // A plain activity acts as the caller. Its shadow records the intent Dragon starts instead
        // of launching it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the account settings' shop name row opens it.
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("/ssu/verify_store_name")).start();
        // getNextStartedActivity removes and returns the recorded intent. A null here means the
        // path resolved to no activity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SsuModifyStoreNameActivity.class.getName(), intent.getComponent().getClassName());

        // The editor is built from the routed intent, so it receives whatever extras or data the
        // navigation attached.
        SsuModifyStoreNameActivity activity = Robolectric.buildActivity(SsuModifyStoreNameActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.profile_modify_store_name_input);
        TextView submit = activity.findViewById(R.id.profile_modify_store_name_bt);
        // The input holds only spaces, so this case covers input that is not empty but is blank
        // once trimmed.
        input.setText("   ");
        submit.performClick();
        // A blank name is neither sent nor answered: no message, the screen stays.
        assertEquals(null, ShadowToast.getLatestToast());
        // The editor is still open, so the click did not close the screen.
        assertFalse(activity.isFinishing());
    }
}
