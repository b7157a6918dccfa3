/*
 * Checks that QAPInternationalization.getLocaleSync, given an empty JSON object, returns a map
 * with code QAP_SUCCESS and a data object holding the locale. With the country stored as THAILAND
 * and no language set here, the expected locale is en_TH.
 */
package com.global.seller.center.foundation.plugin.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.context.AppContext2;
import app.locale2.CountryLocale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QAPInternationalizationTest {

    /** The plugin page's locale call answers with the locale of the stored country and language. */
    @Test
    public void localeCallAnswersTheStoredCountrysLocale() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        CountryLocale.setCountry("THAILAND");

        // The result comes back as a plain Object, so it is cast to a raw Map and read by key.
        Map<?, ?> answer = (Map<?, ?>) new QAPInternationalization().getLocaleSync("{}");

        assertEquals("QAP_SUCCESS", answer.get("code"));
        assertEquals("en_TH", ((JSONObject) answer.get("data")).getString("locale"));
    }
}
