/*
 * Round-trips editing tracks through fastjson and checks that parsing against the abstract
 * AbstractTrack type yields the concrete subclass with its fields intact. The first test
 * serializes a paster track and reads it back; the second parses hand-written JSON whose type
 * value is animation.
 */
package com.taobao.tixel.dom.nle.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tracks of a saved project are read back from JSON, each as the class its "type" key names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractTrackTest {

    @Test
    public void savedTrackIsReadBackAsItsOwnClass() {
        DefaultPasterTrack saved = new DefaultPasterTrack();
        saved.setName("logo");
        saved.setInPoint(1.5f);

        // Parsing asks for the abstract type, so the concrete class can only come from the JSON
        // text itself.
        AbstractTrack track = JSON.parseObject(JSON.toJSONString(saved), AbstractTrack.class);

        assertTrue(track instanceof DefaultPasterTrack);
        assertEquals("logo", track.getName());
        // The float in-point 1.5 must survive the round trip exactly.
        assertEquals(1.5f, track.getInPoint(), 0f);
    }

    @Test
    public void animationTrackIsReadBackByItsTypeKey() {
        AbstractTrack track = JSON.parseObject(
                "{\"type\":\"animation\",\"name\":\"intro\",\"sourceUri\":\"file:///a.json\"}", AbstractTrack.class);

        assertTrue(track instanceof DefaultAnimationTrack);
        assertEquals("intro", track.getName());
        assertEquals("file:///a.json", ((DefaultAnimationTrack) track).getSourceUri());
    }
}
