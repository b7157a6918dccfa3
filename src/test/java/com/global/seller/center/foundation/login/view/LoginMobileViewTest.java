/*
 * Checks that LoginMobileView's calling-code label follows CountryLocale each time showMobileCode
 * is called, including after the country is cleared.
 */
package com.global.seller.center.foundation.login.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import app.locale2.CountryLocale;
import app.resources.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-in phone field shows the chosen country's calling code; with no country chosen it shows a bare "+".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginMobileViewTest {

    @After
    public void clearCountry() {
        // Leaves no country behind for other tests.
        CountryLocale.setCountry("");
    }

    @Test
    public void phoneFieldShowsTheChosenCountrysCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginMobileView view = new LoginMobileView(activity);

        CountryLocale.setCountry("MALAYSIA");
        // The label is refreshed only by this call, so it must follow every country change.
        view.showMobileCode();
        // The prefix has no plus sign; only the label adds "+", giving "+60".
        assertEquals("60", view.getCountryMobilePrefix());
        assertEquals("+60", ((TextView) view.findViewById(ResourceIds.IdRes2.tv_area_code)).getText().toString());

        CountryLocale.setCountry("");
        view.showMobileCode();
        // With an empty country there is no code, so only the plus sign remains.
        assertEquals("+", ((TextView) view.findViewById(ResourceIds.IdRes2.tv_area_code)).getText().toString());
    }
}
