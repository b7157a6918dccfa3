/*
 * Switches the country in CountryLocale and the list under the open key of the
 * message_emojis_rain_config namespace, then reads MessageConfig.isBelriLinEnabled. With no list,
 * Indonesia is open and Vietnam is not. A configured list replaces that default, and an entry of
 * VN opens VIETNAM. An empty country or a list that fails to parse gives false.
 */
package com.zalnotra.msg.ui.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.global.seller.center.business.message.app.init.LoginProviderImpl;
import com.taobao.message.kit.ConfigManager;
import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import app.locale2.CountryLocale;

/** The emoji rain in a chat runs only in the countries its remote config (or the built-in list) opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageConfigTest {

    private static final String NAMESPACE = "message_emojis_rain_config";

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // As the message SDK's start-up does.
        ConfigManager.getInstance().setLoginAdapter(new LoginProviderImpl());
    }

    @After
    public void tearDown() {
        // Setting the key to null removes the list, so the next test sees the built-in default
        // again.
        OrangeConfig.getInstance().setConfig(NAMESPACE, "open", null);
        CountryLocale.setCountry("");
    }

    @Test
    public void withoutAConfiguredListTheBuiltInCountriesAreOpen() {
        CountryLocale.setCountry("INDONESIA");
        assertTrue(MessageConfig.isBelriLinEnabled());
        CountryLocale.setCountry("VIETNAM");
        // Vietnam is not in the built-in list.
        assertFalse(MessageConfig.isBelriLinEnabled());
    }

    @Test
    public void aConfiguredListReplacesTheBuiltInOneAndIgnoresCase() {
        OrangeConfig.getInstance().setConfig(NAMESPACE, "open", "[\"VN\"]");
        CountryLocale.setCountry("VIETNAM");
        assertTrue(MessageConfig.isBelriLinEnabled());
        CountryLocale.setCountry("INDONESIA");
        // Once a list is set, Indonesia is no longer open, so the built-in list is not merged into
        // it.
        assertFalse(MessageConfig.isBelriLinEnabled());
    }

    @Test
    public void noCountryOrABrokenListKeepsItOff() {
        CountryLocale.setCountry("");
        assertFalse(MessageConfig.isBelriLinEnabled());
        // This JSON array has no closing bracket. Indonesia is in the built-in list, yet the
        // failed parse still gives false and does not fall back to the default.
        OrangeConfig.getInstance().setConfig(NAMESPACE, "open", "[\"id\"");
        CountryLocale.setCountry("INDONESIA");
        assertFalse(MessageConfig.isBelriLinEnabled());
    }
}
