/*
 * Drives AccountRegisterActivity through its deep link, its first step, its password step and a
 * recreated password step. setUp puts the application-wide context, login, handler and config
 * objects in place before any activity is built, because the activity reads them while it is being
 * created. The recreate test points the gateway at a temporary folder of JSON replies, one file
 * per API, so the sign-up runs without a network. tearDown clears that property again.
 */
package com.global.seller.center.foundation.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import config.AppConfigImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRegisterActivityTest {

    /**
     * A fresh folder is created for each test to hold canned gateway replies; only the recreate
     * test writes into it.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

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
        // The same config object is registered as both the app config and the mtop config.
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
    }

    @After
    public void tearDown() {
        // Without this, a later test in the same JVM would still read replies from a deleted
        // folder.
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * setup() runs create, start and resume, so the returned activity has its first fragment and
     * views in place.
     */
    private AccountRegisterActivity open(Intent link) {
        return Robolectric.buildActivity(AccountRegisterActivity.class, link).setup().get();
    }

    /**
     * The explicit class makes the deep link resolve to this activity without depending on intent
     * filters.
     */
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
        // The dial code is shown with a space after the plus sign: MALAYSIA gives "+ 60".
        assertEquals("+ 60", ((TextView) activity.findViewById(R.id.country_code)).getText().toString());
        // The fields start empty, so Next must be disabled.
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

        // Stands in for a completed first step by handing over its answers directly.
        activity.showPasswordFragment(info);
        // The fragment transaction is committed asynchronously, so the looper must run before the
        // container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountRegisterPasswordFragment);

        activity.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountRegisterFragment);
    }

    /** The password step the system recreates (rotation, process restore) still signs up with the first step's phone. */
    @Test
    public void recreatedPasswordStepStillSignsUp() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        // The file name is the API name, an underscore, the version and ".json". The init reply
        // lists one field named email.
        Files.write(new File(gateway.getRoot(), "mtop.global.merchant.onboard.registration.init_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"name\":\"email\",\"content\":\"Email\"}]}}".getBytes(StandardCharsets.UTF_8));
        // This submit reply reports SUCCESS in ret but carries an errorInfo entry, whose content
        // is what the page must show.
        Files.write(new File(gateway.getRoot(), "mtop.global.merchant.onboard.registration.app.submit_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"errorInfo\":[{\"content\":\"This number is already registered\"}]}}".getBytes(StandardCharsets.UTF_8));
        CountryLocale.setCountry("MALAYSIA");
        ActivityController<AccountRegisterActivity> controller = Robolectric.buildActivity(AccountRegisterActivity.class, link()).setup();
        RegisterInfo info = new RegisterInfo();
        info.country = "MALAYSIA";
        info.countryCode = "60";
        info.phoneNumber = "123456789";
        info.verificationCode = "1234";
        controller.get().showPasswordFragment(info);
        shadowOf(Looper.getMainLooper()).idle();

        // Destroys the activity and builds a new one from saved state, so the password step and
        // its RegisterInfo must be restored rather than passed in again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AccountRegisterActivity activity = controller.get();
        // One child means the single email field from the init reply was rebuilt after recreation.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.view_container)).getChildCount());
        ((EditText) activity.findViewById(R.id.edit_text)).setText("shop@example.com");
        activity.findViewById(R.id.sign_up_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The toast text comes from the submit reply's errorInfo, which shows that the request was
        // actually sent after recreation.
        assertEquals("This number is already registered",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
    }
}
