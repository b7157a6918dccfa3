/*
 * Checks the layout of the sign-up page on a 360x740 dp xxhdpi screen, reached the way a user
 * reaches it. Tapping Register on the entry page records an intent, and that same intent builds
 * the sign-up page. Touch.box gives each view's on-screen rectangle, and the assertions compare
 * edges rather than fixed coordinates.
 */
package com.global.seller.center.foundation.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.foundation.login.RegisterLoginEntryActivity;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.locale2.CountryLocale;

/** The sign-up page the entry's Register opens, on a 360x740 dp phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AccountRegisterOnPhoneTest {

    @After
    public void tearDown() {
        // Resets the country so later tests do not inherit MALAYSIA.
        CountryLocale.setCountry("");
    }

    /** The number field says what it takes and sits beside its dial code; the sign-up buttons sit side by side. */
    @Test
    public void numberFieldHasItsWordBesideTheDialCode() {
        // Moves the main looper ten seconds forward, running any delayed tasks queued so far,
        // before any page is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        CountryLocale.setCountry("MALAYSIA");
        Touch.tap(Robolectric.buildActivity(RegisterLoginEntryActivity.class).setup().get().findViewById(R.id.register_btn));
        // The started intent is reused as is, so the sign-up page gets exactly the extras and data
        // the entry button supplies.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AccountRegisterActivity page = Robolectric.buildActivity(AccountRegisterActivity.class, next).setup().get();

        TextView number = page.findViewById(R.id.et_mobile_number), code = page.findViewById(R.id.country_code);
        assertTrue("the number field has no word", number.getHint() != null && number.getHint().length() > 0);
        Rect n = Touch.box(number), c = Touch.box(code);
        // Beside means the code box ends at or before the number box begins horizontally, and the
        // two boxes overlap vertically. For example, a code box spanning 20 to 80 and a number box
        // starting at 90 passes.
        assertTrue("the dial code " + c + " is not beside the number field " + n, c.right <= n.left && c.top < n.bottom && n.top < c.bottom);
        Rect instagram = Touch.box(page.findViewById(R.id.instagram_btn)), facebook = Touch.box(page.findViewById(R.id.facebook_btn));
        // Equal top edges place the two buttons on one row.
        assertEquals("the sign-up buttons " + instagram + " " + facebook + " are not side by side", instagram.top, facebook.top);
    }
}
