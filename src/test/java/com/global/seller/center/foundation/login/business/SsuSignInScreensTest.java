/*
 * Exercises the sign-in screens reached from the login home: its entry rows, the sign-in-or-up
 * page, the password sign-in flow and the sign-up flow's set-password step. Before any screen is
 * built, setUp fills the static AppContext2 holders (application, login interface, main-looper
 * handler, scheme and host) and the config manager, and registers the step fragments. link()
 * builds each screen's intent with its route as the data path. One test answers the phone lookup
 * with a JSON file in a temporary folder named by the system property gateway.responses.dir.
 * tearDown clears that property and the stored country so the next test inherits neither.
 */
package com.global.seller.center.foundation.login.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.login.LoginCache;
import com.global.seller.center.foundation.login.cache.CountryCache;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.google.zxing.integration.android.IntentIntegrator;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.startup.TutorialFragmentRegistrar;
import config.AppConfigImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsuSignInScreensTest {

    /**
     * A new folder per test, so a response file written in one test is gone for the next.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    private Application app;

    @After
    public void tearDown() {
        // System properties are JVM-wide, so without this later tests would still point at a
        // folder that no longer exists.
        System.clearProperty("gateway.responses.dir");
        // Resets the country several tests set, so the next test does not inherit it.
        CountryLocale.setCountry("");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // A Handler on the main looper; work posted to it runs when a test idles that looper.
        AppContext2.setMainHandler(new android.os.Handler(android.os.Looper.getMainLooper()));
        // Scheme and host match those link() puts in its URIs, which the screens receive as their
        // data.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        TutorialFragmentRegistrar.registerFragments();
    }

    private Intent link(String path, Class<? extends Activity> screen) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter" + path)).setClass(app, screen);
    }

    /** With a country stored, the home's password entry opens the password sign-in flow. */
    @Test
    public void homePasswordEntryOpensTheLoginFlow() {
        CountryLocale.setCountry("SINGAPORE");
        SsuLoginHomeActivity home = Robolectric.buildActivity(SsuLoginHomeActivity.class,
                link("/ssu_login_home", SsuLoginHomeActivity.class)).setup().get();

        home.findViewById(R.id.login_home_mobile_pwd_entry).performClick();

        // The home starts the flow for a result, so the start is taken from the for-result queue
        // and its intent read.
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        // Only the data path is checked, so the route alone identifies the next screen here.
        assertEquals("/ssu_login_flow", next.getData().getPath());
    }

    /** The home's two entry rows read what they open: the phone sign-in-or-up page and the password sign-in. */
    @Test
    public void homeEntryRowsShowTheirText() {
        CountryLocale.setCountry("SINGAPORE");
        SsuLoginHomeActivity home = Robolectric.buildActivity(SsuLoginHomeActivity.class,
                link("/ssu_login_home", SsuLoginHomeActivity.class)).setup().get();

        assertEquals(home.getString(R.string.login_home_mobile_entry),
                ((TextView) home.findViewById(R.id.login_home_mobile_entry)).getText().toString());
        assertEquals(home.getString(R.string.login_home_mobile_pwd_entry),
                ((TextView) home.findViewById(R.id.login_home_mobile_pwd_entry)).getText().toString());
    }

    /** The home's phone entry opens the sign-in-or-up page; its Next shows its word. */
    @Test
    public void judgePageNextShowsItsWord() {
        CountryLocale.setCountry("SINGAPORE");
        SsuLoginHomeActivity home = Robolectric.buildActivity(SsuLoginHomeActivity.class,
                link("/ssu_login_home", SsuLoginHomeActivity.class)).setup().get();
        home.findViewById(R.id.login_home_mobile_entry).performClick();
        // The home's phone entry is expected to route to the sign-in-or-up page.
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("/ssu_judge_login_or_logup", next.getData().getPath());

        // The intent the home sent is reused, with setClass pinning the activity, so the page gets
        // the same data and extras it would get from the home.
        SsuJudgeSignInOrUpActivity page = Robolectric.buildActivity(SsuJudgeSignInOrUpActivity.class,
                next.setClass(app, SsuJudgeSignInOrUpActivity.class)).setup().get();
        TextView nextButton = page.findViewById(R.id.login_judge_next_bt);
        // A view that was never laid out reports a height of 0, so the button is laid out before
        // its size is checked.
        Touch.layOut(nextButton);
        assertTrue(nextButton.isShown() && nextButton.getHeight() > 0);
        assertEquals(page.getString(R.string.laz_login_next), nextButton.getText().toString());
    }

    /** A number the gateway knows with a password: Next opens the password sign-in for that number. */
    @Test
    public void judgePageOpensThePasswordSignInForANumberWithAPassword() throws Exception {
        // The file is named after the API and its version plus .json; data.hasPassword "true" is
        // the case that should lead to the password sign-in.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.member.user.getUserByPhone_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasPassword\":\"true\"}}".getBytes(StandardCharsets.UTF_8));
        // Set after the file exists and before the page is built and Next is tapped.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        CountryLocale.setCountry("SINGAPORE");
        SsuJudgeSignInOrUpActivity page = Robolectric.buildActivity(SsuJudgeSignInOrUpActivity.class,
                link("/ssu_judge_login_or_logup", SsuJudgeSignInOrUpActivity.class)).setup().get();

        ((EditText) page.findViewById(R.id.et_input_content)).setText("81234567");
        page.findViewById(R.id.login_judge_next_bt).performClick();
        // Idles the main looper so the posted lookup answer is handled before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Read from the application's queue, so the start is expected to go through the
        // application context and not through the page.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SsuLoginFlowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("81234567", next.getStringExtra("input_phone"));
        // only_pwd is the login type expected for a number that already has a password.
        assertEquals("only_pwd", next.getStringExtra("login_type"));
    }

    /** A sign-in QR code opens the flow with its phone, country and language; an unknown language reads as English. */
    @Test
    public void homeScanOpensTheFlowForTheScannedAccount() {
        CountryLocale.setCountry("SINGAPORE");
        SsuLoginHomeActivity home = Robolectric.buildActivity(SsuLoginHomeActivity.class,
                link("/ssu_login_home", SsuLoginHomeActivity.class)).setup().get();
        // The scanned URL's query holds countryId=my, lang=ms, passport=81234567 and type=1.
        Intent result = new Intent().putExtra("SCAN_RESULT",
                "https://seller.example.test/login?countryId=my&lang=ms&passport=81234567&type=1");

        // Delivers the scan as the scanner's request code with RESULT_OK would, without running a
        // scanner.
        home.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("/ssu_login_flow", next.getData().getPath());
        // passport becomes input_phone and countryId is passed through unchanged as scan_country;
        // lang ms is not mapped, so scan_lang reads ENGLISH.
        assertEquals("81234567", next.getStringExtra("input_phone"));
        assertEquals("my", next.getStringExtra("scan_country"));
        assertEquals("ENGLISH", next.getStringExtra("scan_lang"));
    }

    /**
     * The flow shows the phone it was opened for; a country picked on the home while none is selected
     * is saved once and the pick cleared.
     */
    @Test
    public void loginFlowShowsThePhoneAndSavesThePickedCountry() {
        // No device country is set, and the pick is placed in the static
        // CountryCache.temporaryCountry so the flow sees it without any intent extra.
        CountryLocale.setDeviceCountry("");
        LoginCountryItem picked = new LoginCountryItem();
        picked.countryName = "MALAYSIA";
        CountryCache.temporaryCountry = picked;

        SsuLoginFlowActivity flow = Robolectric.buildActivity(SsuLoginFlowActivity.class,
                link("/ssu_login_flow", SsuLoginFlowActivity.class).putExtra("input_phone", "81234567")).setup().get();

        // et_input_text is shared by the input layouts, so it is looked up inside the account
        // field to get that field's input.
        EditText account = flow.findViewById(R.id.login_flow_account).findViewById(R.id.et_input_text);
        assertEquals("81234567", account.getText().toString());
        // The pick becomes the stored country, and clearing temporaryCountry keeps it from being
        // applied a second time.
        assertEquals("MALAYSIA", CountryLocale.getCountry());
        assertNull(CountryCache.temporaryCountry);
    }

    /** With an account saved for the country, the flow's account field shows the arrow that opens the saved accounts. */
    @Test
    public void loginFlowOffersTheSavedAccounts() {
        CountryLocale.setCountry("SINGAPORE");
        // Saved under the current country's code, the key the flow is expected to read when
        // deciding whether to show the history arrow.
        LoginAccountStore.addLoginAccount(LoginAccountStore.getCurrentCountryCode(), "seller@example.test");

        SsuLoginFlowActivity flow = Robolectric.buildActivity(SsuLoginFlowActivity.class,
                link("/ssu_login_flow", SsuLoginFlowActivity.class).putExtra("input_phone", "81234567")).setup().get();

        View arrow = flow.findViewById(R.id.login_flow_account).findViewById(R.id.laz_account_history);
        assertEquals(View.VISIBLE, arrow.getVisibility());
    }

    /** A new password whose only symbol is a hyphen meets the rules: leaving the field hides the rule list. */
    @Test
    public void setPasswordStepTakesAHyphenAsTheSymbol() {
        SsuSignupFlowActivity activity = Robolectric.buildActivity(SsuSignupFlowActivity.class,
                link("/ssu_signup_flow", SsuSignupFlowActivity.class).putExtra("input_phone", "81234567")).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        // sign_up_set_pwd selects the sign-up variant of the step; param_token t1 is the token it
        // carries.
        params.put("set_password_type", "sign_up_set_pwd");
        params.put("param_token", "t1");
        activity.gotoFragment("ssu_login_signupflow_set_pwd", params, true);
        // Runs the posted step change so the password field exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View password = activity.findViewById(R.id.ssu_create_account_password_first);
        EditText input = password.findViewById(R.id.et_input_text);
        // "Abcdefg1-" is 9 characters with an upper case, lower case, a digit and a hyphen as its
        // only symbol.
        input.setText("Abcdefg1-");
        // Calls the field's focus listener with hasFocus false, as leaving the field would,
        // without needing another view to take focus.
        input.getOnFocusChangeListener().onFocusChange(input, false);

        // The one-symbol rule row is GONE, so the hyphen counted as the symbol.
        assertEquals(View.GONE, password.findViewById(R.id.password_verify_one_symbol).getVisibility());
    }

    /** The sign-up flow's set-password step opens from its id; a sign-in through it clears the saved sign-in email. */
    @Test
    public void setPasswordStepOpensAndASignInClearsTheSavedEmail() {
        SsuSignupFlowActivity activity = Robolectric.buildActivity(SsuSignupFlowActivity.class,
                link("/ssu_signup_flow", SsuSignupFlowActivity.class).putExtra("input_phone", "81234567")).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("set_password_type", "sign_up_set_pwd");
        params.put("param_token", "t1");

        activity.gotoFragment("ssu_login_signupflow_set_pwd", params, true);
        // Runs the pending transaction so findFragmentById sees the new step in the frame.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.ssu_signup_flow_frame);
        assertTrue(step instanceof SsuSetPasswordFragment);
        // Both are static fields on LoginCache; they are set just before the call so the
        // assertions show onLoginSuccess reset them.
        LoginCache.savedEmail = "seller@example.test";
        LoginCache.verificationRequired = true;
        ((SsuSetPasswordFragment) step).onLoginSuccess();
        assertEquals("", LoginCache.savedEmail);
        assertTrue(!LoginCache.verificationRequired);
    }
}
