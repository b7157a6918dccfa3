package com.global.seller.center.foundation.login.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.global.seller.center.foundation.login.newuser.bio.BiometricSetUpGuideActivity;
import com.global.seller.center.foundation.login.newuser.model.ForgetToken;
import com.global.seller.center.foundation.login.newuser.model.LoginBindInfo;
import com.global.seller.center.foundation.login.newuser.model.RegisterInfoItem;
import com.global.seller.center.foundation.login.newuser.model.UserVerification;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;


/**
 * The sign-in, sign-up and password screens of the new-user flow, each opened through its own
 * newInstance the way the other screens open it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserScreensTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    private <T extends Activity> T open(Class<T> screen, Consumer<Activity> start) {
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.getSimpleName() + " stays open", activity.isFinishing());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        return activity;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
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
        open(LazFreshActivity.class, c -> LazFreshActivity.newInstance(c, false));
        Dialog countries = ShadowDialog.getLatestDialog();
        assertTrue(countries.isShowing());
        assertTrue(shows(countries.getWindow().getDecorView(), host.getString(R.string.lazada_login_indonesia)));
    }

    @Test
    public void passwordSignInShowsTheAccount() {
        LazPasswordLoginActivity a = open(LazPasswordLoginActivity.class,
                c -> LazPasswordLoginActivity.newInstance(c, true, "seller@shop.test"));
        assertTrue(shows(a.getWindow().getDecorView(), "seller@shop.test"));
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

    @Test
    public void snsBindingOpens() {
        open(LazSnsBindingActivity.class, c -> LazSnsBindingActivity.newInstance(c, new LoginBindInfo()));
    }

    @Test
    public void biometricSetUpGuideOpens() {
        open(BiometricSetUpGuideActivity.class, c -> BiometricSetUpGuideActivity.newInstance(c, "bio1"));
    }

    /** Forgot password, past the account step: choosing the email way opens the code page for it; without the token the choice page closes. */
    @Test
    public void forgotPasswordWayChoiceOpensTheCodePage() {
        ForgetToken token = new ForgetToken();
        token.account = "seller@shop.test";
        token.token = "t1";
        LazForgetChooseActivity choose = Robolectric.buildActivity(LazForgetChooseActivity.class,
                new Intent(host, LazForgetChooseActivity.class).putExtra("ForgetToken", token)).setup().get();
        assertFalse(choose.isFinishing());

        UserVerification email = new UserVerification();
        email.type = "emailVerification";
        email.account = "s***@shop.test";
        choose.onVerificationChosen(email);
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(LazForgetVerifyActivity.class.getName(), next.getComponent().getClassName());
        LazForgetVerifyActivity verify = Robolectric.buildActivity(LazForgetVerifyActivity.class, next).setup().get();
        assertFalse(verify.isFinishing());

        assertTrue(Robolectric.buildActivity(LazForgetChooseActivity.class,
                new Intent(host, LazForgetChooseActivity.class)).setup().get().isFinishing());
    }
}
