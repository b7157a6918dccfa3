/*
 * Sets the country and stored language through CountryLocale, then runs
 * DXLazCommonParamProcessor.process on a query-style string. It checks the map that process fills:
 * the @lang placeholder becomes the language code and @country becomes the country code.
 */
package com.global.seller.center.chameleon.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import app.locale2.CountryLocale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXLazTransformableParamTest {

    /** A business parameter set to the language placeholder is sent the app's language, the country to the country code. */
    @Test
    public void languagePlaceholderGivesTheLanguageCode() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // The country and language are stored globally, so they must be set before process reads
        // them.
        CountryLocale.setCountry("MALAYSIA");
        CountryLocale.setStoredLanguage("Bahasa Malaysia");
        Map<String, String> params = new HashMap<>();

        // Each key=value pair in the string ends up in params under its own key, with its
        // placeholder replaced.
        DXLazCommonParamProcessor.process("lang=@lang&country=@country", params);

        // Bahasa Malaysia gives ms and MALAYSIA gives my, both in lower case.
        assertEquals("ms", params.get("lang"));
        assertEquals("my", params.get("country"));
    }
}
