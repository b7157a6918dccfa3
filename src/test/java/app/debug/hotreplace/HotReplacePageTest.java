/*
 * Opens the debug activity with a hotChange type, an app id and a package url, and checks which
 * parts of the form show and when the activity finishes. setUp puts the application context on
 * AppContext2. tearDown saves an empty config with false, resetting the DevConfig singleton that
 * the proxy test writes to. The first test compares an accepted app id with one that makes the
 * activity finish at once. The second uses a url flagged with _use_proxy and submits the form
 * without and then with an address.
 */
package app.debug.hotreplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.garbero.tools.debug.GarberoDebugActivity;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import app.info.cache.DevConfig;

/** The debug tools' hot-replace screen, opened the way the app-info panel opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotReplacePageTest {

    @Before
    public void setUp() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DevConfig.getInstance().saveConfig("", false);
    }

    /**
     * Builds the launch intent with the extras each test varies and runs the activity through
     * setup, so onCreate has already read them by the time it returns.
     */
    private static GarberoDebugActivity open(String appId, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarberoDebugActivity.class);
        intent.putExtra("type", "hotChange");
        intent.putExtra("appId", appId);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(GarberoDebugActivity.class, intent).setup().get();
    }

    @Test
    public void packageUrlOpensTheHotReplaceForm() {
        GarberoDebugActivity activity = open("66666692", "https://dev.example.com/appx.tar");
        assertEquals("66666692", ((TextView) activity.findViewById(R.id.etAppId)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDevelopVersion).getVisibility());
        // Without the proxy flag in the url, the address field stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llIPAddress).getVisibility());
        assertFalse(activity.isFinishing());

        // A different app id with the same url makes the activity finish right away.
        assertTrue(open("12345", "https://dev.example.com/appx.tar").isFinishing());
    }

    @Test
    public void proxyUrlSavesTheAddressOnlyWhenOneIsGiven() {
        // The _use_proxy=true query parameter is what makes the address field show.
        GarberoDebugActivity activity = open("68687209", "https://dev.example.com/appx.tar?_use_proxy=true");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llIPAddress).getVisibility());

        // Pressing confirm with an empty address keeps the activity open and leaves hot change
        // off.
        activity.findViewById(R.id.btnSure).performClick();
        // Idling the main looper runs any work the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(DevConfig.getInstance().isUseAppxHotChange());

        ((EditText) activity.findViewById(R.id.etIPAddress)).setText("10.0.2.2:8000");
        activity.findViewById(R.id.btnSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an address filled in, confirm stores it, turns hot change on and finishes the
        // activity.
        assertEquals("10.0.2.2:8000", DevConfig.getInstance().getIpAddress());
        assertTrue(DevConfig.getInstance().isUseAppxHotChange());
        assertTrue(activity.isFinishing());
    }
}
