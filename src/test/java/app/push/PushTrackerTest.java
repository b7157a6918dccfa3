/*
 * Checks the parameters built for tracking a received push from the parsed message and the
 * delivery bundle. The notifylog entry in exts, itself a JSON string, adds its own keys, with
 * log_time rewritten. The bundle's receive_time and trace become the receive_time and agoo_time
 * parameters as strings. A body that is not JSON still gets parameters, with receive_time "0" when
 * the bundle does not carry one.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.context.AppContext2;
import app.message.MessageFilter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushTrackerTest {

    /** A received push is tracked with the push's times and its notify log, whose log_time is replaced. */
    @Test
    public void trackParamsCarryPushTimesAndNotifyLog() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // notifylog is a string holding escaped JSON, so it is read in two passes: the body first,
        // then task_id "t1" and log_time "1" from the inner string.
        String body = "{\"title\":\"Order\",\"exts\":{\"messageId\":\"m1\","
                + "\"notifylog\":\"{\\\"task_id\\\":\\\"t1\\\",\\\"log_time\\\":\\\"1\\\"}\"}}";
        Bundle bundle = new Bundle();
        bundle.putLong("receive_time", 5L);
        bundle.putLong("trace", 9L);

        Map<String, String> params = PushTracker.buildTrackParams(MessageFilter.parseMessage("agoo1", body), bundle);

        assertEquals("t1", params.get("task_id"));
        assertEquals("5", params.get("receive_time"));
        // The bundle's trace value 9 shows up under agoo_time, not under its own name.
        assertEquals("9", params.get("agoo_time"));
        // Only asserts that the stored "1" was replaced, not what replaced it.
        assertNotEquals("1", params.get("log_time"));
    }

    /** A push whose body is not JSON is still tracked, without notify-log entries. */
    @Test
    public void unreadableBodyGivesOnlyDeviceAndTimeParams() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        Map<String, String> params = PushTracker.buildTrackParams(MessageFilter.parseMessage("agoo2", "not json"), new Bundle());

        // An empty bundle gives receive_time "0".
        assertEquals("0", params.get("receive_time"));
        assertFalse(params.containsKey("log_time"));
    }
}
