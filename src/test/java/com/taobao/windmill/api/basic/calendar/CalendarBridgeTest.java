/*
 * Checks that the calendar bridge answers with a failure when an event's start date matches no
 * date form it accepts, both when adding and when removing. Each test calls the bridge, plays the
 * host's permission-result broadcast granting both calendar permissions, and then reads the status
 * the bridge left on the invoke context. Local broadcasts are not kept, so the grant reaches only
 * receivers registered when it is sent, which here is after the bridge call.
 */
package com.taobao.windmill.api.basic.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarBridgeTest {

    /** The page's side of a call on this activity: the status the bridge answers stays in it. */
    private static JSInvokeContext<Object> grantedCall(Activity activity) {
        // Both callbacks are empty because the test reads the status field, not the callback maps.
        JSInvokeContext<Object> answer = new JSInvokeContext<Object>(null) {
            @Override
            public void onSuccess(Map<String, Object> param) {
            }

            @Override
            public void onFailure(Map<String, Object> param) {
            }
        };
        // The activity set here is the context the bridge receives with the call.
        answer.setContext(activity);
        return answer;
    }

    /** The user grants the calendar permissions, as the host broadcasts it. */
    private static void grant(Activity activity) {
        Intent result = new Intent("actionRequestPermissionsResult");
        // The request code is the bridge's own constant, and the two grant results line up index
        // by index with the two permissions below.
        result.putExtra("requestCode", CalendarBridge.REQUEST_CALENDAR_PERMISSION_CODE);
        result.putExtra("grantResults", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        result.putExtra("permissions", new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR});
        // sendBroadcastSync delivers to every matching receiver before it returns, so the status
        // is already set when the test asserts.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(result);
    }

    @Test
    public void addingAnEventWithADateInNoKnownFormIsAnsweredWithAFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject event = new JSONObject();
        event.put("title", "Flash sale");
        // "5 March" has no year or time, unlike the end date in yyyy-MM-dd HH:mm form, so only the
        // start date is malformed.
        event.put("startDate", "5 March");
        event.put("endDate", "2024-03-05 10:00");
        JSInvokeContext<Object> answer = grantedCall(activity);

        new CalendarBridge().addEvent(event, answer);
        grant(activity);

        assertEquals(Status.FAILED, answer.status);
    }

    @Test
    public void removingAnEventWithADateInNoKnownFormIsAnsweredWithAFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject event = new JSONObject();
        event.put("title", "Flash sale");
        event.put("startDate", "5 March");
        event.put("endDate", "2024-03-05 10:00");
        JSInvokeContext<Object> answer = grantedCall(activity);

        // Removal goes through the same permission step and is expected to fail the same way.
        new CalendarBridge().removeEvent(event, answer);
        grant(activity);

        assertEquals(Status.FAILED, answer.status);
    }
}
