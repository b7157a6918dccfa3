/*
 * Checks that LaunchMonitorData.addExtras copies each non-null entry of a JSONObject into the data
 * and drops an entry whose value is null, so containsKey is false for that key.
 */
package com.alibaba.garbero.kit.api.appmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchMonitorDataTest {

    @Test
    public void addExtrasSkipsANullEntryAndCopiesTheOthers() {
        // The true argument makes this fastjson JSONObject keep insertion order, so the null entry
        // comes before the one that is copied.
        JSONObject extras = new JSONObject(true);
        extras.put("widgetScene", null);
        extras.put("widgetSource", "home");
        LaunchMonitorData data = new LaunchMonitorData();

        data.addExtras(extras);

        assertFalse(data.containsKey("widgetScene"));
        assertEquals("home", data.get("widgetSource"));
    }
}
