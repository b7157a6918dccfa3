/*
 * Checks that tryOpenPermissionSetting on a plain Activity reports success and starts the system
 * settings screen showing the app's own details. Robolectric records the started intent on the
 * activity's shadow instead of launching anything.
 */
package app.permission4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemNavigatorManagerTest {

    /** With no brand-specific screen registered, the app's own details screen in the system settings opens. */
    @Test
    public void opensAppDetailsSettingsWhenNoBrandScreenIsRegistered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(new SystemNavigatorManager(activity).tryOpenPermissionSetting());

        // The next started intent is taken from the activity's shadow, where Robolectric records
        // starts.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The data URI names the app's package with the "package:" scheme, as the app-details
        // settings screen takes it.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }
}
