package com.global.seller.center.foundation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import config.NavConfig;

/**
 * The login entry, opened by its navigation URL the way the login service opens it for a new user.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginEntryActivityTest {

    @Test
    public void navigationUrlOpensTheLoginEntryWithRegisterAndSignIn() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(from, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/register_login_entry"))
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        if (started.getComponent() == null) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(started, 0);
            assertEquals(1, found.size());
            started.setClassName(from, found.get(0).activityInfo.name);
        }
        assertEquals(RegisterLoginEntryActivity.class.getName(), started.getComponent().getClassName());

        RegisterLoginEntryActivity entry = Robolectric.buildActivity(RegisterLoginEntryActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView register = entry.findViewById(R.id.register_btn);
        TextView signIn = entry.findViewById(R.id.sign_in_btn);
        assertEquals(View.VISIBLE, register.getVisibility());
        assertEquals(View.VISIBLE, signIn.getVisibility());
    }
}
