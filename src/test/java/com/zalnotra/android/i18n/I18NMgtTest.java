/*
 * Checks how I18NMgt reacts when its stored code changes to a value matching no known country: the
 * current country, language and mtop domain are left as they were. The test writes the preference
 * and then calls onSharedPreferenceChanged itself, so the outcome does not depend on whether the
 * manager has registered as a listener.
 */
package com.zalnotra.android.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class I18NMgtTest {

    @Test
    public void storedCodeOfNoKnownCountryKeepsTheCurrentCountryAndLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        I18NMgt mgt = I18NMgt.getInstance(app);
        // Country and language are captured before the change so assertSame can show that the very
        // same instances remain afterwards.
        Country country = mgt.getENVCountry();
        Language language = mgt.getENVLanguage();

        SharedPreferences prefs = app.getSharedPreferences("_i18n_", Context.MODE_PRIVATE);
        // commit writes synchronously, so the new value is already stored when the listener method
        // reads it.
        prefs.edit().putString("_i18n_code_", "en-US").commit();
        mgt.onSharedPreferenceChanged(prefs, "_i18n_code_");

        assertSame(country, mgt.getENVCountry());
        assertSame(language, mgt.getENVLanguage());
        // The domain is expected to come from the unchanged country, so a country swap would also
        // change this value.
        assertEquals(country.getDomain("acs-m.lazada"), mgt.getENVMtopDomain());
    }
}
