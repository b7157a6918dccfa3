/*
 * Drives the picker test page under Robolectric: the test types options into the page's form, taps
 * its launch button, and checks both the activity that was started and the config left on the
 * process-wide Pissarro singleton. Clicks only record the intent on the activity's shadow, so
 * nothing really opens. The After method clears the singleton's config and mixture flag so later
 * tests start from neither.
 */
package com.zalnotra.android.feedgenerator.picker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.shop.sellercenter.R;
import com.zalnotra.android.feedgenerator.picker2.album.ImagePickerMainTabActivity;
import com.zalnotra.android.feedgenerator.picker2.external.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class TestMainActivityTest {

    /**
     * Pissarro.instance() is shared across tests, so a config or mixture flag set by a launch here
     * would otherwise still be visible to the next test.
     */
    @After
    public void resetPicker() {
        Pissarro.instance().setConfig(null);
        Pissarro.instance().setMixtureMode(false);
    }

    /** The picker test page opens the picker with the options typed into its form. */
    @Test
    public void thePickerOpensWithTheTypedOptions() {
        TestMainActivity page = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.multi_max)).setText("4");
        ((EditText) page.findViewById(R.id.edit_ratio_x)).setText("4");
        ((EditText) page.findViewById(R.id.edit_ratio_y)).setText("3");
        ((EditText) page.findViewById(R.id.bitmap_width)).setText("");
        ((EditText) page.findViewById(R.id.bitmap_height)).setText("");
        ((EditText) page.findViewById(R.id.sticker_max)).setText("2");
        ((EditText) page.findViewById(R.id.stickerIds)).setText("s1,s2");

        // The tap reads every field at that moment; the intent it starts is kept on the page's
        // shadow instead of launching anything.
        page.findViewById(R.id.camera_or_gallery).performClick();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePickerMainTabActivity.class.getName(), started.getComponent().getClassName());
        // The options are read back from the singleton the tap filled in; the intent is only
        // checked for its target class.
        Config config = Pissarro.instance().getConfig();
        assertEquals(4, config.getMaxSelectCount());
        assertEquals(2, config.getMaxStickerCount());
        assertEquals(2, config.getStickerIds().size());
        assertTrue(Pissarro.instance().isMixtureMode());
    }
}
