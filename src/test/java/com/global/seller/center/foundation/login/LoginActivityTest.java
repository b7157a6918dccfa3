/*
 * Drives the login flow end to end against canned gateway answers. Each answer is a JSON file
 * named after its API, kept in a temporary folder whose path goes into the "gateway.responses.dir"
 * system property. Tests open the sign-in screen by clicking Sign in on the entry page and type
 * credentials. They then check the LoginModule singleton's session, the started activities, the
 * fragments and the dialogs. Every opened controller is destroyed in tearDown, which also resets
 * the login cache, saved e-mails, login adapter and country, because all of these outlive a single
 * test.
 */
package com.global.seller.center.foundation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.manager.LoginDataManager;
import com.global.seller.center.foundation.login.register.ThirdPartyAccountRegisterActivity;
import com.global.seller.center.foundation.session.LoginModule;
import com.sc.lazada.app.activity.main.MainActivity;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.platform.MessageInitializer;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.locale2.CountryLocale;

/**
 * The sign-in screen of the login entry's Sign in: e-mail sign-in, a wrong password, the forgotten-password page; and
 * the sign-up screen its Facebook sign-in leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so one test's answers never
     * serve another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Each controller a test opens is listed here so tearDown can destroy it; screens left alive
     * could keep reacting to later tests.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The application's start, as the program runs it with no user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The property must point at the folder before any request runs; answer writes into this
        // same folder.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The seller's conversation list, which a sign-in's message data setup fetches: empty.
        answer("mtop.im.use.app.seller.messagebox.querySessionList", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,"
                + "\"sessionViewDTOList\":[],\"syncData\":{\"syncId\":1,\"syncNamespace\":1,\"syncDataType\":\"im\"}}}");
        // Most tests start with a stored country, while the e-mail sign-in test clears it to reach
        // the country picker.
        CountryLocale.setCountry("MALAYSIA");
    }

    @After
    public void tearDown() {
        // Each opened screen goes through pause, stop and destroy, in the order it was opened.
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
        // The sign-in page keeps its typed email and captcha row across a pause, for the next page.
        LoginCache.savedEmail = "";
        LoginCache.verificationRequired = false;
        System.clearProperty("gateway.responses.dir");
        // Saved e-mails live in the LoginModule singleton, so the saved-list test's entries would
        // otherwise show in later tests.
        LoginModule.getInstance().clearEmails();
        ConfigManager.getInstance().setLoginAdapter(null);
        CountryLocale.setCountry("");
    }

    /** Sign in on the login entry opens the sign-in screen, its page inside. */
    private LoginActivity openFromEntry() {
        // The entry page is added to opened as well, so it is destroyed along with the sign-in
        // screen.
        ActivityController<RegisterLoginEntryActivity> entryPage = Robolectric.buildActivity(RegisterLoginEntryActivity.class).setup();
        opened.add(entryPage);
        RegisterLoginEntryActivity entry = entryPage.get();
        entry.findViewById(R.id.sign_in_btn).performClick();
        // The application's shadow records activity starts made through any context, including the
        // entry page's click.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, next).setup();
        opened.add(page);
        // Fragment transactions commit on the main looper, so idling lets the sign-in page attach
        // before callers look for it.
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    /**
     * One file per API, named api + ".json" and written as UTF-8; calling again for the same API
     * overwrites the earlier answer.
     */
    private void answer(String api, String body) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** A sign-in sets up the user's message data in the background: wait for it to land. */
    private static void waitForMessageData(String userId) throws InterruptedException {
        // Up to 200 rounds, each advancing a second of looper time and sleeping 50 ms of real time
        // (about 10 s of wall time at most). The loop stops once the data is ready, and the
        // assertion after it fails if it never is.
        for (int i = 0; i < 200 && !MessageInitializer.checkMessageDataInit(userId); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(MessageInitializer.checkMessageDataInit(userId));
    }

    private static void signIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.login_email_et)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password_et)).setText(password);
        activity.findViewById(R.id.sign_in_btn).performClick();
        // Idling runs work the click posted to the main looper; slower background parts are left
        // to waitForMessageData.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInOnTheEntryShowsTheSignInScreen() {
        LoginActivity activity = openFromEntry();

        // The sign-in page is found by its container id, so only the fragment currently in that
        // container is checked.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.login_container);
        assertTrue(page instanceof LoginFragment);
        assertTrue(page.isResumed());
        assertEquals("Sign in", ((TextView) activity.findViewById(R.id.sign_in_btn)).getText().toString());
    }

    @Test
    public void emailAndPasswordSignTheUserInAndOpenTheMainScreen() throws Exception {
        answer(LoginDataManager.LOGIN_API, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"userId\":\"1003\",\"userName\":\"Shop Seller\","
                + "\"email\":\"seller@example.test\",\"shortCode\":\"MYSHOP\",\"sellerId\":\"5003\",\"sid\":\"sid-1003\","
                + "\"refreshToken\":\"rt-1003\",\"sessionExpireTime\":4102444800000,\"tokenExpireTime\":4102444800000}}");
        // An empty country overrides the one set in start, so the screen begins with none stored.
        CountryLocale.setCountry("");
        LoginActivity activity = openFromEntry();
        // With no country stored yet, the seller picks one from the screen's country list.
        activity.findViewById(R.id.country_container).performClick();
        // rowsOf lays the dialog's list out so its row holders exist to be clicked.
        RecyclerView countries = rowsOf(ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_recy));
        // Row 1 of the country list is the one the assertion expects to be MALAYSIA.
        countries.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("MALAYSIA", CountryLocale.getCountry());

        signIn(activity, "seller@example.test", "secret");
        // The session is read only after user 1003's message data is ready, so the background part
        // of the sign-in has finished.
        waitForMessageData("1003");

        assertEquals("1003", LoginModule.getInstance().getUserId());
        assertEquals("sid-1003", LoginModule.getInstance().getSessionId());
        // The main screen's intent is taken from the sign-in screen's own shadow, so it must be
        // that screen that started it.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheScreensPasswordMessage() throws Exception {
        // The failure lives only in the ret code, with empty data, and this code is expected to
        // map to the password message.
        answer(LoginDataManager.LOGIN_API, "{\"ret\":[\"LSMS_USER_E0007::password is wrong\"],\"data\":{}}");
        LoginActivity activity = openFromEntry();

        signIn(activity, "seller@example.test", "wrong");

        TextView error = activity.findViewById(R.id.login_password_error);
        assertTrue(error.isShown());
        assertEquals(activity.getString(R.string.lazada_login_passworderror), error.getText().toString());
        // A failed sign-in must leave no user id in the session.
        assertNull(LoginModule.getInstance().getUserId());
    }

    /** The saved e-mails' list fills the field with the one picked; its last row clears them all. */
    @Test
    public void theSavedEmailListFillsThePickedEmailAndClearsThem() {
        // Two switches leave the second address as the current one, which the field shows on open.
        LoginModule.getInstance().switchEmail("first@example.test", null);
        LoginModule.getInstance().switchEmail("second@example.test", null);
        LoginActivity activity = openFromEntry();
        EditText email = activity.findViewById(R.id.login_email_et);
        assertEquals("second@example.test", email.getText().toString());

        activity.findViewById(R.id.login_email_arrow).performClick();
        RecyclerView rows = rowsOf(ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_recy));
        // Three rows means the two saved addresses plus the clear row.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Picking row 1 gives the first address, so the list puts the most recent address at row
        // 0.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("first@example.test", email.getText().toString());

        activity.findViewById(R.id.login_email_arrow).performClick();
        rows = rowsOf(ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_recy));
        // Row 2 is the clear row. Afterwards the field is empty, the saved list is null and the
        // arrow is hidden.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("", email.getText().toString());
        assertNull(LoginModule.getInstance().getLoginEmails());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_email_arrow).getVisibility());
    }

    /**
     * Measuring and laying out at a fixed 1080x4000 px makes the list bind its rows, so
     * findViewHolderForAdapterPosition can return holders for the first few positions.
     */
    private static RecyclerView rowsOf(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows;
    }

    @Test
    public void theForgetLinkOpensItsPageWithTheTypedEmail() {
        LoginActivity activity = openFromEntry();
        ((EditText) activity.findViewById(R.id.login_email_et)).setText("seller@example.test");

        activity.findViewById(R.id.login_forget).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The forget page is found by its tag, "login_forget", rather than by container id.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("login_forget");
        assertTrue(page instanceof LoginForgetFragment);
        assertTrue(page.isVisible());
        assertEquals("seller@example.test", ((EditText) page.getView().findViewById(R.id.et_email)).getText().toString());
        // An enabled Next button shows that the passed address counts as filled in on the forget
        // page.
        assertTrue(page.getView().findViewById(R.id.next_btn).isEnabled());
    }

    /** The Facebook sign-in's sign-up screen signs an account the gateway already knows in and opens the main screen. */
    @Test
    public void theFacebookSignUpScreenSignsAKnownAccountIn() throws Exception {
        // This OAuth answer is what signs user 1004 in once the sign-up screen sends the Facebook
        // account's details.
        answer("mtop.lazada.lsms.user.thirdplatform.oauth", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"userId\":\"1004\","
                + "\"email\":\"fb-seller@example.test\",\"sid\":\"sid-1004\",\"refreshToken\":\"rt-1004\",\"tokenExpireTime\":4102444800000}}");
        // setPackage limits link resolution to this app, and the extras carry the Facebook user id
        // and token.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("shopseller://com.shop.sellercenter/third_party_account_register"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("userId", "fb-77").putExtra("token", "fb-token");
        // resolveActivity checks the manifest maps the link to the sign-up screen before the
        // screen is built from it.
        assertEquals(ThirdPartyAccountRegisterActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<ThirdPartyAccountRegisterActivity> page =
                Robolectric.buildActivity(ThirdPartyAccountRegisterActivity.class, link).setup();
        opened.add(page);

        // No tap is made: idling runs the screen's start-up work, which signs the known account in
        // on its own.
        shadowOf(Looper.getMainLooper()).idle();
        waitForMessageData("1004");

        assertEquals("1004", LoginModule.getInstance().getUserId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
