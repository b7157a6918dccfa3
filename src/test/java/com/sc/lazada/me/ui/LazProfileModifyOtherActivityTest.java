/*
 * Checks that LazProfileModifyOtherActivity.start builds an intent for the edit screen, and that
 * the screen, driven by that intent, shows the UIBean's label and value. setUp sets the
 * application, context, login and app interfaces on AppContext2 and the Mtop config on
 * AppConfigManager before any activity exists. The test launches from a plain host activity,
 * captures the recorded intent and builds the real activity from it, so the field's data reaches
 * the screen through the same extras the app uses.
 */
package com.sc.lazada.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.sc.lazada.me.model.UIBean;

import lib.module.seller.me.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazProfileModifyOtherActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
    }

    /** As a profile field's input view opens it: the field's label and current value are shown for editing. */
    @Test
    public void opensWithTheFieldsLabelAndValue() {
        UIBean field = new UIBean();
        field.fieldLabel = "Shop name";
        field.fieldValue = "My shop";
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric start() launches nothing; the intent is recorded on the launcher's
        // shadow, where the next line reads it.
        LazProfileModifyOtherActivity.start(launcher, field);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LazProfileModifyOtherActivity.class.getName(), started.getComponent().getClassName());

        LazProfileModifyOtherActivity activity =
                Robolectric.buildActivity(LazProfileModifyOtherActivity.class, started).setup().get();
        // Draining the main looper runs any work posted during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Shop name", ((TextView) activity.findViewById(R.id.profile_modify_other_hint)).getText().toString());
        EditText input = activity.findViewById(R.id.profile_modify_other_et);
        assertEquals("My shop", input.getText().toString());
        // The caret at index 7, the length of "My shop", means the cursor sits after the prefilled
        // text rather than at 0.
        assertEquals("My shop".length(), input.getSelectionStart());
    }
}
