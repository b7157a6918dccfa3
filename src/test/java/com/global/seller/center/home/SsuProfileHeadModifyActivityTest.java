/*
 * Opens the store information screen with a plain intent and taps its logo row and then its shop
 * name row. After each tap the test checks which class the started intent names. tearDown resets
 * the login adapter on the shared ConfigManager singleton after each test.
 */
package com.global.seller.center.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPreviewActivity;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store information screen opens the logo preview and the shop name editor. */
@RunWith(RobolectricTestRunner.class)
public class SsuProfileHeadModifyActivityTest {

    @After
    public void tearDown() {
        // ConfigManager is a process-wide singleton, so an adapter set while the screen ran would
        // otherwise stay set for later tests.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void logoOpensThePreviewAndNameOpensTheEditor() {
        SsuProfileHeadModifyActivity activity = Robolectric.buildActivity(SsuProfileHeadModifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SsuProfileHeadModifyActivity.class)).setup().get();

        activity.findViewById(R.id.profile_modify_head).performClick();
        // The preview may be started through the application context rather than the activity. For
        // that reason both shadows are checked, the application's first.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (preview == null) {
            preview = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(preview);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        activity.findViewById(R.id.profile_modify_store_name).performClick();
        // The editor's intent is read from the activity's shadow only.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(SsuModifyStoreNameActivity.class.getName(), editor.getComponent().getClassName());
    }
}
