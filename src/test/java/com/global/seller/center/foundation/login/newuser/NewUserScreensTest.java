/*
 * Opens each new-user sign-in, sign-up and password screen through its static newInstance from a
 * plain host activity, builds the started intent into the real activity, and checks that it stays
 * open with content. open() holds that shared sequence. answer() writes a canned gateway reply as
 * <api>.json into a temporary folder and points gateway.responses.dir at it. shownWithASize() lays
 * a view out and requires it to be visible, sized and on screen, and shows() searches a view tree
 * for visible text. Tests that tap through several screens chain open() calls, and tearDown clears
 * the login adapter, the property and the stored emails so nothing carries over.
 */
package com.global.seller.center.foundation.login.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;
import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.global.seller.center.foundation.login.newuser.bio.BiometricSetUpGuideActivity;
import com.global.seller.center.foundation.login.newuser.model.LoginBindInfo;
import com.global.seller.center.foundation.login.newuser.model.RegisterInfoItem;
import com.global.seller.center.foundation.login.newuser.model.UserVerification;
import com.global.seller.center.foundation.login.newuser.otp.OtpRVAdapter;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.session.LoginModule;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;


/**
 * The sign-in, sign-up and password screens of the new-user flow, each opened through its own
 * newInstance the way the other screens open it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserScreensTest {

    /**
     * A new folder per test, so answer files written by one test never answer another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Built fresh before each test; every open() call starts from it and reads its started-intents
     * queue.
     */
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the static state the tests change: the config manager's login adapter, the
        // JVM-wide folder property and the emails held by the LoginModule singleton.
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
        LoginModule.getInstance().clearEmails();
    }

    private void answer(String api, String body) throws Exception {
        // One file per API name; for example answer("mtop.global.seller.chats.app.list", ...)
        // writes mtop.global.seller.chats.app.list.json, and a second call for the same API
        // overwrites it.
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
        // Re-set on every call to the same folder, so calling answer() more than once is harmless.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    /** The screen laid out at 1233x2193 px; the view shown there with a size. */
    private static void shownWithASize(View view) {
        // Laid out first, since a view that was never laid out has zero width and height and would
        // fail the size check.
        Touch.layOut(view);
        int[] at = new int[2];
        // at[1] is the view's top within the window; top plus height must not pass 2193, so a 120
        // px button at y 2100 ends at 2220 and fails.
        view.getLocationInWindow(at);
        // The failure message names the view's id entry, its size and its top, to show which view
        // was hidden, empty or off screen.
        assertTrue(view.getResources().getResourceEntryName(view.getId()) + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[1],
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= 2193);
    }

    private <T extends Activity> T open(Class<T> screen, Consumer<Activity> start) {
        // The lambda runs the screen's newInstance, or a tap, with the host, which is expected to
        // start exactly the screen given.
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails at once if a different screen was started, before any build is tried.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles the main looper so work posted while the screen was created runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Catches screens that close themselves while opening, such as the forgot-password choose
        // page without its token, checked further below.
        assertFalse(screen.getSimpleName() + " stays open", activity.isFinishing());
        // At least one child under the content view means the screen set a layout.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        return activity;
    }

    private static boolean shows(View view, String text) {
        // Only visible TextViews count, and only each view's own visibility is checked, so text
        // under a hidden parent can still match.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the children, returning at the first match, so a duplicate text does
        // not change the result.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void signUpStartOffersTheDefaultCountriesOnAFreshInstall() {
        // The sign-up start is expected to show its country dialog as soon as it opens on a fresh
        // install.
        open(LazFreshActivity.class, c -> LazFreshActivity.newInstance(c, false));
        Dialog countries = ShadowDialog.getLatestDialog();
        assertTrue(countries.isShowing());
        // Finding the Indonesia row's text in the dialog's decor view shows the default country
        // list was filled.
        assertTrue(shows(countries.getWindow().getDecorView(), host.getString(R.string.lazada_login_indonesia)));
    }

    @Test
    public void passwordSignInShowsTheAccount() {
        LazPasswordLoginActivity a = open(LazPasswordLoginActivity.class,
                c -> LazPasswordLoginActivity.newInstance(c, true, "seller@shop.test"));
        assertTrue(shows(a.getWindow().getDecorView(), "seller@shop.test"));
    }

    /** Signed out, the code sign-in's password link: the typed account and password sign the seller in. */
    @Test
    public void passwordSignInSignsTheTypedAccountIn() throws Exception {
        // The reply holds a session with userId 1002 and sid sid-1002, the values the sign-in is
        // expected to store.
        answer("mtop.global.seller.login.loginByPassword", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"loginSession\":{\"userId\":\"1002\","
                + "\"sid\":\"sid-1002\",\"refreshToken\":\"rt-1002\",\"sessionExpiredTime\":\"4102444800000\"},"
                + "\"loginUserDTO\":{\"email\":\"seller@example.test\",\"userName\":\"Bar Seller\"}}}");
        // Checked first so the userId seen later can only come from this sign-in.
        assertNull(LoginModule.getInstance().getUserId());
        LazPasswordLoginActivity a = open(LazPasswordLoginActivity.class, c -> LazPasswordLoginActivity.newInstance(c, true, ""));

        a.accountField.getEditText().setText("seller@example.test");
        a.passwordField.getEditText().setText("secret");
        // Each control must be shown within the screen before the tap, so a layout that pushes one
        // off screen fails here.
        shownWithASize(a.passwordField.getEditText());
        shownWithASize(a.forgetPasswordText);
        shownWithASize(a.smsLoginText);
        shownWithASize(a.loginButton);
        // No looper idle follows, so the test relies on the sign-in being stored by the time the
        // tap returns.
        Touch.tap(a.loginButton);

        assertEquals("1002", LoginModule.getInstance().getUserId());
        assertEquals("sid-1002", LoginModule.getInstance().getSessionId());
    }

    /** A seller who signed in before on this device: the account field's history arrow lists that account. */
    @Test
    public void passwordSignInOffersTheAccountsUsedBefore() {
        // Saved under the current country code, the key the screen is expected to read to offer
        // past accounts.
        LoginAccountStore.addLoginAccount(LoginAccountStore.getCurrentCountryCode(), "seller@shop.test");
        LazPasswordLoginActivity a = open(LazPasswordLoginActivity.class, c -> LazPasswordLoginActivity.newInstance(c, true, ""));

        View arrow = a.accountField.findViewById(R.id.laz_account_history);
        assertTrue(arrow.isShown());
        // Tapping the arrow is expected to open a dialog, and the latest dialog must list the
        // saved account.
        Touch.tap(arrow);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "seller@shop.test"));
    }

    /** Code sign-in with four ways listed: the second button sends by the second way (WhatsApp). */
    @Test
    public void otpSignInBindsTheSecondButtonWhenFourWaysAreListed() throws Exception {
        // Four ways in the order SMS, WHATSAPP, VIBER, VOICE; the secondary button is expected to
        // take the second.
        answer("mtop.global.seller.chats.app.list", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"module\":[\"SMS\",\"WHATSAPP\",\"VIBER\",\"VOICE\"]}}");
        LazOtpLoginActivity a = open(LazOtpLoginActivity.class, c -> LazOtpLoginActivity.newInstance(c, true, "81234567"));

        assertTrue(a.secondaryButton.isShown());
        assertEquals(a.getString(R.string.laz_login_send_otp_via_whatsapp), a.secondaryButton.getText().toString());
        // The tag holds the way's code, which ties the button's action to that way and not just
        // its label.
        assertEquals("WHATSAPP", a.secondaryButton.getTag());
    }

    @Test
    public void otpSignInOpens() {
        open(LazOtpLoginActivity.class, c -> LazOtpLoginActivity.newInstance(c, true, "81234567"));
    }

    @Test
    public void forgotPasswordShowsTheAccount() {
        LazForgetActivity a = open(LazForgetActivity.class,
                c -> LazForgetActivity.newInstance(c, "seller@shop.test", new AreaCodeItem("Singapore", "+65", 0)));
        assertTrue(shows(a.getWindow().getDecorView(), "seller@shop.test"));
    }

    @Test
    public void resetPasswordOpens() {
        open(LazForgetResetActivity.class, c -> LazForgetResetActivity.newInstance(c, "seller@shop.test", "t1"));
    }

    @Test
    public void setPasswordOpens() {
        open(LazSetPasswordActivity.class, c -> LazSetPasswordActivity.newInstance(c, "t1"));
    }

    @Test
    public void changePasswordOpens() {
        open(LazChangePasswordActivity.class, LazChangePasswordActivity::newInstance);
    }

    @Test
    public void signUpChooseWayOpens() {
        open(LazSignupChooseWayActivity.class,
                c -> LazSignupChooseWayActivity.newInstance(c, "81234567", new AreaCodeItem("Singapore", "+65", 0)));
    }

    @Test
    public void verifyCodeOpens() {
        open(LazVerifyCodeActivity.class,
                c -> LazVerifyCodeActivity.newInstance(c, "81234567", "SG", "register", "sms", "t1", 6));
    }

    @Test
    public void verifyCodeWithOtpChoiceOpens() {
        open(LazVerifyCodeWithOtpChooseActivity.class,
                c -> LazVerifyCodeWithOtpChooseActivity.newInstance(c, RegisterInfoItem.builder().phone("81234567").build()));
    }

    /**
     * Sign-up's code page with the ways the gateway lists (SMS and WhatsApp): each is a button with its label, one
     * under another; a touch on SMS sends its code and counts down on that button while both buttons dim.
     */
    @Test
    public void signUpCodeWaysShowAsButtonsAndATouchedOneCountsDown() throws Exception {
        // Two ways listed, plus a sendSms reply so the touch on SMS gets a successful answer.
        answer("mtop.global.seller.chats.app.list", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"module\":[\"SMS\",\"WHATSAPP\"]}}");
        answer("mtop.global.seller.verificationCode.sendSms", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        LazVerifyCodeWithOtpChooseActivity a = open(LazVerifyCodeWithOtpChooseActivity.class, c -> LazVerifyCodeWithOtpChooseActivity.newInstance(c,
                RegisterInfoItem.builder().isRegister(true).phonePrefixCode("65").phone("81234567").build()));

        // Lays out the list so both rows exist as children before they are read.
        Touch.layOut(a.recyclerView);
        assertEquals(2, a.recyclerView.getChildCount());
        OtpRVAdapter.OtpButtonViewHolder first = (OtpRVAdapter.OtpButtonViewHolder) a.recyclerView.getChildViewHolder(a.recyclerView.getChildAt(0));
        OtpRVAdapter.OtpButtonViewHolder second = (OtpRVAdapter.OtpButtonViewHolder) a.recyclerView.getChildViewHolder(a.recyclerView.getChildAt(1));
        shownWithASize(first.titleView);
        shownWithASize(second.titleView);
        // The second row starts at or below the first row's bottom, so the buttons stack
        // vertically without overlapping.
        assertTrue(second.itemView.getTop() >= first.itemView.getBottom());
        // The WHATSAPP row comes first and SMS second even though the gateway listed SMS first;
        // the test fixes that display order.
        assertEquals(a.getString(R.string.laz_login_send_otp_via_whatsapp), first.titleView.getText().toString());
        assertEquals(a.getString(R.string.laz_login_send_otp_via_sms), second.titleView.getText().toString());

        // Taps the SMS row at index 1, then lays the list out again so the rows are rebound with
        // the new state.
        Touch.tap(second.itemView);
        Touch.layOut(a.recyclerView);

        // Fetched again after the relayout, because the holder at index 1 may have been rebound.
        OtpRVAdapter.OtpButtonViewHolder sms = (OtpRVAdapter.OtpButtonViewHolder) a.recyclerView.getChildViewHolder(a.recyclerView.getChildAt(1));
        shownWithASize(sms.countDownView);
        // The countdown reads a space and a number in brackets, such as " (12)"; the regex accepts
        // any digits.
        assertTrue(sms.countDownView.getText().toString(), sms.countDownView.getText().toString().matches(" \\(\\d+\\)"));
        // Both rows drop to alpha 0.4 exactly (delta 0) during the countdown, including the one
        // that was touched.
        assertEquals(0.4f, a.recyclerView.getChildAt(0).getAlpha(), 0f);
        assertEquals(0.4f, sms.itemView.getAlpha(), 0f);
    }

    @Test
    public void snsBindingOpens() {
        open(LazSnsBindingActivity.class, c -> LazSnsBindingActivity.newInstance(c, new LoginBindInfo()));
    }

    @Test
    public void biometricSetUpGuideOpens() {
        open(BiometricSetUpGuideActivity.class, c -> BiometricSetUpGuideActivity.newInstance(c, "bio1"));
    }

    /**
     * Forgot password's Next: the choose page shows the ways the gateway lists, and only those; the tapped one opens
     * its code page. Without the token the choose page closes.
     */
    @Test
    public void forgotPasswordChoosePageShowsTheListedWaysAndATappedOneOpensItsCodePage() throws Exception {
        // The reset reply gives token t1; the list reply offers a mobile and an email way with
        // masked accounts, and no third way.
        answer("mtop.global.seller.passwordManage.applyResetPassword", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"token\":\"t1\",\"verifyType\":\"reset\"}}");
        answer("mtop.global.seller.identification.getIdentificationList", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"userVerificationList\":["
                + "{\"type\":\"mobileVerification\",\"account\":\"8123****\"},{\"type\":\"emailVerification\",\"account\":\"s***@shop.test\"}]}}");
        LazForgetActivity forget = open(LazForgetActivity.class, c -> LazForgetActivity.newInstance(c, "seller@shop.test", null));
        // The choose page is started by tapping Next on the forgot screen, and open() still reads
        // the resulting intent from the host's queue.
        LazForgetChooseActivity choose = open(LazForgetChooseActivity.class, c -> {
            shownWithASize(forget.submitButton);
            Touch.tap(forget.submitButton);
        });

        shownWithASize(choose.mobileVerifyLayout);
        shownWithASize(choose.emailVerifyLayout);
        // That way is not in the reply, so its layout must stay hidden.
        assertFalse(choose.whatsAppVerifyLayout.isShown());
        // Tapping the email way is expected to pass that entry, with its masked account, to the
        // verify page as a serializable extra.
        Touch.tap(choose.emailVerifyLayout);

        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(LazForgetVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s***@shop.test", ((UserVerification) next.getSerializableExtra("UserVerification")).account);
        LazForgetVerifyActivity verify = Robolectric.buildActivity(LazForgetVerifyActivity.class, next).setup().get();
        assertFalse(verify.isFinishing());

        // Built with no extras, the choose page has no token and is expected to finish at once.
        assertTrue(Robolectric.buildActivity(LazForgetChooseActivity.class,
                new Intent(host, LazForgetChooseActivity.class)).setup().get().isFinishing());
    }

    /** Forgot password's Next when the gateway lists no way: the choose page stays open with none shown. */
    @Test
    public void forgotPasswordChoosePageWithNoListedWayStaysOpen() throws Exception {
        answer("mtop.global.seller.passwordManage.applyResetPassword", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"token\":\"t1\",\"verifyType\":\"reset\"}}");
        // An empty data object, with no userVerificationList at all.
        answer("mtop.global.seller.identification.getIdentificationList", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        LazForgetActivity forget = open(LazForgetActivity.class, c -> LazForgetActivity.newInstance(c, "seller@shop.test", null));
        LazForgetChooseActivity choose = open(LazForgetChooseActivity.class, c -> Touch.tap(forget.submitButton));

        // Neither way is shown, and open() has already checked that the page stays open.
        assertFalse(choose.mobileVerifyLayout.isShown());
        assertFalse(choose.emailVerifyLayout.isShown());
    }
}
