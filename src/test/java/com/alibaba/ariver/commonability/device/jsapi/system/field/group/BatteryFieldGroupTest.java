/*
 * Sends a sticky ACTION_BATTERY_CHANGED broadcast with level 50 and scale 0, then reads it back
 * through BatteryFieldGroup.putFieldValues. A percent taken as level over scale would divide by
 * zero here, so the test expects currentBattery to read 0% and no exception to escape.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryFieldGroupTest {

    @Test
    public void aBatteryBroadcastWithScaleZeroGivesZeroPercentInsteadOfThrowing() {
        Application context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 50).putExtra("scale", 0));
        Map<String, Object> out = new HashMap<>();

        new BatteryFieldGroup().putFieldValues(context, null, out);

        assertEquals("0%", out.get("currentBattery"));
    }
}
