package com.global.seller.center.foundation.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import config.AppConfigImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRegisterActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new android.os.Handler(Looper.getMainLooper()));
        // As the application sets it at start.
        AppContext2.setLeakCanaryInterface(refObj -> { });
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
    }

    private AccountRegisterActivity open(Intent link) {
        return Robolectric.buildActivity(AccountRegisterActivity.class, link).setup().get();
    }

    private Intent link() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/account_register"))
                .setClass(app, AccountRegisterActivity.class);
    }

    /**
     * The sign-up link opens the first step for the app's country with that country's dial code;
     * Next stays off until a number and a code are typed.
     */
    @Test
    public void firstStepShowsTheCountrysDialCodeAndWaitsForTheNumber() {
        CountryLocale.setCountry("MALAYSIA");

        AccountRegisterActivity activity = open(link());

        assertEquals("MALAYSIA", ((TextView) activity.findViewById(R.id.country)).getText().toString());
        assertEquals("+ 60", ((TextView) activity.findViewById(R.id.country_code)).getText().toString());
        assertFalse(activity.findViewById(R.id.next_btn).isEnabled());
    }

    /** The first step's answers open the password step, and back returns to the first step. */
    @Test
    public void nextStepOpensThePasswordStepAndBackReturns() {
        CountryLocale.setCountry("MALAYSIA");
        AccountRegisterActivity activity = open(link());
        RegisterInfo info = new RegisterInfo();
        info.country = "MALAYSIA";
        info.countryCode = "60";
        info.phoneNumber = "123456789";
        info.verificationCode = "1234";

        activity.showPasswordFragment(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountRegisterPasswordFragment);

        activity.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountRegisterFragment);
    }
}
