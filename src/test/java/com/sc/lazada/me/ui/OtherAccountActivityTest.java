/*
 * Opens OtherAccountActivity through the /account/manage route of ServiceLocator, the same call
 * the home account card makes, and checks the account list when no account is stored. setUp
 * configures AppContext2, including the scheme and host the route is resolved against, and empties
 * the emails held by LoginModule. The test then captures the started intent, builds the activity
 * from it with an AppCompat theme set before creation, and drains the main looper so the list
 * adapter is filled before it is read.
 */
package com.sc.lazada.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.foundation.session.LoginModule;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherAccountActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // No account signed in: another test may have left one on the LoginModule singleton.
        LoginModule.getInstance().clearEmails();
    }

    @Test
    public void opensFromTheAccountCardWithTheAddAccountRowAfterTheStoredAccounts() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        // As the home account card opens it.
        ServiceLocator.getInstance().build("/account/manage").navigation(launcher);

        // navigation() does not start the screen under Robolectric; the intent is recorded on the
        // launcher's shadow for the test to build from.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OtherAccountActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<OtherAccountActivity> controller = Robolectric.buildActivity(OtherAccountActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        OtherAccountActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.activity_other_account_list);
        // No account is stored yet: only the closing "add account" row shows.
        assertEquals(1, list.getAdapter().getItemCount());
        // The single entry in accountInfos is null: the add-account row is held as a null element
        // after the stored accounts, of which there are none here, so the data and the adapter
        // count agree at one.
        assertEquals(null, activity.accountInfos.get(0));
    }
}
