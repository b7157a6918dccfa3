/*
 * Builds the strong-notification settings page from a plain intent, after setting the AppContext2
 * context, application and login interface, and checks which fragment sits in its container.
 */
package com.global.seller.center.business.message.strongnotification.settings;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StrongNotificationSettingActivityTest {

    /** Opened as the strong-notification dialog opens it; with nothing stored the guidance comes first. */
    @Test
    public void opensOnTheGuidanceWhenNothingIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());

        // A fresh Robolectric application starts with no stored preferences, which makes this the
        // nothing-stored case.
        StrongNotificationSettingActivity activity = Robolectric.buildActivity(StrongNotificationSettingActivity.class,
                new Intent(app, StrongNotificationSettingActivity.class)).setup().get();

        // Looks up whichever fragment occupies R.id.container after setup. Only the guidance
        // fragment passes the check.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof StrongNotificationGuidanceFragment);
    }
}
