/*
 * Sets the country in CountryConfig and checks which countries use whole-unit prices. Indonesia
 * and Vietnam do, in any letter case, and their price hint is "0". Malaysia does not, and its hint
 * is "0.00". An empty country is not whole-unit either.
 */
package common.middleware.core.base.kit.host.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.context.AppContext2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryConfigTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pricesAreWholeUnitsOnlyInIndonesiaAndVietnam() {
        CountryConfig.setCountry("INDONESIA");
        assertTrue(CountryConfig.isIntegerPrice());
        assertEquals("0", CountryConfig.getPriceHint());
        // Lower-case vietnam still counts, so the country name is compared without regard to case.
        CountryConfig.setCountry("vietnam");
        assertTrue(CountryConfig.isIntegerPrice());
        CountryConfig.setCountry("MALAYSIA");
        assertFalse(CountryConfig.isIntegerPrice());
        assertEquals("0.00", CountryConfig.getPriceHint());
        CountryConfig.setCountry("");
        assertFalse(CountryConfig.isIntegerPrice());
    }
}
