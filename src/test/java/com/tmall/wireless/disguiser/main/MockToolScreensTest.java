/*
 * Opens the mock tool's screens with intents and links, then checks what they store in the shared
 * preference file com.tmall.wireless_disguiser_preference and whether they finish. setUp gives
 * AppContext2 the application before any screen is built. Preferences are seeded with commit(),
 * which writes synchronously, so each screen sees them when it starts.
 */
package com.tmall.wireless.disguiser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import app.context.AppContext2;

import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MockToolScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext2.setApplication(app);
    }

    @Test
    public void registerLinkStoresTheExpiryAndTaskAndClosesWhenAsked() {
        // The query carries a userId, a deviceId, a taskId and an expiry in milliseconds, and
        // finshActivity=1 asks the screen to finish.
        Intent intent = new Intent(app, RegisterActivity.class).setData(Uri.parse(
                "https://mock-server.example/register?userId=u1&deviceId=dev-9&taskId=t7&expireTime=1700000000000&finshActivity=1"));
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        // The expiry is stored as a long, and 0 is returned when the key is missing, so a passing
        // check shows the value was written.
        long expiry = app.getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE)
                .getLong("key_disguiser_expireTime", 0);
        assertEquals(1700000000000L, expiry);
        // The device id from the link is expected to reach MockConfig as well.
        assertEquals("dev-9", disguiser.mock.sdk.core.util.MockConfig.getDeviceId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void caseListForIdMinusOneShowsTheSavedSelection() {
        app.getSharedPreferences("com.tmall.wireless_disguiser_preference", 0).edit()
                .putStringSet("key_mock_configurations_selected_id", new HashSet<>(Arrays.asList("c1", "c2")))
                .commit();
        // An id of -1 selects the list of saved selected cases, seeded here as c1 and c2.
        Intent intent = new Intent(app, MockCaseActivity.class).putExtra("id", "-1");
        MockCaseActivity activity = Robolectric.buildActivity(MockCaseActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.mock_configuration_list);
        // A header row, then one row per saved case.
        assertEquals(3, list.getAdapter().getCount());
        // The header row has no item behind it.
        assertEquals(null, list.getAdapter().getItem(0));
    }

    @Test
    public void configurationsClearedByLinkStayClearedAfterTheScreenStops() {
        app.getSharedPreferences("com.tmall.wireless_disguiser_preference", 0).edit()
                .putString("key_mock_configurations",
                        "{\"errCode\":0,\"model\":[{\"id\":\"c1\",\"api\":\"mtop.a\",\"comment\":\"a\"}]}")
                .commit();
        Intent intent = new Intent(app, MockCaseActivity.class).setData(Uri.parse(
                "https://mock-server.example/disguiser?clearConfig=1&testCase=-1"));
        // The screen is taken through pause and stop, so anything it writes while stopping happens
        // before the check.
        Robolectric.buildActivity(MockCaseActivity.class, intent).setup().pause().stop();

        // With clearConfig=1 the key is expected to hold an empty string: not the seeded JSON, and
        // not a missing key, which would give null.
        assertEquals("", app.getSharedPreferences("com.tmall.wireless_disguiser_preference", 0)
                .getString("key_mock_configurations", null));
    }

    @Test
    public void flowLimitScreenWithoutALinkStaysOpen() {
        // Started with no data link at all.
        FlowLimitActivity activity = Robolectric.buildActivity(FlowLimitActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("EasyMock", activity.getTitle().toString());
    }
}
