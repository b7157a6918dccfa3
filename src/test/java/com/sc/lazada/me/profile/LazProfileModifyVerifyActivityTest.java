/*
 * Robolectric tests of which account the verify page picks from the OTP channels it is given. open
 * builds the channel list, starts the page through newInstance on a blank launcher, and builds the
 * page from the recorded intent. No reply files are set up, so the tests only read the state the
 * page sets while it is being created. sms and email build OtpType entries that fill in only the
 * fields each channel uses.
 */
package com.sc.lazada.me.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.model.UIBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazProfileModifyVerifyActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    private static OtpType sms(String nation, String phone) {
        OtpType t = new OtpType();
        t.type = "sms";
        t.nationCode = nation;
        t.phone = phone;
        return t;
    }

    private static OtpType email(String address) {
        OtpType t = new OtpType();
        t.type = "email";
        t.email = address;
        return t;
    }

    /** As a profile field that needs verifying opens it. */
    private static LazProfileModifyVerifyActivity open(OtpType... types) {
        // The varargs are copied into a List because newInstance takes a List of OtpType.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        List<OtpType> list = new ArrayList<>();
        for (OtpType t : types) {
            list.add(t);
        }
        // A fresh UIBean with nothing set on it.
        LazProfileModifyVerifyActivity.newInstance(launcher, 1003, "Email", list, new UIBean());
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LazProfileModifyVerifyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LazProfileModifyVerifyActivity> controller =
                Robolectric.buildActivity(LazProfileModifyVerifyActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LazProfileModifyVerifyActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anEmailOnlySellerVerifiesByEmail() {
        LazProfileModifyVerifyActivity activity = open(email("seller@shop.example"));

        // With only an email channel, the address itself becomes the account and email
        // verification is chosen.
        assertEquals("seller@shop.example", activity.currentAccount);
        assertTrue(activity.isEmailVerify);
    }

    @Test
    public void aPhoneWinsOverAnEmailAndIsNotTakenForOne() {
        // The email is listed first, so the result cannot come from simply taking the first entry.
        LazProfileModifyVerifyActivity activity = open(email("seller@shop.example"), sms("65", "91234567"));

        // Formatted as a plus sign, the nation code, a space and the number: 65 and 91234567 give
        // +65 91234567.
        assertEquals("+65 91234567", activity.currentAccount);
        assertFalse(activity.isEmailVerify);
    }
}
