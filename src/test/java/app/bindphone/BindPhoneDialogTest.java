/*
 * Runs BindPhoneDialog.show on a Robolectric activity and checks the dialog's calling code, its
 * get-code request and its reset after being cancelled. A proxy login interface decides whether
 * binding is needed. Gateway answers are read from JSON files in a temporary folder that the
 * gateway.responses.dir system property points to. tearDown clears that property and the country,
 * so the next test starts with neither.
 */
package app.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.middleware.kit.context.ILoginInterface;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.context.AppContext2;
import app.locale2.CountryLocale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindPhoneDialogTest {

    /**
     * A fresh empty folder for each test, where the files with the gateway's answers are written.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        CountryLocale.setCountry("");
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * The proxy answers needBindingPhone with the given flag and returns null for every other
     * method of the interface.
     */
    private static void login(final boolean needBindingPhone) {
        AppContext2.setLoginInterface((ILoginInterface) Proxy.newProxyInstance(
                ILoginInterface.class.getClassLoader(), new Class<?>[]{ILoginInterface.class},
                (proxy, method, args) -> "needBindingPhone".equals(method.getName()) ? needBindingPhone : null));
    }

    /** The home screen's popup shows for an account that must bind a phone, with the calling code of the seller's country. */
    @Test
    public void showsPopupWithCountryCallingCodeWhenBindingIsNeeded() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // For MALAYSIA the dialog is expected to show +60.
        CountryLocale.setCountry("MALAYSIA");
        login(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(new BindPhoneDialog().show(activity));

        // The dialog that show just created is the latest one Robolectric has recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("+60", ((TextView) dialog.findViewById(R.id.country_code)).getText().toString());
        dialog.dismiss();
    }

    /**
     * A seller signed in with no stored country (Singapore, as the app's country rules take it) sees its code and the
     * dialog's words, and "Get code" with a typed phone sends the code request with that code.
     */
    @Test
    public void getCodeSendsTheRequestWithTheCallingCodeOfASellerWithNoStoredCountry() throws Exception {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The file is named after the code request's API name, and the answer is a success with
        // result true.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.lsms.verify.get.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}".getBytes(StandardCharsets.UTF_8));
        // No stored country; the test expects the code +65.
        CountryLocale.setCountry("");
        login(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BindPhoneDialog bindPhone = new BindPhoneDialog();
        assertTrue(bindPhone.show(activity));

        assertEquals("+65", bindPhone.countryCode.getText().toString());
        assertEquals(activity.getString(R.string.lazada_home_binding_phone_popup_get_code), bindPhone.getCodeButton.getText().toString());
        assertTrue(((TextView) bindPhone.dialog.findViewById(R.id.dialog_title)).getText().length() > 0);
        // Only the local digits are typed; the sent message below expects "+6581234567", with the
        // calling code joined in front.
        bindPhone.phoneInput.setText("81234567");
        bindPhone.getCodeButton.performClick();
        // The answer comes back off the main thread, so the loop sleeps and runs pending
        // main-looper tasks up to 100 times (about two seconds) until codeError is shown.
        for (int i = 0; i < 100 && bindPhone.codeError.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a successful request, codeError holds the "sent to" text for the full number
        // rather than an error.
        assertEquals(activity.getString(R.string.lazada_home_binding_phone_popup_phone_number_sent, "+6581234567"),
                bindPhone.codeError.getText().toString());
        bindPhone.dialog.dismiss();
    }

    /** A seller who closes the popup with back while the resend countdown runs can ask for a code again on reopening. */
    @Test
    public void getCodeIsUsableAgainWhenThePopupReopensAfterBackDuringTheCountdown() throws Exception {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        Files.write(new File(gateway.getRoot(), "mtop.lazada.lsms.verify.get.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}".getBytes(StandardCharsets.UTF_8));
        login(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BindPhoneDialog bindPhone = new BindPhoneDialog();
        assertTrue(bindPhone.show(activity));
        bindPhone.phoneInput.setText("81234567");
        bindPhone.getCodeButton.performClick();
        for (int i = 0; i < 100 && bindPhone.codeError.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // While the resend countdown runs, the button stays disabled.
        assertFalse(bindPhone.getCodeButton.isEnabled());

        // cancel() is what a back press does to a cancelable dialog; idling afterwards runs the
        // handlers queued by the close.
        bindPhone.dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The same BindPhoneDialog instance is shown again, so any countdown state it kept would
        // still show here.
        assertTrue(bindPhone.show(activity));

        assertTrue(bindPhone.getCodeButton.isEnabled());
        assertEquals(activity.getString(R.string.lazada_home_binding_phone_popup_get_code), bindPhone.getCodeButton.getText().toString());
        bindPhone.dialog.dismiss();
    }

    /** An account that needs no binding gets no popup. */
    @Test
    public void noPopupWhenBindingIsNotNeeded() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        login(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // show returns false, and no dialog was ever recorded.
        assertFalse(new BindPhoneDialog().show(activity));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
