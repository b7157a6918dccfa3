/*
 * Checks how AKPopParams turns the JSON object that a pop-up call hands in into its url, ids and
 * an AKPopConfig. Each test builds fastjson objects, constructs AKPopParams from them and reads
 * the fields and config getters back. One test uses a full, well-formed form. The other covers
 * heights above 1 and below 0, an unparseable colour, an unknown animation name and a null input.
 * Robolectric runs both tests so that Uri and Color parse as they would on a device.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.popup.animation.FadeInOutAnimation;

/** The pop-up parameters as a pop-up ability call hands them in (the privacy-policy pop-up's form). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AKPopParamsTest {

    @Test
    public void aPrivacyPopUpsParamsGiveItsAddressAndHeights() {
        // No originHeight is given here, so the asserts below see the default origin height held
        // down by maxHeight; the colour is an ARGB hex string.
        JSONObject popConfig = new JSONObject();
        popConfig.put("gravity", "center");
        popConfig.put("tapEnable", false);
        popConfig.put("maxHeight", 0.5);
        popConfig.put("contentBackColor", "#FF112233");
        // These query parameters are expected to be joined onto the url's own query, next to its
        // existing app=1.
        JSONObject query = new JSONObject();
        query.put("lang", "en");
        JSONObject params = new JSONObject();
        params.put("url", "https://example.test/policy?app=1");
        params.put("popId", "1");
        params.put("queryParams", query);
        params.put("popConfig", popConfig);

        AKPopParams popParams = new AKPopParams(params);

        // Parsing the result with Uri checks each query parameter by name, so the order in which
        // they were joined does not matter.
        Uri url = Uri.parse(popParams.url);
        assertEquals("1", url.getQueryParameter("app"));
        assertEquals("en", url.getQueryParameter("lang"));
        assertEquals("1", popParams.popId);
        // bizId is absent from the input and comes back as an empty string, not null.
        assertEquals("", popParams.bizId);
        AKPopConfig config = popParams.popConfig;
        assertFalse(config.isEnableTap());
        // The default origin height (0.9) is held to the given maximum.
        assertEquals(0.5f, config.getOriginHeight(), 0f);
        assertEquals(0.5f, config.getMaxHeight(), 0f);
        assertEquals(Color.parseColor("#FF112233"), config.getContentBgColor());
        // The input has no "animation" key, so fade-in-out is the expected default.
        assertTrue(config.getPopAnimation() instanceof FadeInOutAnimation);
    }

    @Test
    public void heightsOutOfRangeAreClampedAndABadColourOrAnimationIsIgnored() {
        JSONObject popConfig = new JSONObject();
        // 1.5 is above the top of the range and is clamped to 1; with no maxHeight given, the
        // maximum reads as 1 too.
        popConfig.put("originHeight", 1.5);
        popConfig.put("contentBackColor", "not-a-colour");
        popConfig.put("animation", "spin");
        JSONObject params = new JSONObject();
        params.put("popConfig", popConfig);

        AKPopConfig config = new AKPopParams(params).popConfig;
        assertEquals(1f, config.getOriginHeight(), 0f);
        assertEquals(1f, config.getMaxHeight(), 0f);
        assertEquals(0, config.getContentBgColor());
        // An unknown animation name gives null, while a missing key gives fade-in-out, as the
        // null-input case below shows.
        assertNull(config.getPopAnimation());

        // The same popConfig object is reused, so the earlier keys stay in it; -0.2 clamps to 0,
        // and the origin height of 1 is then held down to that maximum of 0.
        popConfig.put("maxHeight", -0.2);
        config = new AKPopParams(params).popConfig;
        assertEquals(0f, config.getMaxHeight(), 0f);
        assertEquals(0f, config.getOriginHeight(), 0f);

        // A null input still yields a popConfig with its defaults; only url is checked as null.
        AKPopParams empty = new AKPopParams(null);
        assertNull(empty.url);
        assertEquals(0.9f, empty.popConfig.getOriginHeight(), 0.0001f);
        assertTrue(empty.popConfig.getPopAnimation() instanceof FadeInOutAnimation);
    }
}
