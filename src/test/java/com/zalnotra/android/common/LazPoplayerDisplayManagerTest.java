/*
 * Checks how LazPoplayerDisplayManager decides whether a pop layer may show for a key shaped
 * "page@id_frg_fragment". A page and fragment pair blocks only that fragment, a page added with a
 * null fragment blocks every key under that page, and clear removes one pair while the others
 * stay.
 */
package com.zalnotra.android.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazPoplayerDisplayManagerTest {

    @Test
    public void blockedPageOrFragmentHidesThePopUntilCleared() {
        LazPoplayerDisplayManager manager = new LazPoplayerDisplayManager();
        manager.addRestrictPage("Home", "Tab");

        assertFalse(manager.isShowPoplayer("Home@1_frg_Tab"));
        assertTrue(manager.isShowPoplayer("Home@1_frg_Other"));
        // Here Home comes after the @ instead of before it, and the pop is expected to show, so
        // the page is expected to match only the part before @.
        assertTrue(manager.isShowPoplayer("@Home_frg_Tab"));

        manager.addRestrictPage("Cart", null);
        assertFalse(manager.isShowPoplayer("Cart@2_frg_Any"));
        assertFalse(manager.isShowPoplayer("Cart@2"));

        manager.clear("Home", "Tab");
        assertTrue(manager.isShowPoplayer("Home@1_frg_Tab"));
        assertFalse(manager.isShowPoplayer("Cart@2"));
    }
}
