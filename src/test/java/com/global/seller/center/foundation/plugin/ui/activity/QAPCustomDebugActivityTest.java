/*
 * Drives QAPInstance.handleDebugUrl from a plain activity and checks both branches. An empty
 * string returns false and starts nothing. A URL returns true and starts QAPCustomDebugActivity
 * carrying the URL in the url extra. The captured intent then builds the debug page to show it
 * survives setup.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.global.seller.center.foundation.plugin.QAPInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A plugin debug URL scanned on the Me page opens the plugin debug page with the URL; an empty one opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class QAPCustomDebugActivityTest {

    @Test
    public void debugUrlOpensTheDebugPage() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(QAPInstance.getInstance().handleDebugUrl(me, ""));
        // Checked before the second call so an activity started by the empty case cannot be
        // mistaken for the later one.
        assertEquals(null, shadowOf(me).getNextStartedActivity());

        assertTrue(QAPInstance.getInstance().handleDebugUrl(me, "https://qap.example.com/debug?plugin=1"));
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(QAPCustomDebugActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://qap.example.com/debug?plugin=1", started.getStringExtra("url"));

        // Building from the captured intent means the page reads the same url extra asserted
        // above.
        QAPCustomDebugActivity page = Robolectric.buildActivity(QAPCustomDebugActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
    }
}
